/*
 * Checks the three page screens. communityPage loads a URL whose numeric code in url_name decides
 * its title and where back leads, aboutUs shows its text in the app font, and contactUs hands a
 * subject and message to a mail chooser. page builds a communityPage for a code with a matching
 * local URL. setUp resets shared state before each test. Offline checks run either before the
 * screen opens, for the page, or after a successful send, for contact.
 */
package com.wordpress.selneto.mashroo3tefl;

import static com.wordpress.selneto.mashroo3tefl.Helpers.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** communityPage, aboutUs and contactUs. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    @Before
    public void setUp() {
        reset();
    }

    /**
     * The URL ends with the code, so getLastLoadedUrl shows which code's page was loaded.
     */
    private static communityPage page(String code) {
        Intent intent = new Intent(app(), communityPage.class)
                .putExtra("url_str", "http://localhost/" + code).putExtra("url_name", code);
        return Robolectric.buildActivity(communityPage.class, intent).setup().get();
    }

    @Test
    public void aPageLoadsAndTakesTheTitleOfItsCodeWhenFinished() {
        // Titles are indexed by code minus one: code 1 quizzes list, 2 afkar list, 3 community, 4
        // shopping, 5 about.
        int[] titles = {R.string.title_activity_quizzes_list, R.string.title_activity_afkar_list,
                R.string.title_activity_community, R.string.title_activity_shopping, R.string.title_activity_about};
        for (int code = 1; code <= 5; code++) {
            communityPage page = page(String.valueOf(code));
            WebView web = page.findViewById(R.id.myWebView);
            assertEquals("http://localhost/" + code, shadowOf(web).getLastLoadedUrl());
            // The loading panel shows from the load until the web client reports the page
            // finished. onPageFinished is fired by hand because the Robolectric WebView does not
            // really fetch pages.
            assertEquals(View.VISIBLE, page.findViewById(R.id.loadingPanel_community).getVisibility());
            shadowOf(web).getWebViewClient().onPageFinished(web, "http://localhost/" + code);
            assertEquals(app().getString(titles[code - 1]), page.getTitle().toString());
            assertEquals(View.GONE, page.findViewById(R.id.loadingPanel_community).getVisibility());
        }
    }

    @Test
    public void backWalksThePageHistoryThenLeaves() {
        communityPage community = page("3");
        WebView web = community.findViewById(R.id.myWebView);
        // While the WebView has history, back steps one page back and the screen stays open; back
        // leaves only once canGoBack is false.
        shadowOf(web).setCanGoBack(true);
        community.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(community.isFinishing());
        shadowOf(web).setCanGoBack(false);
        community.onBackPressed();
        // With no history left, code 3 leaves for MainActivity.
        assertEquals(MainActivity.class.getName(), started(community).getComponent().getClassName());
        assertTrue(community.isFinishing());

        // An idea's or a quiz's page goes back to its list.
        communityPage idea = page("2");
        idea.onBackPressed();
        // Unlike code 3, code 2 starts no screen and only finishes.
        assertNull(started(idea));
        assertTrue(idea.isFinishing());
    }

    @Test
    public void offlineAPageLoadsNothingAndShowsTheNotice() {
        offline();
        communityPage page = page("3");
        // Offline, the WebView is never asked to load, so the last loaded URL stays null.
        assertNull(shadowOf((WebView) page.findViewById(R.id.myWebView)).getLastLoadedUrl());
        assertOfflineDialog(page);
    }

    @Test
    public void aboutShowsItsTextInTheAppFont() {
        aboutUs about = Robolectric.buildActivity(aboutUs.class).setup().get();
        TextView text = about.findViewById(R.id.text_view_about);
        assertEquals(app().getString(R.string.about_text), text.getText().toString());
        // assertSame compares identity, so this passes only if both lookups yield the same
        // Typeface object for omar_regular.
        assertSame(ResourcesCompat.getFont(app(), R.font.omar_regular), text.getTypeface());
    }

    @Test
    public void contactSendsSubjectAndMessageToAnEmailChooser() {
        contactUs contact = Robolectric.buildActivity(contactUs.class).setup().get();
        ((EditText) contact.findViewById(R.id.text_edit_subject)).setText("subject");
        ((EditText) contact.findViewById(R.id.text_edit_message)).setText("message");
        contact.findViewById(R.id.button_send).performClick();
        Intent chooser = started(contact);
        // The send button wraps the mail in a chooser. The inner ACTION_SEND of type
        // message/rfc822 targets mail apps, with the app's address as the only recipient and the
        // two fields as subject and body.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[]{app().getString(R.string.email_address)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("subject", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("message", mail.getStringExtra(Intent.EXTRA_TEXT));

        // The same screen, once offline, must show the notice on the next click of send.
        offline();
        contact.findViewById(R.id.button_send).performClick();
        assertOfflineDialog(contact);
    }
}
