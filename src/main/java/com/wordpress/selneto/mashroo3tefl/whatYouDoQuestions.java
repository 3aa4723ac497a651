/*
 * Presents a sequence of two-choice questions for one item, read from dbHelper, one question at a
 * time; picking an option reveals that option's response text and bolds the chosen button.
 * onCreate reads the starting position and item id from the Intent, loads the list, and renders it
 * through showQuestion; the radio group's listener then calls showAnswer. Next and previous
 * buttons move question_index and re-render, or open whatYouDo when they pass either end.
 * question_index, questions and questions_total are shared by every handler, and the list must be
 * non-empty because rendering reads the element at question_index. The drawer menu routes to the
 * app's other screens.
 */
package com.wordpress.selneto.mashroo3tefl;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

public class whatYouDoQuestions extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Position of the checked button among the radio group's children, so 0 is the first option
     * and any other value selects the second response.
     */
    private int radioButton_index;
    private TextView response_what, question_what, question_count;
    private Button btn_prev, btn_next, confirm_btn_what;
    private RadioButton radiobutton_1_what, radiobutton_2_what;
    private RadioGroup radiogroup_what;
    private int questions_total, question_index;
    private ArrayList<dbData.Topics_Questions> questions;
    /**
     * Set to true by showAnswer and reset to false by showQuestion, marking whether the current
     * question has had an option picked.
     */
    private boolean answered = false;
    private ScrollView scrollView_what;
    private Typeface typeface_bold, typeface_normal;
    /**
     * Captured from the first button before any styling, so showQuestion can restore both buttons
     * to the layout's original text colors.
     */
    private ColorStateList radioTextColorDefault;
    private dbHelper db;
    private Long item_index;
    private checkConnected connected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_what_you_do_questions);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);

        btn_next = (Button) findViewById(R.id.btn_next_what_quest);
        btn_prev = (Button) findViewById(R.id.btn_prev_what_quest);
        question_what = (TextView) findViewById(R.id.question_what);
        radiogroup_what = (RadioGroup) findViewById(R.id.radiogroup_what);
        radiobutton_1_what = (RadioButton) findViewById(R.id.radiobutton_1_what);
        radiobutton_2_what = (RadioButton) findViewById(R.id.radiobutton_2_waht);
        scrollView_what = (ScrollView) findViewById(R.id.scrollView_what);
        response_what = (TextView) findViewById(R.id.response_what);
        question_count = (TextView) findViewById(R.id.question_count);

        typeface_bold = ResourcesCompat.getFont(this, R.font.omar_bold);
        typeface_normal = ResourcesCompat.getFont(this, R.font.omar_regular);

        connected = new checkConnected(this);

        // Must run before any later styling of the buttons, or the saved colors would not be the
        // layout's originals.
        radioTextColorDefault = radiobutton_1_what.getTextColors();

        // index of the question to show first


        question_index = getIntent().getIntExtra("QUESTION_INDEX", 0);
        Log.d("Response: ", "> " +String.valueOf(question_index));
        // Selects whose questions dbHelper loads; it defaults to 0 when the extra is absent, and
        // the primitive long is boxed into the Long field.
        item_index = getIntent().getLongExtra("ITEM_INDEX", 0);

        db = new dbHelper(this);

        // get the topic questions from db
        questions = db.getTopicQuestions(item_index);

        // Used both as the bound for the next and previous buttons and as the denominator in the
        // question counter.
        questions_total = questions.size();
        // Runs only after questions and questions_total are set, and QUESTION_INDEX must lie
        // between 0 and size-1, since showQuestion indexes the list directly.
        showQuestion();

        // clearCheck in showQuestion also triggers this callback with nothing selected, so the
        // isChecked test keeps showAnswer from running without a chosen option.
        radiogroup_what.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                if(radiobutton_1_what.isChecked() || radiobutton_2_what.isChecked()) {
                    showAnswer();
                }
            }
        });

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With 5 questions the last index is 4; pressing next at index 3 shows question 5,
                // and pressing it again at 4 starts whatYouDo instead of advancing.
                if(question_index < (questions_total - 1)){
                    question_index++;
                    showQuestion();
                }else{
                    Intent intent = new Intent(getApplicationContext(), whatYouDo.class);
                    startActivity(intent);
                }
            }
        });

        btn_prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At the first question there is nothing earlier to show, so the button leaves to
                // whatYouDo rather than letting the index go to -1.
                if(question_index > 0){
                    question_index--;
                    showQuestion();
                }else{
                    Intent intent = new Intent(getApplicationContext(), whatYouDo.class);
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * Finds the checked button by id, then derives its position with indexOfChild, so this relies
     * on the two buttons being the group's first children in that order; index 0 shows response 1
     * and bolds button 1, otherwise response 2 and button 2.
     */
    private void showAnswer(){

        answered = true;
        RadioButton rb = (RadioButton) findViewById(radiogroup_what.getCheckedRadioButtonId());
        radioButton_index = radiogroup_what.indexOfChild(rb);

        if(radioButton_index == 0) {
            response_what.setText(questions.get(question_index).getResponse1());

            radiobutton_1_what.setTypeface(typeface_bold);

            radiobutton_2_what.setTypeface(typeface_normal);

        }else {
            response_what.setText(questions.get(question_index).getResponse2());

            radiobutton_1_what.setTypeface(typeface_normal);

            radiobutton_2_what.setTypeface(typeface_bold);

        }

        response_what.setVisibility(View.VISIBLE);
    }



    /**
     * Resets every per-question view to the unanswered state for the element at question_index;
     * for index 2 of 5 the counter reads 3/5 after the label.
     */
    private void showQuestion(){

        answered = false;

        String question_numbers;
        question_numbers = "السؤال " + String.valueOf(question_index+1) + "/" +String.valueOf(questions_total);
        question_count.setText(question_numbers);
        question_what.setText(questions.get(question_index).getQuestion());
        radiobutton_1_what.setText(questions.get(question_index).getAnswer1());
        radiobutton_2_what.setText(questions.get(question_index).getAnswer2());
        radiobutton_1_what.setTextColor(radioTextColorDefault);
        radiobutton_2_what.setTextColor(radioTextColorDefault);

        radiobutton_1_what.setTypeface(typeface_normal);
        radiobutton_2_what.setTypeface(typeface_normal);

        // The response is filled with the first response but kept hidden, so nothing shows until
        // showAnswer replaces the text and makes it visible.
        response_what.setText(questions.get(question_index).getResponse1());
        response_what.setVisibility(View.INVISIBLE);

        // Done last so the change callback it triggers sees the new texts; the callback's
        // isChecked guard skips showAnswer since neither button is checked.
        radiogroup_what.clearCheck();

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only with the drawer closed does it fall through to
        // the default back behavior.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Each menu id starts its own activity; community and shopping both open communityPage with
     * different url_str and url_name extras, but only when checkConnected reports a connection,
     * otherwise an alert dialog is shown instead. The drawer is closed for every item and true is
     * returned so the item is treated as handled.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_home) {
            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(i);
        } else if (id == R.id.nav_waht) {
            Intent i = new Intent(getApplicationContext(), whatYouDo.class);
            startActivity(i);
        } else if (id == R.id.nav_quiz) {

            Intent i = new Intent(getApplicationContext(), QuizzesList.class);
            startActivity(i);

        } else if (id == R.id.nav_community) {
            // Checked at tap time, so the dialog appears whenever the device is offline at that
            // moment, even if it was connected when the activity started.
            if (connected.isConnected()) {
                Intent i = new Intent(getApplicationContext(), communityPage.class);
                // insert the link inside string and intent get string extra
                i.putExtra("url_str", getResources().getString(R.string.community_page_url));
                i.putExtra("url_name", getResources().getString(R.string.activity_community_order));
                startActivity(i);
            } else {
                MyDialogue dialouge = new MyDialogue();
                dialouge.setTitle(getResources().getString(R.string.alert_dialouge_title));
                dialouge.setMessage(getResources().getString(R.string.alert_dialouge_message));
                dialouge.show(getSupportFragmentManager(), "Example Dialouge");
            }
        }else if (id == R.id.nav_afkar) {
            Intent i = new Intent(getApplicationContext(), AfkarList.class);
            startActivity(i);
        }
        else if (id == R.id.nav_shopping) {

            if (connected.isConnected()) {
                Intent i = new Intent(getApplicationContext(), communityPage.class);
                // insert the link inside string and intent get string extra
                i.putExtra("url_str", getResources().getString(R.string.shopping_url));
                i.putExtra("url_name", getResources().getString(R.string.activity_shopping_order));
                startActivity(i);
            } else {
                MyDialogue dialouge = new MyDialogue();
                dialouge.setTitle(getResources().getString(R.string.alert_dialouge_title));
                dialouge.setMessage(getResources().getString(R.string.alert_dialouge_message));
                dialouge.show(getSupportFragmentManager(), "Example Dialouge");
            }
        }
        else if (id == R.id.nav_share) {
            Intent i = new Intent(getApplicationContext(), aboutUs.class);
            startActivity(i);

        } else if (id == R.id.nav_send) {


            Intent i = new Intent(getApplicationContext(), contactUs.class);
            startActivity(i);
        }

        // Runs after any branch, including ids that match none of the cases, so the drawer always
        // closes after a tap.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

}
