/*
 * Shows the home screen of notes. Each time the screen resumes, notes are read from the app
 * database on a background task and handed to AdapterNote inside a RecyclerView, laid out as a
 * single list or a two-column grid. The static FLAG picks that layout and keeps the menu dialog's
 * list or grid choice across instances until the exit dialog resets it. A switch toggles between
 * two background colours through the inherited setColor and getBgColor helpers, and the floating
 * menu opens AddNoteActivity for a note or a checklist. Back opens a rating dialog that leads to
 * feedback email, the store page, or closing every activity in the task.
 */
package com.example.voicenotesapp.Activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.voicenotesapp.CountySharedPreferences;
import com.example.voicenotesapp.R;
import com.example.voicenotesapp.adapter.AdapterNote;
import com.example.voicenotesapp.constants.Constants;
import com.example.voicenotesapp.database.DatabaseClient;
import com.example.voicenotesapp.pojo.DataModelNote;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;
import java.util.List;

public class IndexActivity extends BaseActivity implements View.OnClickListener {
    public Context context = this;
    FrameLayout adContainerView;

    /**
     * Loaded from the "counter" preference in onCreate, then raised by one.
     */
    public int counterSubscription;

    private SwitchCompat switchCompat;
    ConstraintLayout main_layout;
    ImageView ivMenu, ivThemes;

    RecyclerView recyclerViewNote;
    /**
     * Static; onResume and getNoteFromDb's onPostExecute set it VISIBLE when listNotes is empty
     * and GONE otherwise.
     */
    public static ImageView noNotesImages;
    /**
     * Layout mode for the notes list: 1 gives a LinearLayoutManager and any other value a
     * two-column grid. Being static, it keeps its value across recreated instances of this
     * activity, and the exit dialog's cancel button sets it back to 1.
     */
    public static int FLAG = 1;

    /**
     * Starts as an empty list in onCreate and is replaced wholesale by the database result in
     * getNoteFromDb; each setRecyclerAdapter call hands the current reference to a new
     * AdapterNote.
     */
    List<DataModelNote> listNotes;
    protected String selectedTheme = "";
    protected SharedPreferences sharedPreferences;
    AdapterNote adapterNote;
    private StringBuilder builder;
    private FloatingActionButton checklistBtn;
    private FloatingActionButton notesBtn;
    private FloatingActionMenu mFab;
    TextView tv;
    LinearLayout linearoptions;


