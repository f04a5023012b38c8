/*
 * Edits one note whose fields arrive as extras on the launching intent, then writes the changed
 * fields back to the note database. onCreate calls init, which finds the views, wires every click
 * to onClick and fills the form through getDataFromDb; the language spinner is set up after that.
 * Shared fields carry the edit until updateData reads them: tempUri holds the image URI to save,
 * background and Constants.strColor hold the chosen colour, and the static inputLanguageCode holds
 * the speech language. Camera, document picker and speech recognizer results all return through
 * onActivityResult, while the date and time pickers end in a one-shot AlarmManager broadcast.
 */
package com.example.voicenotesapp.Activities;

import android.Manifest;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.example.voicenotesapp.pojo.DataModelNote;
import com.example.voicenotesapp.recevier.BroadcastNotification;
import com.voicemessage.audioshare.hindi.translate.adapter.CustomDropDownAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Implements TextWatcher once for both text fields, so afterTextChanged must use focus to tell
 * which field changed.
 */
public class EditNoteActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    /**
     * Row id of the note, taken from the "id" extra; updateData passes it to the DAO update, and
     * it stays 0 when the extra is absent.
     */
    private int id_;
    boolean isColorChecked;

    /**
     * Swatch number 1 to 4, saved with the note; arrayListColor index is background minus one,
     * e.g. 3 selects arrayListColor.get(2).
     */
    int background =1;


    private EditText otherData;
    private ImageView ivEdit, updateNote, ivDeleteNote, ivMic, ivBack, imagee, ivColor1, ivColor2, ivColor3, ivColor4;
    private ConstraintLayout main_view, center_dialog_layout;
    ConstraintLayout imgLayout;
    private EditText tvNoteTitle;
    /**
     * Image URI string handed to the update; it keeps its earlier value, null at first, when
     * tempUri is null at save time.
     */
    String resultUri;
    private String LangName;
    private DataModelNote dataModelNote;
    private ImageView attachment, alarm;
    TextView galleryImg, cameraImg;
    TextView selectColor, tvDate, textView;

    /**
     * Four colour resource ids in the same order as the swatches ivColor1 to ivColor4.
     */
    ArrayList<Integer> arrayListColor;
    /**
     * URI written on save; it is set by a loaded note image, a camera capture stored in
     * MediaStore, or a picked document.
     */
    public Uri tempUri;
    Uri imgUri;

    FrameLayout adContainerView;


    private static final int MY_CAMERA_PERMISSION_CODE = 100;
    private static final int CAMERA_REQUEST = 1888;
    private static final int GALLERY_REQUEST = 1880;

    /**
     * Reset by promptSpeechInput; it lets a result fill an empty field once per prompt.
     */
    boolean checkingCounter = false;
    /*speech to text setup*/
    final int REQ_CODE_SPEECH_INPUT = 1122;
    String speechText;
    /**
     * Static, so the speech language and last recognized text outlive this instance and are shared
     * by every instance.
     */
    public static String resultFinal = "", inputLanguageCode;


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * getBgColor and getBgColorStatus come from BaseActivity; a true status draws the two labels
     * white, otherwise black.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_note);

        init();
        findViewById(R.id.main_view).setBackgroundColor(getBgColor());
        Log.e("BGCOLOR",""+getBgColorStatus());
        if (getBgColorStatus()){
            textView.setTextColor(getResources().getColor(R.color.colorWhite));
            selectColor.setTextColor(getResources().getColor(R.color.colorWhite));
        }else {
            textView.setTextColor(getResources().getColor(R.color.colorBlack));
            selectColor.setTextColor(getResources().getColor(R.color.colorBlack));
        }

        /*spinner start*/
        getFlagsData(Constants.list_of_languages);
        CustomDropDownAdapter customDropDownAdapter = new CustomDropDownAdapter(this, countries);
        spinnerLan.setAdapter(customDropDownAdapter);
        // Starts on position 14 of the Constants language lists; the listener fires for this
        // selection after layout, and until then inputLanguageCode keeps its static value.
        spinnerLan.setSelection(14);
        spinnerLan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                LangName = Constants.list_of_language_codes[i];
                if (otherData.getText().toString().trim().equals("")) {
                }
                // When LangLastPosition is set, the stored LangPosition is reselected and the flag
                // cleared. Otherwise the new position is stored. In both cases inputLanguageCode
                // follows index i.
                if (LangLastPosition) {
                    LangName = adapterView.getItemAtPosition(LangPosition).toString();
                    spinnerLan.setSelection(LangPosition);
                    LangLastPosition = false;
                } else {
                    LangName = adapterView.getItemAtPosition(i).toString();
                    LangPosition = i;
                }
                inputLanguageCode = Constants.list_of_language_codes[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }


    /**
     * Must run after setContentView, because every findViewById here needs the inflated layout. It
     * ends with getDataFromDb, so the swatch views and arrayListColor already exist when
     * setSelectedTick uses them.
     */
    void init() {
        adContainerView = findViewById(R.id.ad_view_container);



        tvNoteTitle = findViewById(R.id.tvNoteTitle);
        otherData = findViewById(R.id.editTextTextPersonName);
        tvNoteTitle.addTextChangedListener(this);
        otherData.addTextChangedListener(this);
        tvDate = findViewById(R.id.tvTimeNotes);
        textView = findViewById(R.id.textView);
        imagee = findViewById(R.id.imagee);
        imgLayout = findViewById(R.id.imgLayout);

        ivBack = findViewById(R.id.ivBack);
        selectColor = findViewById(R.id.selectColor);
        ivDeleteNote = findViewById(R.id.ivDeleteNote);
        updateNote = findViewById(R.id.update_note);
        center_dialog_layout = findViewById(R.id.center_dialog_layout);
        alarm = findViewById(R.id.alarm);
        attachment = findViewById(R.id.attachment);
        main_view = findViewById(R.id.main_view);
        cameraImg = findViewById(R.id.cameraImg);
        galleryImg = findViewById(R.id.galeryImg);

        spinnerLan = findViewById(R.id.spinnerEditnotes);


        ivMic = findViewById(R.id.ivMic);
        /*onclickListener */
        ivMic.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivDeleteNote.setOnClickListener(this);
        updateNote.setOnClickListener(this);
        ivMic.setOnClickListener(this);
        ivColor1 = findViewById(R.id.color1);
        ivColor2 = findViewById(R.id.color2);
        ivColor3 = findViewById(R.id.color3);
        ivColor4 = findViewById(R.id.color4);
        ivColor1.setOnClickListener(this);
        ivColor2.setOnClickListener(this);
        ivColor3.setOnClickListener(this);
        ivColor4.setOnClickListener(this);

        center_dialog_layout.setOnClickListener(this);
        main_view.setOnClickListener(this);
        imgLayout.setOnClickListener(this);
        cameraImg.setOnClickListener(this);
        galleryImg.setOnClickListener(this);
        alarm.setOnClickListener(this);
        attachment.setOnClickListener(this);

        arrayListColor = new ArrayList<>();
        arrayListColor.add(R.color.color1);
        arrayListColor.add(R.color.color2);
        arrayListColor.add(R.color.color3);
        arrayListColor.add(R.color.color4);

        getDataFromDb();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);



        // The camera's "data" extra is a small thumbnail bitmap. It is shown, inserted into
        // MediaStore to get a lasting URI, and its file path is then broadcast to the media
        // scanner.
        if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK
                && data != null && data.getExtras() != null) {
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            if (photo != null) {
                imagee.setImageBitmap(photo);
                tempUri = getImageUri(getApplicationContext(), photo);
                if (tempUri != null) {
                    File finalFile = new File(getRealPathFromURI(tempUri));
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(Uri.fromFile(finalFile));
                    sendBroadcast(mediaScanIntent);
                }
            }
        }
        if (requestCode == GALLERY_REQUEST && resultCode == RESULT_OK) {
            if (null != data && data.getData() != null) {
                Uri uri = data.getData();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // Documents from ACTION_OPEN_DOCUMENT are readable only for this session
                    // unless the grant is made persistable, and the saved URI must still open on
                    // later loads.
                    getContentResolver().takePersistableUriPermission(uri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                Uri procUri = getMediaUriFromDocumentUri(uri);
                // The grant covers only the document URI, so that is the one saved; the MediaStore
                // URI only shows the image here.
                tempUri = uri;
                if (procUri != null) {
                    uri = procUri;
                }
                imagee.setImageURI(uri);
            } else {
                Log.d("**getdata", "no data");
            }
        }
        // Runs after every result, speech included, so the attachment overlay is closed and the
        // main view is undimmed whatever returned.
        center_dialog_layout.setVisibility(View.GONE);
        main_view.setAlpha(1);
        if (requestCode == REQ_CODE_SPEECH_INPUT) {
            if (resultCode == RESULT_OK && null != data) {

                // Only the first, best-ranked recognition result is used.
                final ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                speechText = result.get(0);
                // Non-empty text gets the result appended after a space, e.g. "buy milk" plus
                // "eggs" gives "buy milk eggs".
                if (otherData.getText().toString().trim().length() > 0) {
                    String oldString = otherData.getText().toString();
                    otherData.setText(oldString + " "+ speechText);
                    resultFinal = oldString+ " "+  result.get(0);

                } else {
                    // An empty field is filled only while checkingCounter is false, and the flag
                    // is set at once, so a second result before the next prompt is ignored.
                    if (!checkingCounter) {
                        checkingCounter = true;
                        otherData.setText(speechText);
                        resultFinal = result.get(0);
                    }
                }
            }
        }

    }

    /**
     * Maps a document id of the form "kind:number" to its MediaStore item, e.g. "image:42" becomes
     * the external images URI with id 42 appended. Returns null for any other kind, or before
     * KitKat, and the caller then shows the original URI.
     */
    private Uri getMediaUriFromDocumentUri(Uri uri) {
        Uri result = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String wholeID = DocumentsContract.getDocumentId(uri);
            String[] split = wholeID.split(":");
            String kind = split[0];
            if ("image".equals(kind)) {
                result = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(kind)) {
                result = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if ("audio".equals(kind)) {
                result = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            }
            // A kind with no number part returns the bare collection URI, e.g. "image" alone
            // yields the images URI with no id; a non-numeric part makes Long.parseLong throw
            // NumberFormatException.
            if (result != null && split.length > 1) {
                result = ContentUris.withAppendedId(result, Long.parseLong(split[1]));
            }
        }
        return result;
    }


    /**
     * Writes the camera bitmap into the shared image collection under the title "Title" and
     * returns the content URI of the new entry, or null when it could not be written.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return path == null ? null : Uri.parse(path);
    }

    /**
     * Reads the DATA column from the first row of the query; it returns an empty string when there
     * is no resolver or the query gives no cursor.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String path = "";
        if (getContentResolver() != null) {
            Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                path = cursor.getString(idx);
                cursor.close();
            }
        }
        return path;
    }

    /*spinner code*/
    private int LangPosition;
    private boolean LangLastPosition;
    private Spinner spinnerLan;
    private ArrayList<Country> countries = new ArrayList<Country>();

    /**
     * Fills countries index by index from list_of_languages, Constants.flags and
     * Constants.list_of_language_codes. All three arrays must be at least as long as the language
     * list, and each call appends again.
     */
    private void getFlagsData(String[] list_of_languages) {
        for (int i = 0; i < list_of_languages.length; i++) {
            countries.add(i, new Country(Constants.flags[i], list_of_languages[i], Constants.list_of_language_codes[i]));
        }

    }


    /**
     * Reads the note from the launching intent's extras, not from the database. A missing "bg"
     * extra gives 0, which matches no swatch in setSelectedTick and leaves Constants.strColor
     * unchanged.
     */
    void getDataFromDb() {
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            id_ = bundle.getInt("id");
            String title = bundle.getString("title");
            String detail = bundle.getString("detail");
            String time = bundle.getString("time");
            background= bundle.getInt("bg");

            Log.e("232TAG", "getDataFromDb: 1");

            String image = bundle.getString("image");
            if (image != null) {
                imgUri = Uri.parse(image);
                Log.e("232TAG", "getDataFromDb: 2 " + imgUri);
                // tempUri is set only after setImageURI returns, so a note whose image failed to
                // load saves without that URI unless a new image is chosen.
                try {
                    imagee.setImageURI(imgUri);
                    tempUri = imgUri;
                    Log.e("232TAG", "getDataFromDb: Image set successfully");
                } catch (Exception e) {
                    Log.e("232TAG", "getDataFromDb: Error setting image URI: " + e.getMessage());
                    imagee.setImageResource(R.drawable.ic_no_image_found); // Set default image if URI is invalid
                }
            } else {
                imagee.setImageResource(R.drawable.ic_no_image_found); // Set default image if no URI is provided
            }



            tvNoteTitle.setText(title);
            otherData.setText(detail);
            tvDate.setText(time);
            setSelectedTick(background);



        } else {
            Log.e("232TAG", "getDataFromDb: Bundle is null");
        }
    }


    @Override
    public void onClick(View v) {
        // Swatch clicks set background to 1 to 4 and Constants.strColor to the matching entry, so
        // both saved colour values stay in step.
        switch (v.getId()) {

            case R.id.alarm:
                showDateTimePicker();
                break;
            case R.id.attachment:
                center_dialog_layout.setVisibility(View.VISIBLE);
                main_view.setAlpha(0.3f);
                break;
            case R.id.color1:
                isColorChecked = true;
                setColoring(1);
                background = 1;
                Constants.strColor = arrayListColor.get(0);
                break;
            case R.id.color2:
                isColorChecked = true;
                background = 2;
                setColoring(2);
                Constants.strColor = arrayListColor.get(1);
                break;
            case R.id.color3:
                isColorChecked = true;
                background = 3;
                setColoring(3);
                Constants.strColor = arrayListColor.get(2);
                break;
            case R.id.color4:
                isColorChecked = true;
                background = 4;
                setColoring(4);
                Constants.strColor = arrayListColor.get(3);
                break;

            case R.id.cameraImg:
                // Without camera permission this click only requests it and starts no camera, so
                // the user must tap again; below Android M the case does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, MY_CAMERA_PERMISSION_CODE);
                    } else {
                        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(cameraIntent, CAMERA_REQUEST);
                    }
                }

                break;


            case R.id.galeryImg:
                if (checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES}, MY_CAMERA_PERMISSION_CODE);
                }

                // The picker is started whether or not the permission request is granted.
                // ACTION_OPEN_DOCUMENT returns a document URI, and onActivityResult then persists
                // access to it and maps it for display.
                Intent getIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(getIntent, GALLERY_REQUEST);
                break;

            case R.id.imgLayout:
                center_dialog_layout.setVisibility(View.VISIBLE);
                main_view.setAlpha(0.3f);
                break;


            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivDeleteNote:
                // Single spaces become empty strings on save, because updateData trims every
                // field.
                tvNoteTitle.setText(" ");
                otherData.setText(" ");
                break;
            case R.id.update_note:
                updateData();
                break;
            case R.id.ivMic:
                promptSpeechInput();
                break;
            case R.id.main_view:
                center_dialog_layout.setVisibility(View.GONE);
                main_view.setAlpha(1);
                break;
        }
    }

    /**
     * Shows the selected drawable on the chosen swatch and the plain drawable on the other three;
     * values outside 1 to 4 change nothing.
     */
    private void setColoring(int check) {
        if (check == 1) {
            ivColor1.setImageResource(R.drawable.yellowselected);
            ivColor2.setImageResource(R.drawable.orange);
            ivColor3.setImageResource(R.drawable.blue);
            ivColor4.setImageResource(R.drawable.green);
        } else if (check == 2) {
            ivColor1.setImageResource(R.drawable.yellow);
            ivColor2.setImageResource(R.drawable.orangeselected);
            ivColor3.setImageResource(R.drawable.blue);
            ivColor4.setImageResource(R.drawable.green);
        } else if (check == 3) {
            ivColor1.setImageResource(R.drawable.yellow);
            ivColor2.setImageResource(R.drawable.orange);
            ivColor3.setImageResource(R.drawable.blueselected);
            ivColor4.setImageResource(R.drawable.green);
        } else if (check == 4) {
            ivColor1.setImageResource(R.drawable.yellow);
            ivColor2.setImageResource(R.drawable.orange);
            ivColor3.setImageResource(R.drawable.blue);
            ivColor4.setImageResource(R.drawable.greenselected);
        }
    }

    /**
     * Changes only the matching swatch, leaving the others as they are, and also sets
     * Constants.strColor, which setColoring does not do.
     */
    public void setSelectedTick(int check) {
        if (check == 1) {
            ivColor1.setImageResource(R.drawable.yellowselected);
            Constants.strColor = arrayListColor.get(0);
        } else if (check == 2) {
            ivColor2.setImageResource(R.drawable.orangeselected);
            Constants.strColor = arrayListColor.get(1);
        } else if (check == 3) {
            ivColor3.setImageResource(R.drawable.blueselected);
            Constants.strColor = arrayListColor.get(2);
        } else if (check == 4) {
            ivColor4.setImageResource(R.drawable.greenselected);
            Constants.strColor = arrayListColor.get(3);
        }
    }

    /**
     * The view text is read here on the main thread and captured as finals for the worker thread.
     * Constants.strColor and background are read only when run executes.
     */
    private void updateData() {
        final String resultTitle = tvNoteTitle.getText().toString().trim();
        final String resultDescription = otherData.getText().toString().trim();
        final String resultDate = tvDate.getText().toString().trim();
        if (tempUri != null){
            resultUri = tempUri.toString();
        }
        class save extends Thread {
            @Override
            public void run() {
                // After the update the thread opens IndexActivity, so the list screen appears only
                // once the write has returned.
                DatabaseClient
                        .getInstance(getApplicationContext())
                        .getAppDatabase()
                        .taskDao()
                        .update(id_, resultTitle, resultDescription, resultUri, Constants.strColor, resultDate,background);

                Intent intent = new Intent(EditNoteActivity.this, IndexActivity.class);
                startActivity(intent);
            }
        }
        save sv = new save();
        sv.start();
    }

    /**
     * Clearing checkingCounter lets this prompt's result fill an empty text field. The recognizer
     * is asked for inputLanguageCode, and a device without one gets a toast.
     */
    private void promptSpeechInput() {
        checkingCounter = false;
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,  RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, inputLanguageCode);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speech");

        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getApplicationContext(), "speech_not_supported", Toast.LENGTH_SHORT).show();
        }
    }

    Calendar date;
    /**
     * The date picker starts at today, and past days are blocked; choosing a date then opens a
     * 12-hour time picker at the current time. Seconds and milliseconds keep the values from when
     * date was created, and the time is not checked against now, so a time already past makes
     * AlarmManager deliver at once.
     */
    public void showDateTimePicker() {
        final Calendar currentDate = Calendar.getInstance();
        date = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                date.set(year, monthOfYear, dayOfMonth);
                new TimePickerDialog(EditNoteActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        date.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        date.set(Calendar.MINUTE, minute);
                        Log.d("*date", "The choosen one " + date.getTime());
                        // Shows the default Date text form, which updateData then saves as the
                        // note's date.
                        tvDate.setText(date.getTime() + "");
                        setAlarm(date);
                    }
                }, currentDate.get(Calendar.HOUR_OF_DAY), currentDate.get(Calendar.MINUTE), false).show();
            }
        }, currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    /**
     * Each alarm needs its own request code: PendingIntent matching ignores extras, so an equal
     * intent with a reused code would return the earlier PendingIntent with its old title. The
     * counter is stored and shared with the other screens that set alarms.
     */
    private int number() {
        return new CountySharedPreferences(this).nextValueInt(Constants.ALARM_REQUEST_CODE);
    }

    private void setAlarm(Calendar targetCal) {
        Toast.makeText(this, "Alarm Set", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(getBaseContext(), BroadcastNotification.class);
        intent.putExtra("title", tvNoteTitle.getText().toString());
        // A fresh request code from number keeps earlier alarms scheduled instead of replacing
        // them; FLAG_IMMUTABLE is required on Android 12 and later.
        PendingIntent pIntent = PendingIntent.getBroadcast(getBaseContext(), number(), intent, PendingIntent.FLAG_IMMUTABLE);

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // RTC_WAKEUP wakes the device at the wall-clock time; set is inexact from KitKat on, so
        // delivery may be deferred.
        alarmManager.set(AlarmManager.RTC_WAKEUP, targetCal.getTimeInMillis(), pIntent);
    }

    /**
     * Static, so a listener set through setUpdateCommunicator is held across instances of this
     * activity.
     */
    public static UpdateNoteCommunicator updateNoteCommunicator;

    public static void setUpdateCommunicator(UpdateNoteCommunicator updateNoteCommunicator) {
        EditNoteActivity.updateNoteCommunicator = updateNoteCommunicator;
    }
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The toast fires only when a length reaches exactly 200 or 20, so typing beyond that does
        // not show it again.
        if (otherData.isFocused() && otherData.getText().length() == 200) {
            Toast.makeText(this, "The Note must be at most 28 characters!",
                    Toast.LENGTH_SHORT).show();
        } else if (tvNoteTitle.isFocused() && tvNoteTitle.getText().length() == 20) {
            Toast.makeText(this, "The Title must be at most 10 characters!",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
