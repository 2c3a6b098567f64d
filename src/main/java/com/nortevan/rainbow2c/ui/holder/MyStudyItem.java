/*
 * Shows one course in a list. bindViews must run first. handleData then fills the cover image,
 * tags, name, introduction and price from a CoursesBean, and a tap on the play view opens
 * MasterClassActivity for the stored course.
 */
package com.nortevan.rainbow2c.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.base.adapter.AdapterItem;
import com.nortevan.rainbow2c.bean.CoursesBean;
import com.nortevan.rainbow2c.ui.activity.MasterClassActivity;
import com.nortevan.rainbow2c.utils.AppUtils;
import com.nortevan.rainbow2c.utils.ImageUtils;

public class MyStudyItem implements AdapterItem<CoursesBean> {
    private CoursesBean mCoursesBean;
    private int mPosition;

    @BindView(R.id.item_raise_iv)
    ImageView mRaiseIv;
    @BindView(R.id.item_raise_name)
    TextView mRaiseName;
    @BindView(R.id.item_raise_title)
    TextView mRaiseTitle;
    @BindView(R.id.item_raise_detail)
    TextView mRaiseDetail;
    @BindView(R.id.item_raise_price)
    TextView mRaisePrice;
    @Override
    public int getLayoutResId() {
        return R.layout.item_raise;
    }

    @Override
    public void bindViews(View root) {
        ButterKnife.bind(this, root);
    }

    @Override
    public void setViews() {
    }

    @Override
    public void handleData(CoursesBean coursesBean, int position) {
        // Stored so onClick can later read the course id; a tap before any handleData would find
        // it unset.
        mCoursesBean=coursesBean;
        ImageUtils.loadImage(AppUtils.getForegroundActivity(),mCoursesBean.coverImage,mRaiseIv);
        mRaiseName.setText(mCoursesBean.tags);
        mRaiseTitle.setText(mCoursesBean.name);
        mRaiseDetail.setText(mCoursesBean.introduce);
        // The price is joined with a fixed suffix, so a price of 30 shows as "30" followed
        // directly by that suffix.
        mRaisePrice.setText(mCoursesBean.price+"彩虹币");
    }

    @OnClick(R.id.item_my_video_play)
    public void onClick() {
        MasterClassActivity.start(mCoursesBean.id, 0L);
    }
}
