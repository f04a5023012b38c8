/*
 * Robolectric tests that drive the note screens through helpers from AppTestSupport: open a
 * screen, click its views, then feed back the results of the activities it starts. The checks read
 * field errors, toasts, stored rows, scheduled alarms and posted notifications. The pick,
 * unstoredPhoto and dictate helpers each click a button, take the intent the screen started and
 * hand a result back through its shadow. StreamOnlyMediaStore is registered in place of the
 * MediaStore provider, so image lookups get no rows and stored photos get no Uri.
 */
package com.example.voicenotesapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.voicenotesapp.Activities.AddNoteActivity;
import com.example.voicenotesapp.Activities.EditNoteActivity;
import com.example.voicenotesapp.Activities.IndexActivity;
import com.example.voicenotesapp.Activities.SetRemindMeLater;
import com.example.voicenotesapp.pojo.DataModelNote;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

/**
 * The rules the jobs rest on: save checks, the statements, image and dictation handling, the
 * exit rating, the list/grid switch and the snooze.
 */
public class RulesTest extends AppTestSupport {
    @Test
    public void saveChecksDescriptionThenTitleThenAlarmThenColour() throws Exception {
        AddNoteActivity add = openAddNote(false);
        EditText title = add.findViewById(R.id.titleNote);
        EditText text = add.findViewById(R.id.etDesc);
        // With both fields empty, only the description gets the error and the focus, which shows
        // that the description is checked before the title.
        click(add, R.id.ivSaveNote);
        assertEquals("Task required", text.getError());
        assertTrue(text.isFocused());

        text.setText("a text");
        // Once the description is filled, the check moves on to the title, which shows the same
        // "Task required" message.
        click(add, R.id.ivSaveNote);
        assertEquals("Task required", title.getError());
        assertTrue(title.isFocused());

        title.setText("a title");
        click(add, R.id.ivSaveNote);
        assertEquals("Select Note Alarm", ShadowToast.getTextOfLatestToast());

        // The alarm is picked through the reminder button's pickers, so the only thing still
        // missing is the colour.
        click(add, R.id.ivReminder);
        acceptAlarmPickers();
        click(add, R.id.ivSaveNote);
        settle();
        assertEquals("Please select color", ShadowToast.getTextOfLatestToast());
        // Failing the colour check stores nothing, keeps the screen open and leaves no alarm
        // scheduled, even though an alarm was already picked.
        assertTrue(notes().isEmpty());
        assertFalse(add.isFinishing());
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    /**
     * Throws AssertionError when nothing matches, so a missing row fails the test here instead of
     * returning null.
     */
    private static DataModelNote find(List<DataModelNote> notes, Predicate<DataModelNote> match) {
        return notes.stream().filter(match).findFirst().orElseThrow(AssertionError::new);
    }

    @Test
    public void taskDaoGivesNewIdsUpdatesEachColumnAndDeletesById() throws Exception {
        insert(note("a", "A", 1));
        insert(note("b", "B", 2));
        List<DataModelNote> rows = notes();
        // Ids are looked up by title because the tests do not rely on the row order that notes()
        // returns.
        int idA = find(rows, n -> "a".equals(n.getNoteTitle())).getId();
        int idB = find(rows, n -> "b".equals(n.getNoteTitle())).getId();
        assertTrue(idA > 0 && idB > 0);
        assertNotEquals(idA, idB);

        // The DAO calls go through onBackground, and the lambda returns null only because that
        // helper takes a block that yields a value.
        onBackground(() -> {
            // The checks below map the arguments in order to title, details, image, themes (77),
            // date and bg (4).
            dao().update(idB, "title", "details", "content://image/1", 77, "date", 4);
            return null;
        });
        DataModelNote b = find(notes(), n -> n.getId() == idB);
        assertEquals("title", b.getNoteTitle());
        assertEquals("details", b.getNoteDetails());
        assertEquals("content://image/1", b.getNoteImage());
        assertEquals(77, b.getNoteThemes());
        assertEquals("date", b.getNoteDate());
        assertEquals(4, b.getNoteBg());
        // Row a keeps its title, so the update only touches the row with the given id.
        assertEquals("a", find(notes(), n -> n.getId() == idA).getNoteTitle());

        // A note with nothing set but its id is enough for delete to remove that row.
        DataModelNote onlyId = new DataModelNote();
        onlyId.setId(idA);
        onBackground(() -> {
            dao().delete(onlyId);
            return null;
        });
        List<DataModelNote> left = notes();
        // Exactly one row is left, and it is b.
        assertEquals(1, left.size());
        assertEquals(idB, left.get(0).getId());
    }

    /**
     * A MediaStore that gives no file for a Uri, so the screens read the image as a stream.
     */
    public static class StreamOnlyMediaStore extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A null cursor gives the screens no row, and so no file path, for any Uri.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returning null here means a photo the camera hands back gets no MediaStore Uri, so
            // unstoredPhoto expects null from the screen.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Builds a Uri like the ones the document picker returns for media, for example document id
     * "image:42" under the media documents authority.
     */
    private static Uri document(String documentId) {
        return DocumentsContract.buildDocumentUri("com.android.providers.media.documents", documentId);
    }

    /**
     * Opens the gallery with the given button, hands back the picked document, checks that the
     * image view shows the given Uri's small image and returns the Uri that the screen keeps.
     */
    private static Uri pick(Activity screen, int button, int image, String documentId, Uri shown) {
        // Only the given Uri gets bytes, from a bundled drawable, so a non-null drawable later
        // shows that the screen decoded exactly that Uri.
        shadowOf(screen.getContentResolver()).registerInputStreamSupplier(shown,
                () -> screen.getResources().openRawResource(R.drawable.flag_en));
        click(screen, button);
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        // The picked document Uri goes back as the result's data, the way a document picker
        // replies.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(document(documentId)));
        assertNotNull(((ImageView) screen.findViewById(image)).getDrawable());
        return keptImage(screen);
    }

    private static Uri keptImage(Activity screen) {
        // Any screen that is not an AddNoteActivity is cast to EditNoteActivity, so passing
        // another screen type throws ClassCastException.
        return screen instanceof AddNoteActivity ? ((AddNoteActivity) screen).tempUri : ((EditNoteActivity) screen).tempUri;
    }

    /**
     * Takes a photo with the given button; the MediaStore here refuses to store it.
     */
    private static Uri unstoredPhoto(Activity screen, int button) {
        click(screen, button);
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The camera's reply carries a 4×4 bitmap in the "data" extra instead of a Uri, so the
        // screen has to store the bitmap itself.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        return keptImage(screen);
    }

    @Test
    public void imagesKeepTheUriTheGrantCoversAndShowOnlyTheirOwnMediaItem() throws Exception {
        // MediaStore queries and inserts from both screens now reach StreamOnlyMediaStore.
        Robolectric.setupContentProvider(StreamOnlyMediaStore.class, MediaStore.AUTHORITY);
        // Both permissions are granted up front so that neither the gallery nor the camera path
        // stops to ask for one.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        AddNoteActivity add = openAddNote(false);
        Uri image = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 42);
        // Document "image:42" must show MediaStore image 42, yet the screen keeps the document
        // Uri, which is the one the picker's grant covers.
        assertEquals(document("image:42"), pick(add, R.id.galery_TV, R.id.imagView, "image:42", image));
        // An "msf:12" document has no MediaStore item to map to, so it is shown from the document
        // Uri itself.
        assertEquals(document("msf:12"), pick(add, R.id.galery_TV, R.id.imagView, "msf:12", document("msf:12")));
        assertNull(unstoredPhoto(add, R.id.camera_TV));

        EditNoteActivity edit = launch(EditNoteActivity.class, new Intent(app, EditNoteActivity.class));
        Uri video = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 7);
        // On the edit screen, a "video:7" document is shown from MediaStore video item 7.
        assertEquals(document("video:7"), pick(edit, R.id.galeryImg, R.id.imagee, "video:7", video));
        assertEquals(document("msf:12"), pick(edit, R.id.galeryImg, R.id.imagee, "msf:12", document("msf:12")));
        assertNull(unstoredPhoto(edit, R.id.cameraImg));
    }

    /**
     * Taps the mic and hands back the recognizer's words.
     */
    private static Intent dictate(Activity screen, String words) {
        click(screen, R.id.ivMic);
        Intent recognizer = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(recognizer, Activity.RESULT_OK, heard(words));
        // Returns the recognizer intent so a test can replay a later result to the same request.
        return recognizer;
    }

    private static Intent heard(String words) {
        // Two candidates are returned, and the asserted texts only ever contain the first one.
        return new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(words, "other")));
    }

    @Test
    public void dictationAppendsToTheDescriptionAndFillsAnEmptyOneOnce() throws Exception {
        AddNoteActivity add = openAddNote(true);
        EditText text = add.findViewById(R.id.etDesc);
        Intent recognizer = dictate(add, "buy milk");
        assertEquals("buy milk", text.getText().toString());
        // Replaying a result after clearing the field leaves it empty, so an empty description is
        // filled only once.
        text.setText("");
        shadowOf(add).receiveResult(recognizer, Activity.RESULT_OK, heard("late"));
        assertEquals("", text.getText().toString());

        text.setText("buy milk");
        dictate(add, "and eggs");
        // Text that is already there gets a space and the new words appended: "buy milk" plus "and
        // eggs".
        assertEquals("buy milk and eggs", text.getText().toString());
        assertEquals("buy milk and eggs", AddNoteActivity.resultFinal);

        // The edit screen starts with the "detail" extra "call" as its text, and dictation appends
        // to it.
        Intent open = new Intent(app, EditNoteActivity.class).putExtra("detail", "call");
        EditNoteActivity edit = launch(EditNoteActivity.class, open);
        dictate(edit, "bob");
        assertEquals("call bob", ((EditText) edit.findViewById(R.id.editTextTextPersonName)).getText().toString());
    }

    @Test
    public void exitRatingOfFourAsksForFeedbackAndFiveOpensTheStore() throws Exception {
        IndexActivity index = launch(IndexActivity.class, null);
        // Back shows the exit dialog instead of closing the screen.
        index.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        RatingBar bar = exit.findViewById(R.id.exitRatingBar);
        ImageView rate = exit.findViewById(R.id.btn_create);

        // A rating of 4 shows the feedback image, hides the store label, and the button then
        // starts an ACTION_SENDTO intent.
        bar.setRating(4);
        assertEquals(R.drawable.rateus_feedback, shadowOf(rate.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, exit.findViewById(R.id.tvForplaystore).getVisibility());
        click(exit, R.id.btn_create);
        assertEquals(Intent.ACTION_SENDTO, nextStarted(index).getAction());

        // A rating of 5 switches to the continue image, shows the label, and the button then opens
        // the store page for this package.
        bar.setRating(5);
        assertEquals(R.drawable.rateus_continue, shadowOf(rate.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, exit.findViewById(R.id.tvForplaystore).getVisibility());
        click(exit, R.id.btn_create);
        assertEquals(Uri.parse("market://details?id=com.example.voicenotesapp"), nextStarted(index).getData());
    }

    @Test
    public void menuRowsGiveTheLayoutTheyName() throws Exception {
        IndexActivity index = launch(IndexActivity.class, null);
        RecyclerView list = index.findViewById(R.id.recyclerViewNote);
        click(index, R.id.ivMenu);
        Dialog menu = ShadowDialog.getLatestDialog();
        // The grid row closes the menu and sets a two-column grid; the list row then replaces the
        // grid with a non-grid manager.
        click(menu, R.id.gridView);
        assertFalse(menu.isShowing());
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());

        click(index, R.id.ivMenu);
        click(ShadowDialog.getLatestDialog(), R.id.linearListView);
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    public void alarmsOfNewNotesEditsAndSnoozesNeverReplaceEachOther() throws Exception {
        // Three alarms come from three paths: a new note, an edited note and a snooze.
        fillAndSave(openAddNote(false), "Dentist", "at nine");
        EditNoteActivity edit = launch(EditNoteActivity.class, new Intent(app, EditNoteActivity.class).putExtra("title", "Gym"));
        click(edit, R.id.alarm);
        acceptAlarmPickers();
        // The snooze screen gets no title extra, which is why null is expected among the titles
        // below.
        Robolectric.buildActivity(SetRemindMeLater.class, new Intent(app, SetRemindMeLater.class)).setup();

        List<String> titles = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            // getSavedIntent recovers the intent behind each PendingIntent so its title can be
            // read.
            titles.add(shadowOf(alarm.operation).getSavedIntent().getStringExtra("title"));
        }
        // If two paths used the same PendingIntent, AlarmManager would replace one alarm with the
        // other and fewer than three would be left.
        assertEquals(3, titles.size());
        assertTrue(titles.containsAll(Arrays.asList("Dentist", "Gym", null)));
    }

    @Test
    public void snoozeCancelsOnlyItsNotificationAndRingsAgainInFiveMinutes() throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The same notification is posted under ids 7 and 8, so only the id can tell them apart.
        Notification shown = new Notification.Builder(app, "reminders").setSmallIcon(android.R.drawable.ic_lock_idle_alarm).build();
        manager.notify(7, shown);
        manager.notify(8, shown);

        // The time is taken before and after the snooze, which bounds the trigger: before=1000 and
        // after=1040 allow 301000 to 301040.
        long before = System.currentTimeMillis();
        SetRemindMeLater snooze = Robolectric.buildActivity(SetRemindMeLater.class,
                new Intent(app, SetRemindMeLater.class).putExtra("id", 7)).setup().get();
        long after = System.currentTimeMillis();
        assertTrue(snooze.isFinishing());
        assertEquals("Alarm Snoozed for 5 minutes", ShadowToast.getTextOfLatestToast());
        // Only notification 7 is cancelled; 8 is still posted.
        assertEquals(1, shadowOf(manager).size());
        assertTrue(shadowOf(manager).getNotification(8) != null);

        long trigger = alarms().peekNextScheduledAlarm().triggerAtTime;
        assertTrue(trigger >= before + 5 * 60_000 && trigger <= after + 5 * 60_000);

        // A second snooze adds a second alarm instead of replacing the first.
        Robolectric.buildActivity(SetRemindMeLater.class, new Intent(app, SetRemindMeLater.class).putExtra("id", 8)).setup();
        assertEquals(2, alarms().getScheduledAlarms().size());
    }
}
