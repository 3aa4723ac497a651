/*
 * Tests the topics section end to end. whatYouDo downloads the topics and topic-questions feeds
 * from a local server, stores them and lists the topics, then whatYouDoPreQuestions and
 * whatYouDoQuestions walk one topic's questions. topic and question write one JSON object per row,
 * and serve places bodies built by rows at the paths of the two feed URLs. topics opens whatYouDo
 * and reads its list once the loading panel has hidden. Each test resets shared state and opens a
 * fresh dbHelper first, and tearDown stops the server, so a test that serves again partway through
 * calls stopServing before serve.
 */
package com.wordpress.selneto.mashroo3tefl;

import static com.wordpress.selneto.mashroo3tefl.Helpers.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WhatYouDoTest {
    private dbHelper db;

    @Before
    public void setUp() {
        reset();
        db = new dbHelper(app());
    }

    @After
    public void tearDown() {
        stopServing();
    }

    /**
     * A topic row with fields id, name, item and ind, the numbers unquoted, as the topics feed is
     * parsed.
     */
    private static String topic(long id, String name, long item, long ind) {
        return "{\"id\":" + id + ",\"name\":\"" + name + "\",\"item\":" + item + ",\"ind\":" + ind + "}";
    }

    /**
     * A question row with fixed answers and responses; only the id, the question text and the
     * owning item vary.
     */
    private static String question(long id, String text, long item) {
        return "{\"id\":" + id + ",\"question\":\"" + text + "\",\"answer1\":\"a1\",\"answer2\":\"a2\","
                + "\"response1\":\"r1\",\"response2\":\"r2\",\"item\":" + item + "}";
    }

    /** Opens whatYouDo, waits for its list and reads it. */
    private static List<String> topics() throws InterruptedException {
        // Waiting on the loading panel means the rows read are those shown after the download has
        // succeeded or failed.
        return shown((ListView) openList(whatYouDo.class, R.id.loadingPanel_what).findViewById(R.id.listView_what));
    }

    @Test
    public void downloadsBothFeedsStoresThemAndListsTheTopics() throws Exception {
        serve(path(R.string.topics_url), rows(topic(7, "B", 1, 2), topic(9, "A", 2, 1)),
                path(R.string.topics_questions_url), rows(question(1, "q1", 1), question(2, "q2", 2)));
        // Rows come out by ind, not by id or feed order: A with ind 1 before B with ind 2.
        assertEquals(Arrays.asList("A", "B"), topics());
        assertEquals(2, db.getAllTopicsQuestions().size());
        // The flag is set once both feeds have been stored.
        assertTrue(stateHolder.getTopics_updated());
    }

    @Test
    public void syncUpdatesByPositionThenAddsOrDeletes() throws Exception {
        db.addTopic(new dbData.Topics(1L, "old1", 1L, 1L));
        db.addTopic(new dbData.Topics(2L, "old2", 2L, 2L));
        db.addTopicQuestion(new dbData.Topics_Questions(1L, "old", "a1", "a2", "r1", "r2", 1L));
        serve(path(R.string.topics_url), rows(topic(1, "new1", 1, 1), topic(2, "new2", 2, 2), topic(3, "new3", 3, 3)),
                path(R.string.topics_questions_url), rows(question(1, "q1", 1), question(2, "q2", 2)));
        // Served rows 1 and 2 overwrite the stored ones and row 3 is added, giving three names.
        // The stored question 1 now reads q1.
        assertEquals(Arrays.asList("new1", "new2", "new3"), topics());
        assertEquals("q1", db.getTopicQuestions(1L).get(0).getQuestion());
        assertEquals(2, db.getAllTopicsQuestions().size());

        stopServing();
        reset();
        // Fewer rows are served than are stored, topics 3 to 1 and questions 2 to 1, so the extra
        // rows must be deleted.
        serve(path(R.string.topics_url), rows(topic(1, "only", 1, 1)),
                path(R.string.topics_questions_url), rows(question(1, "q1", 1)));
        assertEquals(Arrays.asList("only"), topics());
        assertEquals(1, db.getAllTopicsQuestions().size());
    }

    @Test
    public void aFailedDownloadOrOfflineShowsTheStoredRows() throws Exception {
        db.addTopic(new dbData.Topics(1L, "stored", 1L, 1L));
        // The questions feed is missing: neither table is touched.
        serve(path(R.string.topics_url), rows(topic(2, "fresh", 1, 1)));
        assertEquals(Arrays.asList("stored"), topics());
        // The flag staying false shows that a partial download does not count as an update.
        assertFalse(stateHolder.getTopics_updated());

        // An error page in place of the questions feed counts as a failure too.
        stopServing();
        serve(path(R.string.topics_url), rows(topic(2, "fresh", 1, 1)),
                path(R.string.topics_questions_url), "<html>error</html>");
        assertEquals(Arrays.asList("stored"), topics());
        assertFalse(stateHolder.getTopics_updated());

        // Offline, a whole feed is not even asked for.
        stopServing();
        serve(path(R.string.topics_url), rows(topic(2, "fresh", 1, 1)),
                path(R.string.topics_questions_url), rows(question(1, "q1", 1)));
        offline();
        // The stored row still shows with the network off.
        assertEquals(Arrays.asList("stored"), topics());
    }

    @Test
    public void aTopicOpensItsQuestionsUnderItsNameAndImage() throws Exception {
        // ids differ from the item groups
        db.addTopic(new dbData.Topics(7L, "first", 1L, 1L));
        // Topic 9 is item group 2; the tap must pass its item 2, not its id 9.
        db.addTopic(new dbData.Topics(9L, "second", 2L, 2L));
        db.addTopicQuestion(new dbData.Topics_Questions(1L, "q1", "a1", "a2", "r1", "r2", 1L));
        db.addTopicQuestion(new dbData.Topics_Questions(2L, "q2", "a1", "a2", "r1", "r2", 2L));
        db.addTopicQuestion(new dbData.Topics_Questions(3L, "q3", "a1", "a2", "r1", "r2", 2L));
        stateHolder.setTopics_updated();
        whatYouDo list = openList(whatYouDo.class, R.id.loadingPanel_what);
        ((ListView) list.findViewById(R.id.listView_what)).performItemClick(null, 1, 1);
        // Row 1 is second, since rows go by ind: 1, then 2.
        Intent intent = started(list);
        assertEquals(2L, intent.getLongExtra("ITEM_GROUP", 0));

        // The started intent is fed straight into the next screen, so ITEM_GROUP is the only link
        // between the two screens.
        whatYouDoPreQuestions pre = Robolectric.buildActivity(whatYouDoPreQuestions.class, intent).setup().get();
        assertEquals("second", ((TextView) pre.findViewById(R.id.question_what_pre)).getText().toString());
        ImageView image = pre.findViewById(R.id.imageView_what_pre);
        // The header image is picked by group number: group 2 shows image 2.
        assertEquals(R.drawable.what_you_do_pre_image_2, shadowOf(image.getDrawable()).getCreatedFromResId());
        ListView questions = pre.findViewById(R.id.listView_what_pre);
        // Group 2's questions, newest first: q3, then q2.
        assertEquals(Arrays.asList("q3", "q2"), shown(questions));
        questions.performItemClick(null, 1, 1);
        Intent next = started(pre);
        assertEquals(whatYouDoQuestions.class.getName(), next.getComponent().getClassName());
        // Tapping row 1, q2, gives QUESTION_INDEX 1 and passes the group on as ITEM_INDEX 2.
        assertEquals(1, next.getIntExtra("QUESTION_INDEX", -1));
        assertEquals(2L, next.getLongExtra("ITEM_INDEX", 0));
    }

    @Test
    public void groupsPastTenShareTheLastImageEvenWithoutTheirTopic() {
        // Group 12 is past ten and has no topic row.
        Intent intent = new Intent(app(), whatYouDoPreQuestions.class).putExtra("ITEM_GROUP", 12L);
        whatYouDoPreQuestions pre = Robolectric.buildActivity(whatYouDoPreQuestions.class, intent).setup().get();
        ImageView image = pre.findViewById(R.id.imageView_what_pre);
        // A group above ten uses image 11, and with no topic the name text stays empty.
        assertEquals(R.drawable.what_you_do_pre_image_11, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals("", ((TextView) pre.findViewById(R.id.question_what_pre)).getText().toString());
    }

    @Test
    public void questionsShowTheChosenResponseAndLeaveAtEitherEnd() {
        // Both questions belong to item 4. Shown newest first, q2 with id 2 appears as question 1
        // of 2.
        db.addTopicQuestion(new dbData.Topics_Questions(1L, "q1", "yes1", "no1", "good1", "bad1", 4L));
        db.addTopicQuestion(new dbData.Topics_Questions(2L, "q2", "yes2", "no2", "good2", "bad2", 4L));
        Intent intent = new Intent(app(), whatYouDoQuestions.class).putExtra("ITEM_INDEX", 4L);
        whatYouDoQuestions screen = Robolectric.buildActivity(whatYouDoQuestions.class, intent).setup().get();
        TextView count = screen.findViewById(R.id.question_count);
        TextView question = screen.findViewById(R.id.question_what);
        TextView response = screen.findViewById(R.id.response_what);
        RadioButton first = screen.findViewById(R.id.radiobutton_1_what);
        RadioButton second = screen.findViewById(R.id.radiobutton_2_waht);
        Button next = screen.findViewById(R.id.btn_next_what_quest);
        Button prev = screen.findViewById(R.id.btn_prev_what_quest);

        assertEquals("السؤال 1/2", count.getText().toString());
        assertEquals("q2", question.getText().toString());
        assertEquals("yes2", first.getText().toString());
        assertEquals("no2", second.getText().toString());
        // The response stays hidden until an answer is picked.
        assertEquals(View.INVISIBLE, response.getVisibility());

        // Picking the second answer shows the second response and bolds that button while the
        // other stays regular. Picking the first then swaps to the first response.
        second.performClick();
        assertEquals(View.VISIBLE, response.getVisibility());
        assertEquals("bad2", response.getText().toString());
        assertSame(ResourcesCompat.getFont(app(), R.font.omar_bold), second.getTypeface());
        assertSame(ResourcesCompat.getFont(app(), R.font.omar_regular), first.getTypeface());
        first.performClick();
        assertEquals("good2", response.getText().toString());

        // Next moves to q1, with the counter at 2 of 2, and hides the response again.
        next.performClick();
        assertEquals("السؤال 2/2", count.getText().toString());
        assertEquals("q1", question.getText().toString());
        assertEquals(View.INVISIBLE, response.getVisibility());
        // Next on the last question leaves for whatYouDo. The screen stays on question 2, so prev
        // below gives 1 of 2.
        next.performClick();
        assertEquals(whatYouDo.class.getName(), started(screen).getComponent().getClassName());

        prev.performClick();
        assertEquals("السؤال 1/2", count.getText().toString());
        // Prev on the first question also leaves for whatYouDo.
        prev.performClick();
        assertEquals(whatYouDo.class.getName(), started(screen).getComponent().getClassName());
    }
}