    /**
     * Static and created with the class; onCreate stops it inside a try block that ignores any
     * exception.
     */
    public static MediaPlayer mMediaPlayer = new MediaPlayer();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);

        // Stops an alarm tone that Constants.ringtone may still be playing when the home screen
        // opens.
        if (Constants.ringtone != null && Constants.ringtone.isPlaying()) {
            Constants.ringtone.stop();
        }
        countySharedPreferences = new CountySharedPreferences(IndexActivity.this);
        counterSubscription = countySharedPreferences.getValueInt("counter");

        counterSubscription = counterSubscription + 1;
        listNotes = new ArrayList<>();
        // Hiding the action bar and stopping the player share one try block. If
        // getSupportActionBar() returns null, hide() throws and the stop call is skipped as well;
        // both failures are ignored.
        try {
            getSupportActionBar().hide();
            mMediaPlayer.stop();
        } catch (Exception e) {
        }
        // init fills the view fields, so it must run before the switch, layout and title are used
        // below.
        init();

        // The stored colour state is applied before the listener is attached, so this initial
        // setChecked does not call setColor.
        switchCompat.setChecked(getBgColorStatus());
        main_layout.setBackgroundColor(getBgColor());
        tv = findViewById(R.id.tv);

        // Checked stores "blue" and gives white title text; unchecked stores "white" and black
        // text. Either way, the background is re-read through getBgColor after the change.
        switchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> {

            if (isChecked) {
                setColor("blue");
                tv.setTextColor(getResources().getColor(R.color.colorWhite));


            } else {
                setColor("white");
                tv.setTextColor(getResources().getColor(R.color.colorBlack));

            }
            main_layout.setBackgroundColor(getBgColor());

        });

        // Sets the title colour from the stored state at start, using the same mapping as the
        // listener.
        if (getBgColorStatus()) {
            tv.setTextColor(getResources().getColor(R.color.colorWhite));

        } else {
            tv.setTextColor(getResources().getColor(R.color.colorBlack));
        }


        // Marks the app as open. SplashActivity started with the "run" extra finishes itself while
        // this is true, and the exit dialog's cancel clears it.
        Constants.isInAPP = true;
    }

    /**
     * Binds the views and routes clicks from the switch, the menu icon and both floating buttons
     * to onClick.
     */
    void init() {
        switchCompat = findViewById(R.id.switchCompat);
        main_layout = findViewById(R.id.main_layout);
        ivMenu = findViewById(R.id.ivMenu);
        adContainerView = findViewById(R.id.ad_view_container);

        ivThemes = findViewById(R.id.ivThemes);
        recyclerViewNote = findViewById(R.id.recyclerViewNote);
        noNotesImages = findViewById(R.id.noNotesImages);

        checklistBtn = findViewById(R.id.addChecklistMenu);
        notesBtn = findViewById(R.id.addNoteMenu);
        mFab = findViewById(R.id.menu);


        switchCompat.setOnClickListener(this);
        ivMenu.setOnClickListener(this);

        checklistBtn.setOnClickListener(this);
        notesBtn.setOnClickListener(this);

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }



    /**
     * Rebuilds the adapter with the current list, then starts the database fetch. The placeholder
     * check here runs on listNotes before the background task replaces it, so it reflects the
     * previous load (empty on first start). onPostExecute updates the placeholder again once the
     * fetch finishes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (FLAG == 2) {
            setRecyclerAdapter(FLAG);
        } else {
            setRecyclerAdapter(FLAG);
        }
        new getNoteFromDb().execute();
        if (listNotes.size() == 0) {
            noNotesImages.setVisibility(View.VISIBLE);
        } else {
            noNotesImages.setVisibility(View.GONE);
        }
    }

    /**
     * Each call installs a fresh layout manager and a new AdapterNote over the current listNotes.
     * After the fetch replaces the list reference, this is how the new rows reach the screen. The
     * parameter shadows the static FLAG: 1 gives a vertical list, and anything else gives a grid
     * with 2 spans.
     */
    void setRecyclerAdapter(int FLAG) {
        if (FLAG == 1) {
            recyclerViewNote.setLayoutManager(new LinearLayoutManager(this));
        } else {
            recyclerViewNote.setLayoutManager(new GridLayoutManager(this, 2));
        }

        // False lets the RecyclerView re-measure itself when the adapter's content changes.
        recyclerViewNote.setHasFixedSize(false);
        Log.d("*getListSize", "" + listNotes.size());
        adapterNote = new AdapterNote(IndexActivity.this, listNotes, FLAG);
        recyclerViewNote.setAdapter(adapterNote);
    }



    /**
     * Both floating buttons open AddNoteActivity and differ only in the "value" extra: false for
     * the checklist button, true for the note button. Constants.IsFromIndex is set true before
     * either launch, and the menu icon opens the options dialog.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addChecklistMenu:
                Intent checkList = new Intent(IndexActivity.this, AddNoteActivity.class);
                checkList.putExtra("value", false);
                Constants.IsFromIndex = true;
                startActivity(checkList);
                break;
            case R.id.addNoteMenu:
                Intent addNote = new Intent(IndexActivity.this, AddNoteActivity.class);
                addNote.putExtra("value", true);
                Constants.IsFromIndex = true;
                startActivity(addNote);
                break;

            case R.id.ivMenu:
                menuDialog();
                break;

        }
    }


    /**
     * Builds an alert dialog from dialog_menu_layout, pinned to the top-left on a transparent
     * window, and wires its rows after show(). The list and grid rows set the static FLAG, rebuild
     * the adapter and close the dialog, while rate and share leave it open. The subscription row
     * is hidden and its handler does nothing.
     */
    private void menuDialog() {
        View dialogView = LayoutInflater.from(IndexActivity.this).inflate(R.layout.dialog_menu_layout, null);

        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(IndexActivity.this).create();
        dialog.getWindow().getAttributes().gravity = Gravity.TOP | Gravity.LEFT;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setView(dialogView);
        dialog.show();

        LinearLayout btnFlagSet = dialogView.findViewById(R.id.linearListView);
        LinearLayout linearRateus = dialogView.findViewById(R.id.linearRateus);
        LinearLayout linearShare = dialogView.findViewById(R.id.linearShare);
        LinearLayout linearSubscription = dialogView.findViewById(R.id.linearSubscription);

        LinearLayout gridView = dialogView.findViewById(R.id.gridView);
        btnFlagSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The linearListView row switches to the single-column list.
                FLAG = 1;
                setRecyclerAdapter(FLAG);
                adapterNote.notifyDataSetChanged();
                dialog.dismiss();

            }
        });

        gridView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The gridView row switches to the two-column grid.
                FLAG = 2;

                setRecyclerAdapter(FLAG);
                adapterNote.notifyDataSetChanged();
                dialog.dismiss();
            }
        });

        linearRateus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                rateApp();


            }
        });
        linearShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Shares the app name as subject and the share_message string as body.
                shareMessage(getResources().getString(R.string.app_name), getResources().getString(R.string.share_message));

            }
        });

        linearSubscription.setVisibility(View.GONE);

        linearSubscription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


    }

    /**
     * Sends plain text with a subject and body through the system chooser titled "Share via", so
     * the user picks the target app.
     */
    private void shareMessage(String subject, String message) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        shareIntent.putExtra(Intent.EXTRA_TEXT, message);
        startActivity(Intent.createChooser(shareIntent, "Share via"));

    }

    /**
     * Tries the store app through a market: link first. If starting it throws, it falls back to
     * the web store page and then finishes this activity; a failure of the fallback is ignored.
     */
    private void rateApp() {
        try {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.voicenotes.speech.ideaapp"));
            startActivity(rateIntent);
        } catch (Exception e) {


            try {
                Uri marketUri = Uri.parse("https://market.android.com/details?id=com.voicenotes.speech.ideaapp");
                startActivity(new Intent(Intent.ACTION_VIEW, marketUri));
                finish();
            } catch (Exception er) {
            }
        }
    }

    /**
     * Builds the rating dialog shown on back. The one-element array rate holds the latest star
     * value, so the anonymous listeners can update and read it even though they can only capture
     * effectively final locals. A rating of 5 sends the button to the store page for this app's
     * own package; anything lower opens feedback email.
     */
    public void exitAlert() {

        final String appPackageName = getPackageName();
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        View v = getLayoutInflater().inflate(R.layout.rateus_dialogue, null);
        builder.setView(v);
        final float[] rate = {0};

        androidx.appcompat.app.AlertDialog dialog = builder.create();


        RatingBar ratingBar = v.findViewById(R.id.exitRatingBar);
        final ImageView btnRate = v.findViewById(R.id.btn_create);
        final ImageView btnCancel = v.findViewById(R.id.btn_cancel);
        final TextView tvForplaystore = v.findViewById(R.id.tvForplaystore);
        // rate[0] is still 0 at this point, so the button always starts with the feedback image.
        if (rate[0] == 0) {
            btnRate.setImageResource(R.drawable.rateus_feedback);
        }

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                rate[0] = v;
                // Only a rating of 5, the one that opens the store, shows the continue image and
                // the store hint.
                if (v >= 5) {
                    btnRate.setImageResource(R.drawable.rateus_continue);
                    tvForplaystore.setVisibility(View.VISIBLE);
                } else {
                    btnRate.setImageResource(R.drawable.rateus_feedback);
                    tvForplaystore.setVisibility(View.GONE);
                }

            }
        });

        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Below 5 stars, including no rating at all (0), goes to email feedback. Exactly 5
                // goes to the store with the same market-then-web fallback as rateApp, but here a
                // failed fallback shows a toast.
                if (rate[0] < 5) {
                    feedback();
                } else {
                    try {
                        Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                        startActivity(rateIntent);
                    } catch (Exception e) {


                        try {
                            Uri marketUri = Uri.parse("https://market.android.com/details?id=" + appPackageName);
                            Intent webRateIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                            startActivity(webRateIntent);
                            finish();
                        } catch (Exception er) {
                            Toast.makeText(IndexActivity.this, "No Application Found to open link", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared before finishing every activity in the task, so a later splash launch
                // with "run" goes on to the permission check instead of closing. The layout is
                // reset to the list for the next instance.
                Constants.isInAPP = false;
                FLAG = 1;
                finishAffinity();
            }
        });


        // The transparent window background leaves only the custom layout visible, and it is set
        // just before show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }


    /**
     * Back shows the rating and exit dialog instead of closing the screen.
     */
    @Override
    public void onBackPressed() {
        exitAlert();

    }

    /**
     * Uses ACTION_SENDTO with a bare mailto: URI so only email apps match, with recipient, subject
     * and body prefilled. If no email app is installed, a toast reports it and the activity keeps
     * running.
     */
    private void feedback() {
        Intent Email = new Intent(Intent.ACTION_SENDTO);
        Email.setData(Uri.parse("mailto:"));
        Email.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@voicenotes.example"});

        Email.putExtra(Intent.EXTRA_SUBJECT, "Feedback Voice Notes");

        Email.putExtra(Intent.EXTRA_TEXT, "Tell us which issues you are facing using Voice Notes App?");
        try {
            startActivity(Email);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(IndexActivity.this, "No Application Found to send email", Toast.LENGTH_SHORT).show();
        }
    }
    //----ASYCTASK FOR FETCHING FROM DATABASE-----
    class getNoteFromDb extends AsyncTask<Void, Void, Void> {
        /**
         * Runs the DAO query off the main thread; onPostExecute runs on the main thread only after
         * this returns, so it sees the new listNotes.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            // Replaces the list reference rather than filling the existing list, which is why
            // onPostExecute must call setRecyclerAdapter to give a new adapter the fetched rows.
            listNotes = DatabaseClient.getInstance(getApplicationContext()).getAppDatabase()
                    .taskDao()
                    .getAll();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (listNotes.size() == 0) {
                noNotesImages.setVisibility(View.VISIBLE);

            } else {
                noNotesImages.setVisibility(View.GONE);
            }
            setRecyclerAdapter(FLAG);
        }

    }
}
