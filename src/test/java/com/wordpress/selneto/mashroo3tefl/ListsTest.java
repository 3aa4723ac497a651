/*
 * Runs both list screens under Robolectric against a feed served in this JVM. The tests check what
 * each screen shows, what it writes to the database, whether it sets its once-per-run flag and
 * what a tap starts. setUp clears the flags so that every screen downloads again, and tearDown
 * stops the server so that the next test can bind the same port. The database helper is opened on
 * the test application, so rows added before a screen opens form the stored table that the screen
 * syncs against.
 */
package com.wordpress.selneto.mashroo3tefl;

import static com.wordpress.selneto.mashroo3tefl.Helpers.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** AfkarList and QuizzesList: their feeds, their tables and their rows' pages. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    private dbHelper db;

    @Before
    public void setUp() {
        // stateHolder is static, so without this a download finished in one test would make the
        // next test skip the network.
        reset();
        db = new dbHelper(app());
    }

    @After
    public void tearDown() {
        // The server binds the port named by the URL strings; a server left running would make the
        // next serve fail to bind.
        stopServing();
    }

    private static String row(long id, String name, long ind) {
        return "{\"id\":" + id + ",\"name\":\"" + name + "\",\"url\":\"http://localhost/" + name + "\",\"ind\":" + ind + "}";
    }

    @Test
    public void afkarDownloadsListsAndOpensTheTappedIdea() throws Exception {
        serve(path(R.string.afkar_url), rows(row(1, "b", 2), row(2, "a", 1), row(3, "c", 3)));
        AfkarList list = openList(AfkarList.class, R.id.loadingPanel_afkar);
        ListView rows = list.findViewById(R.id.listView_afkar);
        // The rows come back ordered by ind, not in feed order: b(2), a(1), c(3) is shown as a, b,
        // c.
        assertEquals(Arrays.asList("a", "b", "c"), shown(rows));
        assertEquals(3, db.getAllAfkar().size());
        assertTrue(stateHolder.getAfkar_updated());

        // Position 1 in the shown order is "b", so its URL ends in /b, and the label "2" marks the
        // afkar list.
        rows.performItemClick(null, 1, 1);
        Intent intent = started(list);
        assertEquals(communityPage.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://localhost/b", intent.getStringExtra("url_str"));
        assertEquals("2", intent.getStringExtra("url_name"));

        // Once offline, the same kind of tap must show the dialog and start nothing.
        offline();
        rows.performItemClick(null, 0, 0);
        assertOfflineDialog(list);
    }

    @Test
    public void afkarSyncDeletesTheStoredRowsPastTheDownload() throws Exception {
        // Two stored rows against one downloaded row: position 0 is updated to "new", and the
        // stored row with id 2, which lies past the download, is deleted.
        db.addAfkar(new dbData.Afkar(1L, "old1", "u", 1L));
        db.addAfkar(new dbData.Afkar(2L, "old2", "u", 2L));
        serve(path(R.string.afkar_url), rows(row(1, "new", 1)));
        assertEquals(Arrays.asList("new"), shown((ListView) openList(AfkarList.class, R.id.loadingPanel_afkar)
                .findViewById(R.id.listView_afkar)));
        assertEquals(1, db.getAllAfkar().size());
        assertNull(db.getAfkar(2L));
    }

    @Test
    public void quizzesDownloadListsAndOpenTheTappedQuizUnderItsTitle() throws Exception {
        // One stored row against two downloaded: the stored row is updated and one row is added,
        // so the count is two and no third id appears.
        db.addQuiz(new dbData.Quizzes(1L, "old", "u", 1L));
        serve(path(R.string.quizzes_url), rows(row(1, "b", 2), row(2, "a", 1)));
        QuizzesList list = openList(QuizzesList.class, R.id.loadingPanel_quizzes);
        ListView rows = list.findViewById(R.id.listView_quizzes);
        assertEquals(Arrays.asList("a", "b"), shown(rows));
        assertEquals(2, db.getAllQuizzes().size());
        assertTrue(stateHolder.getQuizzes_updated());
        assertNull(db.getQuiz(3L));

        rows.performItemClick(null, 0, 0);
        Intent intent = started(list);
        assertEquals("http://localhost/a", intent.getStringExtra("url_str"));
        // The started intent is handed to communityPage, which must load the URL it carries and,
        // once the page has finished, take the quizzes list title for url_name "1".
        communityPage page = Robolectric.buildActivity(communityPage.class, intent).setup().get();
        WebView web = page.findViewById(R.id.myWebView);
        assertEquals("http://localhost/a", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://localhost/a");
        assertEquals(app().getString(R.string.title_activity_quizzes_list), page.getTitle().toString());
    }

    @Test
    public void listsKeepTheirRowsAndFlagWhenTheFeedFails() throws Exception {
        // Both stored rows must survive their screen's failed fetch unchanged, and both flags must
        // stay false so that the next opening tries again.
        db.addQuiz(new dbData.Quizzes(1L, "stored", "u", 1L));
        db.addAfkar(new dbData.Afkar(1L, "kept", "u", 1L));
        // The quizzes feed is missing; the afkar feed is an error page, not JSON.
        serve(path(R.string.afkar_url), "<html>error</html>");
        assertEquals(Arrays.asList("kept"), shown((ListView) openList(AfkarList.class, R.id.loadingPanel_afkar)
                .findViewById(R.id.listView_afkar)));
        assertFalse(stateHolder.getAfkar_updated());
        // The server has no context for the quizzes path, so it answers 404 and getInputStream
        // throws; the empty slot then discards the whole download.
        QuizzesList list = openList(QuizzesList.class, R.id.loadingPanel_quizzes);
        assertEquals(Arrays.asList("stored"), shown((ListView) list.findViewById(R.id.listView_quizzes)));
        assertFalse(stateHolder.getQuizzes_updated());

        // A cached row is still listed, but tapping it offline must bring up the dialog instead of
        // the page.
        offline();
        ((ListView) list.findViewById(R.id.listView_quizzes)).performItemClick(null, 0, 0);
        assertOfflineDialog(list);
    }
}
