/*
 * Shows a drawer-based screen whose list always comes from the local quiz table, after an optional
 * sync with a downloaded feed. onCreate either starts myUrltoJson or calls onPostProcess directly
 * with quizzes set to null. onPostExecute parses the feed into the quizzes field before calling
 * onPostProcess, which syncs the table only when that field is non-null. It then reads the table
 * back and builds two lists that share one index: the names shown and their URLs. Taps, drawer
 * items and back each open another screen, and the web-backed ones check the connection first and
 * otherwise show MyDialogue.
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

/**
 * Lists the quizzes stored in the local database. When online, it refreshes that table from
 * the network once per run (tracked by stateHolder) before showing it.
 */
public class QuizzesList extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    private ListView listView;
    private SearchView searchView;
    private ArrayList<dbData.Quizzes> quizzes_db;
    /**
     * The parsed download. Null means there is nothing to write to the table, either because no
     * download ran or because it failed.
     */
    private ArrayList<dbData.Quizzes> quizzes;
    private ItemAdapter itemAdapter;
    /**
     * Filled in step with the adapter's names, so index i of both lists is the same stored quiz.
     */
    private ArrayList<String> quizzes_urls;
    private dbHelper db;
    private checkConnected internet_connected;
    /**
     * Key of the JSON array that holds the rows in the downloaded feed.
     */
    private String database_name = "user";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quizzes_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);

        listView = (ListView) findViewById(R.id.listView_quizzes);

        db = new dbHelper(this);
        internet_connected = new checkConnected(this);
        // The download runs only when there is a connection and the shared flag is still unset. In
        // every other case the screen shows the stored table without contacting the network.
        if(internet_connected.isConnected() == true && stateHolder.getQuizzes_updated() == false) {
            String quizzesUrl = getResources().getString(R.string.quizzes_url);
            myUrltoJson url2json = new myUrltoJson();
            // doInBackground fetches on a worker thread. onPostExecute then calls onPostProcess on
            // the main thread, so the list is built only after the download ends.
            url2json.execute(quizzesUrl);
        } else {
            // Null makes onPostProcess skip the sync and show the table as stored.
            quizzes = null;
            onPostProcess();
        }

    }

    /**
     * Every path through onCreate reaches this once, either directly or from onPostExecute. It
     * must run after quizzes is assigned for that run.
     */
    private void onPostProcess() {
        if(quizzes != null) {
            update_db_quizzes();
            // The flag is set only after a successful sync. A failed download leaves quizzes null,
            // so the next time the screen opens it tries again.
            stateHolder.setQuizzes_updated();
        }
        // The list is rebuilt from the table rather than from the download, so offline and online
        // runs show rows the same way.
        quizzes_db = db.getAllQuizzes();
        ArrayList<String> names = new ArrayList<String>();
        quizzes_urls = new ArrayList<String>();
        for (int i = 0; i < quizzes_db.size(); i++) {
            names.add(quizzes_db.get(i).getName());
            quizzes_urls.add(quizzes_db.get(i).getUrl());
        }
        findViewById(R.id.loadingPanel_quizzes).setVisibility(View.GONE);
        // The adapter filters over names. Its filter_index is what ties a shown row back to this
        // unfiltered order.
        itemAdapter = new ItemAdapter(QuizzesList.this, names, false, 20);
        listView.setAdapter(itemAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The connection is checked at the moment of the tap, not reused from onCreate.
                if (internet_connected.isConnected() == true) {
                    Intent intent = new Intent(getApplicationContext(), communityPage.class);
                    // position counts rows in the possibly filtered view. Suppose filtering leaves
                    // stored rows 2 and 5: tapping position 1 reads filter_index.get(1) = 5 and
                    // opens quizzes_urls.get(5).
                    intent.putExtra("url_str", quizzes_urls.get(itemAdapter.filter_index.get(position)));
                    intent.putExtra("url_name", "1");
                    startActivity(intent);
                } else {
                    MyDialogue myDialogue = new MyDialogue();
                    myDialogue.setTitle(getResources().getString(R.string.alert_dialouge_title));
                    myDialogue.setMessage(getResources().getString(R.string.alert_dialouge_message));
                    myDialogue.show(getSupportFragmentManager(), "Example Dialouge");
                }

            }
        });
    }
    // Syncs the local table with the downloaded list: update shared rows, then add or delete the rest.
    private void update_db_quizzes() {
        quizzes_db = db.getAllQuizzes();
        int sz1 = 0;
        if (quizzes_db != null) sz1 = quizzes_db.size();
        // quizzes is non-null here because onPostProcess only calls this after checking it.
        int sz2 = quizzes.size();
        // Example: with 5 stored rows and 3 downloaded, rows 0 to 2 are updated and stored rows 3
        // and 4 are deleted. With 2 stored and 4 downloaded, 0 to 1 are updated and 2 to 3 are
        // added. Equal sizes only update.
        int small_size = Math.min(sz1, sz2);
        for(int i=0; i<small_size; i++) {
            db.updateQuiz(quizzes.get(i));
        }
        if(sz2 > sz1) {
            for(int i=small_size; i<sz2; i++) {
                db.addQuiz(quizzes.get(i));
            }
        } else {
            // The rows deleted are the stored ones past position sz2, in the order getAllQuizzes
            // returned them.
            for(int i=small_size; i<sz1; i++) {
                db.deleteQuiz(quizzes_db.get(i));
            }
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // Back starts MainActivity and then finishes this screen, unless the drawer is open,
            // in which case it only closes the drawer.
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            super.onBackPressed();

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.quizzes_list, menu);
        MenuItem menuItem = menu.findItem(R.id.menuSearch_quizzes);
        // The search box's action view lives in the options menu, so it exists only after this
        // menu is inflated.
        searchView = (SearchView) menuItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke refilters the list. Empty text brings back the full list.
                // Before the list is shown there is no adapter yet, and nothing to filter.
                if (itemAdapter != null) itemAdapter.getFilter().filter(newText);
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        if (item.getItemId() == R.id.action_settings) {
            // Settings is consumed here without doing anything.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_home) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_waht) {
            Intent intent = new Intent(getApplicationContext(), whatYouDo.class);
            startActivity(intent);
        }  else if (id == R.id.nav_quiz) {
            // Already on this screen.
        } else if (id == R.id.nav_community) {
            // The community and shopping pages both open in communityPage, each with its own URL
            // string and tag. Offline, they show the same notice as a quiz tap.
            if (internet_connected.isConnected() == true) {
                Intent intent = new Intent(getApplicationContext(), communityPage.class);
                intent.putExtra("url_str",  getResources().getString(R.string.community_page_url));
                intent.putExtra("url_name", "3");
                startActivity(intent);
            }
            else {
                MyDialogue myDialogue = new MyDialogue();
                myDialogue.setTitle(getResources().getString(R.string.alert_dialouge_title));
                myDialogue.setMessage(getResources().getString(R.string.alert_dialouge_message));
                myDialogue.show(getSupportFragmentManager(), "Example Dialouge");
            }

        } else if (id == R.id.nav_afkar) {
            Intent intent = new Intent(getApplicationContext(), AfkarList.class);
            startActivity(intent);
        } else if (id == R.id.nav_shopping) {
            if (internet_connected.isConnected() == true) {
                Intent intent = new Intent(getApplicationContext(), communityPage.class);
                intent.putExtra("url_str",  getResources().getString(R.string.shopping_url));
                intent.putExtra("url_name", "4");
                startActivity(intent);
            }
            else {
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

        // The drawer closes after any item, including the one for this screen.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Takes any number of URLs and returns one text slot per URL. onCreate passes only the quizzes
     * URL.
     */
    private class myUrltoJson extends AsyncTask<String, Void, String[]> {
        private String textView_name;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String[] doInBackground(String... url) {
            // A slot stays null when its URL is malformed or the read fails, and onPostExecute
            // treats a null slot as a failed download.
            String[] jsonStr = new String[url.length];
            for(int i=0; i<url.length; i++) {
                HttpURLConnection urlConnection = null;
                BufferedReader reader = null;
                try {
                    URL url_with_json = new URL(url[i]);
                    urlConnection = (HttpURLConnection) url_with_json.openConnection();
                    // connect and getInputStream throw IOException on network failure, which lands
                    // in the catch with the slot left null.
                    urlConnection.connect();
                    InputStream inputStream = urlConnection.getInputStream();
                    reader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuffer buffer = new StringBuffer();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // readLine strips line ends, so each line is joined back with "\n". That
                        // is harmless to the JSON parser.
                        buffer.append(line + "\n");
                    }
                    reader.close();
                    inputStream.close();
                    urlConnection.disconnect();
                    // The slot is assigned only after the whole body is read, so a read that fails
                    // partway never stores partial text.
                    jsonStr[i] = buffer.toString();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The cleanup repeats here so that the connection and reader are also released
                    // when an exception skipped the closes above.
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (final IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return jsonStr;
        }

        @Override
        protected void onPostExecute(String[] json_obj) {
            // A fresh list each run. Any later failure replaces it with null, so a partial parse
            // is never synced.
            quizzes = new ArrayList<dbData.Quizzes>();
            for(int i=0; i<json_obj.length; i++) {
                String jsonStr = json_obj[i];
                if(jsonStr != null) {
                    try {
                        JSONParser parser = new JSONParser();
                        JSONObject json = (JSONObject) parser.parse(jsonStr);
                        // The rows sit in an array under database_name, and each row is an object
                        // with id, name, url and ind.
                        JSONArray jsonArray = (JSONArray) json.get(database_name);
                        for (int j = 0; j < jsonArray.size(); j++) {
                            JSONObject item = (JSONObject) jsonArray.get(j);
                            // Only entries from the first URL are kept.
                            if(i==0) {
                                // json-simple gives whole numbers as Long, which is why id and ind
                                // are cast to Long.
                                dbData.Quizzes quiz = new dbData.Quizzes((Long) item.get("id"),
                                                            (String) item.get("name"),
                                                                    (String) item.get("url"),
                                                                            (Long) item.get("ind"));
                                quizzes.add(quiz);
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                        // Text that is not JSON (an error page) counts as nothing returned.
                        quizzes = null;
                    }
                } else {
                    // A missing body, for example after a network failure, makes the whole
                    // download count as failed.
                    quizzes = null;
                }
            }
            // Runs whether or not parsing succeeded, so the loading panel is hidden and the stored
            // list is shown either way.
            onPostProcess();
        }
    }
}
