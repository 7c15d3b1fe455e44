/*
 * Shows a list of card types and reports the user's choice back through one Listener. The
 * constructor keeps the caller's list and listener and routes every cancel to the listener.
 * onCreate then builds the rows from that same list, so the adapter reads the caller's list as it
 * is, not a copy. Row taps and the cancel button both lead back to the listener.
 */
package com.lordenia.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenia.model.Idbean;
import com.rentatec.thm.R;

import java.util.ArrayList;

/**
 * Dialog (layout_jiuzhen) listing the card types by name. Tapping a row calls listeners(position)
 * with the row's index in the list; the listener dismisses. 取消, back or an outside tap closes
 * the dialog and calls nolistener().
 */
public class JiuzhenDialog extends Dialog {

	private ArrayList<Idbean> list;
	private Listener listener;

	public JiuzhenDialog(Context context, ArrayList<Idbean> list, Listener listener) {
		super(context, R.style.Translucent_NoTitle);
		this.list = list;
		this.listener = listener;
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		// Back, an outside touch and the cancel button all end in cancel(), so this is the single
		// place nolistener() runs. A dismiss() after a row tap does not pass through here, so that
		// path never calls nolistener().
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				JiuzhenDialog.this.listener.nolistener();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_jiuzhen);
		ListView lv = (ListView) findViewById(R.id.lv);
		lv.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return list.size();
			}

			@Override
			public Object getItem(int position) {
				return list.get(position);
			}

			@Override
			public long getItemId(int position) {
				// The id is the position, so the index reaching onItemClick is the list index.
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled row only has its text replaced, so it must not carry any other
				// per-item state.
				if (convertView == null) {
					convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_jiuzhen,
							parent, false);
				}
				((TextView) convertView.findViewById(R.id.txt)).setText(list.get(position)
						.getCardtypename());
				return convertView;
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// No header rows are added to this ListView, so position is an index straight into
				// list.
				listener.listeners(position);
			}
		});
		findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses cancel() rather than dismiss() so the cancel listener above fires and the
				// caller hears nolistener().
				cancel();
			}
		});
	}

	public interface Listener {
		void listeners(int position);

		void nolistener();
	}
}
