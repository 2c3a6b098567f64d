/*
 * Presents gifts as a swipeable dialog: the gift list is split into grids of eight, placed in a
 * ViewPager between two empty placeholder pages, with one indicator dot per page. The constructor
 * must run initViewPager before initDots and fillData, because both read pageViews. Swiping onto a
 * placeholder bounces back to the nearest grid, and the page listener keeps current pointing at
 * the visible grid's adapter. A tap highlights the cell, shows the gift name and hands the
 * GiftBean to the context, which must implement OnLiWuSelectedListener.
 */
package com.nortevan.rainbow2c.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.bean.GiftBean;
import com.nortevan.rainbow2c.ui.adapter.New_Livew_LiWuDialogAdapter;
import com.nortevan.rainbow2c.ui.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class New_Livew_LiWuDialog extends Dialog implements
		AdapterView.OnItemClickListener {
	private ViewPager giftViewPager;
	private Context mContext;
	private ArrayList<View> pageViews;
	private ArrayList<GridView> gridViews;
	private ArrayList<New_Livew_LiWuDialogAdapter> giftAdapters;
	private ArrayList<ImageView> pointViews;
	private LinearLayout indicatorDots;
	/**
	 * Index into gridViews and giftAdapters, so it is the pager page minus one.
	 */
	private int current;
	private TextView tv_liwuname;
	private OnLiWuSelectedListener mListener;
	public int pagePosition;
	private int itemPosition, selectedPosition;
	private List<Boolean> selectedFlags;
	private List<GiftBean> data;
	int all;
	/**
	 * Together with lastPosition, this is the cell highlighted by the previous tap, which is reset
	 * to the unselected background on the next tap.
	 */
	GridView lastGridView;
	int lastPosition;
	private New_Livew_LiWuDialogAdapter liwudialog;
	private Handler mHandler;

	public New_Livew_LiWuDialog(Context context, String liveId, List<GiftBean> data) {
		super(context, R.style.AlertmyDialog);
		setContentView(R.layout.new_livew_liwudialog);
		mContext = context;
		// Throws ClassCastException unless the context implements OnLiWuSelectedListener.
		mListener = (OnLiWuSelectedListener) context;
		mHandler = new Handler();
		this.data = data;
		giftViewPager = (ViewPager) findViewById(R.id.vp_contains);
		indicatorDots = (LinearLayout) findViewById(R.id.ll_indicator_dots);
		tv_liwuname = (TextView) findViewById(R.id.tv_liwuname);
		selectedFlags = new ArrayList<Boolean>();
		initViewPager();
		initDots();
		fillData();
	}

	private void initViewPager() {
		pageViews = new ArrayList<View>();
		gridViews = new ArrayList<GridView>();
		View nullView1 = new View(mContext);
		nullView1.setBackgroundColor(Color.TRANSPARENT);
		// Leading placeholder page; the pager never rests on it because onPageSelected moves away
		// from it.
		pageViews.add(nullView1);
		giftAdapters = new ArrayList<New_Livew_LiWuDialogAdapter>();
		// One grid page per 8 gifts (its 8 columns), each adapter getting its own gifts. With 10
		// gifts the pager has 2 grids + 2 placeholders = 4 pages.
		for (int i = 0; i * 8 < data.size(); i++) {
			GridView view = new GridView(mContext);
			New_Livew_LiWuDialogAdapter adapter = new New_Livew_LiWuDialogAdapter(
					mContext, data.subList(i * 8, Math.min(i * 8 + 8, data.size())));
			view.setAdapter(adapter);
			giftAdapters.add(adapter);
			view.setOnItemClickListener(this);
			view.setNumColumns(8);
			view.setHorizontalSpacing(1);
			view.setVerticalSpacing(1);
			view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			view.setCacheColorHint(0);
			view.setPadding(5, 0, 5, 0);
			view.setVerticalScrollBarEnabled(false);
			view.setSelector(new ColorDrawable(Color.TRANSPARENT));
			view.setLayoutParams(new WindowManager.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			view.setGravity(Gravity.CENTER);
			// Each grid goes into pageViews for the pager and also into gridViews on its own, so
			// gridViews.get(n) is pager page n plus one.
			pageViews.add(view);
			gridViews.add(view);
		}
		View nullView2 = new View(mContext);
		nullView2.setBackgroundColor(Color.TRANSPARENT);
		pageViews.add(nullView2);
		all = data.size() * 8;
		for (int i = 0; i < all; i++) {
			selectedFlags.add(i, false);
		}
	}

	private void initDots() {
		pointViews = new ArrayList<ImageView>();
		ImageView imageView;
		// Dots match pageViews one to one, placeholders included, so a dot's index equals its
		// pager page; the placeholder dots are hidden below.
		for (int i = 0; i < pageViews.size(); i++) {
			imageView = new ImageView(mContext);
			imageView.setBackgroundResource(R.drawable.d1);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			layoutParams.leftMargin = 10;
			layoutParams.rightMargin = 10;
			layoutParams.width = 8;
			layoutParams.height = 8;
			indicatorDots.addView(imageView, layoutParams);
			if (i == 0 || i == pageViews.size() - 1) {
				imageView.setVisibility(View.GONE);
			}
			// Dot 1 starts highlighted to match fillData opening the pager on page 1.
			if (i == 1) {
				imageView.setBackgroundResource(R.drawable.d2);
			}
			pointViews.add(imageView);
		}
	}

	private void fillData() {
		giftViewPager.setAdapter(new ViewPagerAdapter(pageViews));
		// Opens on the first real grid rather than the leading placeholder.
		giftViewPager.setCurrentItem(1);
		current = 0;
		giftViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int page) {
				// current indexes giftAdapters and gridViews, which hold no placeholders, hence
				// the minus one. On page 0 it is briefly -1 until the bounce below.
				current = page - 1;
					pagePosition = current;
				drawPoint(page);
				// the first and last pages are empty placeholders; bounce back to a real page
				if (page == pointViews.size() - 1 || page == 0) {
					// drawPoint above has just marked the placeholder's dot, so the dot of the
					// page bounced to is highlighted again here.
					if (page == 0) {
						giftViewPager.setCurrentItem(page + 1);
						pointViews.get(1).setBackgroundResource(R.drawable.d2);
					} else {
						giftViewPager.setCurrentItem(page - 1);
						pointViews.get(page - 1).setBackgroundResource(
								R.drawable.d2);
					}
				}
			}

			@Override
			public void onPageScrolled(int page, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int page) {
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Restores the previous cell, which may sit in another grid.
		if (lastGridView != null) {
			lastGridView.getChildAt(lastPosition).setBackgroundResource(
					R.drawable.liwu_xuanzhong2);
		}
			lastGridView = (GridView) parent;
			lastPosition = position;
			itemPosition = position;
			selectedPosition = pagePosition;
			// getChildAt takes a child index; each grid holds at most eight items in eight
			// columns, a single row, so that index equals the adapter position.
			parent.getChildAt(position).setBackgroundResource(R.drawable.liwu_xuanzhong);
		// Only the visible grid can be tapped, so current names the adapter behind parent; with 10
		// gifts, a tap at position 1 on page 2 reads data item 9.
		GiftBean gift=(GiftBean) giftAdapters.get(current).getItem(position);
		tv_liwuname.setText(gift.name);
			mListener.onLiWuSelected(gift);
	}

	private void selectItem(AdapterView<?> parent, int position) {
		View v = null;
		for (int i = 0; i < parent.getCount(); i++) {
			v = parent.getChildAt(i);
			if (position == i) {
				v.setBackgroundColor(Color.parseColor("#7d04e4"));
			} else {
				v.setBackgroundColor(Color.parseColor("#2e303e"));
			}
		}

	}

	/**
	 * Implemented by the context passed to the constructor and called on every gift tap, including
	 * repeated taps on the same gift.
	 */
	public interface OnLiWuSelectedListener {
		public void onLiWuSelected(GiftBean gift);
	}

	/**
	 * Marks the dot at index as selected and every other dot from 1 up as unselected; dot 0 is
	 * hidden and never touched.
	 */
	public void drawPoint(int index) {
		for (int i = 1; i < pointViews.size(); i++) {
			if (index == i) {
				pointViews.get(i).setBackgroundResource(R.drawable.d2);
			} else {
				pointViews.get(i).setBackgroundResource(R.drawable.d1);
			}
		}
	}
}
