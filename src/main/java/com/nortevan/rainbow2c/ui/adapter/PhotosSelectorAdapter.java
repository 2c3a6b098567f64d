/*
 * Shows picked photos followed by one trailing add cell, up to nine cells in total. getItemCount
 * adds the extra cell while there is room, getItemViewType marks the position just past the data
 * as the add cell, and createItem builds the matching item.
 */
package com.nortevan.rainbow2c.ui.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.nortevan.rainbow2c.base.adapter.AdapterItem;
import com.nortevan.rainbow2c.base.adapter.CommonAdapter;
import com.nortevan.rainbow2c.ui.holder.PhotoSelectorAddItem;
import com.nortevan.rainbow2c.ui.holder.PhotoSelectorItem;

import java.util.List;

import timber.log.Timber;

public class PhotosSelectorAdapter extends CommonAdapter<PhotoInfo> {
    private static final int ITEM_TYPE_PHOTO = 0;
    private static final int ITEM_TYPE_ADD = 1;
    /**
     * Caps the grid: with this many photos or more the add cell disappears, and only the first
     * nine are shown.
     */
    public static final int MAX_PHOTO_NUM = 9;


    public PhotosSelectorAdapter(@Nullable List<PhotoInfo> data) {
        super(data);
    }

    @NonNull
    @Override
    public AdapterItem<PhotoInfo> createItem(int viewType) {
        // Any view type other than ITEM_TYPE_PHOTO builds the add cell.
        return viewType == ITEM_TYPE_PHOTO ? new PhotoSelectorItem() : new PhotoSelectorAddItem();
    }

    @Override
    public int getItemCount() {
        int dataSize = super.getItemCount();
        // For example, 3 photos give 4 cells with the add cell at position 3, while 9 photos give
        // 9 cells and no add cell.
        return dataSize < MAX_PHOTO_NUM ? dataSize + 1 : MAX_PHOTO_NUM ;
    }

    @Override
    public int getItemViewType(int position) {
        int dataSize = super.getItemCount();
        // The position equal to the data size is the slot after the last photo; with nine or more
        // photos that position is never requested.
        if(position == dataSize){
            Timber.e("add");
            return ITEM_TYPE_ADD;
        }else{
            Timber.e("normal");
            return ITEM_TYPE_PHOTO;
        }
    }
}
