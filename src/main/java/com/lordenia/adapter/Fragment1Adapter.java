/*
 * Feeds a list of Ad objects into an AdapterView, one image row each, and plays a scale-in
 * animation as rows appear. A null list is replaced by an empty one, the AQuery supplies the
 * Context for inflating, and currentPos keeps the last position drawn so getView can decide
 * whether to animate.
 */
package com.lordenia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;

import com.androidquery.AQuery;
import com.lordenia.model.Ad;
import com.lordenia.ui.AdImageView;
import com.rentatec.thm.R;

import java.util.ArrayList;

public class Fragment1Adapter extends BaseAdapter {
	public static class ViewHolder {
		AdImageView item_image;

	}

	private int currentPos;
	private ArrayList<Ad> adlist;

	private AQuery aq;

	public Fragment1Adapter(AQuery aq, ArrayList<Ad> adlist) {
		if (adlist == null)
			this.adlist = new ArrayList<Ad>();
		else
			this.adlist = adlist;

		this.aq = aq;
	}

	@Override
	public int getCount() {
		return adlist.size();
	}

	@Override
	public Object getItem(int position) {
		return adlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(aq.getContext()).inflate(R.layout.item_fuli, null);
			holder.item_image = (AdImageView) convertView.findViewById(R.id.item_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.item_image.setImageUrl(adlist.get(position).getImage());

		// Animates only when this position is at or past the last one drawn. The start scale
		// shrinks by 0.01 per position: position 0 starts at 0.8 wide by 0.7 high, and position 10
		// at 0.7 by 0.6. It grows to full size over 600 ms about a pivot at mid-width, 20% down.
		if (position >= currentPos) {
			// 缩放进入动画，位置越靠后起始比例越小
			Animation scaleout = new ScaleAnimation(0.8f - position * 0.01f, 1.0f, 0.7f - position * 0.01f, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.2f);
			scaleout.setDuration(600);
			scaleout.setInterpolator(aq.getContext(), android.R.anim.accelerate_decelerate_interpolator);
			holder.item_image.startAnimation(scaleout);
		}
		currentPos = position;
		return convertView;
	}

}
