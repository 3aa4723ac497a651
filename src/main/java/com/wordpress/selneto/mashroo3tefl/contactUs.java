/*
 * Collects a subject and message from two fields and hands them to an email app, inside the shared
 * drawer layout. The send button checks connectivity through checkConnected. If online it calls
 * sendMail, which builds a send intent addressed to the email_address string resource and opens a
 * chooser; if offline it shows a MyDialogue. Drawer items and back navigation follow the same
 * routing as the other screens, and back opens MainActivity once the drawer is closed.
 */
package com.wordpress.selneto.mashroo3tefl;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class contactUs extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    private EditText text_edit_subject,text_edit_message;
    private Button button_send;

    /**
     * Shared by the send button listener and the drawer's community and shopping items; it is set
     * in onCreate before the listener is attached.
     */
    private checkConnected connected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);

        text_edit_subject = findViewById(R.id.text_edit_subject);
        text_edit_message = findViewById(R.id.text_edit_message);
        button_send = findViewById(R.id.button_send);

        Typeface omar_rg = ResourcesCompat.getFont(this, R.font.omar_regular);
        text_edit_subject.setTypeface(omar_rg);
        text_edit_message.setTypeface(omar_rg);

        connected = new checkConnected(this);

        // sendMail reads the field text at click time, not when the listener is set up, so
        // whatever the user has typed by then is sent.
        button_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When offline, no intent is built and the fields keep their text, so the user can
                // try again after reconnecting.
                if(connected.isConnected())
                    sendMail();
                else {
                    MyDialogue myDialogue = new MyDialogue();
                    myDialogue.setTitle(getResources().getString(R.string.alert_dialouge_title));
                    myDialogue.setMessage(getResources().getString(R.string.alert_dialouge_message));
                    myDialogue.show(getSupportFragmentManager(), "Example Dialouge");
                }
            }
        });

    }

    private void sendMail() {
        // EXTRA_EMAIL expects an array of addresses, so the single address from the resource is
        // wrapped in a one-element array.
        String [] rec = {getResources().getString(R.string.email_address)};
        // Empty fields give empty strings, which are passed through unchanged; nothing here
        // requires a subject or message.
        String sub = text_edit_subject.getText().toString();
        String mess = text_edit_message.getText().toString();

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, rec);
        intent.putExtra(Intent.EXTRA_SUBJECT, sub);
        intent.putExtra(Intent.EXTRA_TEXT, mess);
        // The message/rfc822 type limits the chooser to apps that handle email messages, rather
        // than every app that accepts shared text.
        intent.setType("message/rfc822");
        // createChooser shows the app picker with this title each time, instead of using a
        // remembered default app.
        startActivity(Intent.createChooser(intent, "Choose an email client"));
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // As on the about screen, MainActivity starts before this activity finishes, so a
            // typed but unsent message is discarded.
            Intent main_activity = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(main_activity);
            super.onBackPressed();
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_home) {
            Intent main_activity = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(main_activity);
        } else if (id == R.id.nav_waht) {
            Intent what_you_do_activity = new Intent(getApplicationContext(), whatYouDo.class);
            startActivity(what_you_do_activity);
        } else if (id == R.id.nav_quiz) {
            Intent quizzes_list_activity = new Intent(getApplicationContext(), QuizzesList.class);
            startActivity(quizzes_list_activity);
        } else if (id == R.id.nav_community) {
            // The online check and launch mirror communityPage, using the resource-based keys for
            // community and shopping.
            if(connected.isConnected()) {
                Intent community_page = new Intent(getApplicationContext(), communityPage.class);
                community_page.putExtra("url_str", getResources().getString(R.string.community_page_url));
                community_page.putExtra("url_name", getResources().getString(R.string.activity_community_order));
                startActivity(community_page);
            }
            else {
                MyDialogue myDialogue = new MyDialogue();
                myDialogue.setTitle(getResources().getString(R.string.alert_dialouge_title));
                myDialogue.setMessage(getResources().getString(R.string.alert_dialouge_message));
                myDialogue.show(getSupportFragmentManager(), "Example Dialouge");
            }
        } else if (id == R.id.nav_afkar) {
            Intent afkar_list_activity = new Intent(getApplicationContext(), AfkarList.class);
            startActivity(afkar_list_activity);
        } else if (id == R.id.nav_shopping) {
            if(connected.isConnected()) {
                Intent community_page = new Intent(getApplicationContext(), communityPage.class);
                community_page.putExtra("url_str", getResources().getString(R.string.shopping_url));
                community_page.putExtra("url_name", getResources().getString(R.string.activity_shopping_order));
                startActivity(community_page);
            }
            else {
                MyDialogue myDialogue = new MyDialogue();
                myDialogue.setTitle(getResources().getString(R.string.alert_dialouge_title));
                myDialogue.setMessage(getResources().getString(R.string.alert_dialouge_message));
                myDialogue.show(getSupportFragmentManager(), "Example Dialouge");
            }
        } else if (id == R.id.nav_share) {
            Intent about_us = new Intent(getApplicationContext(), aboutUs.class);
            startActivity(about_us);
        } else if (id == R.id.nav_send) {
            // Already on the contact page; nothing to open.
        }

        // Every selection, including the current contact item, closes the drawer and returns true
        // to mark the item as selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
