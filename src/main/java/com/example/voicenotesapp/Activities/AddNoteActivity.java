/*
 * Screen for writing one note: a title, details that are typed or dictated through the speech
 * recognizer, an optional camera or gallery image, one of four colours and a required reminder
 * time. The note is then stored and an alarm is scheduled. onCreate loads the layout and ad, wires
 * the views through init and fills the language spinner; the spinner's selection sets the static
 * inputLanguageCode that promptSpeechInput passes to the recognizer. Camera, gallery and speech
 * results all arrive in onActivityResult, which sets tempUri, the preview image and the static
 * resultFinal. Saving runs AddNote, then saveTask, which checks the details, title, reminder date
 * and colour in that order, inserts the note on a background thread, then sets the alarm and
 * returns to IndexActivity.
 */
package com.example.voicenotesapp.Activities;

import android.Manifest;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.voicenotesapp.CountySharedPreferences;
import com.example.voicenotesapp.R;
import com.example.voicenotesapp.Spinner.Country;
import com.example.voicenotesapp.communicator.UpdateNoteCommunicator;
import com.example.voicenotesapp.constants.Constants;
import com.example.voicenotesapp.database.DatabaseClient;
import com.example.voicenotesapp.pojo.CheckListDataModel;
import com.example.voicenotesapp.pojo.DataModelNote;
import com.example.voicenotesapp.recevier.BroadcastNotification;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.voicemessage.audioshare.hindi.translate.adapter.CustomDropDownAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class AddNoteActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    /**
     * onActivityResult matches this code to recognise speech results; it differs from the camera
     * code 1888 and the gallery code 1880, so the three results never mix.
     */
    final int REQ_CODE_SPEECH_INPUT = 1122;
    /**
     * promptSpeechInput clears this before each recognizer launch, and onActivityResult sets it
     * once a result has filled an empty details field.
     */
    boolean checkingCounter = false;
    AdView adView;
    String idEdit = "k";
    /**
     * Static, so it outlives any one instance; onCreate resets it to "", speech results fill it,
     * and saveTask overwrites it with the trimmed details text.
     */
    public static String resultFinal = "";
    private Spinner spinnerLan;
    /**
     * Filled by getFlagsData, so spinner position i matches index i of Constants.flags and
     * Constants.list_of_language_codes.
     */
    private ArrayList<Country> countries = new ArrayList<>();
    private String LangName;
    private String LangCode;
    private String speechText;
    /**
     * When true, the next spinner selection is pulled back to LangPosition and the flag is
     * cleared.
     */
    private boolean LangLastPosition;
    private int LangPosition;
    /**
     * Static language code from the spinner position, passed to the recognizer as EXTRA_LANGUAGE.
     */
    public static String inputLanguageCode;
    private ConstraintLayout main_layout;
    /**
     * 1 to 4 for the tapped swatch, 0 until one is tapped; saveTask stores it as the note
     * background.
     */
    int colorSelection = 0;
    /**
     * Static and assigned outside this class; the delete button calls it whenever
     * Constants.IsFromIndex is false, so it must be set before then.
     */
    public static UpdateNoteCommunicator updateNoteCommunicator;

    ImageView ivSaveNote, ivAttachment, ivMic, ivBack, keyboard, ivReminder, ivDeleteNote;
    private ImageView ivColor1, ivColor2, ivColor3, ivColor4, imagView;
    private ConstraintLayout dialog_layout;
    EditText etDesc;
    EditText titleNote;
    public static int subMainAdCounter;
    TextView tvtitle;
    /**
     * Null until showDateTimePicker runs; saveTask refuses to save while it is null and later
     * passes it to setAlarm.
     */
    Calendar date;
    TextView selectColor;
    /**
     * Colour resource ids in swatch order, so the id for colorSelection n sits at index n - 1.
     */
    ArrayList<Integer> arrayListColor;
    int colorPosition = 0;
    boolean isColorChecked = false;

    /**
     * Set by AddNote only when the title field is not empty.
     */
    public static String resultTitle;


    /**
     * Request code for the camera permission, checked in onRequestPermissionsResult.
     */
    private static final int MY_CAMERA_PERMISSION_CODE = 100;
    public static int bgColor;
    ConstraintLayout imgLayout;
    ImageView pencil;
    TextView cameraAttachment, galleryAttachment;
    TextView save_as_image, save_as_text;
    private static final int CAMERA_REQUEST = 1888;
    private static final int GALLERY_REQUEST = 1880;

    /**
     * A document id has the form "type:id", for example "image:42", which gives "42". Any id that
     * does not split into exactly two parts, or whose type is not "image", yields null.
     */
    private String getMediaIdFromDocumentUri(Uri documentUri) {
        String docId = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            docId = DocumentsContract.getDocumentId(documentUri);
        }
        String[] split = docId.split(":");
        String id = null;
        if (split.length == 2 && "image".equals(split[0])) {  // The document is a media image.
            id = split[1];        // Media ID (integer) used by MediaStore
        }
        return id;
    }

    /**
     * Returns a MediaStore image Uri built from the document's id, or null when no id could be
     * taken from it. The caller then shows the original document Uri.
     */
    private Uri getMediaUriFromDocumentUri(Uri documentUri) {
        // For a document id "image:42" this appends "42" to the external images Uri and gives that
        // image's MediaStore row.
        Uri mediaUri = null;
        String mediaId = getMediaIdFromDocumentUri(documentUri);
        if (mediaId != null) {
            mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaId);
        }
        return mediaUri;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_note);
        // The field is static, so text from an earlier visit would otherwise still be there.
        resultFinal = "";
        findViewById(R.id.mainLayout).setBackgroundColor(getBgColor());

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Extra "value" true opens voice mode, with the mic and keyboard buttons shown; a missing
        // extra counts as false.
        Boolean value = getIntent().getBooleanExtra("value", false);
        // Must run before the branches below, which use the views it looks up.
        init();

        if (value) {
            ivMic.setVisibility(View.VISIBLE);
            keyboard.setVisibility(View.VISIBLE);
            tvtitle.setText("Create Voice notes");

        } else {
            ivMic.setVisibility(View.GONE);
            keyboard.setVisibility(View.GONE);
            tvtitle.setText("Create notes");

        }

        // When getBgColorStatus is true the header and colour label turn white; otherwise the
        // title field and the label turn black.
        if (getBgColorStatus()) {
            tvtitle.setTextColor(getResources().getColor(R.color.colorWhite));
            selectColor.setTextColor(getResources().getColor(R.color.colorWhite));

        } else {
            titleNote.setTextColor(getResources().getColor(R.color.colorBlack));
            selectColor.setTextColor(getResources().getColor(R.color.colorBlack));

        }

        // Must come before the adapter is built, since the adapter is given the filled countries
        // list.
        getFlagsData(Constants.list_of_languages);

        CustomDropDownAdapter customDropDownAdapter = new CustomDropDownAdapter(this, countries);
        spinnerLan.setAdapter(customDropDownAdapter);
        // The listener attached below receives this selection when the spinner is laid out, so
        // inputLanguageCode is set before the mic can be tapped.
        spinnerLan.setSelection(14);

        try {
            // Reads the "id" extra from the launching intent; the catch restores "k" if reading it
            // throws.
            idEdit = getIntent().getStringExtra("id");
        } catch (Exception e) {
            idEdit = "k";
            Log.d("*exceptionId", "" + e.getMessage());
        }


        spinnerLan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                LangName = Constants.list_of_language_codes[position];
                // Changing the language empties the details field, so text in the old language is
                // not mixed with new dictation.
                if (!etDesc.getText().toString().trim().equals("")) {
                    etDesc.getText().clear();
                }
                // A restore request brings the spinner back to the saved position instead of
                // keeping the new one.
                if (LangLastPosition) {
                    LangName = parent.getItemAtPosition(LangPosition).toString();
                    spinnerLan.setSelection(LangPosition);
                    LangLastPosition = false;
                } else {
                    LangName = parent.getItemAtPosition(position).toString();
                    LangPosition = position;
                }
                // Spinner positions line up with this array because getFlagsData built the list
                // from the same indexes.
                inputLanguageCode = Constants.list_of_language_codes[position];
            }


            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


    }


    private void init() {
        etDesc = findViewById(R.id.etDesc);
        ivSaveNote = findViewById(R.id.ivSaveNote);
        ivDeleteNote = findViewById(R.id.ivDeleteNote);
        ivAttachment = findViewById(R.id.ivAttachment);
        ivReminder = findViewById(R.id.ivReminder);
        spinnerLan = findViewById(R.id.spinnerLan);
        keyboard = findViewById(R.id.keyboard);
        pencil = findViewById(R.id.pencil);
        cameraAttachment = findViewById(R.id.camera_TV);
        galleryAttachment = findViewById(R.id.galery_TV);
        main_layout = findViewById(R.id.main_layout);
        selectColor = findViewById(R.id.select_color);
        titleNote = findViewById(R.id.titleNote);
        // Both fields report to this activity's afterTextChanged, which tells them apart by which
        // one has focus.
        etDesc.addTextChangedListener(this);
        titleNote.addTextChangedListener(this);
        imgLayout = findViewById(R.id.imgLayout);
        ivMic = findViewById(R.id.ivMic);
        ivBack = findViewById(R.id.ivBack);
        tvtitle = findViewById(R.id.tvtitle);

        dialog_layout = findViewById(R.id.dialog_layout);

        //click
        ivSaveNote.setOnClickListener(this);
        ivDeleteNote.setOnClickListener(this);
        ivAttachment.setOnClickListener(this);
        ivReminder.setOnClickListener(this);
        ivMic.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        cameraAttachment.setOnClickListener(this);
        galleryAttachment.setOnClickListener(this);
        main_layout.setOnClickListener(this);
        imgLayout.setOnClickListener(this);
        keyboard.setOnClickListener(this);


        ivColor1 = findViewById(R.id.color1);
        ivColor2 = findViewById(R.id.color2);
        ivColor3 = findViewById(R.id.color3);
        ivColor4 = findViewById(R.id.color4);
        imagView = findViewById(R.id.imagView);

        ivColor1.setOnClickListener(this);
        ivColor2.setOnClickListener(this);
        ivColor3.setOnClickListener(this);
        ivColor4.setOnClickListener(this);

        // Order matters: the swatch cases in onClick read indexes 0 to 3 for colours 1 to 4.
        arrayListColor = new ArrayList<>();
        arrayListColor.add(R.color.color1);
        arrayListColor.add(R.color.color2);
        arrayListColor.add(R.color.color3);
        arrayListColor.add(R.color.color4);


    }

    // Fills the spinner's language list with flags and codes
    private void getFlagsData(String[] countryNames) {

        // Pairs index i of the names with flag i and code i, so the flag and code arrays must be
        // at least as long as the names.
        for (int i = 0; i < countryNames.length; i++) {
            countries.add(i, new Country(Constants.flags[i], countryNames[i], Constants.list_of_language_codes[i]));
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // save the note
            case R.id.ivSaveNote:
                AddNote();
                break;


            case R.id.keyboard:

                InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Toggles the soft keyboard: it shows it when hidden and hides it when shown.
                inputMgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                break;

            //delete the note
            case R.id.ivDeleteNote:
                // When opened from the index screen, delete only clears both fields; otherwise it
                // shows the toast and asks the communicator to update the database.
                if (Constants.IsFromIndex) {
                    etDesc.setText("");
                    titleNote.setText("");
                } else {
                    Toast.makeText(this, "Note Deleted", Toast.LENGTH_SHORT).show();
                    updateNoteCommunicator.updateDbData();
                }
                break;

            //set alarm on the note
            case R.id.ivReminder:
                showDateTimePicker();
                break;

            case R.id.ivMic:

                promptSpeechInput();


                break;


            case R.id.imgLayout:

                // The image view and the attachment button both open the camera or gallery chooser
                // and dim the page; a tap on the page or any activity result closes it again.
                dialog_layout.setVisibility(View.VISIBLE);
                main_layout.setAlpha(0.3f);
                break;

            //attachment function

            case R.id.ivAttachment:

                dialog_layout.setVisibility(View.VISIBLE);
                main_layout.setAlpha(0.3f);
                break;


            case R.id.ivBack:
                onBackPressed();
                break;

            //open the camera
            case R.id.camera_TV:

                // Without camera permission this only asks for it; onRequestPermissionsResult
                // opens the camera once it is granted.
                if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA},
                            MY_CAMERA_PERMISSION_CODE);
                } else {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(cameraIntent, CAMERA_REQUEST);
                }
                break;

            case R.id.main_layout:

                dialog_layout.setVisibility(View.GONE);
                main_layout.setAlpha(1.0f);
                break;

            //open the gallery
            case R.id.galery_TV:

                // The gallery opens only if storage write permission is already granted; otherwise
                // it is logged and nothing is requested.
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                    // The MediaStore Uri is passed as the intent data; the result comes back under
                    // GALLERY_REQUEST.
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                    startActivityForResult(intent, GALLERY_REQUEST);
                } else {
                    Log.e("ifffff222", "onClick: ifffffffffffffff");
                }
                break;

            //changing the color
            case R.id.color1:
                // Each swatch sets colorSelection, highlights itself through setColoring, marks a
                // colour as chosen for saveTask and stores the resource id in Constants.strColor,
                // which becomes the note theme.
                colorSelection = 1;
                setColoring(1);
                isColorChecked = true;
                Constants.strColor = arrayListColor.get(0);
                break;

            case R.id.color2:
                colorSelection = 2;
                setColoring(2);
                isColorChecked = true;
                Constants.strColor = arrayListColor.get(1);
                break;

            case R.id.color3:
                colorSelection = 3;

                isColorChecked = true;

                setColoring(3);
                Constants.strColor = arrayListColor.get(2);

                break;
            case R.id.color4:
                colorSelection = 4;
                isColorChecked = true;
                setColoring(4);
                Constants.strColor = arrayListColor.get(3);
                break;
        }
    }

    void AddNote() {

        try {
            // With an empty title this only marks the field; saveTask still runs, reports the same
            // error and returns without saving.
            if (!titleNote.getText().toString().isEmpty()) {
                resultTitle = titleNote.getText().toString();
            } else {
                titleNote.setError("Task required");
                titleNote.requestFocus();
            }

            saveTask();

        } catch (Exception e) {
            // Any exception thrown while validating or starting the save ends here as a toast and
            // a log line.
            Toast.makeText(this, "Please Select Alarm Time", Toast.LENGTH_SHORT).show();
            Log.d("*getException", "" + e.getMessage());

        }

    }

    private void setColoring(int colorIndex) {
        // The chosen index gets its "selected" drawable and the other three their plain ones; an
        // index outside 1 to 4 changes nothing.
        if (colorIndex == 1) {

            ivColor1.setImageResource(R.drawable.yellowselected);
            ivColor2.setImageResource(R.drawable.orange);
            ivColor3.setImageResource(R.drawable.blue);
            ivColor4.setImageResource(R.drawable.green);
        } else if (colorIndex == 2) {

            ivColor1.setImageResource(R.drawable.yellow);
            ivColor2.setImageResource(R.drawable.orangeselected);
            ivColor3.setImageResource(R.drawable.blue);
            ivColor4.setImageResource(R.drawable.green);
        } else if (colorIndex == 3) {

            ivColor1.setImageResource(R.drawable.yellow);
            ivColor2.setImageResource(R.drawable.orange);
            ivColor3.setImageResource(R.drawable.blueselected);
            ivColor4.setImageResource(R.drawable.green);
        } else if (colorIndex == 4) {

            ivColor1.setImageResource(R.drawable.yellow);
            ivColor2.setImageResource(R.drawable.orange);
            ivColor3.setImageResource(R.drawable.blue);
            ivColor4.setImageResource(R.drawable.greenselected);
        }
    }

    // method allows to process the speech into text
    private void promptSpeechInput() {
        checkingCounter = false;
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // The code set by the spinner picks the language the recognizer listens for.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, inputLanguageCode);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speech");
        try {
            // Throws ActivityNotFoundException when no installed app handles speech recognition,
            // which the catch turns into a toast.
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(
                    getApplicationContext(),
                    "speech_not_supported",
                    Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MY_CAMERA_PERMISSION_CODE) {
            // Only the camera permission is requested with this code, so index 0 holds its result;
            // an interrupted request gives no result at all.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "camera permission granted", Toast.LENGTH_LONG).show();
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cameraIntent, CAMERA_REQUEST);
            } else {
                Toast.makeText(this, "camera permission denied", Toast.LENGTH_LONG).show();
            }
        }
    }

    public Uri tempUri;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
            // With no output Uri in the capture intent, the camera returns only a small thumbnail
            // bitmap in the "data" extra.
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            imagView.setImageBitmap(photo);
            // The photo is written to MediaStore, then its file path is looked up from the DATA
            // column so a media scan can be broadcast for that file.
            tempUri = getImageUri(getApplicationContext(), photo);
            if (tempUri != null) {
                File finalFile = new File(getRealPathFromURI(tempUri));
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(finalFile);
                mediaScanIntent.setData(contentUri);
                sendBroadcast(mediaScanIntent);
            }
        } else if (requestCode == GALLERY_REQUEST && resultCode == RESULT_OK) {

            if (data != null && data.getData() != null) {
                Uri uri = data.getData();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // Keeps read access to the picked document after a restart, so the Uri stored
                    // with the note can still be opened later.
                    getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                Uri mediaUri = getMediaUriFromDocumentUri(uri);
                // The grant covers the document Uri, so that is the one kept for the note; the
                // MediaStore Uri only shows the image here.
                tempUri = uri;
                if (mediaUri != null) {
                    uri = mediaUri;
                }
                imagView.setImageURI(uri);
            } else {
                Log.d("**getdata", "no data");
            }
        }

        // Runs for every result, cancelled ones and speech results included, so the chooser never
        // stays open.
        dialog_layout.setVisibility(View.GONE);
        main_layout.setAlpha(1.0f);


        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // The recognizer orders its results by confidence, so index 0 is its best
                    // guess.
                    speechText = result.get(0);
                    // Dictation is appended: with "buy milk" already typed and "and eggs" spoken,
                    // the field becomes "buy milk and eggs".
                    if (etDesc.getText().toString().trim().length() > 0) {
                        String textVoice = etDesc.getText().toString();
                        etDesc.setText(textVoice + " " + speechText);
                        resultFinal = textVoice + " " + speechText;
                    } else {
                        // With an empty field the first result for this launch replaces the text,
                        // and the flag stops a second one from doing so.
                        if (!checkingCounter) {
                            checkingCounter = true;
                            etDesc.setText(speechText);
                            resultFinal = result.get(0);
                        }
                    }
                }
                break;
            }

        }

    }


    /**
     * insertImage writes the bitmap into MediaStore under the title "Title" and returns its
     * content Uri as a string, or null when it could not be stored; this then returns null.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return path == null ? null : Uri.parse(path);
    }

    public String getRealPathFromURI(Uri contentUri) {
        // Returns "" when there is no resolver or the query gives no cursor.
        if (getContentResolver() == null) return "";
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) return "";
        // Reads the path from the first row only; a MediaStore item Uri matches a single row.
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        String path = cursor.getString(idx);
        cursor.close();
        return path;
    }

    Uri imgUri;


    public void showDateTimePicker() {
        // currentDate only seeds the dialogs; date is replaced on each call, so reopening the
        // picker discards an earlier choice.
        final Calendar currentDate = Calendar.getInstance();
        date = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(AddNoteActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // The day is stored before the time dialog opens; if that dialog is cancelled,
                // date keeps the hour and minute it had when it was created.
                date.set(year, month, day);
                new TimePickerDialog(AddNoteActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                        date.set(Calendar.HOUR_OF_DAY, hour);
                        date.set(Calendar.MINUTE, minute);

                        Log.d("*date", "The choosen one " + date.getTime());
                    }
                }, currentDate.get(Calendar.HOUR_OF_DAY), currentDate.get(Calendar.MINUTE), false).show();
            }
        }, currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DATE));

        // Earlier days are disabled, but the time dialog sets no lower limit, so an earlier time
        // of today can still be picked.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());

        datePickerDialog.show();
    }

    /**
     * Each alarm gets its own request code, so a new PendingIntent does not replace an earlier
     * one. The counter is stored and shared with the other screens that set alarms, so no code
     * comes again in a new process.
     */
    private int number() {
        return new CountySharedPreferences(this).nextValueInt(Constants.ALARM_REQUEST_CODE);
    }

    private void setAlarm(final Calendar date) {
        Toast.makeText(this, "Alarm Set", Toast.LENGTH_SHORT).show();
        // The receiver gets the note title from the "title" extra.
        Intent intent = new Intent(getBaseContext(), BroadcastNotification.class); // explicit intent
        intent.putExtra("title", titleNote.getText().toString());

        // A fresh request code from number() keeps this alarm from replacing an earlier one;
        // FLAG_IMMUTABLE stops receivers from changing the intent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getBaseContext(), number(), intent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // RTC_WAKEUP fires at the wall-clock time in date and wakes the device; on newer Android
        // releases set may deliver the alarm a little late.
        alarmManager.set(AlarmManager.RTC_WAKEUP, date.getTimeInMillis(), pendingIntent);
    }


    private void saveTask() {

        // The checks run in order and the first failure stops the save: details, then title, then
        // reminder, then colour.
        if (etDesc.getText().toString().isEmpty()) {
            etDesc.setError("Task required");
            etDesc.requestFocus();
            return;
        } else if (titleNote.getText().toString().isEmpty()) {
            titleNote.setError("Task required");
            titleNote.requestFocus();
            return;
        } else if (date == null) {
            Toast.makeText(this, "Select Note Alarm", Toast.LENGTH_SHORT).show();
            return;
        } else if (!isColorChecked) {
            // No return is needed here, because the save sits in the final else branch.
            Toast.makeText(this, "Please select color", Toast.LENGTH_SHORT).show();
        } else {
            class SaveTask extends AsyncTask<Void, Void, Void> {
                /**
                 * desc and noteTitle are captured when the task is created. The stored title reads
                 * the static value and the stored details the field when the task runs.
                 */
                String desc = resultFinal;
                String noteTitle = resultTitle;

                @Override
                protected Void doInBackground(Void... voids) {

                    DataModelNote taskModel = new DataModelNote();

                    // The field holds the dictated text with the user's typed edits, so its
                    // trimmed text is what is stored.
                    resultFinal = etDesc.getText().toString().trim();
                    taskModel.setNoteDetails(resultFinal);
                    // Only a non-empty title reaches this branch, and AddNote stores that title in
                    // resultTitle before calling saveTask.
                    taskModel.setNoteTitle("" + resultTitle);

                    // Without a camera or gallery image the note's image stays unset.
                    if (tempUri != null) {
                        taskModel.setNoteImage(tempUri.toString());
                    }

                    taskModel.setNoteThemes(Constants.strColor);
                    Gson gson = new Gson();
                    ArrayList<CheckListDataModel> arrayList = new ArrayList<>();
                    CheckListDataModel checkListDataModel = new CheckListDataModel();

                    Log.d("*dataDesc", desc);

                    checkListDataModel.setNoteCheck(desc);
                    checkListDataModel.setNoteCheck("1");
                    // Stores the swatch number 1 to 4 as the background, next to the colour
                    // resource id stored as the theme.
                    taskModel.setNoteBg(colorSelection);
                    arrayList.add(checkListDataModel);
                    // Stored as the text form of the chosen date, not as milliseconds.
                    taskModel.setNoteDate("" + date.getTime());


                    // Runs in doInBackground, off the main thread, so the insert does not block
                    // the screen.
                    DatabaseClient.getInstance(getApplicationContext())
                            .getAppDatabase()
                            .taskDao()
                            .insert(taskModel);
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    // onPostExecute runs on the main thread after the insert, so the alarm is set
                    // only once the note is stored; the screen then closes and the index opens.
                    setAlarm(date);
                    Toast.makeText(AddNoteActivity.this.getApplicationContext(), "Saved", Toast.LENGTH_LONG).show();
                    finish();
                    startActivity(new Intent(AddNoteActivity.this, IndexActivity.class));
                }
            }

            SaveTask st = new SaveTask();
            st.execute();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Fires after every edit in either field; because of the exact match, the toast appears
        // only when a focused field reaches exactly 200 (details) or 20 (title) characters, not
        // when a paste skips past that length.
        if (etDesc.isFocused() && etDesc.getText().length() == 200) {
            Toast.makeText(this, "The Note must be at most 28 characters!", Toast.LENGTH_SHORT).show();
        } else if (titleNote.isFocused() && titleNote.getText().length() == 20) {
            Toast.makeText(this, "The Title must be at most 10 characters!", Toast.LENGTH_SHORT).show();
        }
    }
}
