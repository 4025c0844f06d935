/*
 * Runs the home screen. Outside a weekly window in Nairobi time it loads banner and interstitial
 * ads, and it always asks for storage permissions. Each button handler opens another screen, a
 * share sheet or the store page, and first shows an interstitial that onCreate loaded, but only if
 * that ad's field is non-null and, for the Audience Network ad, the ad has loaded. The options
 * menu sets the static isSD flag, which CustomAdapter and Statuses read to choose where saved
 * files go.
 */
package com.dormerex.statussaver;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.facebook.ads.AdSize;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Calendar;
import java.util.TimeZone;

public class MainActivity extends AppCompatActivity {

    /**
     * Set only by the AdMob load callback and reset to null if loading fails; the handlers check
     * it for null before showing it.
     */
    com.google.android.gms.ads.interstitial.InterstitialAd minterstitialAd;
    /**
     * The Audience Network interstitial, created in onCreate. Handlers also check isAdLoaded
     * before calling show.
     */
    InterstitialAd interstitialAd;

    private final String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Static, so its value is shared by every activity and survives recreation of this activity
     * while the process lives. It starts as internal storage.
     */
    private static boolean isSD = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Africa/Nairobi"));
        // DAY_OF_WEEK returns Calendar constants, with Sunday as 1. For example, Saturday 20:30
        // gives hour 20, which is in the window, while Saturday 21:00 is not.
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // From Friday 18:00 to Saturday 20:59 Nairobi time no ads load, and both interstitial
        // fields stay null, so the handlers skip them.
        boolean forbidden = (day == Calendar.FRIDAY && hour >= 18) || (day == Calendar.SATURDAY && hour <= 20);

        if (!forbidden) {
            // The empty callback ignores the initialization status, and the ad requests below are
            // made right away without waiting for it.
            MobileAds.initialize(this, initializationStatus -> {
            });
            AudienceNetworkAds.initialize(this);

            AdView mAdView = findViewById(R.id.adViewMain);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);


            adRequest = new AdRequest.Builder().build();
            // The ad is shown as soon as it loads, and the same instance stays in minterstitialAd,
            // so later button handlers call show on it as well.
            com.google.android.gms.ads.interstitial.InterstitialAd.load(this, getString(R.string.admob_interstitial), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                    minterstitialAd = interstitialAd;
                    interstitialAd.show(MainActivity.this);
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    minterstitialAd = null;
                    super.onAdFailedToLoad(loadAdError);
                }
            });

            LinearLayout adContainer = findViewById(R.id.container_main);
            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
            adContainer.addView(adView);
            adView.loadAd();

            interstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial));
            interstitialAd.loadAd();
        }

        // Permissions are requested with request code 1 on every creation, whether or not ads are
        // loaded.
        ActivityCompat.requestPermissions(this, permissions, 1);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.storage,menu);
        return true;
    }

    public static boolean isIsSD() {
        return isSD;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        String state = Environment.getExternalStorageState();

        // Menu items are matched by their displayed titles, so these strings must be exactly the
        // titles of the storage menu items.
        String title = item.getTitle().toString();
        switch (title){
            case "ROM":
                // Choosing ROM resets isSD, so saves go back under /storage/emulated/0.
                isSD = false;
                Toast.makeText(this, "Internal Storage Selected", Toast.LENGTH_SHORT).show();
                break;
            case "SD":
                Toast.makeText(this, "SD Card Selected", Toast.LENGTH_SHORT).show();
                // If external storage is not mounted, the toast still appears but isSD keeps its
                // previous value.
                if (Environment.MEDIA_MOUNTED.equals(state)){
                    isSD = true;
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    public void showStatuses(View view){

        // The ad is shown and the next activity starts at once, without waiting for the ad to
        // close.
        if (minterstitialAd != null){
            minterstitialAd.show(this);
        }

        startActivity(new Intent(this,Statuses.class));
    }

    public void chooseWhatsApp(View view){
        if (interstitialAd != null && interstitialAd.isAdLoaded()){
            interstitialAd.show();
        }
        startActivity(new Intent(this, WhatsDialog.class));
    }

    public void share(View v){

        if (interstitialAd != null && interstitialAd.isAdLoaded()){
            interstitialAd.show();
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        String shareBody;

        // Shares, as plain text, a store link built from this app's package name.
        shareBody = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
        intent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(intent, "Share Via"));

    }

    public void info(View view){

        if (minterstitialAd != null){
            minterstitialAd.show(this);
        }
        startActivity(new Intent(this,Info.class));
    }

    public void rate(View view){

        if (minterstitialAd != null){
            minterstitialAd.show(this);
        }

        Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // open the store page in its own task, kept out of this app's history
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // If no app handles the market: scheme, the same details page is opened as a web URL
            // instead.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
        }
    }





}
