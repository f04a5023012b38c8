/*
 * Base for the Robolectric tests. Before each test it sends AsyncTask work to one shared
 * single-thread executor, resets IndexActivity.FLAG and empties every table. Its helpers run
 * database calls on that same thread, drain the main looper, launch activities with the intent
 * another screen started, click views and accept the alarm pickers. App tasks and test calls share
 * one thread, so they run in submission order, and a test's insert is finished before a screen it
 * launches queries.
 */
package com.example.voicenotesapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.example.voicenotesapp.Activities.AddNoteActivity;
import com.example.voicenotesapp.Activities.IndexActivity;
import com.example.voicenotesapp.database.DatabaseClient;
import com.example.voicenotesapp.interfaces.TaskDao;
import com.example.voicenotesapp.pojo.DataModelNote;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Runs the app's AsyncTasks and the tests' database calls on one background thread (Room refuses
 * the main thread), and opens screens the way the user reaches them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    /**
     * Static, so one thread serves every test and the AsyncTask override. A single thread runs
     * tasks strictly first in, first out.
     */
    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor();
    protected final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUpApp() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(BACKGROUND);
        // Set to 1 before each test, so no test depends on a value another test left behind.
        IndexActivity.FLAG = 1;
        onBackground(() -> {
            // Clearing runs on the background thread like every other Room call here.
            DatabaseClient.getInstance(RuntimeEnvironment.getApplication()).getAppDatabase().clearAllTables();
            return null;
        });
    }

    protected ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static TaskDao dao() {
        return DatabaseClient.getInstance(RuntimeEnvironment.getApplication()).getAppDatabase().taskDao();
    }

    protected static <T> T onBackground(Callable<T> call) throws Exception {
        // Waits at most 10 s. A hung task fails the test with a TimeoutException, and an exception
        // thrown inside the call comes back wrapped in an ExecutionException.
        return BACKGROUND.submit(call).get(10, TimeUnit.SECONDS);
    }

    protected static List<DataModelNote> notes() throws Exception {
        return onBackground(() -> dao().getAll());
    }

    protected static DataModelNote note(String title, String details, int bg) {
        DataModelNote note = new DataModelNote();
        note.setNoteTitle(title);
        note.setNoteDetails(details);
        note.setNoteBg(bg);
        note.setNoteThemes(R.color.color1);
        note.setNoteDate("Tue Dec 01 09:00:00 UTC 2026");
        return note;
    }

    protected static void insert(DataModelNote note) throws Exception {
        onBackground(() -> {
            dao().insert(note);
            return null;
        });
    }

    /**
     * Lets the background thread finish its work, then runs what it posted to the main thread.
     */
    protected static void settle() throws Exception {
        // Three rounds cover chains in which background work posts to the main thread, which then
        // queues more background work, up to three hops deep.
        for (int i = 0; i < 3; i++) {
            onBackground(() -> null);
            idle();
        }
    }

    protected static void waitFor(BooleanSupplier done) throws Exception {
        // Polls up to 500 times at 10 ms, about 5 s in all, draining the main looper each time.
        // The final assert turns a timeout into a test failure.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    protected static <T extends Activity> T launch(Class<T> screen, Intent intent) throws Exception {
        // setup() drives the activity through create, start, resume and visible. settle then lets
        // its background loads finish and their results reach the views.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    protected static Intent nextStarted(Activity activity) {
        // Returns the oldest start not yet read and consumes it, so successive calls return starts
        // in order.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Opens the add screen from the list's button: addNoteMenu for a voice note, else
     * addChecklistMenu.
     */
    protected static AddNoteActivity openAddNote(boolean voice) throws Exception {
        IndexActivity index = launch(IndexActivity.class, null);
        click(index, voice ? R.id.addNoteMenu : R.id.addChecklistMenu);
        // The list's started intent is launched as a new activity, so the add screen gets exactly
        // the extras the list sent.
        return launch(AddNoteActivity.class, nextStarted(index));
    }

    /**
     * Accepts the date and then the time that the alarm pickers offer.
     */
    protected static void acceptAlarmPickers() {
        // The date picker comes first. Accepting it brings up the time picker, which is then the
        // latest dialog.
        Dialog date = ShadowDialog.getLatestDialog();
        assertTrue(date instanceof DatePickerDialog);
        ((AlertDialog) date).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Dialog time = ShadowDialog.getLatestDialog();
        assertTrue(time instanceof TimePickerDialog);
        ((AlertDialog) time).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Types the title and the text, sets the alarm and colour 2, and saves.
     */
    protected static void fillAndSave(AddNoteActivity add, String title, String text) throws Exception {
        ((EditText) add.findViewById(R.id.titleNote)).setText(title);
        // Null leaves the text field as it is, for example with dictated text in the voice test.
        if (text != null) {
            ((EditText) add.findViewById(R.id.etDesc)).setText(text);
        }
        click(add, R.id.ivReminder);
        acceptAlarmPickers();
        click(add, R.id.color2);
        // Save comes last so the note is stored with the alarm and colour already set. settle then
        // lets the insert finish.
        click(add, R.id.ivSaveNote);
        settle();
    }
}
