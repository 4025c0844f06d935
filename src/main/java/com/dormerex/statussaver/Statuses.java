package com.dormerex.statussaver;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.dormerex.statussaver.ui.main.SectionsPagerAdapter;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Tabbed status list with a save-all action. It runs its own interstitials, with the same ad-free
 * window as MainActivity.
 */
public class Statuses extends AppCompatActivity {

    File dstV;
    File dstI;
    com.google.android.gms.ads.interstitial.InterstitialAd minterstitialAd;
    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statuses);



        SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(this, getSupportFragmentManager());
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(sectionsPagerAdapter);

        TabLayout tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);

        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Africa/Nairobi"));
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // From Friday 18:00 to Saturday 20:59 Nairobi time no ads load, and both
        // interstitial fields stay null.
        boolean forbidden = (day == Calendar.FRIDAY && hour >= 18) || (day == Calendar.SATURDAY && hour <= 20);

        if (!forbidden) {

            MobileAds.initialize(this, initializationStatus -> {
            });
            AudienceNetworkAds.initialize(this);

            AdRequest adRequest = new AdRequest.Builder().build();
            com.google.android.gms.ads.interstitial.InterstitialAd.load(this, getString(R.string.admob_interstitial), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                    minterstitialAd = interstitialAd;
                    // Shown as soon as it loads. saveAll shows the kept object again.
                    interstitialAd.show(Statuses.this);
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    minterstitialAd = null;
                    super.onAdFailedToLoad(loadAdError);
                }
            });

            interstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial));
            interstitialAd.loadAd();
        }
    }

    public void saveAll(View v){
        if (minterstitialAd != null){
            minterstitialAd.show(this);
        }
        try{
            // The source folder is fixed and does not follow the storage choice.
            File source = new File("/storage/emulated/0/WhatsApp/Media/.Statuses");
            // The destination follows the storage choice made in MainActivity's menu. On SD it is this
            // app's media folder on the card, the last of getExternalMediaDirs (the phone's own when
            // no card is in), as apps may not write at the card's root.
            if (MainActivity.isIsSD()){
                 File[] sd = getExternalMediaDirs();
                 dstI = new File(sd[sd.length - 1], "Status Media/Images");
                 dstV = new File(sd[sd.length - 1], "Status Media/Videos");
            }
            else{
                 dstI = new File("/storage/emulated/0/Status Media/Images");
                 dstV = new File("/storage/emulated/0/Status Media/Videos");
            }

            // Each .mp4 entry of the source folder is copied into dstV, every other one into dstI,
            // under its own name. Same-named files there are overwritten.
            if ((dstI.isDirectory() || dstI.mkdirs()) && (dstV.isDirectory() || dstV.mkdirs())){
                File[] files = source.listFiles();
                // listFiles returns null when the folder is missing or unreadable. Then nothing is
                // copied.
                if (files != null){
                    for (File file : files){
                        Download.copy(file, new File(file.getName().endsWith(".mp4") ? dstV : dstI, file.getName()));
                    }
                }
                // Shown once both folders are there and no IOException occurs, even if nothing was
                // copied. If a folder can't be made, nothing is saved and no toast shows.
                Toast.makeText(this,"Files saved",Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {
            // An IOException partway leaves the earlier copies in place.
            e.printStackTrace();
            Toast.makeText(this,"Files not saved",Toast.LENGTH_SHORT).show();
        }
    }
}
