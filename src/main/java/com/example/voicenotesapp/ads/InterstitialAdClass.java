/*
 * Keeps at most one loaded interstitial in a field. loadInterstitialAd fills the field
 * asynchronously. showInterstitialAd either runs the callback at once or shows the ad and runs the
 * callback when the ad is dismissed. Dismissal clears the field, so each loaded ad is shown once,
 * and load must be called again before another ad can appear.
 */
package com.example.voicenotesapp.ads;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.function.Supplier;

/**
 * Loads one interstitial ad and shows it before the next screen. The callback runs once the ad
 * is closed, or at once when no ad was loaded.
 */
public class InterstitialAdClass {
    private static final String AD_UNIT_ID = "interstitial-ad-unit";
    private InterstitialAd interstitialAd;

    public void loadInterstitialAd(Activity activity) {
        InterstitialAd.load(activity, AD_UNIT_ID, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                interstitialAd = ad;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError error) {
                Log.d("InterstitialAd", error.getMessage());
                // A failed load leaves the field null, so the next show call goes straight to the
                // callback.
                interstitialAd = null;
            }
        });
    }

    public void showInterstitialAd(Activity activity, Supplier<Void> callback) {
        if (interstitialAd == null) {
            callback.get();
            return;
        }
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // The field is cleared before the callback runs. A show call made from inside the
                // callback therefore takes the no-ad path instead of reusing the ad just shown.
                interstitialAd = null;
                callback.get();
            }
        });
        interstitialAd.show(activity);
    }
}
