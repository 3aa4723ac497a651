/*
 * Shows the topic list of the "what you do" section. When the device is online and the shared
 * stateHolder flag says no sync has run yet, it first syncs the local database from two JSON
 * endpoints. onCreate either starts myUrltoJson, which downloads both URLs off the main thread and
 * parses them into the topics and topics_questions fields, or sets those fields to null. Both
 * paths end in onPostProcess, which writes the downloaded lists to the database only if both
 * parsed and then sets the flag. It then always builds the list from the database, so offline
 * users see the last synced data. Tapping a row opens whatYouDoPreQuestions with that topic's item
 * group.
 */
package com.wordpress.selneto.mashroo3tefl;

import android.content.Intent;
import android.os.AsyncTask;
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
import android.widget.ListView;
import android.widget.SearchView;

import com.wordpress.selneto.mashroo3tefl.dbData.Topics;
import com.wordpress.selneto.mashroo3tefl.dbData.Topics_Questions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class whatYouDo extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Topic names shown in the list, in database order; item_group holds each row's item value at
     * the same index, so both lists must be filled together.
     */
    private ArrayList<String> items;
    private ArrayList<Long> item_group;
    private SearchView searchView;
    private ListView listView;
    ItemAdapter itemAdapter;
    /**
     * topics and topics_questions hold the parsed download, or null when fetching or parsing
     * failed or was skipped; the _db lists hold what the database returned.
     */
    private ArrayList<Topics> topics,topics_db;
    private ArrayList<Topics_Questions> topics_questions,topics_questions_db;
    dbHelper db;
    /**
     * Key of the JSON array read from each downloaded response object.
     */
    private String database_name="user";
    private checkConnected internet_connected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_what_you_do);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);



        listView=(ListView)findViewById(R.id.listView_what);

        db=new dbHelper(this);

        internet_connected=new checkConnected(this);

        // Downloads only when online and not yet synced this run; any other case goes straight to
        // the database.
        if(internet_connected.isConnected() && !stateHolder.getTopics_updated()){
            String topics_url_str=getResources().getString(R.string.topics_url);
            String topics_questions_url_str=getResources().getString(R.string.topics_questions_url);
            myUrltoJson myUrltoJson = new myUrltoJson();
            // The argument order matters, because onPostExecute treats response 0 as topics and
            // response 1 as their questions.
            myUrltoJson.execute(topics_url_str,topics_questions_url_str);
        }else {
            // Null lists make onPostProcess skip the database writes and only read what is stored.
            topics=null;
            topics_questions=null;
            onPostProcess();
        }
    }

    private void onPostProcess(){
        // Both lists must have parsed. If either failed, nothing is written and the flag stays
        // unset, so the next visit tries the download again.
        if (topics!=null && topics_questions!=null){
            update_db_topics();
            update_db_topics_questions();
            stateHolder.setTopics_updated();
        }
        // Reads back from the database rather than using the download, so the list looks the same
        // whether or not a sync just ran.
        topics_db=db.getAllTopics();
        items = new ArrayList<>();
        item_group=new ArrayList<>();
        for (int i=0;i<topics_db.size();i++){
            items.add(topics_db.get(i).getName());
            item_group.add(topics_db.get(i).getItem());
        }
        // The loading panel stays visible until the list can be filled, which takes until the
        // download finishes when one was started.
        findViewById(R.id.loadingPanel_what).setVisibility(View.GONE);

        itemAdapter = new ItemAdapter(this, items, false, 20);

        listView.setAdapter(itemAdapter);

        // The item group is read from item_group, which lines up with items by index.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), whatYouDoPreQuestions.class);
                // filter_index maps a visible row back to its index in items, so the right group
                // is sent even while a search filter hides rows.
                intent.putExtra("ITEM_GROUP", item_group.get(itemAdapter.filter_index.get(position)));
                startActivity(intent);
            }
        });
    }

    /**
     * Reconciles the topics table by list position. The first min(downloaded, stored) entries go
     * to updateTopic, extra downloaded entries are added, and surplus stored rows are deleted.
     * Example: with 5 downloaded and 3 stored, indices 0 to 2 are updated and 3 to 4 added; with 2
     * downloaded and 4 stored, 0 to 1 are updated and stored rows 2 to 3 deleted.
     */
    private void update_db_topics(){
        topics_db=db.getAllTopics();
        int update,remove;
        int topics_size=0;
        // A null result from the database counts as an empty table, so every downloaded topic is
        // added.
        if (topics_db!=null) topics_size=topics_db.size();
        update=Math.min(topics.size(),topics_size);
        for(int i=0;i<update;i++){
            db.updateTopic(topics.get(i));
        }
        // Both the add loop and the delete loop start where the update loop stopped.
        remove=update;
        if (topics.size()>topics_size) {
            for (int i = remove; i < topics.size(); i++) {
                db.addTopic(topics.get(i));
            }
        }else{
            for (int i = remove; i < topics_size; i++) {
                db.deleteTopic(topics_db.get(i));
            }
        }
    }

    /**
     * Applies the same positional update, add and delete reconciliation as update_db_topics, to
     * the questions table.
     */
    private void update_db_topics_questions(){
        topics_questions_db=db.getAllTopicsQuestions();
        int update,remove;
        int topics_questions_size=0;
        // A null result counts as an empty table here too.
        if (topics_questions_db!=null) topics_questions_size=topics_questions_db.size();
        update=Math.min(topics_questions.size(),topics_questions_size);
        for(int i=0;i<update;i++){
            db.updateTopicQuestion(topics_questions.get(i));
        }
        remove=update;
        if (topics_questions.size()>topics_questions_size) {
            for (int i = remove; i < topics_questions.size(); i++) {
                db.addTopicQuestion(topics_questions.get(i));
            }
        }else {
            for (int i = remove; i < topics_questions_size; i++) {
                db.deleteTopicQuestion(topics_questions_db.get(i));
            }
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // Opens MainActivity explicitly before the default back handling finishes this
            // activity.
            Intent returnIntent = new Intent(getApplicationContext(),MainActivity.class);
            startActivity(returnIntent);
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.what_you_do, menu);

        MenuItem menuItem = menu.findItem(R.id.menuSearch_what);
        searchView = (SearchView) menuItem.getActionView();

        // The search box is wired only once the options menu exists.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Filters the list, once it is shown, on every keystroke; the adapter keeps
                // filter_index in step for the click handler.
                if (itemAdapter != null) itemAdapter.getFilter().filter(newText);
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

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // The branch for this same screen does nothing apart from closing the drawer below.
        if (id == R.id.nav_home) {
            Intent returnIntent = new Intent(getApplicationContext(),MainActivity.class);
            startActivity(returnIntent);
        } else if (id == R.id.nav_waht) {

        } else if (id == R.id.nav_quiz) {
            Intent returnIntent = new Intent(getApplicationContext(),QuizzesList.class);
            startActivity(returnIntent);
        } else if (id == R.id.nav_community) {
            // The community and shopping pages need a connection; offline, a dialog is shown
            // instead of opening the page.
            if (internet_connected.isConnected()) {
                Intent returnIntent = new Intent(getApplicationContext(), communityPage.class);
                returnIntent.putExtra("url_str", getResources().getString(R.string.community_page_url));
                returnIntent.putExtra("url_name", "3");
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
            if (internet_connected.isConnected()) {
                Intent returnIntent = new Intent(getApplicationContext(), communityPage.class);
                returnIntent.putExtra("url_str", getResources().getString(R.string.shopping_url));
                returnIntent.putExtra("url_name", "4");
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

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Downloads each URL given to execute on a background thread and returns one response body per
     * URL, in the same order.
     */
    private class myUrltoJson extends AsyncTask<String, Void, String[]> {
        private String textView_name,textView_des;

        @Override
        protected String[] doInBackground(String... strings) {
            // A slot stays null when its request throws, and onPostExecute treats that null as a
            // failed list.
            String[] json_str=new String[strings.length];
            for (int j=0;j<strings.length;j++) {
                InputStream inputStream = null;
                HttpURLConnection urlConnection = null;
                BufferedReader reader = null;
                try {
                    URL url = new URL(strings[j]);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.connect();

                    inputStream = urlConnection.getInputStream();
                    reader = new BufferedReader(new InputStreamReader(inputStream));

                    // Lines are read whole and rejoined with newlines, so the body is kept as text
                    // for the JSON parser.
                    StringBuffer buffer = new StringBuffer();
                    String line = "";
                    while ((line = reader.readLine()) != null) {
                        buffer.append(line + "\n");
                    }

                    reader.close();
                    inputStream.close();
                    urlConnection.disconnect();

                    json_str[j]=buffer.toString();

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                    try {
                        if (reader != null) {
                            reader.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return json_str;
        }

        @Override
        protected void onPostExecute(String[] json_str) {
            // Runs on the main thread. Fresh lists replace any earlier results, and a null or
            // unreadable entry below can switch one of them back to null.
            topics=new ArrayList<>();
            topics_questions=new ArrayList<>();
            // k is the response index: 0 for topics and 1 for questions.
            for (int k=0;k<json_str.length;k++) {
                String str=json_str[k];
                if (str!=null) {
                    JSONParser parser = new JSONParser();
                    try {
                        JSONObject json_object = (JSONObject) parser.parse(str);
                        // Each response must be an object whose database_name key holds the array
                        // of rows.
                        JSONArray json_array = (JSONArray) json_object.get(database_name);
                        for (int i = 0; i < json_array.size(); i++) {
                            JSONObject jsonObject = (JSONObject) json_array.get(i);

                            // The first response holds topics, the second holds their questions
                            if (k == 0) {
                                // Numbers are cast to Long because json-simple parses integral
                                // JSON numbers as Long.
                                Topics topic = new Topics((Long) jsonObject.get("id"),
                                        (String) jsonObject.get("name"), (Long)jsonObject.get("item"),
                                        (Long)jsonObject.get("ind"));
                                topics.add(topic);
                            } else {
                                Topics_Questions question = new Topics_Questions((Long) jsonObject.get("id"),
                                        (String) jsonObject.get("question"), (String) jsonObject.get("answer1"),
                                        (String) jsonObject.get("answer2"), (String) jsonObject.get("response1"),
                                        (String) jsonObject.get("response2"), (Long)jsonObject.get("item"));
                                topics_questions.add(question);
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                        // Text that is not JSON (an error page) counts as a failed request.
                        if (k == 0) {
                            topics = null;
                        } else {
                            topics_questions = null;
                        }
                    }
                }else {
                    // A failed download nulls only its own list, which is enough to stop
                    // onPostProcess from writing either table.
                    if (k == 0) {
                        topics = null;
                    } else {
                        topics_questions = null;
                    }
                }
            }
            // Runs on the main thread, so onPostProcess can update views directly.
            onPostProcess();
        }
    }

}
