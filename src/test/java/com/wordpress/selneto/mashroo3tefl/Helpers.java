package com.wordpress.selneto.mashroo3tefl;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the tests share: a feed served in this JVM, the network switch and waiting. */
class Helpers {
    private static HttpServer server;

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Serves each body at its path (pairs), on the port that the URL strings name. */
    static void serve(String... pathsAndBodies) throws IOException {
        int port = URI.create(app().getString(R.string.topics_url)).getPort();
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        for (int i = 0; i < pathsAndBodies.length; i += 2) {
            final byte[] body = pathsAndBodies[i + 1].getBytes(StandardCharsets.UTF_8);
            server.createContext(pathsAndBodies[i], exchange -> {
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
        }
        server.start();
    }

    static void stopServing() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** The path of a feed's URL string, to serve it at. */
    static String path(int url) {
        return URI.create(app().getString(url)).getPath();
    }

    /** The feeds' shape: the rows under "user". */
    static String rows(String... rows) {
        return "{\"user\":[" + String.join(",", rows) + "]}";
    }

    static void reset() {
        stateHolder.resetTopics_updated();
        stateHolder.resetQuizzes_updated();
        stateHolder.resetAfkar_updated();
    }

    /** Every list counts as downloaded in this run, so no screen goes to the network. */
    static void downloaded() {
        stateHolder.setTopics_updated();
        stateHolder.setQuizzes_updated();
        stateHolder.setAfkar_updated();
    }

    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Runs the main looper until the condition holds (downloads and filters run on threads). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Opens a list screen and waits until its loading panel is hidden. */
    static <T extends AppCompatActivity> T openList(Class<T> screen, final int panel) throws InterruptedException {
        final T activity = Robolectric.buildActivity(screen).setup().get();
        waitFor(() -> activity.findViewById(panel).getVisibility() == View.GONE);
        return activity;
    }

    static List<String> shown(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add((String) list.getAdapter().getItem(i));
        return rows;
    }

    static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The offline notice is up and nothing was started instead. */
    static MyDialogue assertOfflineDialog(AppCompatActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("Example Dialouge");
        assertTrue(dialog instanceof MyDialogue);
        assertNull(started(activity));
        return (MyDialogue) dialog;
    }
}
