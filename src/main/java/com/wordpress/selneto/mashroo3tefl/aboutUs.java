/*
 * Shows the about text in the app's custom font inside a toolbar-and-drawer layout, and sends
 * drawer selections on to the other screens. onCreate wires up the drawer toggle and makes this
 * activity the navigation listener. It then creates the checkConnected helper, which
 * onNavigationItemSelected checks before opening either web destination. The back key and most
 * drawer items start a new activity rather than returning to an existing one.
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
import android.widget.TextView;

public class aboutUs extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    private TextView text_view_about;

    /**
     * Created in onCreate and read only in onNavigationItemSelected, so the community and shopping
     * items depend on onCreate having run first.
     */
    private checkConnected internet_connected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Calling syncState after adding the listener makes the toolbar's drawer icon match the
        // drawer's current open or closed state.
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);

        // The same omar_regular font is applied to the contact screen's input fields, so both
        // screens share one text style.
        Typeface omar_rg = ResourcesCompat.getFont(this, R.font.omar_regular);
        text_view_about = findViewById(R.id.text_view_about);
        text_view_about.setTypeface(omar_rg);

        internet_connected = new checkConnected(this);

    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open drawer takes the back press and only closes; a second press then leaves the
        // screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // MainActivity is started before super.onBackPressed finishes this activity, so
            // leaving by back shows the main screen rather than whichever screen opened this one.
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
            // The community page is web content, so connectivity is checked first. When offline, a
            // MyDialogue with the alert title and message is shown and no activity starts. The
            // extra "3" is the key communityPage uses to pick the community title.
            if (internet_connected.isConnected()) {
                Intent community_page = new Intent(getApplicationContext(), communityPage.class);
                community_page.putExtra("url_str", getResources().getString(R.string.community_page_url));
                community_page.putExtra("url_name", "3");
                startActivity(community_page);
            } else {
                MyDialogue myDialogue = new MyDialogue();
                myDialogue.setTitle(getResources().getString(R.string.alert_dialouge_title));
                myDialogue.setMessage(getResources().getString(R.string.alert_dialouge_message));
                myDialogue.show(getSupportFragmentManager(), "Example Dialouge");
            }
        } else if (id == R.id.nav_afkar) {
            Intent afkar_list_activity = new Intent(getApplicationContext(), AfkarList.class);
            startActivity(afkar_list_activity);
        } else if (id == R.id.nav_shopping) {
            if (internet_connected.isConnected()) {
                Intent community_page = new Intent(getApplicationContext(), communityPage.class);
                community_page.putExtra("url_str", getResources().getString(R.string.shopping_url));
                // The key "4" makes communityPage use the shopping title for the same web screen.
                community_page.putExtra("url_name", "4");
                startActivity(community_page);
            } else {
                MyDialogue myDialogue = new MyDialogue();
                myDialogue.setTitle(getResources().getString(R.string.alert_dialouge_title));
                myDialogue.setMessage(getResources().getString(R.string.alert_dialouge_message));
                myDialogue.show(getSupportFragmentManager(), "Example Dialouge");
            }
        } else if (id == R.id.nav_share) {
            // Already on the about page; nothing to open.
        } else if (id == R.id.nav_send) {
            Intent contact_us = new Intent(getApplicationContext(), contactUs.class);
            startActivity(contact_us);
        }

        // Every branch ends here, including ids that match nothing: the drawer closes, and
        // returning true marks the item as handled so the navigation view shows it as selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
