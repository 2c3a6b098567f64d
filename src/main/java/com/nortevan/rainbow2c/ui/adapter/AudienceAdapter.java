/*
 * Supplies one round avatar view for each LiveUser in a list, for an AdapterView such as the
 * horizontal audience strip. A view offered for reuse is kept if it is a CustomRoundView;
 * otherwise a new 40 dp square with 2 dp padding is built. Each avatar image is loaded through the
 * fragment while it is attached, and through the activity otherwise.
 */
package com.nortevan.rainbow2c.ui.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nortevan.rainbow2c.bean.LiveUser;
import com.nortevan.rainbow2c.utils.DisplayUtil;
import com.nortevan.rainbow2c.utils.ImageUtils;
import com.nortevan.rainbow2c.view.CustomRoundView;

import java.util.List;

/**
 * 直播间观众头像条（横向列表）
 */
public class AudienceAdapter extends BaseAdapter {
    private final Activity mActivity;
    private final List<LiveUser> mUsers;
    private final Fragment mFragment;

    public AudienceAdapter(Activity activity, List<LiveUser> users, Fragment fragment) {
        mActivity = activity;
        mUsers = users;
        mFragment = fragment;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView and getItem are not asked for any position.
        return mUsers == null ? 0 : mUsers.size();
    }

    @Override
    public LiveUser getItem(int position) {
        return mUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow a user when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CustomRoundView avatar;
        // A reused view already has its size and padding, so only the image is loaded again.
        if (convertView instanceof CustomRoundView) {
            avatar = (CustomRoundView) convertView;
        } else {
            avatar = new CustomRoundView(parent.getContext());
            // dip2px turns the 40 dp and 2 dp sizes into pixels for this screen's density.
            int size = DisplayUtil.dip2px(parent.getContext(), 40);
            int padding = DisplayUtil.dip2px(parent.getContext(), 2);
            avatar.setLayoutParams(new ViewGroup.LayoutParams(size, size));
            avatar.setPadding(padding, padding, padding, padding);
        }
        // 随Fragment的生命周期加载；Fragment已移除时按Activity加载
        if (mFragment != null && mFragment.isAdded()) {
            ImageUtils.loadCircleLive(mFragment, getItem(position).getAvatar(), avatar);
        } else {
            ImageUtils.loadCircleLives(mActivity, getItem(position).getAvatar(), avatar);
        }
        return avatar;
    }
}
