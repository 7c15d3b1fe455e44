package com.lordenia.adapter;

import android.content.Context;

import com.lordenia.model.Aroundclassone;

import java.util.ArrayList;

/**
 * Sort popup: the sort options, one name per row.
 */
public class PopAdaptersss extends PopAdapterss {

    public PopAdaptersss(Context context, ArrayList<Aroundclassone> list) {
        super(context, list);
    }

    @Override
    protected String name(Aroundclassone item) {
        return item.getIntelligenname();
    }
}
