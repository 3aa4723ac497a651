/*
 * Shows the questions of one topic group, chosen by the ITEM_GROUP extra that whatYouDo sends. It
 * reads only from the local database and does no download. onCreate wires the toolbar and drawer
 * and reads the extra, then onPostProcess sets the heading from the topic's name, picks a header
 * image with setImageView and lists the group's questions. Tapping a question opens
 * whatYouDoQuestions with the question's position in the group and the group value, and the search
 * box filters the list in place.
 */
package com.wordpress.selneto.mashroo3tefl;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.wordpress.selneto.mashroo3tefl.dbData.Topics;
import com.wordpress.selneto.mashroo3tefl.dbData.Topics_Questions;

import java.util.ArrayList;

public class whatYouDoPreQuestions extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    public static String jsonText;
    private ArrayList<String> items;
    private SearchView searchView;
    private ListView listView;
    private ItemAdapter itemAdapter;
    private TextView textView_question_what_pre;
    private ImageView imageView_what_pre;
    /**
     * The group value from the ITEM_GROUP extra. It is used for the topic lookup, the question
     * query, the image choice and the extra passed on.
     */
    private Long item_index;
    private dbHelper db;
    private ArrayList<Integer> questions_index;
    private ArrayList<Long> item_group;
    private String database_name="user";
    private checkConnected connected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_what_you_do_pre_questions);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);

        listView=(ListView)findViewById(R.id.listView_what_pre);
        textView_question_what_pre=(TextView)findViewById(R.id.question_what_pre);
        imageView_what_pre=(ImageView)findViewById(R.id.imageView_what_pre);

        Intent intent=getIntent();
        // Falls back to 0 when the extra is missing, which setImageView maps to the last image.
        item_index=intent.getLongExtra("ITEM_GROUP",0);

        connected=new checkConnected(this);

        db=new dbHelper(this);
        // Runs synchronously in onCreate, so the adapter exists before the options menu and its
        // search listener are set up.
        onPostProcess();

    }

    private void onPostProcess(){
        Topics topic=db.getTopic(item_index);
        // No topic for the group (0 when the extra is missing): the heading stays empty.
        if (topic!=null) textView_question_what_pre.setText(topic.getName());
        setImageView();
        // The order of this list sets QUESTION_INDEX, so the next screen must query the same group
        // in the same order.
        ArrayList<Topics_Questions> topics_questions = db.getTopicQuestions(item_index);
        items = new ArrayList<>();
        questions_index=new ArrayList<>();
        for (int i=0;i<topics_questions.size();i++){
            items.add(topics_questions.get(i).getQuestion());
            // Records each row's position in topics_questions, so the mapping is the identity
            // before any filtering.
            questions_index.add(i);
        }

        itemAdapter = new ItemAdapter(this,items,false,20);

        listView.setAdapter(itemAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), whatYouDoQuestions.class);
                // The visible position goes through filter_index to the unfiltered row, then
                // through questions_index to the question's position. Example: with a filter
                // leaving original rows 2 and 5, tapping the second visible row sends 5.
                intent.putExtra("QUESTION_INDEX", questions_index.get(itemAdapter.filter_index.get(position)).intValue());
                // Passed on as a Long, the same value this screen received.
                intent.putExtra("ITEM_INDEX", item_index);
                startActivity(intent);
            }
        });
    }

    /**
     * Comparing the Long with int literals unboxes it to a numeric comparison. Groups 1 to 10 each
     * get their own image, and any other value (0, 11, 12 and so on) gets image 11.
     */
    private void setImageView(){
        if (item_index==1){
            imageView_what_pre.setImageResource(R.drawable.what_you_do_pre_image_1);
        }else if (item_index==2){
            imageView_what_pre.setImageResource(R.drawable.what_you_do_pre_image_2);
        }else if (item_index==3){
            imageView_what_pre.setImageResource(R.drawable.what_you_do_pre_image_3);
        }else if (item_index==4){
            imageView_what_pre.setImageResource(R.drawable.what_you_do_pre_image_4);
        }else if (item_index==5){
            imageView_what_pre.setImageResource(R.drawable.what_you_do_pre_image_5);
        }else if (item_index==6){
            imageView_what_pre.setImageResource(R.drawable.what_you_do_pre_image_6);
        }else if (item_index==7){
            imageView_what_pre.setImageResource(R.drawable.what_you_do_pre_image_7);
        }else if (item_index==8){
            imageView_what_pre.setImageResource(R.drawable.what_you_do_pre_image_8);
        }else if (item_index==9){
            imageView_what_pre.setImageResource(R.drawable.what_you_do_pre_image_9);
        }else if (item_index==10){
            imageView_what_pre.setImageResource(R.drawable.what_you_do_pre_image_10);
        }else {
            imageView_what_pre.setImageResource(R.drawable.what_you_do_pre_image_11);
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // Finishes this screen normally and returns to whatever started it.
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.what_you_do_pre_questions, menu);

        MenuItem menuItem = menu.findItem(R.id.menuSearch_what_pre);
        searchView = (SearchView) menuItem.getActionView();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Filtering also updates the adapter's filter_index, which the click handler reads
                // to find the tapped question.
                itemAdapter.getFilter().filter(newText);
                return false;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_home) {
            Intent returnIntent = new Intent(getApplicationContext(),MainActivity.class);
            startActivity(returnIntent);
        } else if (id == R.id.nav_waht) {
            // Opens the topic list again, which skips the download if the shared flag is already
            // set.
            Intent returnIntent = new Intent(getApplicationContext(),whatYouDo.class);
            startActivity(returnIntent);
        } else if (id == R.id.nav_quiz) {
            Intent returnIntent = new Intent(getApplicationContext(),QuizzesList.class);
            startActivity(returnIntent);
        } else if (id == R.id.nav_community) {
            // Network pages open only when connected; otherwise the same dialog as in whatYouDo is
            // shown.
            if (connected.isConnected()) {
                Intent returnIntent = new Intent(getApplicationContext(), communityPage.class);
                returnIntent.putExtra("url_str",getResources().getString(R.string.community_page_url));
                returnIntent.putExtra("url_name",getResources().getString(R.string.activity_community_order));
                startActivity(returnIntent);
            } else {
                MyDialogue myDialogue = new MyDialogue();
                myDialogue.setTitle(getResources().getString(R.string.alert_dialouge_title));
                myDialogue.setMessage(getResources().getString(R.string.alert_dialouge_message));
                myDialogue.show(getSupportFragmentManager(), "Example Dialouge");
            }
        } else if (id == R.id.nav_afkar) {
            Intent returnIntent = new Intent(getApplicationContext(),AfkarList.class);
            startActivity(returnIntent);
        } else if (id == R.id.nav_shopping) {
            if (connected.isConnected()) {
                Intent returnIntent = new Intent(getApplicationContext(), communityPage.class);
                returnIntent.putExtra("url_str", getResources().getString(R.string.shopping_url));
                returnIntent.putExtra("url_name", getResources().getString(R.string.activity_shopping_order));
                startActivity(returnIntent);
            } else {
                MyDialogue myDialogue = new MyDialogue();
                myDialogue.setTitle(getResources().getString(R.string.alert_dialouge_title));
                myDialogue.setMessage(getResources().getString(R.string.alert_dialouge_message));
                myDialogue.show(getSupportFragmentManager(), "Example Dialouge");
            }
        } else if (id == R.id.nav_share) {
            Intent returnIntent = new Intent(getApplicationContext(),aboutUs.class);
            startActivity(returnIntent);
        } else if (id == R.id.nav_send) {
            Intent returnIntent = new Intent(getApplicationContext(),contactUs.class);
            startActivity(returnIntent);
        }

        // The drawer closes after any choice, including ones that start no activity.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
