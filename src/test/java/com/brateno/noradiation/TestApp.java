/*
 * Static helpers that every test calls on the Robolectric application. They reach MyPref, launch
 * MainActivity, read the fragment in content_frame and its views, press buttons and dialog
 * answers, and pop started and stopped services. Every helper that launches or clicks idles the
 * main looper afterwards, so posted work and fragment commits finish before the caller checks.
 */
package com.brateno.noradiation;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContextWrapper;

/** Shared steps of the tests: the launcher start, the shown screen, the stored settings. */
final class TestApp {

    private TestApp() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return context().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    static ShadowContextWrapper app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    /** Starts MainActivity as the launcher does. */
    static MainActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup runs create, start, postCreate, resume and visible, as a real launch does.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        // Runs everything posted to the main looper, including fragment commits and broadcasts
        // sent so far.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Fragment content(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Taps Home's button at this position: 0 data, 1 Wi-Fi, 2 schedule, 3 battery. */
    static void tapHome(MainActivity activity, int position) {
        ViewGroup home = (ViewGroup) content(activity).getView();
        home.getChildAt(position).performClick();
        idle();
    }

    static <T extends View> T find(MainActivity activity, int id) {
        // The cast is unchecked, so a wrong view type fails at the caller's assignment.
        return (T) content(activity).getView().findViewById(id);
    }

    static void click(MainActivity activity, int id) {
        find(activity, id).performClick();
        idle();
    }

    static AlertDialog dialog() {
        // The latest dialog shown anywhere in the test, not only by the given screen.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void answer(int which) {
        dialog().getButton(which).performClick();
        idle();
    }

    static String string(int id) {
        return context().getString(id);
    }

    static String startedService() {
        // Each call removes one entry from Robolectric's queue, and gives null when the queue is
        // empty.
        Intent started = app().getNextStartedService();
        return started == null ? null : started.getComponent().getClassName();
    }

    static String stoppedService() {
        Intent stopped = app().getNextStoppedService();
        return stopped == null ? null : stopped.getComponent().getClassName();
    }
}
