/*
 * Checks the search box in the toolbars of the topic, question, afkar and quiz lists. Typing a
 * query filters the ListView, and a tap on a filtered row must open the entry that row shows, not
 * the one at that position in the full list. type sets the query on the toolbar's SearchView, and
 * search then polls with waitFor until the adapter count reaches the expected number of rows. Rows
 * are seeded straight into the database through dbHelper.
 */
package com.wordpress.selneto.mashroo3tefl;

import static com.wordpress.selneto.mashroo3tefl.Helpers.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The search in each list screen's bar, and a tap on a filtered row. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Two of the three names contain sleep in differing case, so a case-insensitive filter keeps
     * two rows and drops Bath time.
     */
    private static final String[] NAMES = {"Sleep time", "Bath time", "A sleepover"};
    private dbHelper db;

    @Before
    public void setUp() {
        downloaded();
        db = new dbHelper(app());
    }

    /** Types the query into the screen's search and waits for the list to follow. */
    private static ListView search(AppCompatActivity activity, int item, int list, String query, final int rows)
            throws InterruptedException {
        type(activity, item, query);
        final ListView listView = activity.findViewById(list);
        // The filter can land after setQuery returns, so the row count is polled rather than read
        // at once.
        waitFor(() -> listView.getAdapter().getCount() == rows);
        return listView;
    }

    private static void type(AppCompatActivity activity, int item, String query) {
        // Pending main-thread work runs first, so the bar's menu holding the search item is in
        // place before findItem.
        shadowOf(Looper.getMainLooper()).idle();
        // setQuery with submit false only changes the text, so the list must filter on the text
        // change alone.
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(item).getActionView()).setQuery(query, false);
    }

    @Test
    public void typingWhileTheListDownloadsThenShowsTheList() throws Exception {
        reset();
        db.addTopic(new dbData.Topics(1L, "stored", 1L, 1L));
        final List<Runnable> downloads = new ArrayList<>();
        // Each AsyncTask handed to the executor is kept in the list instead of run, so both
        // screens are still loading when the query is typed.
        ShadowPausedAsyncTask.overrideExecutor(downloads::add);
        whatYouDo topics = Robolectric.buildActivity(whatYouDo.class).setup().get();
        AfkarList afkar = Robolectric.buildActivity(AfkarList.class).setup().get();
        // The query s matches the stored name, so the topic list must still show stored once its
        // download ends.
        type(topics, R.id.menuSearch_what, "s");
        type(afkar, R.id.menuSearch_afkar, "s");
        // No feed is served, so each download fails and the stored rows are shown.
        for (Runnable download : downloads) download.run();
        // Waiting for the afkar panel to hide gives the finished downloads time to reach the
        // screens before the topic list is read.
        waitFor(() -> afkar.findViewById(R.id.loadingPanel_afkar).getVisibility() == View.GONE);
        assertEquals(Arrays.asList("stored"), shown((ListView) topics.findViewById(R.id.listView_what)));
    }

    @Test
    public void topicsFilterIgnoringCaseAndATapOpensTheRightGroup() throws Exception {
        // Topic i gets item i + 1 and ind i. The expected orders show rows listed by ind, so Sleep
        // time is group 1, Bath time group 2 and A sleepover group 3.
        for (int i = 0; i < 3; i++) db.addTopic(new dbData.Topics((long) i, NAMES[i], i + 1L, (long) i));
        whatYouDo activity = Robolectric.buildActivity(whatYouDo.class).setup().get();
        ListView list = search(activity, R.id.menuSearch_what, R.id.listView_what, "SLEEP", 2);
        assertEquals(Arrays.asList("Sleep time", "A sleepover"), shown(list));
        // Row 1 of the filtered list is A sleepover, so group 3. In the full list, row 1 is Bath
        // time, group 2, which the empty query below checks.
        list.performItemClick(null, 1, 1);
        assertEquals(3L, started(activity).getLongExtra("ITEM_GROUP", 0));

        // An empty query brings the whole list back.
        search(activity, R.id.menuSearch_what, R.id.listView_what, "", 3);
        list.performItemClick(null, 1, 1);
        assertEquals(2L, started(activity).getLongExtra("ITEM_GROUP", 0));
    }

    @Test
    public void questionsFilterAndATapOpensTheRightQuestion() throws Exception {
        // The question ids 3, 2, 1 go to Sleep time, Bath time, A sleepover, so listing newest
        // first keeps the names in array order.
        db.addTopic(new dbData.Topics(1L, "topic", 1L, 1L));
        for (int i = 0; i < 3; i++) {
            // listed by id, newest first
            db.addTopicQuestion(new dbData.Topics_Questions(3L - i, NAMES[i], "a", "b", "c", "d", 1L));
        }
        Intent intent = new Intent(app(), whatYouDoPreQuestions.class).putExtra("ITEM_GROUP", 1L);
        whatYouDoPreQuestions activity = Robolectric.buildActivity(whatYouDoPreQuestions.class, intent).setup().get();
        // Filtered row 1 is A sleepover. The expected QUESTION_INDEX 2 is its place in the full
        // list, not its filtered position 1.
        search(activity, R.id.menuSearch_what_pre, R.id.listView_what_pre, "sleep", 2).performItemClick(null, 1, 1);
        assertEquals(2, started(activity).getIntExtra("QUESTION_INDEX", -1));
    }

    @Test
    public void afkarAndQuizzesFilterAndATapOpensTheRightPage() throws Exception {
        for (int i = 0; i < 3; i++) {
            // Each url is its kind plus i, so the opened url names the row that was tapped.
            db.addAfkar(new dbData.Afkar((long) i, NAMES[i], "afkar" + i, (long) i));
            db.addQuiz(new dbData.Quizzes((long) i, NAMES[i], "quiz" + i, (long) i));
        }
        AfkarList afkar = Robolectric.buildActivity(AfkarList.class).setup().get();
        // Filtered row 1 is A sleepover with i = 2, hence afkar2; the same reasoning gives quiz2
        // below.
        search(afkar, R.id.menuSearch_afkar, R.id.listView_afkar, "Sleep", 2).performItemClick(null, 1, 1);
        assertEquals("afkar2", started(afkar).getStringExtra("url_str"));

        QuizzesList quizzes = Robolectric.buildActivity(QuizzesList.class).setup().get();
        search(quizzes, R.id.menuSearch_quizzes, R.id.listView_quizzes, "Sleep", 2).performItemClick(null, 1, 1);
        assertEquals("quiz2", started(quizzes).getStringExtra("url_str"));
    }
}
