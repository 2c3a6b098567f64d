/*
 * Lists cash-out records page by page and lets a pending one be cancelled. mRecords is the one
 * list shared by RecordAdapter and PagedListHelper. Each row shows a cancel button when isPending
 * says so. Tapping it opens confirmCancel and then cancelCashout. A successful cancel refreshes
 * the whole list through the helper, so the row's new state comes back from the server rather than
 * being edited locally.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.base.BaseActivity;
import com.nortevan.rainbow2c.bean.CashoutBean;
import com.nortevan.rainbow2c.net.ApiFactory;
import com.nortevan.rainbow2c.net.CommonSubscriber;
import com.nortevan.rainbow2c.net.CommonTransformer;
import com.nortevan.rainbow2c.ui.fragment.PagedListHelper;
import com.nortevan.rainbow2c.utils.AppUtils;
import com.nortevan.rainbow2c.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 提现记录：分页列出，未取消的提现可以取消（彩虹币退回），取消后刷新列表。
 * 已取消的记录其ioTypeStr含"取消"。
 */
public class TradingRecordActivity extends BaseActivity {

    /**
     * Owned here and passed to both PagedListHelper and RecordAdapter. The adapter reads it by
     * position, so it must be the same instance the helper fills.
     */
    private final List<CashoutBean> mRecords = new ArrayList<>();
    private PagedListHelper<CashoutBean> mListHelper;

    public static void start() {
        AppUtils.startActivity(TradingRecordActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_trading_record;
    }

    @Override
    protected void init() {
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListHelper = new PagedListHelper<>(findViewById(R.id.list_trading_record), new RecordAdapter(), mRecords,
                "暂无提现记录", new PagedListHelper.Source<CashoutBean>() {
                    @Override
                    public Observable<List<CashoutBean>> load(long minid, int size) {
                        // The long paging cursor is cast to int for getCashout.
                        return ApiFactory.getAccountService().getCashout((int) minid, size);
                    }

                    @Override
                    public long idOf(CashoutBean item) {
                        // The record id is the value each row gives the helper for paging.
                        return item.id;
                    }
                });
        mListHelper.refresh();
    }

    /**
     * A null ioTypeStr counts as pending, and any text containing 取消 counts as cancelled. For
     * example, null gives true, and a string containing 取消 gives false.
     */
    private static boolean isPending(CashoutBean record) {
        return record.ioTypeStr == null || !record.ioTypeStr.contains("取消");
    }

    private void confirmCancel(final CashoutBean record) {
        // The negative button also reads 取消 and is shown in gray. It only dismisses the dialog and
        // cancels nothing.
        new MaterialDialog.Builder(this)
                .title("提示")
                .content("确定取消这笔提现吗？")
                .positiveText("确定")
                .negativeText("取消")
                .negativeColor(Color.GRAY)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        cancelCashout(record);
                    }
                })
                .show();
    }

    private void cancelCashout(CashoutBean record) {
        // Only a true result refreshes the list. False leaves the list as it is and shows the
        // failure toast.
        addRequest(ApiFactory.getAccountService().setCancelCashout(record.id)
                .compose(new CommonTransformer<Boolean>())
                .subscribe(new CommonSubscriber<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        if (data) {
                            ToastUtils.showSafeToast("已取消提现");
                            // The whole list is refreshed instead of one row being edited, so the
                            // cancelled record returns with its new ioTypeStr and its button is
                            // hidden.
                            mListHelper.refresh();
                        } else {
                            ToastUtils.showSafeToast("取消提现失败");
                        }
                    }
                }));
    }

    private class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trading_record, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // The click listener is set again on every bind, so a recycled holder always cancels
            // the record it currently shows.
            final CashoutBean record = mRecords.get(position);
            holder.type.setText(record.sourceTypeStr);
            holder.remark.setText(record.remark);
            holder.date.setText(record.createDateStr);
            // If tradeValue has a fractional part, the cast drops it: 12.9 shows as 12彩虹币.
            holder.value.setText((int) record.tradeValue + "彩虹币");
            // Visibility is set on every bind in both directions, so a recycled row never keeps a
            // cancel button from an earlier record.
            holder.cancel.setVisibility(isPending(record) ? View.VISIBLE : View.GONE);
            holder.cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmCancel(record);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mRecords.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView type;
            final TextView remark;
            final TextView date;
            final TextView value;
            final TextView cancel;

            Holder(View view) {
                super(view);
                type = (TextView) view.findViewById(R.id.tv_record_type);
                remark = (TextView) view.findViewById(R.id.tv_record_remark);
                date = (TextView) view.findViewById(R.id.tv_record_date);
                value = (TextView) view.findViewById(R.id.tv_record_value);
                cancel = (TextView) view.findViewById(R.id.tv_record_cancel);
            }
        }
    }
}
