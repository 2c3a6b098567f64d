package com.nortevan.rainbow2c.view;

/**
 * 滚轮滚动触发
 */
public interface OnWheelScrollListener {
	/**
	 * 滚轮滚动时调用
	 * @param wheel 滚轮官能视图
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * 滚轮滚动结束时调用
	 * @param wheel 滚轮官能视图
	 */
	void onScrollingFinished(WheelView wheel);
}
