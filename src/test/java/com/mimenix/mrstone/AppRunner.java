package com.mimenix.mrstone;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mimenix.mrstone.Utils.ConstValue;

import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

/**
 * Runs the app in Robolectric against the backend stand-in (stubs/server), the way the start and the tests
 * both do: the server's address comes from the system property mrstone.server.
 */
public final class AppRunner {

    public static final String SERVER = System.getProperty("mrstone.server", "http://127.0.0.1:8086/api/");

    private AppRunner() {
    }

    /** Points the app at the stand-in and lets Retrofit answer on the main thread, as it does on a phone. */
    public static void useServer() {
        ConstValue.BaseUrl = SERVER;
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            new retrofit2.Retrofit.Builder();
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        // Robolectric installs no content provider of the manifest by itself: Picasso's gives it its context
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
    }

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(ConstValue.PREF_NAME, Context.MODE_PRIVATE);
    }

    /** A user who chose a language and signed up as the sample user. */
    public static void signedIn(String language) {
        prefs().edit().putString("language", language).putBoolean("loged in", true)
                .putString("id", "1").putString("name", "Sample").putString("number", "09120000001").commit();
    }

    /** Runs the main looper until the condition holds (network answers come back on it). */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call()))
                    return;
                Thread.sleep(25);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not reached in time");
    }

    public static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Starts the activity that the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        if (!expected.getName().equals(intent.getComponent().getClassName()))
            fail("started " + intent.getComponent().getClassName() + ", expected " + expected.getName());
        return start(expected, intent);
    }

    /** Sends SQL to the stand-in's db_read or db_connect, as the app does, to set up or check its database. */
    public static String sql(String endpoint, String query) {
        return db_read.post(endpoint, query);
    }

    public static JSONArray rows(String query) throws Exception {
        return new JSONArray(sql("db_read", query));
    }

    /** The stand-in's answer to a GET of the path under its api/. */
    public static String get(String path) throws Exception {
        try (InputStream in = new URL(SERVER + path).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** The texts a person sees on the screen of this activity. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE)
            return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), out);
    }
}
