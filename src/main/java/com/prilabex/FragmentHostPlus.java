/*
 * A FrameLayout that shows a set of fragment pages under a horizontally scrolling row of titles,
 * with a coloured cursor bar that slides beneath the selected title. Callers queue FragItem
 * entries with addItem, call bindParentFragment, then commit. commit reads the screen width, sizes
 * the cursor, builds one title view per item and a pager adapter over the host's child
 * FragmentManager, and finally highlights currentIndex. A title click switches the pager, and the
 * pager's page-selected callback animates the cursor, scrolls the title row and re-highlights,
 * which is what updates currentIndex. The three title lists are indexed in step with itemStack.
 */
package com.prilabex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenia.ui.FragItem;
import com.lordenia.ui.MViewPager;
import com.lordenia.ui.OnTitleClickListener;
import com.rentatec.thm.R;

import java.util.ArrayList;

public class FragmentHostPlus extends FrameLayout {

	private static final String TITLE_TEXT_PRESSED_COLOR = "#199271";
	private static final String TITLE_TEXT_NORMAL_COLOR = "#000000";
	private static final String TITLE_BACKGROUND_NORMAL_COLOR = "#00000000";
	private static final String TITLE_BACKGROUND_PRESSED_COLOR = "#00000000";
	private static final String TITLE_CURSOR_COLOR = "#199271";
	private static final String TITLE_CURSOR_BGCOLOR = "#ffffff";
	/**
	 * Up to this many titles share the screen width; with more items each title is a third of the
	 * screen wide and the row scrolls.
	 */
	private static final int MAX_TITLE_NUM = 3;
	/**
	 * Cursor height in dp, converted to pixels when the cursor bitmap is built.
	 */
	private static final int TITLE_CURSOR_HEIGHT = 3;

	// 布局view
	private RelativeLayout rl;
	// 标题栏容器
	private LinearLayout llTitleContainer;
	// ViewPager容器
	private MViewPager mvp;
	// 动画view
	private ImageView ivCursor;
	// 滚动标题栏
	private HorizontalScrollView hs;
	// 宿主Fragment
	private Fragment parentFragment;
	/**
	 * Pixel width of one title slot, which is also the cursor width and the step for cursor
	 * animation and scrolling; set by initCursor during commit.
	 */
	private int offset = 0;
	private int screenW;

	// title点击事件回调接口
	private OnTitleClickListener onTitleClickListener;

	// fragment容器
	private ArrayList<FragItem> itemStack = new ArrayList<FragItem>();
	// title容器
	private ArrayList<RelativeLayout> rlTitleList = new ArrayList<RelativeLayout>();
	/**
	 * Same index as itemStack and rlTitleList; rebuilt by createTitle.
	 */
	private ArrayList<TextView> tvTitleList = new ArrayList<TextView>();
	/**
	 * Unread-count text views, one per item in itemStack order, kept even for items whose unread
	 * label stays hidden.
	 */
	private ArrayList<TextView> tvUnreadList = new ArrayList<TextView>();
	// 当前高亮的title
	private int currentIndex;
	// Inflater
	private LayoutInflater li;

	public FragmentHostPlus(Context context) {
		super(context);
		init();
	}

