/*
 * Gives each Robolectric test a fresh NewsBackend HTTP server on the app's own port, loaded from
 * stubs/news.json, and closes it and any error server after the test, so data posted in one test
 * never reaches another. Subclasses call startMain first, since the helpers that touch views read
 * the activity field it sets. Menu picks and clicks idle the main looper so fragment transactions
 * and posted work run before the next step. Answers from the server come back on other threads, so
 * tests wait for them with await, which idles the looper in a polling loop.
 */
package ru.Elririo.newsapp;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import backend.NewsBackend;
import ru.Elririo.newsapp.activities.MainActivity;

/**
 * Starts the backend stand-in on the port of the app's api_base_url setting, and the app from
 * MainActivity, as the launcher does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected NewsBackend backend;
    protected MainActivity activity;
    protected ActivityController<MainActivity> controller;
    private HttpServer failingServer;
    private int port;

    @Before
    public void startBackend() throws Exception {
        // The port is read from the app's configured base URL, so the app's requests reach this
        // server with no change to app settings; a URL without an explicit port gives -1, which
        // InetSocketAddress rejects.
        port = Uri.parse(App.getContext().getString(R.string.api_base_url)).getPort();
        // The data file path is relative to the working directory the tests run in.
        backend = new NewsBackend(port, "stubs/news.json");
    }

    @After
    public void stopBackend() {
        // backend stays null if startBackend threw before assigning it, and stopping must not hide
        // that failure behind a NullPointerException.
        if (backend != null) {
            backend.stop();
        }
        // Set only by answerWithServerError, so most tests skip this.
        if (failingServer != null) {
            failingServer.stop(0);
        }
    }

    /** Puts a server in the stand-in's place that answers every request with status 500. */
    protected void answerWithServerError() throws IOException {
        // The backend must release the port first, or binding the second server to it fails.
        backend.stop();
        failingServer = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        failingServer.createContext("/", exchange -> {
            // A length of -1 sends the headers with no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failingServer.start();
    }

    protected MainActivity startMain() {
        // setup() runs the activity through create, start, resume and visible, so its first screen
        // and first request are already under way when this returns.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    /** Picks an item of MainActivity's menu, as the action bar does. */
    protected void menu(int itemId) {
        // A RoboMenuItem carries only the id, so this exercises the activity's dispatch by id and
        // nothing of the real menu inflation.
        activity.onOptionsItemSelected(new RoboMenuItem(itemId));
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, as the answers of the stand-in come in. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 25 ms, about five seconds; a condition that already holds returns
        // without sleeping.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        // Checked once more after the last idle, since that idle may have made it true.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not met in time");
        }
    }

    /** The first shown view under root that matches. */
    protected static View find(View root, Predicate<View> test) {
        // A hidden or gone view cuts off its whole subtree, so text inside a gone layout counts as
        // not shown even if its own visibility is VISIBLE.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Parents are tested before their children, so the first match in depth-first order wins.
        if (test.test(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected static boolean shows(View root, String text) {
        // An exact match of the whole text, not a substring; contentEquals compares characters, so
        // styled text matches too.
        return find(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText())) != null;
    }

    protected boolean shows(String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /**
     * Sets the text directly, with no focus or key events; an id missing from the current layout
     * makes findViewById return null and this throw.
     */
    protected void type(int editTextId, String text) {
        ((EditText) activity.findViewById(editTextId)).setText(text);
    }

    protected void click(int viewId) {
        activity.findViewById(viewId).performClick();
        idle();
    }

    /** Signs up through MainActivity's Sign up screen. */
    protected void signUp(String fullname, String email, String password, String repeatPassword) {
        // The Sign up screen must be shown first, or its fields are not in the layout to type
        // into.
        menu(R.id.menuSignUp);
        type(R.id.etFullname, fullname);
        type(R.id.etEmail, email);
        type(R.id.etPassword, password);
        type(R.id.etRepeatPassword, repeatPassword);
        click(R.id.btnSignUp);
    }

    protected static String text(RecyclerView list, int position, int viewId) {
        // findViewHolderForAdapterPosition gives null for a position not laid out, so callers
        // scroll to far positions before reading them.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId)).getText().toString();
    }
}
