/*
 * Shows a fixed list of gift options in a popup sized from the screen, built once in the
 * constructor by handing a string array to LiwuAdapter; showPopupWindow opens it below an anchor
 * view or closes it if it is already showing.
 */
package com.nortevan.rainbow2c.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.ui.adapter.LiwuAdapter;

public class LiWuListPopWindow extends PopupWindow{
	private View contentView;
	private ListView listView;
	/**
	 * Each entry is a count followed by a label, and the adapter receives this array unchanged.
	 */
	private String[] data = { "1 ", "99 笑脸", "100 心型", "300 爱之箭",
			"520 LOVE", "999 比翼双飞", "1314 一生一世", "3344 生生世世" };
	private LiwuAdapter adapter; 
	@SuppressWarnings("deprecation")
	public LiWuListPopWindow(final Activity context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.liwulistpopwindow, null);
		listView = (ListView) contentView.findViewById(R.id.liwu_listview);
		int height = context.getWindowManager().getDefaultDisplay().getHeight();
		int width = context.getWindowManager().getDefaultDisplay().getWidth();
		this.setContentView(contentView);
		// The size is a quarter of the display plus a fixed pixel margin, so a 1080 by 1920
		// display gives a 350 by 530 popup.
		this.setWidth(width / 4 + 80);
		this.setHeight(height / 4 + 50);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();
		// On older platform versions the popup needs a background drawable for the outside touch
		// set above to dismiss it; this one is fully transparent.
		this.setBackgroundDrawable(new ColorDrawable(0));
		this.setAnimationStyle(R.style.AnimationPreview1);
		adapter= new LiwuAdapter(context, data);
		listView.setAdapter(adapter);
	}

	/**
	 * A call while the popup is showing dismisses it instead, so one anchor tap both opens and
	 * closes it.
	 */
	public void showPopupWindow(View parent) {
		if (!this.isShowing()) {
			int i=parent.getLayoutParams().width / 1;
			System.out.println("DDDDDDDDD:"+parent.getWidth());
			this.showAsDropDown(parent, 0 , 0);
		} else {
			this.dismiss();
		}
	}
}
