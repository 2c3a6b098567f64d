/*
 * Shows the messages read from MessageDao when the view is set up and keeps that same list as the
 * adapter's data. Each Message event, delivered on the main thread, is inserted at index 0 of that
 * list; the adapter is told of the single insertion and the list scrolls to the top. The empty
 * hint shows only when the stored list starts empty and is hidden once any message arrives.
 */
package com.nortevan.rainbow2c.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.base.BaseFragment;
import com.nortevan.rainbow2c.bean.Message;
import com.nortevan.rainbow2c.dao.MessageDao;
import com.nortevan.rainbow2c.ui.adapter.MessageAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * 消息：本地保存的推送消息，最新的在前；收到新推送时加在最前面
 */
public class MessageFragment extends BaseFragment {
    private List<Message> mMessages;
    private MessageAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private TextView mTvEmpty;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void init() {
        mTvEmpty = getViewById(R.id.tv_empty);
        mRecyclerView = getViewById(R.id.rv_message);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter holds this same list, so onMessageEvent can add to it directly.
        mMessages = new MessageDao(getActivity()).getMessageList();
        mAdapter = new MessageAdapter(this, mMessages);
        mRecyclerView.setAdapter(mAdapter);
        mTvEmpty.setVisibility(mMessages.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * JPushReceiver posts the message before it stores it, so it is added here rather than read
     * back from MessageDao.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Message message) {
        mMessages.add(0, message);
        // notifyItemInserted(0) updates just the new row instead of rebinding every row.
        mAdapter.notifyItemInserted(0);
        // Scrolling to 0 brings the new message into view even if the user had scrolled down.
        mRecyclerView.scrollToPosition(0);
        mTvEmpty.setVisibility(View.GONE);
    }
}
