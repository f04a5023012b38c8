/*
 * Shows the splash screen, starts loading an interstitial ad, and reveals the Get Started button
 * after two seconds. Tapping the button shows the ad and then opens IndexActivity from the ad's
 * completion callback. When launched with the boolean "run" extra while Constants.isInAPP is true,
 * the splash finishes at once; otherwise it asks for write-storage permission.
 */
package com.example.voicenotesapp.Activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.example.voicenotesapp.R;
import com.example.voicenotesapp.ads.InterstitialAdClass;
import com.example.voicenotesapp.constants.Constants;

public class SplashActivity extends AppCompatActivity {
    Button getStarted;
    InterstitialAdClass objectForAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spalsh);
        getStarted = findViewById(R.id.getStarted);
        objectForAd = new InterstitialAdClass();
        objectForAd.loadInterstitialAd(this);
        // run() only schedules the button reveal; the launch and permission logic below goes ahead
        // without waiting.
        run();

        // A "run" launch while IndexActivity has set isInAPP closes this screen; a "run" launch
        // with the flag cleared, and any launch without the extra, goes to the permission request.
        if (getIntent().getBooleanExtra("run", false)) {

            if (Constants.isInAPP) {
                finish();
            } else {
                Log.e("T2121AG", "pehla");

                isStoragePermissionGranted();
            }

        } else {
            Log.e("T2121AG", "Doosra");
            isStoragePermissionGranted();
        }

        getStarted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lambda runs when the ad flow finishes and returns null as the callback's
                // result. The splash does not finish itself here, so it stays beneath
                // IndexActivity.
                objectForAd.showInterstitialAd(SplashActivity.this, () -> {

                    Intent mainActivity = new Intent(SplashActivity.this, IndexActivity.class);
                    startActivity(mainActivity);
                    return null;
                });
            }
        });

    }

    private void run() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                getStarted.setVisibility(View.VISIBLE);

            }
        }, 2000);
    }

    //----------------------------FOR READ/WRITE PERMISSION--------------------------------//
    public void isStoragePermissionGranted() {
        // Runtime permission requests exist only from API 23 (M) onward; below that, nothing is
        // requested here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
