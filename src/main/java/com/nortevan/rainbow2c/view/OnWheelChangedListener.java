package com.nortevan.rainbow2c.view;

/**
 *滚轮位置发生改变后触发
 */
public interface OnWheelChangedListener {
	/**
	 * 当前items发生改变时调用
	 * @param wheel 滚轮的官能的视图
	 * @param oldValue 最后一次选中的items的ID
	 * @param newValue 当前选中的items的ID
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
