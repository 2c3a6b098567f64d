package com.nortevan.rainbow2c.view;

/**
 * Gives a wheel its item count, the text of each item by index, and the longest item length.
 */
public interface WheelAdapter {
    /**
     * Gets items count
     * @return the count of wheel items
     */
    public int getItemsCount();

    /**
     * Gets a wheel item by index.
     *
     * @param  index the item index
     * @return the wheel item text
     */
    public String getItem(int index);

    /**
     * Gets maximum item length.
     * @return the maximum item length
     */
    public int getMaximumLength();
}
