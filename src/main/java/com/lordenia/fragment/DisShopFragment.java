/*
 * Shows the goods of one part type of a shop as a tab. initViews reads the arguments and starts
 * partlist. The asynchronous Global.partlist result becomes handler message 1 when goods came
 * back, or 0 on a fault, an error, bad JSON or an empty list. handleMessage then shows either the
 * list, through a GoodAdapter, or the tv_empty text. Row taps and the adapter's add callback both
 * go through open, which starts ShopDisWebActivity with the goods' parent id and parent name.
 */
package com.lordenia.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lordenia.adapter.GoodAdapter;
import com.lordenia.adapter.OnGoodAddListener;
import com.lordenia.lm.Global;
import com.lordenia.model.Goodsbean;
import com.prilabex.BaseFragment;
import com.prilabex.JsonUtils;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;
import com.rentatec.thm.R;
import com.rentatec.thm.ShopDisWebActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One tab of DiscountShopActivity: the goods of one part type (arguments "shop", "parttype",
 * "parentname", the type's name). A row, or its add button, opens the goods' discount page,
 * where it is bought.
 */
public class DisShopFragment extends BaseFragment implements Handler.Callback {

	private ListView lv;
	private String shop, parttype, parentname;
	private Handler handler;
	private ArrayList<Goodsbean> goodslist = new ArrayList<Goodsbean>();

	@Override
	protected int getContainerView() {
		return R.layout.fragment_disshop;
	}

	@Override
	protected void initViews(View containerView) {
		// The handler must exist before partlist runs, since every callback path posts to it. It
		// delivers messages on the thread that creates it here.
		handler = new Handler(this);
		shop = getArguments().getString("shop");
		parttype = getArguments().getString("parttype");
		parentname = getArguments().getString("parentname");
		lv = (ListView) containerView.findViewById(R.id.lv);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// goodslist is replaced when results arrive, and the adapter is set only in
				// message 1, so this position indexes the same list the rows show.
				open(goodslist.get(position));
			}
		});
		partlist();
	}

	private void open(Goodsbean good) {
		goTo(ShopDisWebActivity.class, new Intent()
				.putExtra("id", good.getParent())
				.putExtra("title", good.getParentname()));
	}

	private void partlist() {
		Global.partlist(aq, shop, parttype, "", new OnResultReturnListener() {
			@Override
			public void onFault(int resultcode) {
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onError(MAppException e) {
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onComplete(JSONObject response) {
				try {
					String str = response.getString("data");
					goodslist = JsonUtils.parse2pGoodsList(str);
					// A null parse result counts the same as no goods: both show the empty text.
					if (goodslist == null || goodslist.size() == 0) {
						handler.sendEmptyMessage(0);
					} else {
						handler.sendEmptyMessage(1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(0);
				}
			}
		});
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			aq.find(R.id.tv_empty).visible();
			lv.setVisibility(View.GONE);
			break;
		case 1:
			aq.find(R.id.tv_empty).gone();
			lv.setVisibility(View.VISIBLE);
			lv.setAdapter(new GoodAdapter(getActivity(), goodslist, new OnGoodAddListener() {
				@Override
				public void onGoodAdd(Goodsbean good, View view) {
					open(good);
				}
			}));
			break;
		default:
			break;
		}
		// Returning false lets the plain Handler run its own handleMessage next, which does
		// nothing.
		return false;
	}

	@Override
	public void refreshUI(Intent intent) {
	}

	/**
	 * The tab's title is its part type's name.
	 */
	@Override
	public String setParentTitle() {
		return parentname;
	}
}
