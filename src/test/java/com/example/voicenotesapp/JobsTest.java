/*
 * Drives the app end to end under Robolectric. Each test opens screens through AppTestSupport,
 * acts as a user would, and checks views, started intents, toasts, alarms, notifications and the
 * Room rows. The tables are emptied before each test and Robolectric resets preferences between
 * tests. Row counts and get(0) therefore refer only to notes the test itself saved.
 */
package com.example.voicenotesapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.voicenotesapp.Activities.AddNoteActivity;
import com.example.voicenotesapp.Activities.EditNoteActivity;
import com.example.voicenotesapp.Activities.IndexActivity;
import com.example.voicenotesapp.Activities.SetRemindMeLater;
import com.example.voicenotesapp.Activities.SplashActivity;
import com.example.voicenotesapp.constants.Constants;
import com.example.voicenotesapp.pojo.DataModelNote;
import com.example.voicenotesapp.recevier.BroadcastNotification;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * One test a job, each through the screens as the user reaches them.
 */
public class JobsTest extends AppTestSupport {
    private static RecyclerView list(IndexActivity index) {
        return index.findViewById(R.id.recyclerViewNote);
    }

    @Test
    public void startShowsGetStartedAfterTwoSecondsAndOpensTheList() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // At start the splash asks for WRITE_EXTERNAL_STORAGE and nothing else.
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(splash).getLastRequestedPermission().requestedPermissions));
        View getStarted = splash.findViewById(R.id.getStarted);
        // Advancing 1900 ms and then 100 ms more places the reveal after 1900 ms and no later than
        // 2000 ms.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertNotEquals(View.VISIBLE, getStarted.getVisibility());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, getStarted.getVisibility());

        // Get started opens the list screen.
        getStarted.performClick();
        assertEquals(IndexActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void homeListShowsSavedNotesOrTheNoNotesImage() throws Exception {
        // With an empty table, the no-notes image is shown and the adapter has no rows.
        IndexActivity empty = launch(IndexActivity.class, null);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.noNotesImages).getVisibility());
        assertEquals(0, list(empty).getAdapter().getItemCount());

        insert(note("Milk", "buy milk", 2));
        // A fresh list screen queries again, so the inserted note now appears and the image is
        // gone.
        IndexActivity index = launch(IndexActivity.class, null);
        assertEquals(View.GONE, index.findViewById(R.id.noNotesImages).getVisibility());
        RecyclerView.ViewHolder row = list(index).findViewHolderForAdapterPosition(0);
        assertEquals("Milk", ((TextView) row.itemView.findViewById(R.id.itemTitle)).getText().toString());
        assertEquals("buy milk", ((TextView) row.itemView.findViewById(R.id.itemDetail)).getText().toString());
        // noteBg 2 gives color2 through AdapterNote's COLORS[1].
        assertEquals(app.getResources().getColor(R.color.color2), ((ColorDrawable) row.itemView.getBackground()).getColor());
    }

    @Test
    public void themeSwitchPersistsAndEveryScreenReadsIt() throws Exception {
        IndexActivity index = launch(IndexActivity.class, null);
        // One click turns the switch on and chooses blue: the layout turns blue and the heading
        // text turns white.
        click(index, R.id.switchCompat);
        int blue = app.getResources().getColor(R.color.colorBlue);
        assertEquals(blue, ((ColorDrawable) index.findViewById(R.id.main_layout).getBackground()).getColor());
        assertEquals(app.getResources().getColor(R.color.colorWhite), ((TextView) index.findViewById(R.id.tv)).getCurrentTextColor());

        // A new list screen reads the stored choice, so its switch starts checked, and the add
        // screen opened from it is blue too.
        IndexActivity again = launch(IndexActivity.class, null);
        assertTrue(((androidx.appcompat.widget.SwitchCompat) again.findViewById(R.id.switchCompat)).isChecked());
        click(again, R.id.addChecklistMenu);
        AddNoteActivity add = launch(AddNoteActivity.class, nextStarted(again));
        assertEquals(blue, ((ColorDrawable) add.findViewById(R.id.mainLayout).getBackground()).getColor());

        // A second click chooses white, and an edit screen created afterwards reads that choice.
        click(again, R.id.switchCompat);
        EditNoteActivity edit = launch(EditNoteActivity.class, new Intent(app, EditNoteActivity.class));
        assertEquals(app.getResources().getColor(R.color.colorWhite),
                ((ColorDrawable) edit.findViewById(R.id.main_view).getBackground()).getColor());
    }

    @Test
    public void menuDialogSharesRatesAndHidesTheSubscription() throws Exception {
        IndexActivity index = launch(IndexActivity.class, null);
        click(index, R.id.ivMenu);
        Dialog menu = ShadowDialog.getLatestDialog();
        // The menu dialog keeps the subscription row hidden.
        assertEquals(View.GONE, menu.findViewById(R.id.linearSubscription).getVisibility());

        click(menu, R.id.linearShare);
        Intent chooser = nextStarted(index);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share is wrapped in a chooser. Its inner intent carries the app name as subject and
        // share_message as text.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(app.getString(R.string.share_message), share.getStringExtra(Intent.EXTRA_TEXT));

        click(menu, R.id.linearRateus);
        Intent rate = nextStarted(index);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rate us opens a market: URI with ACTION_VIEW.
        assertEquals("market", rate.getData().getScheme());
    }

    @Test
    public void newNoteIsSavedWithItsAlarmAndShownInTheList() throws Exception {
        // The checklist entry opens the add screen without the microphone.
        AddNoteActivity add = openAddNote(false);
        assertEquals(View.GONE, add.findViewById(R.id.ivMic).getVisibility());
        fillAndSave(add, "Dentist", "Tuesday at nine");

        // Saving shows "Saved", finishes the add screen and starts the list. The test then
        // launches the list with that intent.
        assertTrue(add.isFinishing());
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        List<DataModelNote> notes = notes();
        assertEquals(1, notes.size());
        assertEquals("Dentist", notes.get(0).getNoteTitle());
        assertEquals("Tuesday at nine", notes.get(0).getNoteDetails());
        assertEquals(2, notes.get(0).getNoteBg());
        // Colour 2 stores both the number 2 and the resource id color2. Exactly one alarm is
        // scheduled for the note.
        assertEquals(R.color.color2, notes.get(0).getNoteThemes());
        assertEquals(1, alarms().getScheduledAlarms().size());

        IndexActivity index = launch(IndexActivity.class, nextStarted(add));
        assertEquals(1, list(index).getAdapter().getItemCount());
    }

    @Test
    public void voiceNoteDictatesInThePickedLanguage() throws Exception {
        AddNoteActivity add = openAddNote(true);
        assertEquals(View.VISIBLE, add.findViewById(R.id.ivMic).getVisibility());
        assertEquals(View.VISIBLE, add.findViewById(R.id.keyboard).getVisibility());
        Spinner languages = add.findViewById(R.id.spinnerLan);
        // The language code starts at en-US, the last entry of the parallel arrays.
        assertEquals("en-US", AddNoteActivity.inputLanguageCode);
        // Position 4 is French in list_of_languages and fr-FR in list_of_language_codes.
        languages.setSelection(4);
        idle();
        assertEquals("French", ((TextView) languages.getSelectedView().findViewById(R.id.languageName)).getText().toString());

        click(add, R.id.ivMic);
        // The mic starts the recognizer for a result, passing the picked code as EXTRA_LANGUAGE.
        Intent recognizer = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognizer.getAction());
        assertEquals("fr-FR", recognizer.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // Returning the result list ["bonjour"] puts that text into the note field.
        shadowOf(add).receiveResult(recognizer, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("bonjour"))));
        EditText text = add.findViewById(R.id.etDesc);
        assertEquals("bonjour", text.getText().toString());

        text.append(" Marie");
        // Null text keeps the field's "bonjour Marie", so the saved details hold the dictated and
        // the typed text together.
        fillAndSave(add, "Salut", null);
        assertEquals("bonjour Marie", notes().get(0).getNoteDetails());
    }

    @Test
    public void cameraImageIsShownAndItsUriSaved() throws Exception {
        AddNoteActivity add = openAddNote(false);
        // The attachment icon shows an inline chooser layout in the screen, not a dialog.
        click(add, R.id.ivAttachment);
        assertEquals(View.VISIBLE, add.findViewById(R.id.dialog_layout).getVisibility());
        click(add, R.id.camera_TV);
        // Without camera permission, the first click only asks for it.
        assertEquals(Manifest.permission.CAMERA, shadowOf(add).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // After the permission is granted, the same click starts the capture.
        click(add, R.id.camera_TV);

        Intent camera = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The result carries a 4×4 bitmap in the "data" extra. Receiving it hides the chooser,
        // shows the image and sets tempUri to a MediaStore URI.
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, photo);
        assertEquals(View.GONE, add.findViewById(R.id.dialog_layout).getVisibility());
        assertNotNull(((ImageView) add.findViewById(R.id.imagView)).getDrawable());
        assertEquals(MediaStore.AUTHORITY, add.tempUri.getAuthority());

        fillAndSave(add, "Receipt", "keep it");
        // The saved note stores that URI as text.
        assertEquals(add.tempUri.toString(), notes().get(0).getNoteImage());
    }

    @Test
    public void tappedNoteOpensInEditAndUpdatesItsRow() throws Exception {
        insert(note("Old title", "old text", 3));
        // The id read back here is compared after the update to show that the same row changed.
        int id = notes().get(0).getId();
        IndexActivity index = launch(IndexActivity.class, null);
        // Tapping the first row starts EditNoteActivity with the note's extras, which the test
        // then launches.
        list(index).findViewHolderForAdapterPosition(0).itemView.performClick();
        EditNoteActivity edit = launch(EditNoteActivity.class, nextStarted(index));

        EditText title = edit.findViewById(R.id.tvNoteTitle);
        assertEquals("Old title", title.getText().toString());
        assertEquals("old text", ((EditText) edit.findViewById(R.id.editTextTextPersonName)).getText().toString());
        // noteBg 3 marks color3 as selected. A note without an image shows the ic_no_image_found
        // drawable.
        assertEquals(R.drawable.blueselected, shadowOf(((ImageView) edit.findViewById(R.id.color3)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_no_image_found, shadowOf(((ImageView) edit.findViewById(R.id.imagee)).getDrawable()).getCreatedFromResId());

        // Accepting both pickers schedules one alarm and writes its text to tvTimeNotes. The
        // update then stores that text as noteDate.
        click(edit, R.id.alarm);
        acceptAlarmPickers();
        assertEquals(1, alarms().getScheduledAlarms().size());
        String alarmText = ((TextView) edit.findViewById(R.id.tvTimeNotes)).getText().toString();

        title.setText("New title");
        click(edit, R.id.update_note);
        // Polls the database for up to about 5 s until the new title is stored, rather than
        // assuming the update finished when the click returned.
        waitFor(() -> {
            try {
                return "New title".equals(notes().get(0).getNoteTitle());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        DataModelNote updated = notes().get(0);
        // Only the title was edited, so id, details and colour 3 keep their values.
        assertEquals(id, updated.getId());
        assertEquals("old text", updated.getNoteDetails());
        assertEquals(alarmText, updated.getNoteDate());
        assertEquals(3, updated.getNoteBg());
    }

    @Test
    public void reminderNotifiesRingsAndSnoozes() throws Exception {
        // Registers 60 s of media for the default alarm URI, so Robolectric's MediaPlayer can play
        // the ringtone. The next line gives the ring stream volume 5.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        // Saving a note schedules its alarm, which the test fires at once.
        fillAndSave(openAddNote(false), "Call mum", "at six");
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        idle();

        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("Call mum", notification.extras.getString(Notification.EXTRA_TITLE));
        // The notification title is the note title, and the ringtone left in Constants.ringtone is
        // playing.
        assertTrue(Constants.ringtone.isPlaying());

        // Tapping the notification opens the splash with "run" set to true.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("run", false));

        // The first action is snooze. Opening its target removes the notification and schedules a
        // new alarm that targets BroadcastNotification.
        Intent snooze = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        assertEquals(SetRemindMeLater.class.getName(), snooze.getComponent().getClassName());
        Robolectric.buildActivity(SetRemindMeLater.class, snooze).setup();
        assertEquals(0, notifications.size());
        assertEquals(BroadcastNotification.class.getName(), shadowOf(alarms().peekNextScheduledAlarm().operation)
                .getSavedIntent().getComponent().getClassName());

        // Opening the list stops the ringtone.
        launch(IndexActivity.class, null);
        assertFalse(Constants.ringtone.isPlaying());
    }

    @Test
    public void exitDialogSendsFeedbackBelowFiveAndCancelCloses() throws Exception {
        IndexActivity index = launch(IndexActivity.class, null);
        // Back on the list shows the exit dialog instead of closing the screen.
        index.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        ((RatingBar) exit.findViewById(R.id.exitRatingBar)).setRating(3);
        // With a rating of 3, under five, the button sends feedback by mail with ACTION_SENDTO and
        // mailto:.
        click(exit, R.id.btn_create);
        Intent mail = nextStarted(index);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:"), mail.getData());
        // checkActivities(true) makes starting an intent with no matching activity fail, so the
        // same click now shows the no-email toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(exit, R.id.btn_create);
        assertEquals("No Application Found to send email", ShadowToast.getTextOfLatestToast());

        // Cancel finishes the list and clears isInAPP.
        click(exit, R.id.btn_cancel);
        assertTrue(index.isFinishing());
        assertFalse(Constants.isInAPP);
    }

    @Test
    public void deleteIconClearsTheAddScreenAndBlanksTheEditScreen() throws Exception {
        AddNoteActivity add = openAddNote(false);
        EditText title = add.findViewById(R.id.titleNote);
        EditText text = add.findViewById(R.id.etDesc);
        title.setText("a title");
        text.setText("a text");
        // On the add screen, the delete icon empties both fields.
        click(add, R.id.ivDeleteNote);
        assertEquals("", title.getText().toString());
        assertEquals("", text.getText().toString());

        Intent open = new Intent(app, EditNoteActivity.class).putExtra("title", "t").putExtra("detail", "d");
        EditNoteActivity edit = launch(EditNoteActivity.class, open);
        // On the edit screen, the delete icon sets each field to a single space.
        click(edit, R.id.ivDeleteNote);
        assertEquals(" ", ((EditText) edit.findViewById(R.id.tvNoteTitle)).getText().toString());
        assertEquals(" ", ((EditText) edit.findViewById(R.id.editTextTextPersonName)).getText().toString());
    }

    @Test
    public void lengthWarningsShowOnBothScreens() throws Exception {
        AddNoteActivity add = openAddNote(false);
        // The note field warns at 200 characters and the title at 20. typeUpTo checks that no
        // toast appeared before the last character.
        typeUpTo(add.findViewById(R.id.etDesc), 200);
        assertEquals("The Note must be at most 28 characters!", ShadowToast.getTextOfLatestToast());
        typeUpTo(add.findViewById(R.id.titleNote), 20);
        assertEquals("The Title must be at most 10 characters!", ShadowToast.getTextOfLatestToast());

        // The edit screen, opened without extras, gives the same two warnings.
        EditNoteActivity edit = launch(EditNoteActivity.class, new Intent(app, EditNoteActivity.class));
        typeUpTo(edit.findViewById(R.id.editTextTextPersonName), 200);
        assertEquals("The Note must be at most 28 characters!", ShadowToast.getTextOfLatestToast());
        typeUpTo(edit.findViewById(R.id.tvNoteTitle), 20);
        assertEquals("The Title must be at most 10 characters!", ShadowToast.getTextOfLatestToast());
    }

    private static void typeUpTo(EditText field, int length) {
        // Focuses first, as typing would. length - 1 characters must show no toast, and only then
        // is the last one appended.
        field.requestFocus();
        int shown = ShadowToast.shownToastCount();
        field.setText("x".repeat(length - 1));
        assertEquals(shown, ShadowToast.shownToastCount());
        field.append("x");
    }

    @Test
    public void taskDaoInsertsListsUpdatesAndDeletes() throws Exception {
        // Exercises TaskDao directly, without any screen.
        insert(note("one", "first", 1));
        DataModelNote stored = notes().get(0);
        stored.setNoteTitle("uno");
        onBackground(() -> {
            // The entity update writes the changed title to the row with the same id.
            dao().update(stored);
            return null;
        });
        assertEquals("uno", notes().get(0).getNoteTitle());

        onBackground(() -> {
            // The column update rewrites every field of that id, including title "dos".
            dao().update(stored.getId(), "dos", "second", "content://img/2", R.color.color4, "Mon", 4);
            return null;
        });
        assertEquals("dos", notes().get(0).getNoteTitle());

        onBackground(() -> {
            // Deleting the stored entity removes the only row.
            dao().delete(stored);
            return null;
        });
        assertTrue(notes().isEmpty());
    }
}
