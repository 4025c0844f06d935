/*
 * Feeds a two-page pager: getItem builds a fresh WhatsFragment for position 0 and a WhatsBFragment
 * for any other position, getPageTitle resolves the same position's string resource through the
 * saved context, and getCount ties both to the length of TAB_TITLES.
 */
package com.dormerex.statussaver.ui.main;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dormerex.statussaver.R;
import com.dormerex.statussaver.WhatsBFragment;
import com.dormerex.statussaver.WhatsFragment;

/**
 * The two status tabs: WhatsApp first, then WhatsApp Business.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

    @StringRes
    private static final int[] TAB_TITLES = new int[]{R.string.tab_text_1, R.string.tab_text_2};
    private final Context mContext;

    public SectionsPagerAdapter(Context context, FragmentManager fm) {
        // With this behavior only the visible page is moved to resumed; the other page stops at
        // started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mContext = context;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return position == 0 ? new WhatsFragment() : new WhatsBFragment();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getResources().getString(TAB_TITLES[position]);
    }

    @Override
    public int getCount() {
        return TAB_TITLES.length;
    }
}
