package com.nortevan.rainbow2c.view;

/**
 * 点击滚轮触发
 */
public interface OnWheelClickedListener {
	/**
	 * 点击事件
	 * @param wheel the wheel view
	 * @param itemIndex the item index
	 */
    void onItemClicked(WheelView wheel, int itemIndex);
}