	public FragmentHostPlus(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FragmentHostPlus(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * 返回当前被选中的item
	 * 
	 * @return
	 */
	public FragItem getCurrentSelectedItem() {
		// Throws IndexOutOfBoundsException when no items were added, since currentIndex starts at
		// 0.
		return itemStack.get(currentIndex);
	}

	/**
	 * 清除title
	 */
	private void cleanTitle() {
		llTitleContainer.removeAllViews();
		this.rlTitleList.clear();
		this.tvTitleList.clear();
		this.tvUnreadList.clear();
	}

	/**
	 * title中某个元素高亮
	 * 
	 * @param index
	 */
	private void highLightTitle(int index) {

		// 将全部title背景色改为normal
		for (int i = 0; i < this.itemStack.size(); i++) {
			// Loops over the size of itemStack but indexes the title lists, so it relies on
			// createTitle having run after the last addItem.
			rlTitleList.get(i).setBackgroundColor(
					Color.parseColor(TITLE_BACKGROUND_NORMAL_COLOR));
			tvTitleList.get(i)
					.setTextColor(Color.parseColor(TITLE_TEXT_NORMAL_COLOR));
		}
		rlTitleList.get(index).setBackgroundColor(
				Color.parseColor(TITLE_BACKGROUND_PRESSED_COLOR));
		tvTitleList.get(index).setTextColor(
				Color.parseColor(TITLE_TEXT_PRESSED_COLOR));
		// This is the only place currentIndex changes, so the click handler compares against the
		// last highlighted page.
		this.currentIndex = index;

	}

	/**
	 * 动画
	 * 
	 * @param currentindex
	 * @param newindex
	 */
	private void performAnimation(int currentindex, int newindex) {
		// Animation实现了一个平移变换（TranslateAnimation）
		Animation animation = new TranslateAnimation(this.offset * currentindex,
				this.offset * newindex, 0, 0);
		// 保持动画执行完毕后的状态
		animation.setFillAfter(true);
		// 设置动画时间 300毫秒
		animation.setDuration(300);
		// 开始动画
		this.ivCursor.startAnimation(animation);
	}

	/**
	 * 绑定宿主fragment，必须由宿主调用
	 * 
	 * @param parentFragment
	 */
	public void bindParentFragment(Fragment parentFragment) {
		this.parentFragment = parentFragment;
	}

	/**
	 * 注册标题栏点击事件回调接口
	 * 
	 * @param onTitleClickListener
	 */
	public void setOnTitleClickListener(
			OnTitleClickListener onTitleClickListener) {
		this.onTitleClickListener = onTitleClickListener;
	}

	/**
	 * 控件初始化
	 */
	private void init() {

		// 初始化inflater
		li = LayoutInflater.from(this.getContext());

		// Inflated without a parent so it can be added below as this frame's only child; the title
		// row, scroll view, cursor and pager are all looked up inside it.
		rl = (RelativeLayout) li.inflate(R.layout.view_fragmenthost_plus, null);
		llTitleContainer = (LinearLayout) rl
				.findViewById(R.id.ll_titlecontainer);
		hs = (HorizontalScrollView) rl.findViewById(R.id.hs);

		this.removeAllViews();
		this.addView(rl);

	}

	/**
	 * 增加一个fragItem
	 * 
	 * @param fi
	 */
	public void addItem(FragItem fi) {
		this.itemStack.add(fi);
	}

	/**
	 * 数据绑定
	 */
	public void commit() {

		// 获取屏幕宽度
		DisplayMetrics dm = new DisplayMetrics();
		// Requires bindParentFragment first and a host fragment attached to an activity, since the
		// width comes from that activity's window.
		parentFragment.getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		screenW = dm.widthPixels;

		// 初始化动画view
		initCursor();

		// 如果item数量超过阀值，标题控件自适应
		if (this.itemStack.size() > MAX_TITLE_NUM) {
			// With more than three items the container is widened to hold them all at a third of
			// the screen each; for screenW 1080 and 5 items it is 1080 / 3 * 5 = 1800 px wide and
			// 50 dp high. The integer division happens before the multiply.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenW / MAX_TITLE_NUM
					* this.itemStack.size(), DensityUtil.dip2px(
					this.getContext(), 50));
			llTitleContainer.setLayoutParams(lp);
			this.llTitleContainer.setWeightSum(MAX_TITLE_NUM);
		}

		// title绑定
		createTitle();

		// body绑定
		createBody();

		// 起始高亮
		highLightTitle(this.currentIndex);

	}

	/**
	 * 标题栏绑定
	 */
	private void createTitle() {

		// 清除container内容
		cleanTitle();

		// 循环处理每一个item
		for (int i = 0; i < this.itemStack.size(); i++) {

			// Final so the click listener below can pass this item to the callback.
			final FragItem item = itemStack.get(i);

			// 加载title展示view
			RelativeLayout rlTitle = (RelativeLayout) li.inflate(
					R.layout.item_fragmenttitle, null);
			// 布局参数
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenW / MAX_TITLE_NUM,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
			// title文本设置
			TextView tvTitle = (TextView) rlTitle.findViewById(R.id.tv_title);
			tvTitle.setText(item.getTitle());

			// 设置未读标签（如果需要）
			if (item.isDisplayUnreadLabel()) {
				FrameLayout fl_unreadcount = (FrameLayout) rlTitle
						.findViewById(R.id.fl_unreadcount);
				fl_unreadcount.setVisibility(View.VISIBLE);
			}
			// The count text is set even when the label container stays hidden.
			TextView tvUnreadCount = (TextView) rlTitle
					.findViewById(R.id.tv_unreadcount);

			// 未读标签展示内容
			tvUnreadCount.setText("" + item.getUnreadCount());

			this.rlTitleList.add(rlTitle);
			this.tvTitleList.add(tvTitle);
			this.tvUnreadList.add(tvUnreadCount);

			// 添加点击事件
			rlTitle.setId(i);
			// Each title's view id is set to its index just above, so v.getId() tells the listener
			// which page to show; a click on the already highlighted title does nothing.
			rlTitle.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					System.out.println("" + v.getId());
					// 如果选中的是当前标题，则什么都不做
					if (currentIndex != v.getId()) {
						// 切换ViewPager
						mvp.setCurrentItem(v.getId(), false);
						// 触发点击事件
						if (onTitleClickListener != null)
							onTitleClickListener.onTitleClick(v, item,
									v.getId());
					}
				}
			});

