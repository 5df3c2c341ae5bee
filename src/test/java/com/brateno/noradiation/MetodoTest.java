/*
 * Robolectric tests of the setup screens behind Home's buttons. Each test opens a method from
 * Home, sets its controls, presses start, and then checks the MyPref values stored, the service
 * started and that Stop replaces the screen. Metodo1 and Metodo2 share view ids but store
 * different keys: data true with startsleep and stopsleep, or data false with the w keys. Metodo3
 * keeps a time-sorted schedule under count and the list keys, and the tests drive its add, start
 * and delete dialogs in sequence.
 */
package com.brateno.noradiation;

import static com.brateno.noradiation.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MetodoTest {

    private static MainActivity openCycle(int homeButton) {
        MainActivity activity = launch();
        tapHome(activity, homeButton);
        return activity;
    }

    /**
     * Ticking checkBox1 makes the two EditText values, in minutes, replace the seek bars. mstart
     * is the start button used in this mode.
     */
    private static void typeManual(MainActivity activity, String on, String off) {
        ((CheckBox) find(activity, R.id.checkBox1)).setChecked(true);
        ((EditText) find(activity, R.id.editText1)).setText(on);
        ((EditText) find(activity, R.id.editText2)).setText(off);
        click(activity, R.id.mstart);
    }

    @Test
    public void dataCycleSavesTheSeekBarMinutesAndStartsServ() {
        MainActivity activity = openCycle(0);
        assertTrue(content(activity) instanceof Metodo1);
        ((SeekBar) find(activity, R.id.seekBar1)).setProgress(74);
        ((SeekBar) find(activity, R.id.seekBar2)).setProgress(25);
        // seekBar1 gives progress plus 1 and seekBar2 gives progress plus 5. So 74 becomes 75,
        // shown as 1 h 15 min, and 25 becomes 30.
        assertEquals("1 h 15 min", ((TextView) find(activity, R.id.minute)).getText().toString());
        assertEquals("30 min", ((TextView) find(activity, R.id.minute2)).getText().toString());

        click(activity, R.id.start);

        assertEquals(75, prefs().getInt("startsleep", 0));
        assertEquals(30, prefs().getInt("stopsleep", 0));
        assertTrue(prefs().getBoolean("data", false));
        // The toast repeats both durations in the same text form as the labels.
        assertEquals("Service started. On: 1 h 15 min, off: 30 min", ShadowToast.getTextOfLatestToast());
        assertEquals(Serv.class.getName(), startedService());
        assertTrue(content(activity) instanceof Stop);
    }

    @Test
    public void dataCycleManualModeSavesTheTypedMinutes() {
        MainActivity activity = openCycle(0);
        ((SeekBar) find(activity, R.id.seekBar1)).setProgress(74);

        typeManual(activity, "10", "20");

        assertEquals(10, prefs().getInt("startsleep", 0));
        assertEquals(20, prefs().getInt("stopsleep", 0));
        assertEquals(Serv.class.getName(), startedService());
    }

    @Test
    public void manualModeWithAnEmptyFieldDoesNothing() {
        MainActivity activity = openCycle(0);

        // With an empty off field, nothing is saved, no service starts and Metodo1 stays shown.
        typeManual(activity, "10", "");

        assertFalse(prefs().contains("startsleep"));
        assertNull(startedService());
        assertTrue(content(activity) instanceof Metodo1);
    }

    @Test
    public void wifiCycleSavesUnderTheWKeys() {
        MainActivity activity = openCycle(1);
        assertTrue(content(activity) instanceof Metodo2);
        ((SeekBar) find(activity, R.id.seekBar1)).setProgress(100);
        ((SeekBar) find(activity, R.id.seekBar2)).setProgress(0);

        click(activity, R.id.start);

        // At the ends of the range, progress 100 gives 101 and progress 0 gives 5. They are saved
        // only under the w keys, and data is stored false.
        assertEquals(101, prefs().getInt("startsleepw", 0));
        assertEquals(5, prefs().getInt("stopsleepw", 0));
        assertFalse(prefs().contains("startsleep"));
        assertFalse(prefs().getBoolean("data", true));
        assertEquals(Serv.class.getName(), startedService());
        assertTrue(content(activity) instanceof Stop);
    }

    @Test
    public void wifiCycleManualModeSavesTheTypedMinutes() {
        MainActivity activity = openCycle(1);

        typeManual(activity, "12", "34");

        assertEquals(12, prefs().getInt("startsleepw", 0));
        assertEquals(34, prefs().getInt("stopsleepw", 0));
        assertEquals(Serv.class.getName(), startedService());
    }

    /**
     * Fills the add dialog's TimePicker and radio choice and confirms. This leaves a follow-up
     * dialog that asks whether to start the schedule, which the caller answers.
     */
    private static void addEntry(MainActivity activity, int hour, int minute, int radio) {
        click(activity, R.id.start);
        AlertDialog picker = dialog();
        TimePicker time = (TimePicker) picker.findViewById(R.id.myTimePicker);
        time.setHour(hour);
        time.setMinute(minute);
        ((RadioButton) picker.findViewById(radio)).setChecked(true);
        answer(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void scheduleListAddsSortedEntriesAndDeletesOnLongPress() {
        MainActivity activity = openCycle(2);
        assertTrue(content(activity) instanceof Metodo3);
        // No schedule is saved, so tapping the button shows no start prompt.
        assertNull(dialog());
        ListView list = find(activity, R.id.listView1);
        // An empty schedule shows a single row, Empty.
        assertEquals("Empty", list.getItemAtPosition(0));

        addEntry(activity, 7, 5, R.id.radioButton1);
        answer(DialogInterface.BUTTON_NEGATIVE);
        addEntry(activity, 6, 30, R.id.radioButton4);

        list = find(activity, R.id.listView1);
        assertEquals(2, list.getCount());
        // Rows are kept in time order, so 06:30 comes before 07:05 although it was added later.
        // Each row is the HH:mm time followed by the chosen radio's string: radioButton4 gives
        // metodo3radio8 and radioButton1 gives metodo3radio4.
        assertEquals("06:30" + string(R.string.metodo3radio8), list.getItemAtPosition(0));
        assertEquals("07:05" + string(R.string.metodo3radio4), list.getItemAtPosition(1));
        // count holds the number of rows, and list0 onwards hold the rows in the same sorted
        // order.
        assertEquals(2, prefs().getInt("count", 0));
        assertEquals("06:30" + string(R.string.metodo3radio8), prefs().getString("list0", ""));
        assertEquals(string(R.string.metodo3add4), shadowOf(dialog()).getMessage().toString());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Metodo3serv.class.getName(), startedService());
        assertTrue(content(activity) instanceof Stop);

        // Returns to Home and reopens the schedule, this time declining the start prompt.
        click(activity, R.id.button1);
        tapHome(activity, 2);
        answer(DialogInterface.BUTTON_NEGATIVE);
        list = find(activity, R.id.listView1);
        // A long press on row 0 asks to delete it. Confirming removes 06:30, decrements count and
        // moves 07:05 into list0.
        list.getOnItemLongClickListener().onItemLongClick(list, list, 0, 0);
        answer(DialogInterface.BUTTON_POSITIVE);

        assertEquals(1, prefs().getInt("count", 0));
        assertEquals("07:05" + string(R.string.metodo3radio4), prefs().getString("list0", ""));
    }

    @Test
    public void homeOffersTheScheduleOnlyWhenOneIsSaved() {
        // A lone Empty row counts as no schedule, so Home must not prompt.
        prefs().edit().putInt("count", 1).putString("list0", "Empty").commit();
        MainActivity activity = openCycle(2);
        assertNull(dialog());

        // Once list0 holds a real entry, going back to Home and tapping the schedule prompts to
        // start it directly.
        prefs().edit().putString("list0", "08:00" + string(R.string.metodo3radio6)).commit();
        activity.onBackPressed();
        idle();
        tapHome(activity, 2);
        assertEquals(string(R.string.metodo3add4), shadowOf(dialog()).getMessage().toString());
        answer(DialogInterface.BUTTON_POSITIVE);

        assertEquals(Metodo3serv.class.getName(), startedService());
        assertTrue(content(activity) instanceof Stop);
    }
}
