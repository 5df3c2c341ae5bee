/*
 * Robolectric tests of the background side: Serv's on and off cycle, its screen handling,
 * Metodo3serv's daily schedule, the boot receiver and Metodo4serv's battery bands. Services are
 * created with ServiceController. Alarms are looked up in the shadow AlarmManager by the receiver
 * class their PendingIntent targets, and are fired by hand. Wi-Fi state is read back from the
 * shadow WifiManager. The schedule controller is kept in a field so that @After can destroy it
 * after each test.
 */
package com.brateno.noradiation;

import static com.brateno.noradiation.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.List;

/**
 * Receivers keep static state for the whole process, as the sandbox does across tests: the
 * names keep the ads test first, before any run has loaded an ad.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ServicesTest {

    private ServiceController<Metodo3serv> schedule;

    @After
    public void stopSchedule() {
        if (schedule != null) {
            schedule.destroy();
        }
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Returns the first scheduled alarm whose PendingIntent targets the given receiver class, or
     * null when none is set.
     */
    private static ScheduledAlarm alarmFor(Class<?> receiver) {
        for (ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            if (receiver.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                return alarm;
            }
        }
        return null;
    }

    private static void fire(Class<?> receiver) {
        alarms().fireAlarm(alarmFor(receiver));
        idle();
    }

    private static WifiManager wifi() {
        return (WifiManager) context().getSystemService(Context.WIFI_SERVICE);
    }

    private static Notification notification() {
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(1);
    }

    /**
     * Reads EXTRA_TEXT, the body text of the notification posted with id 1.
     */
    private static String text(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void cycleCountsTheMinutesAndSwitchesTheRadio() {
        // data false selects Wi-Fi and the w keys: 15 minutes on, 30 off.
        prefs().edit().putBoolean("data", false).putInt("startsleepw", 15).putInt("stopsleepw", 30).commit();
        Robolectric.buildService(Serv.class).create().startCommand(0, 0);

        // Both alarms repeat every on plus off, 15 + 30 = 45 minutes. The off alarm comes the on
        // time, 15 minutes, after the on alarm, within 1000 ms to allow for the clock moving
        // between reads.
        assertEquals(45 * 60000, alarmFor(AlarmReceiver.class).interval);
        assertEquals(45 * 60000, alarmFor(AlarmReceiver2.class).interval);
        assertEquals(15 * 60000,
                alarmFor(AlarmReceiver2.class).triggerAtTime - alarmFor(AlarmReceiver.class).triggerAtTime, 1000);

        wifi().setWifiEnabled(false);
        // AlarmReceiver adds the on minutes to attivo and turns Wi-Fi on. AlarmReceiver2 adds the
        // off minutes to spento and turns it off, and each posts its own notification text.
        fire(AlarmReceiver.class);
        assertEquals(15, prefs().getInt("attivo", 0));
        assertEquals(string(R.string.notificattivo), text(notification()));
        assertTrue(wifi().isWifiEnabled());

        fire(AlarmReceiver2.class);
        assertEquals(30, prefs().getInt("spento", 0));
        assertEquals(string(R.string.notificaspento), text(notification()));
        assertFalse(wifi().isWifiEnabled());
    }

    @Test
    public void adsTurnedOffLeaveTheCycleRunning() {
        // stoppubblicita 1 turns the interstitial off. With no w durations stored, each run adds 1
        // to attivo, so three runs must give 3.
        prefs().edit().putBoolean("data", false).putInt("stoppubblicita", 1).commit();
        Robolectric.buildService(Serv.class).create();

        for (int run = 0; run < 3; run++) {
            fire(AlarmReceiver.class);
        }

        assertEquals(3, prefs().getInt("attivo", 0));
    }

    @Test
    public void screenOnHoldsTheRadioAndSwitchesItOffTwoMinutesLater() {
        prefs().edit().putBoolean("data", false).putBoolean("screenon", true).commit();
        ServiceController<Serv> serv = Robolectric.buildService(Serv.class).create();
        // Clears the starts made by create, so the next queued start is the one ScreenReceiver
        // sends.
        app().clearStartedServices();

        wifi().setWifiEnabled(false);
        // ScreenReceiver queues a start of Serv with screen_state false. The test passes that
        // intent to the same Serv instance by hand.
        context().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        Intent off = app().getNextStartedService();
        assertFalse(off.getBooleanExtra("screen_state", true));
        serv.withIntent(off).startCommand(0, 0);
        // Screen off clears spegnimento, turns Wi-Fi back on and sets no delayed alarm.
        assertFalse(Serv.spegnimento);
        assertTrue(wifi().isWifiEnabled());
        assertNull(alarmFor(AlarmReceiver3.class));

        context().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        // before is read just ahead of the start command, so the delayed alarm must land 120000 ms
        // later, within a second.
        long before = System.currentTimeMillis();
        serv.withIntent(app().getNextStartedService()).startCommand(0, 0);
        assertTrue(Serv.spegnimento);
        assertEquals(before + 120000, alarmFor(AlarmReceiver3.class).triggerAtTime, 1000);

        // With the screen still on, the delayed alarm turns Wi-Fi off through
        // AlarmReceiver2.spegniRadio.
        fire(AlarmReceiver3.class);
        assertFalse(wifi().isWifiEnabled());
    }

    /**
     * Today plus days, at hour:minute and second 1. The current milliseconds are kept, and the
     * 1000 ms deltas in the asserts absorb them.
     */
    private static long today(int hour, int minute, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, days);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 1);
        return calendar.getTimeInMillis();
    }

    /**
     * Writes the entries as count and the list keys in the given order, the form Metodo3 saves,
     * then creates Metodo3serv to read them.
     */
    private void saveSchedule(String... entries) {
        android.content.SharedPreferences.Editor editor = prefs().edit().putInt("count", entries.length);
        for (int k = 0; k < entries.length; k++) {
            editor.putString("list" + k, entries[k]);
        }
        editor.commit();
        schedule = Robolectric.buildService(Metodo3serv.class).create();
    }

    @Test
    public void scheduleRunsEachEntryAndSetsTheNext() {
        String bothOff = string(R.string.metodo3radio6);
        String wifiOn = string(R.string.metodo3radio5);
        saveSchedule("00:00" + bothOff, "23:59" + wifiOn);

        // The first fire uses the alarm set by create. 00:00 has passed and 23:59 is still ahead,
        // so the next alarm is 23:59 today and the notification shows that entry's choice.
        fire(AlarmReceiver5.class);
        assertEquals(today(23, 59, 0), alarmFor(AlarmReceiver5.class).triggerAtTime, 1000);
        assertEquals(wifiOn, text(notification()));
        // Tapping the notification opens MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification().contentIntent).getSavedIntent().getComponent().getClassName());

        wifi().setWifiEnabled(false);
        // Running 23:59 applies its choice and turns Wi-Fi on. The next alarm then wraps to the
        // first entry tomorrow at 00:00, repeating every 86400000 ms, one day.
        fire(AlarmReceiver5.class);
        assertTrue(wifi().isWifiEnabled());
        ScheduledAlarm tomorrow = alarmFor(AlarmReceiver5.class);
        assertEquals(today(0, 0, 1), tomorrow.triggerAtTime, 1000);
        assertEquals(86400000, tomorrow.interval);
        assertEquals(bothOff, text(notification()));

        // Running 00:00 turns both radios off, and the notification moves on to 23:59's choice.
        fire(AlarmReceiver5.class);
        assertFalse(wifi().isWifiEnabled());
        assertEquals(wifiOn, text(notification()));
    }

    @Test
    public void scheduleWhollyPastTodayStartsTomorrow() {
        String wifiOn = string(R.string.metodo3radio5);
        // With every entry already past today, the next alarm is the first entry tomorrow.
        saveSchedule("00:00" + wifiOn);

        fire(AlarmReceiver5.class);

        assertEquals(today(0, 0, 1), alarmFor(AlarmReceiver5.class).triggerAtTime, 1000);
        assertEquals(wifiOn, text(notification()));
    }

    @Test
    public void emptyScheduleSetsNoAlarm() {
        // Empty is the placeholder row, not a time, so no alarm is set and no notification is
        // posted.
        saveSchedule("Empty");

        fire(AlarmReceiver5.class);

        assertNull(alarmFor(AlarmReceiver5.class));
        assertNull(notification());
    }

    @Test
    public void bootStartsTheChosenService() {
        // Boot starts nothing until auto or auto2 is stored. auto2 alone starts Metodo4serv; with
        // auto also stored, the next queued start is Metodo3serv.
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        context().sendBroadcast(boot);
        idle();
        assertNull(startedService());

        prefs().edit().putBoolean("auto2", true).commit();
        context().sendBroadcast(boot);
        idle();
        assertEquals(Metodo4serv.class.getName(), startedService());

        prefs().edit().putBoolean("auto", true).commit();
        context().sendBroadcast(boot);
        idle();
        assertEquals(Metodo3serv.class.getName(), startedService());
    }

    @Test
    public void batteryBandStoresItsDurationsAndRestartsServ() {
        Robolectric.buildService(Metodo4serv.class).create();

        // Level 40 stores 10 on and 20 off for data and 40 on and 15 off for Wi-Fi. Serv is then
        // stopped and started again, in that order.
        context().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 40));
        idle();

        assertEquals(10, prefs().getInt("startsleep", 0));
        assertEquals(20, prefs().getInt("stopsleep", 0));
        assertEquals(40, prefs().getInt("startsleepw", 0));
        assertEquals(15, prefs().getInt("stopsleepw", 0));
        assertEquals(Serv.class.getName(), stoppedService());
        assertEquals(Serv.class.getName(), startedService());
    }
}
