/*
 * Offers two buttons that launch the com.whatsapp and com.whatsapp.w4b packages. Outside a Friday
 * 19:00 to Saturday 19:59 Nairobi-time window it loads banner and interstitial ads. onCreate
 * stores that window check in fields and loads the ads. Each button handler shows an interstitial
 * if one is ready, then asks the package manager for the target app's launch intent and reports a
 * failed launch with a toast.
 */
package com.dormerex.statussaver;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdSize;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Calendar;
import java.util.TimeZone;

public class WhatsDialog extends AppCompatActivity {

    com.google.android.gms.ads.interstitial.InterstitialAd minterstitialAd;
    InterstitialAd interstitialAd;
    /**
     * Set in onCreate and used only there; the button handlers read only the ad fields.
     */
    Calendar calendar;
    int day;
    int hour;
    boolean forbidden;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whats_dialog);

        calendar = Calendar.getInstance(TimeZone.getTimeZone("Africa/Nairobi"));
        day = calendar.get(Calendar.DAY_OF_WEEK);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        // For example, Saturday 19:45 gives hour 19 and is blocked, while Saturday 20:00 is not.
        // This window is one hour shorter at each end than MainActivity's.
        forbidden = (day == Calendar.FRIDAY && hour >= 19) || (day == Calendar.SATURDAY && hour <= 19);

        if (!forbidden){
            MobileAds.initialize(this, initializationStatus -> {
            });
            AudienceNetworkAds.initialize(this);

            AdView mAdView = findViewById(R.id.adViewDialog);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

            adRequest = new AdRequest.Builder().build();
            // Only a successful load is handled, so after a failed load minterstitialAd stays null
            // and goToWhatApp skips the ad.
            com.google.android.gms.ads.interstitial.InterstitialAd.load(this, getString(R.string.admob_interstitial), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                    // Shown as soon as it loads and kept so goToWhatApp can show it again.
                    minterstitialAd = interstitialAd;
                    interstitialAd.show(WhatsDialog.this);
                }
            });

            LinearLayout adContainer = findViewById(R.id.container_dialog);
            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
            adContainer.addView(adView);
            adView.loadAd();

            interstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial));
            interstitialAd.loadAd();
        }
    }

    public void goToWhatApp(View view) {

        if (minterstitialAd != null){
            minterstitialAd.show(this);
        }

        try{
            PackageManager packageManager = getPackageManager();
            // getLaunchIntentForPackage returns null if the package is not installed or has no
            // launcher entry. A null intent makes startActivity throw, and the catch reports that
            // with the toast.
            Intent i = packageManager.getLaunchIntentForPackage("com.whatsapp");
            startActivity(i);
        }catch (Exception e){
            Toast.makeText(this, "WhatsApp not installed", Toast.LENGTH_SHORT).show();
        }




    }

    public void goToWhatAppB(View view){

        // Unlike goToWhatApp, this button uses the Audience Network interstitial and shows it only
        // after it has loaded.
        if (interstitialAd != null && interstitialAd.isAdLoaded()){
            interstitialAd.show();
        }

        try{
            PackageManager packageManager = getPackageManager();
            // The same lookup, for the business app's package id; any exception ends in the toast.
            Intent i = packageManager.getLaunchIntentForPackage("com.whatsapp.w4b");
            startActivity(i);
        }catch (Exception e){
            Toast.makeText(this, "WhatsApp Business not installed", Toast.LENGTH_SHORT).show();
        }



    }
}
