/*
 * Lists the .jpg and .mp4 files in the "WhatsApp Business/Media/.Statuses" folder of external
 * storage in a three-column grid backed by CustomAdapter. Outside the weekly ad window it also
 * loads two banner ads. The folder is read only in onCreateView, so files added later appear only
 * when the view is created again.
 */
package com.dormerex.statussaver;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class WhatsBFragment extends Fragment {

    /**
     * Rebuilt from scratch on each onCreateView and passed to the adapter by reference.
     */
    ArrayList<File> whatsfiles;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_whats_b,container,false);

        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Africa/Nairobi"));
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // True from Friday 18:00 through Saturday 20:59 Nairobi time, the same window MainActivity
        // uses; during it no banners load.
        boolean forbidden = (day == Calendar.FRIDAY && hour >= 18) || (day == Calendar.SATURDAY && hour <= 20);

        if (!forbidden) {
            MobileAds.initialize(getContext(), initializationStatus -> {
            });
            AudienceNetworkAds.initialize(getContext());

            AdView mAdView = v.findViewById(R.id.adViewFragWhatsB);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

            LinearLayout adContainer = v.findViewById(R.id.container_whatsB);
            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(getContext(), getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
            adContainer.addView(adView);
            adView.loadAd();

        }

        whatsfiles = new ArrayList<>();

        File directory = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/WhatsApp Business/Media/.Statuses");

        File[] files = directory.listFiles();
        if (files == null){
            // listFiles returns null when the folder is missing or unreadable, and replacing that
            // with an empty array makes the grid start empty.
            files = new File[0];
        }

        for (File file : files){
            String name = file.getName();
            // && binds tighter than ||, so the isFile test applies only to .jpg names, and any
            // entry whose name ends in .mp4 is kept without that test.
            if (name.endsWith(".mp4") || name.endsWith(".jpg") && file.isFile()){
                whatsfiles.add(file);
            }
        }

        RecyclerView recyclerView = v.findViewById(R.id.recyclerViewWhatsB);
        CustomAdapter customAdapter = new CustomAdapter(whatsfiles,getContext());
        recyclerView.setAdapter(customAdapter);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),3));

        return v;
    }
}
