/*
 * Shows one course in a list row: cover image, tags, name, introduction and price text. Tapping
 * the clickable area opens the master class screen for that course. bindViews fills the annotated
 * fields through ButterKnife, so it must run before handleData, which otherwise meets null views.
 */
package com.nortevan.rainbow2c.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.base.adapter.AdapterItem;
import com.nortevan.rainbow2c.bean.CoursesBean;
import com.nortevan.rainbow2c.ui.activity.MasterClassActivity;
import com.nortevan.rainbow2c.utils.AppUtils;
import com.nortevan.rainbow2c.utils.ImageUtils;

public class SearchCourseItem implements AdapterItem<CoursesBean> {
    @BindView(R.id.item_raise_iv)
    ImageView itemRaiseIv;
    @BindView(R.id.item_raise_name)
    TextView itemRaiseName;
    @BindView(R.id.item_raise_title)
    TextView itemRaiseTitle;
    @BindView(R.id.item_raise_detail)
    TextView itemRaiseDetail;
    @BindView(R.id.item_raise_price)
    TextView itemRaisePrice;
    @BindView(R.id.item_imgage_onclik)
    LinearLayout itemImgageOnclik;

    @Override
    public int getLayoutResId() {
        return R.layout.item_raise;
    }

    @Override
    public void bindViews(View root) {
        ButterKnife.bind(this,root);
    }

    @Override
    public void setViews() {

    }

    @Override
    public void handleData(final CoursesBean coursesBean, int position) {
        // The image loader gets whatever activity is in front as its context, not the row's own
        // view.
        ImageUtils.loadImage(AppUtils.getForegroundActivity(),coursesBean.coverImage,itemRaiseIv);
        // The tags go into the view named itemRaiseName, and the course name goes into the title
        // view.
        itemRaiseName.setText(coursesBean.tags);
        itemRaiseTitle.setText(coursesBean.name);
        itemRaiseDetail.setText(coursesBean.introduce);
        itemRaisePrice.setText(coursesBean.priceText);
        // A new listener on each call replaces the old one, so a recycled row opens the course it
        // now shows, captured through the final parameter.
        itemImgageOnclik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MasterClassActivity.start(coursesBean.id,0L);
            }
        });
    }
}
