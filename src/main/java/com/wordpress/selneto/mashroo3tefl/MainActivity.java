/*
 * Shows the home screen, with a toolbar and a navigation drawer, and turns each drawer choice into
 * the start of the matching screen. onCreate sets up the drawer toggle and registers this activity
 * as the drawer's listener, so every choice reaches onNavigationItemSelected. It also builds the
 * connection checker that the community and shopping entries consult before opening a web page.
 * Those two entries start communityPage with a URL and a label in the extras, or show MyDialogue
 * when offline. The drawer is closed after every choice, including home.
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
import android.view.MenuItem;

/**
 * The home screen: the toolbar and the navigation drawer that leads to every section.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Set at the end of onCreate and read only by onNavigationItemSelected, to decide whether the
     * community and shopping pages may open.
     */
    private checkConnected internet_connected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Adding the toggle as a drawer listener and then calling syncState keeps the toolbar's
        // drawer icon in step with whether the drawer is open or closed.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);

        internet_connected = new checkConnected(this);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; only when the drawer is already shut does it leave the
        // screen the default way.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_home) {
            // Already on the home screen.
        } else if (id == R.id.nav_waht) {
            Intent intent = new Intent(getApplicationContext(), whatYouDo.class);
            startActivity(intent);
        } else if (id == R.id.nav_quiz) {
            Intent intent = new Intent(getApplicationContext(), QuizzesList.class);
            startActivity(intent);
        } else if (id == R.id.nav_community) {
            // Both web entries need a connection; when offline, the dialog takes the place of the
            // start and nothing else happens.
            if (internet_connected.isConnected()) {
                Intent intent = new Intent(getApplicationContext(), communityPage.class);
                // url_str is the page to load, and url_name labels it: "3" here and "4" for
                // shopping, while the quizzes and afkar lists send "1" and "2".
                intent.putExtra("url_str", getResources().getString(R.string.community_page_url));
                intent.putExtra("url_name", "3");
                startActivity(intent);
            } else {
                MyDialogue myDialogue = new MyDialogue();
                myDialogue.setTitle(getResources().getString(R.string.alert_dialouge_title));
                myDialogue.setMessage(getResources().getString(R.string.alert_dialouge_message));
                // The tag is the name under which the dialog can be found again in the fragment
                // manager.
                myDialogue.show(getSupportFragmentManager(), "Example Dialouge");
            }
        } else if (id == R.id.nav_afkar) {
            Intent intent = new Intent(getApplicationContext(), AfkarList.class);
            startActivity(intent);
        } else if (id == R.id.nav_shopping) {
            if (internet_connected.isConnected()) {
                Intent intent = new Intent(getApplicationContext(), communityPage.class);
                intent.putExtra("url_str", getResources().getString(R.string.shopping_url));
                intent.putExtra("url_name", "4");
                startActivity(intent);
            } else {
                MyDialogue myDialogue = new MyDialogue();
                myDialogue.setTitle(getResources().getString(R.string.alert_dialouge_title));
                myDialogue.setMessage(getResources().getString(R.string.alert_dialouge_message));
                myDialogue.show(getSupportFragmentManager(), "Example Dialouge");
            }
        } else if (id == R.id.nav_share) {
            Intent intent = new Intent(getApplicationContext(), aboutUs.class);
            startActivity(intent);
        } else if (id == R.id.nav_send) {
            Intent intent = new Intent(getApplicationContext(), contactUs.class);
            startActivity(intent);
        }

        // Reached for every id, home and unmatched ids included; returning true reports the choice
        // as handled.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
