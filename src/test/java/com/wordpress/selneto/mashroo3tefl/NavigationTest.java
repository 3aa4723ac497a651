/*
 * Drives the app's screens through their navigation drawer and back button under Robolectric. Each
 * test builds a screen with open and fires drawer entries by id through drawer. It then uses
 * started to read what the screen launched, expecting null when nothing should be launched. setUp
 * seeds one topic for item group 1 and one question for item 1, so screens opened with ITEM_GROUP
 * and ITEM_INDEX of 1 have a row to show. The offline tests call offline before they open any
 * screen or fire any entry.
 */
package com.wordpress.selneto.mashroo3tefl;

import static com.wordpress.selneto.mashroo3tefl.Helpers.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * The nine screens the drawer and offline tests loop over, in this order; each must carry a
     * NavigationView with id nav_view for drawer to work.
     */
    private static final Class<?>[] SCREENS = {MainActivity.class, whatYouDo.class,
            whatYouDoPreQuestions.class, whatYouDoQuestions.class, AfkarList.class, QuizzesList.class,
            communityPage.class, aboutUs.class, contactUs.class};

    @Before
    public void setUp() {
        downloaded();
        dbHelper db = new dbHelper(app());
        // The topic's item 1 and the question's item 1 match the ITEM_GROUP and ITEM_INDEX that
        // open puts into every intent.
        db.addTopic(new dbData.Topics(7L, "topic", 1L, 1L));
        db.addTopicQuestion(new dbData.Topics_Questions(1L, "q", "a1", "a2", "r1", "r2", 1L));
    }

    /**
     * Runs the screen through its setup lifecycle with one intent shared by all screens: the two
     * group extras point at the seeded rows, and the url extras give communityPage a local page
     * with code 1.
     */
    private AppCompatActivity open(Class<?> screen) {
        Intent intent = new Intent(app(), screen);
        intent.putExtra("ITEM_GROUP", 1L);
        intent.putExtra("ITEM_INDEX", 1L);
        intent.putExtra("url_str", "http://localhost/page");
        intent.putExtra("url_name", "1");
        // asSubclass checks the class at runtime, so a screen that is not an AppCompatActivity
        // throws ClassCastException here instead of failing later.
        return (AppCompatActivity) Robolectric.buildActivity(screen.asSubclass(AppCompatActivity.class), intent)
                .setup().get();
    }

    private static Menu drawer(AppCompatActivity activity) {
        return ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
    }

    @Test
    public void startOpensHomeWithItsDrawer() {
        // The launcher intent must resolve to MainActivity, so the app starts on the home screen.
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        AppCompatActivity home = open(MainActivity.class);
        assertEquals(app().getString(R.string.app_name), home.getSupportActionBar().getTitle());
        // The drawer must hold exactly these eight entries in this order; the size check catches
        // extra entries that the index loop would never reach.
        int[] entries = {R.id.nav_home, R.id.nav_waht, R.id.nav_quiz, R.id.nav_community,
                R.id.nav_afkar, R.id.nav_shopping, R.id.nav_share, R.id.nav_send};
        assertEquals(entries.length, drawer(home).size());
        for (int i = 0; i < entries.length; i++) {
            assertEquals(entries[i], drawer(home).getItem(i).getItemId());
        }
    }

    @Test
    public void everyDrawerEntryOpensItsScreenOnEveryScreen() {
        // Six entries each open a fixed screen, paired with targets by index. Community and
        // shopping are told apart only by their extras, so they are checked after the loop.
        int[] entries = {R.id.nav_home, R.id.nav_waht, R.id.nav_quiz, R.id.nav_afkar, R.id.nav_share, R.id.nav_send};
        Class<?>[] targets = {MainActivity.class, whatYouDo.class, QuizzesList.class, AfkarList.class,
                aboutUs.class, contactUs.class};
        for (Class<?> screen : SCREENS) {
            AppCompatActivity activity = open(screen);
            for (int i = 0; i < entries.length; i++) {
                drawer(activity).performIdentifierAction(entries[i], 0);
                Intent intent = started(activity);
                // Firing the entry for the screen already shown must start nothing. For example,
                // nav_home on MainActivity gives a null intent, while every other pair must name
                // its target class.
                if (targets[i] == screen) {
                    assertNull(screen.getSimpleName(), intent);
                } else {
                    assertEquals(screen.getSimpleName(), targets[i].getName(), intent.getComponent().getClassName());
                }
            }
            drawer(activity).performIdentifierAction(R.id.nav_community, 0);
            Intent community = started(activity);
            assertEquals(communityPage.class.getName(), community.getComponent().getClassName());
            assertEquals(app().getString(R.string.community_page_url), community.getStringExtra("url_str"));
            // The codes 3 and 4 are the ones PagesTest maps to the community and shopping titles.
            assertEquals("3", community.getStringExtra("url_name"));
            drawer(activity).performIdentifierAction(R.id.nav_shopping, 0);
            // For shopping only the url extras are checked, not the target class.
            Intent shopping = started(activity);
            assertEquals(app().getString(R.string.shopping_url), shopping.getStringExtra("url_str"));
            assertEquals("4", shopping.getStringExtra("url_name"));
        }
    }

    @Test
    public void offlineCommunityAndShoppingShowTheNoticeOnEveryScreen() {
        // Going offline first means every screen opened below starts without a network.
        offline();
        for (Class<?> screen : SCREENS) {
            if (screen == communityPage.class) continue; // it shows the notice as it opens: PagesTest
            for (int entry : new int[]{R.id.nav_community, R.id.nav_shopping}) {
                // A fresh screen for each entry, so the notice left by community cannot be the one
                // found after shopping.
                AppCompatActivity activity = open(screen);
                drawer(activity).performIdentifierAction(entry, 0);
                assertOfflineDialog(activity);
            }
        }
    }

    @Test
    public void theNoticeShowsItsTextAndItsButtonClosesIt() {
        offline();
        AppCompatActivity home = open(MainActivity.class);
        drawer(home).performIdentifierAction(R.id.nav_community, 0);
        // The notice is an AlertDialog whose title and message must come from the alert string
        // resources.
        AlertDialog dialog = (AlertDialog) assertOfflineDialog(home).getDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app().getString(R.string.alert_dialouge_title),
                ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals(app().getString(R.string.alert_dialouge_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dismiss caused by the click goes through the main looper, so it is idled before
        // isShowing is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backFromASectionReturnsHome() {
        // Each of these five sections answers back by starting MainActivity and finishing itself.
        for (Class<?> screen : new Class<?>[]{whatYouDo.class, AfkarList.class, QuizzesList.class,
                aboutUs.class, contactUs.class}) {
            AppCompatActivity activity = open(screen);
            activity.onBackPressed();
            assertEquals(screen.getSimpleName(), MainActivity.class.getName(),
                    started(activity).getComponent().getClassName());
            assertTrue(activity.isFinishing());
        }
        // The question screens go back to the screen before them.
        for (Class<?> screen : new Class<?>[]{whatYouDoPreQuestions.class, whatYouDoQuestions.class}) {
            AppCompatActivity activity = open(screen);
            activity.onBackPressed();
            // Here back must start nothing and only finish.
            assertNull(started(activity));
            assertTrue(activity.isFinishing());
        }
    }
}
