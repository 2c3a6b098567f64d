/*
 * Renders a list of Message items as a RecyclerView feed of system notices and question events.
 * The layout is picked from each message's numeric messageType, but the text and click target come
 * from its category string. The two fields must therefore agree: system rows need the system
 * layout's views, and question rows need the reply layout's views. Each bind writes the relative
 * time, a type label and the content. It loads the asker's avatar through the fragment and sets a
 * click listener that opens a live, playback, lecture or question detail screen.
 */
package com.nortevan.rainbow2c.ui.adapter;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.bean.Message;
import com.nortevan.rainbow2c.ui.activity.LivePlayActivity;
import com.nortevan.rainbow2c.ui.activity.LivesActivity;
import com.nortevan.rainbow2c.ui.activity.MasterLiveActivity;
import com.nortevan.rainbow2c.ui.activity.QuestionDetailsActivity;
import com.nortevan.rainbow2c.utils.DateUtil;
import com.nortevan.rainbow2c.utils.ImageUtils;
import com.nortevan.rainbow2c.utils.StringUtils;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MAViewHolder> {
    /**
     * These category strings are matched against Message.category in onBindViewHolder; an unknown
     * category leaves only the time set.
     */
    private static final String QUESTION = "question";
    private static final String QUESTION_ANSWER = "question-answer";
    private static final String QUESTION_ADD = "question-add";

    private static final String SYSTEM = "system";
    private final Fragment mFragment;
    private final Context mContext;
    private final List<Message> mMessageList;

    /**
     * Values compared with Message.messageType in onCreateViewHolder; only 1 selects the system
     * layout, while 2, 3 and 4 all share the reply layout.
     */
    private final int MESSAGE_TYPE_SYSTEM = 1;
    private final int MESSAGE_TYPE_QUESTION = 2;
    private final int MESSAGE_TYPE_QUESTION_ANSWER = 3;
    private final int MESSAGE_TYPE_QUESTION_ADD = 4;


    public MessageAdapter(Fragment fragment, List<Message> messageList) {
        mFragment = fragment;
        // The context comes from the fragment's activity at construction, so the fragment must
        // already be attached, or the context is null.
        mContext = fragment.getActivity();
        mMessageList = messageList;
    }

    @Override
    public MessageAdapter.MAViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int itemLayout;
        if (viewType == MESSAGE_TYPE_SYSTEM) {
            itemLayout = R.layout.item_message_system;
        } else if (viewType == MESSAGE_TYPE_QUESTION) {
            itemLayout = R.layout.item_message_reply;
        } else if (viewType == MESSAGE_TYPE_QUESTION_ADD) {
            itemLayout = R.layout.item_message_reply;
        } else if (viewType == MESSAGE_TYPE_QUESTION_ANSWER) {
            itemLayout = R.layout.item_message_reply;
        } else {
            // Any messageType outside 1 to 4 stops here with an exception instead of inflating
            // some other layout.
            throw new RuntimeException("布局类型:" + viewType + "填充失败.");
        }

        View view = LayoutInflater.from(parent.getContext())
                .inflate(itemLayout, parent, false);
        return new MAViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MessageAdapter.MAViewHolder holder, int position) {
        // The message is stored on the holder, so the click listeners below read whatever item the
        // holder carries when clicked, not a copy captured at bind time.
        holder.mItem = mMessageList.get(position);

        holder.tvTime.setText(DateUtil.formatTimeAgo(holder.mItem.createTime));
        // A switch on a String compares with equals, so a null category throws
        // NullPointerException.
        switch (holder.mItem.category) {
            case SYSTEM:
                holder.tvMsgType.setText("系统消息");
                // Types 1 to 3 all show the content text; any other type leaves tvContent as it
                // was.
                if (holder.mItem.type == 1) {
                    holder.tvContent.setText(holder.mItem.content);
                } else if (holder.mItem.type == 2) {
                    holder.tvContent.setText(holder.mItem.content);
                } else if (holder.mItem.type == 3) {
                    holder.tvContent.setText(holder.mItem.content);
                }
                holder.systemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Type 1 opens the live screen with objectId and false, 2 opens playback
                        // and 3 opens the lecture page; other types ignore the click.
                        if (holder.mItem.type == 1) {
                            LivesActivity.start(holder.mItem.objectId,false);
                        } else if (holder.mItem.type == 2) {
                            LivePlayActivity.start(holder.mItem.objectId);
                        } else if (holder.mItem.type == 3) {
                            MasterLiveActivity.start(holder.mItem.objectId);
                        }
                    }
                });
                break;
            case QUESTION:
                holder.tvMsgType.setText("被提问");
                holder.tvAnswerFrom.setText(holder.mItem.qname);
                // For example, an empty description with qtype 3 shows "被提问：[语音]", while a qtype
                // outside 1 to 3 sets no text.
                if (!StringUtils.isEmpty(holder.mItem.qdescription)) {
                    holder.tvAnswerTo.setText("被提问：" + holder.mItem.qdescription);
                } else {
                    if (holder.mItem.qtype == 1) {
                        holder.tvAnswerTo.setText("被提问：[图文]");
                    } else if (holder.mItem.qtype == 2) {
                        holder.tvAnswerTo.setText("被提问：[视频文字]");
                    } else if (holder.mItem.qtype == 3) {
                        holder.tvAnswerTo.setText("被提问：[语音]");
                    }
                }
                // The avatar load is tied to the fragment, not to the plain context.
                ImageUtils.loadCircleImage(mFragment,holder.mItem.qavatar,holder.ivAvatar);
                holder.messageLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The id is cast to int for the detail screen, so a value outside the int
                        // range does not survive the cast.
                        QuestionDetailsActivity.start((int)holder.mItem.qid);
                    }
                });
                break;
            case QUESTION_ANSWER:
                holder.tvMsgType.setText("问题被回答");
                holder.tvAnswerFrom.setText(holder.mItem.qname);
                if (!StringUtils.isEmpty(holder.mItem.qdescription)) {
                    holder.tvAnswerTo.setText("问题被回答：" + holder.mItem.adescription);
                } else {
                    if (holder.mItem.qtype == 1) {
                        holder.tvAnswerTo.setText("问题被回答：[图文]");
                    } else if (holder.mItem.qtype == 2) {
                        holder.tvAnswerTo.setText("问题被回答：[视频文字]");
                    } else if (holder.mItem.qtype == 3) {
                        holder.tvAnswerTo.setText("问题被回答：[语音]");
                    }
                }
                ImageUtils.loadCircleImage(mFragment,holder.mItem.qavatar,holder.ivAvatar);
                holder.messageLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        QuestionDetailsActivity.start((int)holder.mItem.qid);
                    }
                });
                break;
            case QUESTION_ADD:
                holder.tvMsgType.setText("问题被追加");
                holder.tvAnswerFrom.setText(holder.mItem.qname);
                if (!StringUtils.isEmpty(holder.mItem.qdescription)) {
                    holder.tvAnswerTo.setText("问题被追加：" + holder.mItem.qdescription);
                } else {
                    if (holder.mItem.qtype == 1) {
                        holder.tvAnswerTo.setText("问题被追加：[图文]");
                    } else if (holder.mItem.qtype == 2) {
                        holder.tvAnswerTo.setText("问题被追加：[视频文字]");
                    } else if (holder.mItem.qtype == 3) {
                        holder.tvAnswerTo.setText("问题被追加：[语音]");
                    }
                }
                ImageUtils.loadCircleImage(mFragment,holder.mItem.qavatar,holder.ivAvatar);
                holder.messageLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        QuestionDetailsActivity.start((int)holder.mItem.qid);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows; getItemViewType and onBindViewHolder index the list
        // directly and are called only for positions below this count.
        return (mMessageList == null) ? 0 : mMessageList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the message's own messageType, so it must be one of the four values
        // handled in onCreateViewHolder.
        return mMessageList.get(position).messageType;
    }

    private void clearNotification(int id) {
        NotificationManager notificationManager = (NotificationManager)
                mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(id);
    }

    /**
     * Looks up every view once per inflated row. Any id missing from the chosen layout leaves its
     * field null, so binding code must touch only the views that layout contains.
     */
    public class MAViewHolder extends RecyclerView.ViewHolder {
        public Message mItem;
        public RelativeLayout systemLayout;
        public TextView tvMsgType;
        public RelativeLayout messageLayout;
        public TextView tvTime;
        public TextView tvAnswerFrom;
        public TextView tvAnswerTo;
        public TextView tvContent;
        public ImageView ivAvatar;

        public MAViewHolder(View itemView) {
            super(itemView);
            systemLayout = (RelativeLayout) itemView.findViewById(R.id.system_layout);
            messageLayout = (RelativeLayout) itemView.findViewById(R.id.message_layout);
            tvMsgType = (TextView) itemView.findViewById(R.id.tv_msg_type);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvAnswerFrom = (TextView) itemView.findViewById(R.id.tv_answer_from);
            tvAnswerTo = (TextView) itemView.findViewById(R.id.tv_answer_to);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            ivAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
        }
    }
}
