/*
 * List item that shows one Integer in the item_master_class layout. bindViews fills the four
 * annotated fields through ButterKnife, so it must run before handleData, which writes the same
 * number as text into all of them.
 */
package com.nortevan.rainbow2c.ui.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.base.adapter.AdapterItem;

public class MasterClassItem implements AdapterItem<Integer>{

    @BindView(R.id.master_class_item_time)
    TextView master_class_item_time;
    @BindView(R.id.master_class_item_class_detail)
    TextView master_class_item_class_detail;
    @BindView(R.id.master_class_item_class_name)
    TextView master_class_item_class_name;
    @BindView(R.id.master_class_item_class_num)
    TextView master_class_item_class_num;

    @Override
    public int getLayoutResId() {
        return R.layout.item_master_class;
    }

    @Override
    public void bindViews(View root) {
        ButterKnife.bind(this, root);
    }

    @Override
    public void setViews() {

    }

    @Override
    public void handleData(Integer bean, int position) {
        // For bean 7, all four TextViews show "7". A null bean shows "null", because the Integer
        // goes through String.valueOf(Object).
        master_class_item_time.setText(String.valueOf(bean));
        master_class_item_class_detail.setText(String.valueOf(bean));
        master_class_item_class_name.setText(String.valueOf(bean));
        master_class_item_class_num.setText(String.valueOf(bean));
    }
}