			// Each title gets a third of the screen width and weight 1.
			llTitleContainer.addView(rlTitle, lp);

		}
	}

	/**
	 * 内容体绑定
	 */
	private void createBody() {

		// 输入校验（避免未绑定fragment）
		if (parentFragment == null) {
			// Raised when commit runs without a bound host fragment.
			throw new RuntimeException(
					"you should call \"bindParentFragment\" first!");
		}

		this.mvp = (MViewPager) rl.findViewById(R.id.pager);
		// 获取子Fragment管理器
		FragmentManager fm = parentFragment.getChildFragmentManager();
		// ViewPage 适配器绑定
		mvp.setAdapter(new SectionsPagerAdapter(fm));
		// Keeps every page's fragment alive as the user swipes between them.
		mvp.setOffscreenPageLimit(this.itemStack.size());
		// ViewPager被选中时触发事件
		mvp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {

				// 执行动画
				performAnimation(currentIndex, arg0);

				// Posted so it runs after highLightTitle below has set currentIndex to the new
				// page; for page 3 and offset 360 the row scrolls to x = 1080, and the scroll view
				// clamps that to its range.
				post(new Runnable() {

					@Override
					public void run() {
						// 滚动标题栏到当前高亮的标签
						hs.smoothScrollTo(currentIndex * offset, 0);
					}
				});

				// 高亮
				highLightTitle(arg0);

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

	}

	/**
	 * 初始化动画view及动画所需参数
	 */
	private void initCursor() {

		ivCursor = (ImageView) rl.findViewById(R.id.cursor);
		// 动画view背景色设置
		this.ivCursor.setBackgroundColor(Color.parseColor(TITLE_CURSOR_BGCOLOR));

		// 计算view的宽度（title数量不超过3时，需要除以实际title数量）
		if (this.itemStack.size() > MAX_TITLE_NUM) {
			// With more than three items the cursor is one title wide; for screenW 1080 that is
			// 360 px.
			offset = screenW / MAX_TITLE_NUM;
		} else {
			// Otherwise the cursor spans an equal share of the width, for example 1080 / 2 = 540
			// px; an empty itemStack divides by zero here, so commit needs at least one item.
			offset = screenW / this.itemStack.size();
		}

		/*
		 * 生成动画执行view
		 */
		// bitmap
		Bitmap bitmap = Bitmap.createBitmap(offset,
				DensityUtil.dip2px(getContext(), TITLE_CURSOR_HEIGHT),
				Bitmap.Config.ARGB_8888);
		// The bitmap is filled with the cursor colour, so the image shows a solid bar offset
		// pixels wide and TITLE_CURSOR_HEIGHT dp tall over the white background set above.
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.parseColor(TITLE_CURSOR_COLOR));
		canvas.save();
		ivCursor.setImageBitmap(bitmap);

	}

	/**
	 * pagerView适配器
	 * 
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// The stored fragment object is cast to a support Fragment; each page's fragment comes
			// straight from its FragItem.
			return (Fragment) itemStack.get(position).getFragment();
		}

		@Override
		public int getCount() {
			return itemStack.size();
		}
	}
}
