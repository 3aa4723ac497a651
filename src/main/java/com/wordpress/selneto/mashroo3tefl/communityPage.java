/*
 * Displays a web page inside the shared drawer layout, using the address and short key passed in
 * the launching intent's url_str and url_name extras. When online, onCreate loads the address in a
 * WebView with JavaScript enabled. On each finished page it sets the activity title from the key
 * and hides the loading panel. When offline it shows a MyDialogue instead and loads nothing. The
 * key also decides where back navigation goes once the WebView has no history left.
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
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class communityPage extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    private WebView myWebView;
    /**
     * Both values come from the intent extras read in onCreate; url_name is compared against "1"
     * to "5" in onPageFinished and onBackPressed.
     */
    private String url, url_name;

    private checkConnected connected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_page);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);

        myWebView = findViewById(R.id.myWebView);
        // JavaScript is switched on before anything loads, so scripts run on the first page as
        // well.
        myWebView.getSettings().setJavaScriptEnabled(true);
        Intent intent = getIntent();
        url = intent.getStringExtra("url_str");
        url_name = intent.getStringExtra("url_name");

        connected = new checkConnected(this);
        // Connectivity is checked only once, here. If the check fails, the WebView stays empty and
        // this code leaves the loading panel as it is.
        if(connected.isConnected()) {
            myWebView.loadUrl(url);
            // With a WebViewClient set, links load inside this WebView instead of an external
            // browser. onPageFinished runs for each page it finishes, including pages reached
            // through links or goBack, so the title and panel are reapplied every time.
            myWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // The url parameter shadows the field, but only url_name decides the title:
                    // "5" gives about, "3" community, "2" the afkar list title, "1" quizzes list,
                    // and "4" shopping. Any other key leaves the title unchanged.
                    if (url_name.equals("5")) {
                        setTitle(getResources().getString(R.string.title_activity_about));
                    } else if (url_name.equals("3")) {
                        setTitle(getResources().getString(R.string.title_activity_community));
                    } else if (url_name.equals("2")) {
                        setTitle(getResources().getString(R.string.title_activity_afkar_list));
                    } else if (url_name.equals("1")) {
                        setTitle(getResources().getString(R.string.title_activity_quizzes_list));
                    } else if (url_name.equals("4")) {
                        setTitle(getResources().getString(R.string.title_activity_shopping));
                    }
                    findViewById(R.id.loadingPanel_community).setVisibility(View.GONE);
                }
            });
        }
        else {
            MyDialogue myDialogue = new MyDialogue();
            myDialogue.setTitle(getResources().getString(R.string.alert_dialouge_title));
            myDialogue.setMessage(getResources().getString(R.string.alert_dialouge_message));
            myDialogue.show(getSupportFragmentManager(), "Example Dialouge");
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (myWebView.canGoBack())
            myWebView.goBack();
        else{
            // Keys "3", "4" and "5" open MainActivity before finishing, so back ends on the main
            // screen. Other keys just finish and return to the screen below in the back stack.
            if(url_name.equals("3") || url_name.equals("4") || url_name.equals("5")){
                Intent main_activity = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(main_activity);
            }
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
            // Here the key comes from the activity_community_order string resource rather than a
            // literal, so its value must match one of the keys onPageFinished checks, or no title
            // is set.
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
            // Uses the same online check and launch as the community item, but with the shopping
            // address and the activity_shopping_order key.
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
            Intent contact_us = new Intent(getApplicationContext(), contactUs.class);
            startActivity(contact_us);
        }

        // Every branch closes the drawer and returns true so the chosen item is shown as selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
