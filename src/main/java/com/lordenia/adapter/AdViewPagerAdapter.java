package com.lordenia.adapter;

import android.app.Activity;

import com.lordenia.ui.AdImageView;

import java.util.ArrayList;

/**
 * Ad carousel pages: one page per AdImageView, in list order, as the newbie guide's pages.
 */
public class AdViewPagerAdapter extends NewbieAdapter {

    public AdViewPagerAdapter(Activity activity, ArrayList<AdImageView> list) {
        super(activity, list);
    }
}
