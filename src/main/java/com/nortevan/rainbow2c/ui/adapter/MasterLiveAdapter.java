/*
 * Shows lecture review cards from LiveReviewBean items in the item_review layout and lets the user
 * buy or play them. setItem casts each row and fills in the image, title and price. It then wires
 * the buy button either to a toast or to a purchase request, depending on checkIsBuy. The preview
 * image and the audition button both open VoideActivity. A successful purchase updates the same
 * holder's buy label in place. The purchase flag lives in a static field shared by every row and
 * instance: each bind and each successful purchase write it, and a play click reads it.
 */
package com.nortevan.rainbow2c.ui.adapter;

import android.app.Activity;
import android.view.View;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.base.adapter.BaseHolder;
import com.nortevan.rainbow2c.base.adapter.BaseRecyclerViewAdapter;
import com.nortevan.rainbow2c.bean.LiveReviewBean;
import com.nortevan.rainbow2c.net.ApiFactory;
import com.nortevan.rainbow2c.net.CommonSubscriber;
import com.nortevan.rainbow2c.net.CommonTransformer;
import com.nortevan.rainbow2c.ui.activity.VoideActivity;
import com.nortevan.rainbow2c.utils.ToastUtils;
import com.nortevan.rainbow2c.utils.UIUtils;

import java.util.List;

public class MasterLiveAdapter extends BaseRecyclerViewAdapter {


    /**
     * Holds the checkIsBuy of the row bound most recently, or true after a purchase succeeds; the
     * play listener reads it when clicked, not when bound.
     */
    private static boolean mCheckIsBuy;

    public MasterLiveAdapter(Activity activity, List dataList) {
        super(activity, dataList);
    }


    @Override
    protected int getLayout(int viewType) {
        return R.layout.item_review;
    }

    @Override
    public List getDataList() {
        return super.getDataList();
    }

    @Override
    protected void setItem(BaseHolder holder, Object item, int position) {
        // The cast assumes every element of the untyped data list is a LiveReviewBean; any other
        // element type throws ClassCastException here.
        setReview(holder, (LiveReviewBean) item);
    }

    /**
     * 设置大师讲堂
     */
    private void setReview(BaseHolder holder, LiveReviewBean data) {
        holder.setImageUrl(mActivity, R.id.iv_lb_preview, data.imageurl);
        holder.setText(R.id.tv_lb_title, data.title);
        mCheckIsBuy = data.checkIsBuy;
        // A price of 0 writes nothing to the price view; for example, a price of 50 shows "50彩虹币".
        if (data.price != 0) {
            holder.setText(R.id.tv_lb_price, data.price + "彩虹币");
        }
        //是否购买过(已购买，不可再购买)
        if (mCheckIsBuy) {
            setBuy(holder, R.id.tv_lb_buy);
            setAudition(holder, R.id.tv_lb_audition);
            // buyState 0 makes the buy button only show the already-bought toast, while 1 sends
            // the purchase request with the row's id.
            holder.setOnClickListener(R.id.tv_lb_buy, getBuyClickListener(holder, data, 0));
        } else {
            holder.setOnClickListener(R.id.tv_lb_buy, getBuyClickListener(holder, data, 1));
        }
        holder.setOnClickListener(R.id.tv_lb_audition, getAdiutionClickListener(data));
        holder.setOnClickListener(R.id.iv_lb_preview, getAdiutionClickListener(data));
    }


    /**
     * 点击购买：已购买时提示，未购买时发起购买
     */
    private View.OnClickListener getBuyClickListener(BaseHolder holder, LiveReviewBean data, int buyState) {

        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any buyState other than 0 or 1 does nothing on click.
                if (buyState == 0) {
                    ToastUtils.showSafeToast("您已经购买过了");
                } else if (buyState == 1) {
                    //点击购买
                    mBuyMasterlive(holder, data.id);
                }

            }
        };
    }


    /**
     * 点击试听，开始播放视频
     */
    private View.OnClickListener getAdiutionClickListener(LiveReviewBean bean) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转试听播放
                VoideActivity.start(bean.videourl, bean.title,mCheckIsBuy);
            }

        };
    }

    private void setBuy(BaseHolder holder, int rid) {
        holder.setText(rid, "已购买");
        holder.setTextColor(rid, UIUtils.getColor(R.color.black));
    }

    private void setAudition(BaseHolder holder, int rid) {
        holder.setText(rid, "播放");
        holder.setTextColor(rid, UIUtils.getColor(R.color.red_flag));
    }

    /**
     * 购买大师讲堂
     */
    private void mBuyMasterlive(BaseHolder holder, long id) {
        // The server answers with a Boolean. True relabels this holder's buy button and sets the
        // shared flag, false only shows a failure toast, and errors go to the base subscriber's
        // onFailure.
        ApiFactory.getMasterLiveApi().setBuy(id)
                .compose(new CommonTransformer<Boolean>())
                .subscribe(new CommonSubscriber<Boolean>() {
                    @Override
                    public void onSuccess(Boolean boo) {
                        if (boo) {
                            ToastUtils.showSafeToast("购买成功");
                            holder.setText(R.id.tv_lb_buy, "已购买");
                            holder.setTextColor(R.id.tv_lb_buy, UIUtils.getColor(R.color.black));
                            mCheckIsBuy = true;
                        } else {
                            ToastUtils.showSafeToast("购买失败");
                        }

                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                    }
                });
    }


}
