/*
 * Shows one goods and lets a signed-in user favourite it or add it to the cart. onCreate reads the
 * id, isf and type extras. initview sets up the web view and buttons, then requests the detail
 * and, for a signed-in user, the favourites. Each callback stores its result in a field and posts
 * to handler: message 1 fills picture, name, price and page from obj, and message 2 writes isFav
 * into txt_fav. Favourite add and delete flip isFav and post 2 again. A successful cart add raises
 * the stored unread cart count by one.
 */
package com.lordenia.hospital;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lordenia.lm.Global;
import com.lordenia.model.Good;
import com.lordenia.model.GoodDetail;
import com.lordenia.ui.ImageTextView;
import com.lordenia.ui.NetImageView;
import com.prilabex.BaseActivity;
import com.prilabex.JsonUtils;
import com.prilabex.MAppException;
import com.prilabex.OnResultReturnListener;
import com.prilabex.SharedPreferencesUtils;
import com.rentatec.thm.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情 for the "id" extra: picture, name, price and the goods' page. txt_fav adds it to or
 * removes it from the favourites; btn puts it into the cart ("isf" "Y" marks virtual goods, which
 * go in as one; "type" "1" marks goods sold out, which can't be added).
 */
public class GoodDetailActivity extends BaseActivity implements Handler.Callback {

	/**
	 * type is null when the caller passes none, as FavListActivity does, and null is not "1", so
	 * such goods count as not sold out.
	 */
	private String id, isf, type;
	/**
	 * Null until partdetail's response. Message 1 is posted only after it is set.
	 */
	private GoodDetail obj;
	/**
	 * Stays false for guests and until favoritelist finds this goods, so txt_fav starts as 收藏.
	 */
	private boolean isFav;
	private Handler handler;
	private NetImageView image;
	private TextView txt_fav;
	private WebView wv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gooddetail);
		id = getIntent().getStringExtra("id");
		isf = getIntent().getStringExtra("isf");
		type = getIntent().getStringExtra("type");
		inittitlebar();
		initview();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initview() {
		handler = new Handler(this);
		image = (NetImageView) findViewById(R.id.iv_gooddetail);
		txt_fav = (TextView) findViewById(R.id.txt_fav);
		wv = (WebView) findViewById(R.id.webview);
		// A plain WebViewClient keeps pages that the goods' page links to loading inside wv.
		wv.setWebViewClient(new WebViewClient());
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setDefaultTextEncodingName("UTF-8");
		// Sold-out goods get a grey 已售完 button that cannot be clicked, and no click listener is
		// attached.
		if ("1".equals(type)) {
			aq.find(R.id.btn).text("已售完").background(R.drawable.btn_grey_brown).clickable(false);
		} else {
			aq.find(R.id.btn).clicked(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Guests are sent to LoginActivity instead of adding to the cart.
					if (Global.getUserInstance() == null) {
						goTo(LoginActivity.class);
					} else if ("Y".equals(isf)) {
						// Virtual goods are added with num "1" and the toast says only one can be
						// bought. Other goods pass an empty num.
						shopcaradd("1");
						showToast("只能购买一个虚拟商品");
					} else {
						shopcaradd("");
					}
				}
			});
		}
		txt_fav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Global.getUserInstance() == null) {
					goTo(LoginActivity.class);
				} else if (isFav) {
					favoritedel();
				} else {
					favoriteadd();
				}
			}
		});
		partdetail();
		// the favourite button shows its word once the user's favourites have told it which
		if (Global.getUserInstance() != null) {
			favoritelist();
		} else {
			// For guests, message 2 is posted at once, so txt_fav shows 收藏 because isFav is still
			// false.
			handler.sendEmptyMessage(2);
		}
	}

	private void inittitlebar() {
		ImageTextView itv_1 = (ImageTextView) findViewById(R.id.itv_1);
		TextView titlebar_title = (TextView) findViewById(R.id.titlebar_title);
		itv_1.setImageResource(R.drawable.baike_fanhui);
		itv_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titlebar_title.setText("商品详情");
	}

	private void partdetail() {
		Global.partdetail(aq, id, new OnResultReturnListener() {
			@Override
			public void onFault(int resultcode) {
			}

			@Override
			public void onError(MAppException e) {
			}

			@Override
			public void onComplete(JSONObject response) {
				try {
					String str = response.getString("data");
					obj = JsonUtils.parse2Obj(str, GoodDetail.class);
					handler.sendEmptyMessage(1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * The goods is a favourite when the user's favourite list holds it.
	 */
	private void favoritelist() {
		Global.favoritelist(false, aq, new OnResultReturnListener() {
			@Override
			public void onFault(int resultcode) {
			}

			@Override
			public void onError(MAppException e) {
			}

			@Override
			public void onComplete(JSONObject response) {
				try {
					String str = response.getString("data");
					ArrayList<Good> favs = JsonUtils.parse2GoodList(str);
					// Reset before the scan, so goods that are no longer among the favourites show
					// as not favourite.
					isFav = false;
					for (int i = 0; i < favs.size(); i++) {
						// Matches on the favourite's parent, the same value FavListActivity passes
						// as "id" when it opens this page.
						if (favs.get(i).getParent().equals(id)) {
							isFav = true;
						}
					}
					handler.sendEmptyMessage(2);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void favoriteadd() {
		Global.favoriteadd(aq, id, new OnResultReturnListener() {
			@Override
			public void onFault(int resultcode) {
			}

			@Override
			public void onError(MAppException e) {
			}

			@Override
			public void onComplete(JSONObject response) {
				isFav = true;
				showToast("收藏成功");
				handler.sendEmptyMessage(2);
			}
		});
	}

	private void favoritedel() {
		Global.favoritedel(aq, id, new OnResultReturnListener() {
			@Override
			public void onFault(int resultcode) {
			}

			@Override
			public void onError(MAppException e) {
			}

			@Override
			public void onComplete(JSONObject response) {
				isFav = false;
				showToast("删除收藏成功");
				handler.sendEmptyMessage(2);
			}
		});
	}

	private void shopcaradd(String num) {
		Global.shopcaradd(aq, id, num, new OnResultReturnListener() {
			@Override
			public void onFault(int resultcode) {
			}

			@Override
			public void onError(MAppException e) {
			}

			@Override
			public void onComplete(JSONObject response) {
				// The unread count rises by one per successful add, whatever num was sent.
				int count = SharedPreferencesUtils.readCartUnread(GoodDetailActivity.this);
				SharedPreferencesUtils.keepCartUnread(GoodDetailActivity.this, count + 1);
				showToast("已加入购物车");
			}
		});
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Only the first image is shown. With no images, the picture view is left unchanged.
			if (obj.getImagelist() != null && obj.getImagelist().size() > 0) {
				image.setImageUrl(obj.getImagelist().get(0).getIamgeurl());
			}
			aq.find(R.id.tv_name).text(obj.getParentname());
			// The price is shown as given, prefixed with ￥.
			aq.find(R.id.tv_price).text("￥" + obj.getPrice());
			wv.loadUrl(obj.getContenturl());
			break;
		case 2:
			txt_fav.setText(isFav ? "已收藏" : "收藏");
			break;
		default:
			break;
		}
		return false;
	}
}
