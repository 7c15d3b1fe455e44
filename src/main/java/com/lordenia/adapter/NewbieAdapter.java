package com.lordenia.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Newbie guide pages (and the ad carousel's, through AdViewPagerAdapter): one page per ImageView, in list order. The views come ready made (image
 * and click set by the caller), so a page is just its view added to the pager.
 */
public class NewbieAdapter extends PagerAdapter {
    private ArrayList<? extends ImageView> list;

    public NewbieAdapter(Context context, ArrayList<? extends ImageView> list) {
        // A null list becomes an empty one, so the pager shows no page.
        if (list == null) {
            this.list = new ArrayList<ImageView>();
        } else {
            this.list = list;
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = list.get(position);
        // A view still attached from an earlier instantiate is detached first, since a view can
        // have only one parent.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
