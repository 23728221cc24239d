/*
 * Gathers the helpers the tests call. Screens are built and brought to resumed through
 * Robolectric, the intents they launch are read back, and their visible texts are collected from
 * the view tree. Network state is set either way: start the local content server, or clear the
 * active network. breakingServer gives a port whose answers break off mid-body. holdTasks keeps
 * AsyncTask work in a list until the test runs it, release sends later work to real threads, and
 * waitFor idles the main looper until a condition holds.
 */
package com.tortedor.menbar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import database.DatabaseHelper;

import stubs.ContentServer;

/** What the tests share: the content server stand-in, preferences, the network, waiting. */
public final class Support {

    private Support() {
    }

    public static Context context() {
        // Robolectric's application for the running test; every helper here reads and writes
        // through it.
        return RuntimeEnvironment.getApplication();
    }

    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context());
    }

    /** A chosen language, as SelectLanguageActvity stores it, with the welcome seen. */
    public static void language(String language) {
        // commit writes at once, so a screen started next sees these values.
        prefs().edit().putString("language", language).putBoolean("isset", true).putBoolean("start", true).commit();
        // These indexes are static and outlive any one screen, so they are cleared here along with
        // the language.
        CategoryListView.selectedLevel1Index = -1;
        CategoryListView.selectedLevel2Index = -1;
        CategoryListView.selectedLevel3Index = -1;
        CategoryListView.selectedLevel4Index = -1;
        CategoryListView.selectedLevel5Index = -1;
    }

    public static void online() {
        try {
            // ContentServer.start runs only once per JVM; its checked exceptions are rethrown
            // unchecked so tests need not declare them.
            ContentServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A server on this machine whose every answer sends its headers and part of the body, then
     * drops the connection; returns its port.
     */
    public static int breakingServer() throws IOException {
        // Port 0 lets the system pick a free port; the backlog is 5 and only the loopback address
        // listens.
        ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Thread serving = new Thread(() -> {
            try {
                while (true) {
                    Socket client = server.accept();
                    // Only the request line is read before answering.
                    new BufferedReader(new InputStreamReader(client.getInputStream())).readLine();
                    // Content-Length promises 100000 bytes but only 4096 zero bytes follow, so a
                    // client reading the body finds it cut short.
                    client.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100000\r\n\r\n".getBytes());
                    client.getOutputStream().write(new byte[4096]);
                    client.getOutputStream().flush();
                    // The pause lets the client receive the partial body before the connection
                    // goes.
                    Thread.sleep(300);
                    // A linger time of 0 makes close reset the connection instead of ending it
                    // normally.
                    client.setSoLinger(true, 0);
                    client.close();
                }
            } catch (Exception e) {
                // Any failure, such as accept failing, ends the serving thread; the exception
                // stays on that thread.
                throw new IllegalStateException(e);
            }
        });
        // A daemon thread does not keep the JVM alive after the tests.
        serving.setDaemon(true);
        serving.start();
        return server.getLocalPort();
    }

    public static void offline() {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo then returns null.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** Rows of the app's database that a query finds. */
    public static int count(String query) {
        Cursor cursor = new DatabaseHelper(context()).getReadableDatabase().rawQuery(query, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /** Background tasks wait in held until the test runs them; release() ends that. */
    public static void holdTasks(List<Runnable> held) {
        // AsyncTask work is added to held instead of being run; the test runs each Runnable when
        // it chooses.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
    }

    public static void release() {
        // Later tasks run on real background threads again.
        ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool());
    }

    /** Runs the main looper and waits (real time, for background work) until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            // Idling before each check delivers whatever background threads posted to the main
            // thread.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Fails after 20 seconds of real time.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setClass fills in the component and keeps the intent's action, categories and extras.
        // setup takes the screen from create through resume and makes it visible.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent.setClass(context(), type));
        return controller.setup().get();
    }

    public static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent());
    }

    /** The next activity the given one started, or null. */
    public static Intent started(Activity activity) {
        // Each call takes the intent off Robolectric's queue, so a second call returns the
        // following one, or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Starts the activity that an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Intent intent) {
        try {
            // The class comes from the component's name; the cast is unchecked.
            return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts a person sees on the screen. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not visible hides its whole subtree, so none of its children are read.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
