/*
 * Robolectric tests of MainActivity driven through TestApp. Each test launches the activity as the
 * launcher does, then checks the shown fragment, the toolbar, dialogs, the MyPref preferences and
 * the services started or stopped. Started and stopped services are read from queues, so each read
 * consumes one entry, and consecutive reads also check the order. The launch counter assertions
 * assume the preferences start empty in every test.
 */
package com.brateno.noradiation;

import static com.brateno.noradiation.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The store page that both the launch prompt and the Vota button must open, compared as the
     * whole data string.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.brateno.noradiation";

    private static ListView drawer(MainActivity activity) {
        return (ListView) activity.findViewById(R.id.navdrawer);
    }

    /**
     * performItemClick calls the drawer's item listener directly, with no row view. idle then lets
     * the fragment transaction commit before the test reads the content frame.
     */
    private static void openDrawerItem(MainActivity activity, int position) {
        drawer(activity).performItemClick(null, position, position);
        idle();
    }

    /** The start, as the launcher does it; prints what the first screen shows. */
    @Test
    public void start() {
        // launch already idles the main looper, so the first fragment is committed here.
        MainActivity activity = launch();

        assertTrue(content(activity) instanceof FragmentOne);
        assertSame(MainActivity.toolbar, activity.findViewById(R.id.toolbar));
        assertEquals("Home", MainActivity.toolbar.getTitle().toString());
        // avvio counts launches. It is 1 after the first start, and no store prompt appears yet.
        assertEquals(1, prefs().getInt("avvio", 0));
        assertNull(dialog());

        System.out.println("Toolbar: " + MainActivity.toolbar.getTitle());
        ListView drawer = drawer(activity);
        assertEquals(4, drawer.getCount());
        String[] names = {"Home", "Settings", "Stats", "Info"};
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], ((DrawerItem) drawer.getItemAtPosition(i)).getItemName());
            System.out.println("Drawer " + i + ": " + ((DrawerItem) drawer.getItemAtPosition(i)).getItemName());
        }
        // Home's root holds the four buttons as direct children, in the order tapHome relies on.
        android.view.ViewGroup home = (android.view.ViewGroup) content(activity).getView();
        assertEquals(4, home.getChildCount());
        for (int i = 0; i < 4; i++) {
            System.out.println("Home button: " + ((Button) home.getChildAt(i)).getText());
        }
    }

    @Test
    public void startShowsStopWhileAServiceRuns() {
        // A single running-service entry for Metodo3serv in the shadow ActivityManager is enough
        // for the start screen to be Stop instead of Home.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(context(), Metodo3serv.class);
        ActivityManager manager = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setServices(Collections.singletonList(running));

        MainActivity activity = launch();

        assertTrue(content(activity) instanceof Stop);
    }

    @Test
    public void secondLaunchPromptsForTheStoreUntilAnswered() {
        // The first launch only sets the counter; the prompt appears on the second.
        launch();
        assertNull(dialog());

        MainActivity second = launch();
        assertEquals(string(R.string.avvio), shadowOf(dialog()).getMessage().toString());
        answer(DialogInterface.BUTTON_POSITIVE);

        // Either answer stores stop as 6, and the two later launches show that this keeps the
        // prompt away. Only the positive answer also stores stoppubblicita and opens the store.
        assertEquals(6, prefs().getInt("stop", 0));
        assertEquals(1, prefs().getInt("stoppubblicita", 0));
        Intent store = shadowOf(second).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE, store.getDataString());

        // reset clears the latest dialog, so the null check below sees only dialogs shown by the
        // next two launches.
        org.robolectric.shadows.ShadowAlertDialog.reset();
        launch();
        launch();
        assertNull(dialog());
    }

    @Test
    public void declinedStorePromptOnlyStopsThePrompt() {
        launch();
        launch();
        answer(DialogInterface.BUTTON_NEGATIVE);

        assertEquals(6, prefs().getInt("stop", 0));
        // contains, not getInt, tells an unset key apart from a stored zero.
        assertFalse(prefs().contains("stoppubblicita"));
    }

    @Test
    public void drawerOpensEachScreenAndBackReturnsHome() {
        MainActivity activity = launch();
        // Indexes follow the drawer order: 0 Home, 1 Settings, 2 Stats, 3 Info, with Info shown by
        // FragmentTwo.
        Class<?>[] screens = {FragmentOne.class, Settings.class, Stats.class, FragmentTwo.class};
        String[] titles = {"Home", "Settings", "Stats", "Info"};
        // Going from 3 down to 0 makes every step replace a different screen, and it ends by
        // reopening Home from another screen.
        for (int i = 3; i >= 0; i--) {
            openDrawerItem(activity, i);
            assertEquals(screens[i], content(activity).getClass());
            assertEquals(titles[i], activity.getTitle().toString());
        }

        openDrawerItem(activity, 1);
        // Back from a drawer screen returns to Home without finishing; a second back on Home
        // finishes the activity.
        activity.onBackPressed();
        idle();
        assertTrue(content(activity) instanceof FragmentOne);
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeBroadcastStopsTheServicesAndClosesTheApp() {
        MainActivity activity = launch();

        // MainActivity reacts to this custom action, sent through the application context, by
        // finishing and stopping Serv and then Metodo3serv.
        context().sendBroadcast(new Intent("android.intent.CLOSE_ACTIVITY"));
        idle();

        assertTrue(activity.isFinishing());
        assertEquals(Serv.class.getName(), stoppedService());
        assertEquals(Metodo3serv.class.getName(), stoppedService());
    }

    @Test
    public void batteryMethodStoresTheRadioAndStartsItsService() {
        MainActivity activity = launch();
        // Button 3 is the battery method. A positive answer stores data as true and a negative one
        // as false, and both start Metodo4serv.
        tapHome(activity, 3);
        assertEquals(string(R.string.metodo3scelta), shadowOf(dialog()).getMessage().toString());
        answer(DialogInterface.BUTTON_POSITIVE);

        assertTrue(prefs().getBoolean("data", false));
        assertEquals(Metodo4serv.class.getName(), startedService());
        assertTrue(content(activity) instanceof Stop);

        // Stop's button1 returns to Home, so the method can be chosen again.
        click(activity, R.id.button1);
        tapHome(activity, 3);
        answer(DialogInterface.BUTTON_NEGATIVE);

        assertFalse(prefs().getBoolean("data", true));
        assertEquals(Metodo4serv.class.getName(), startedService());
    }

    @Test
    public void stopEndsEveryServiceAndReturnsHome() {
        MainActivity activity = launch();
        tapHome(activity, 3);
        answer(DialogInterface.BUTTON_POSITIVE);

        // Stop ends Serv, Metodo3serv and Metodo4serv in this order, although only Metodo4serv was
        // started.
        click(activity, R.id.button1);

        assertEquals(Serv.class.getName(), stoppedService());
        assertEquals(Metodo3serv.class.getName(), stoppedService());
        assertEquals(Metodo4serv.class.getName(), stoppedService());
        assertTrue(content(activity) instanceof FragmentOne);
    }

    @Test
    public void settingsLoadAndSaveTheSwitches() {
        // A stored vibra of false must appear in switch4 when Settings opens.
        prefs().edit().putBoolean("vibra", false).commit();
        MainActivity activity = launch();
        openDrawerItem(activity, 1);
        SwitchCompat vibra = find(activity, R.id.switch4);
        SwitchCompat auto = find(activity, R.id.switch5);
        SwitchCompat auto2 = find(activity, R.id.switch6);
        assertFalse(vibra.isChecked());
        // unsaved switches show what Serv and BootReceiver read: off
        assertFalse(((SwitchCompat) find(activity, R.id.switch1)).isChecked());
        assertFalse(auto2.isChecked());

        auto2.performClick();
        assertTrue(prefs().getBoolean("auto2", false));
        // auto and auto2 exclude each other. Turning one on unchecks the other and stores false
        // for it, while vibra keeps its stored value.
        auto.performClick();

        assertFalse(auto2.isChecked());
        assertTrue(prefs().getBoolean("auto", false));
        assertFalse(prefs().getBoolean("auto2", true));
        assertFalse(prefs().getBoolean("vibra", true));
        assertEquals(string(R.string.layouttwoauto), ShadowToast.getTextOfLatestToast());

        auto2.performClick();

        assertFalse(auto.isChecked());
        assertFalse(prefs().getBoolean("auto", true));
        assertTrue(prefs().getBoolean("auto2", false));
    }

    @Test
    public void statsShowTheCountersAndClearResetsThem() {
        // The counters are minutes: 135 on shows as 2 h 15 m and 45 off as 0 h 45 m. 25% matches
        // 45 off out of a 180 total.
        prefs().edit().putInt("attivo", 135).putInt("spento", 45).commit();
        MainActivity activity = launch();
        openDrawerItem(activity, 2);

        assertEquals("2 h 15 m", ((TextView) find(activity, R.id.text1)).getText().toString());
        assertEquals("0 h 45 m", ((TextView) find(activity, R.id.text2)).getText().toString());
        assertEquals("25%", ((TextView) find(activity, R.id.textprogress)).getText().toString());

        // button1 on Stats sets both counters to 0, and with a zero total the percentage still
        // shows 0%.
        click(activity, R.id.button1);

        assertEquals(0, prefs().getInt("attivo", -1));
        assertEquals(0, prefs().getInt("spento", -1));
        assertEquals("0%", ((TextView) find(activity, R.id.textprogress)).getText().toString());
    }

    @Test
    public void infoOpensItsDialogsAndLinks() {
        MainActivity activity = launch();
        openDrawerItem(activity, 3);

        // Each button must show a new dialog, hence assertNotSame against the dialog that was
        // latest before the click.
        int[] dialogs = {R.id.informazioni, R.id.contatti, R.id.help};
        for (int id : dialogs) {
            android.app.AlertDialog before = dialog();
            click(activity, id);
            assertNotSame(before, dialog());
            assertTrue(dialog().isShowing());
        }

        // The links are checked through the next started activity's data. circle3 opens nothing
        // and shows the promo toast instead.
        click(activity, R.id.Vota);
        assertEquals(STORE, shadowOf(activity).getNextStartedActivity().getDataString());
        click(activity, R.id.circle1);
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("facebook.com"));
        click(activity, R.id.circle2);
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("twitter.com"));
        click(activity, R.id.circle3);
        assertEquals(string(R.string.promo), ShadowToast.getTextOfLatestToast());
    }
}
