/*
 * Adapts a nullable list of HotAnswerBean through CommonAdapter, building every row with
 * UserQuestionItem.
 */
package com.nortevan.rainbow2c.ui.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nortevan.rainbow2c.base.adapter.AdapterItem;
import com.nortevan.rainbow2c.base.adapter.CommonAdapter;
import com.nortevan.rainbow2c.bean.HotAnswerBean;
import com.nortevan.rainbow2c.ui.holder.UserQuestionItem;

import java.util.List;

/**
 * 用户提问adapter
 */

public class UserQuestionAdapter extends CommonAdapter<HotAnswerBean> {

    public UserQuestionAdapter(@Nullable List<HotAnswerBean> data) {
        super(data);
    }

    @NonNull
    @Override
    public AdapterItem<HotAnswerBean> createItem(int viewType) {
        // viewType is ignored, and a fresh item is returned for each call.
        return new UserQuestionItem();
    }
}
