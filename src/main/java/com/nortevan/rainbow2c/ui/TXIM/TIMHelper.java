/*
 * Connects an Android screen to one TIM group chat, sends text and custom messages to it and turns
 * incoming messages into broadcasts and log output. LoginToIMServer logs in and retries on
 * failure. On success it joins the group, and a join that succeeds or fails with 10013 stores the
 * group conversation in mGroupConversation and registers msgListener. Each batch msgListener
 * receives goes to parseIMMessage, which dispatches elements by type. Every send method reads
 * mGroupConversation and shows a toast instead of sending while it is null, so sending works only
 * after a join. logoutServer drops pending retries, unregisters the listener and logs out;
 * getMsgData and createMsgData read and write the "key=value&key=value" payload format.
 */
package com.nortevan.rainbow2c.ui.TXIM;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.nortevan.rainbow2c.ui.fragment.LayerFragment;
import com.nortevan.rainbow2c.utils.DateUtil;
import com.nortevan.rainbow2c.utils.ToastUtils;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupSystemElem;
import com.tencent.TIMGroupSystemElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMTextElem;
import com.tencent.TIMUser;
import com.tencent.TIMValueCallBack;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import timber.log.Timber;

/**
 * Each instance holds one session's state: the conversation, the login-time cutoff and the handler
 * that schedules login retries.
 */
public class TIMHelper {

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs TIMHelper, and
     * throws there if that thread has none; the login retry runnables run on that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Used here only to send the host-leave broadcast from parseIMMessage.
     */
    private Context mContext;
    private LayerFragment layerFragment;
    private long nowtime;

    /**
     * Only stores the context; nothing connects until LoginToIMServer is called.
     */
    public TIMHelper(Context context) {
        mContext = context;
    }

    /**
     * Adds msgListener on every call, and logoutServer is the only place that removes it.
     * mGroupConversation stays null if the lookup fails; the senders then send nothing.
     */
    public void initTIMListener(String groupId) {

        Timber.e("当前房间roomid: %s", groupId);
        mGroupConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId);
        // Registration happens before the null check, so incoming batches still reach
        // parseIMMessage when the lookup fails; parseIMMessage checks the conversation for null
        // before marking messages read.
        TIMManager.getInstance().addMessageListener(msgListener);
        if (mGroupConversation == null) {
            ToastUtils.showSafeToast("无法获取会话信息,请稍后退出房间重新进入");
        }
    }

    /**
     * Assigned a new User just before login is requested and never set back to null here, so the
     * check in the login onSuccess callback always passes and quitGroup is always issued.
     */
    private User userInfo;

    /**
     * The TIMUser sent to the SDK gets fixed accountType and appIdAt3rd values, while appId itself
     * is parsed as the SDK app id and copied into userInfo. Integer.parseInt throws
     * NumberFormatException on a non-numeric appId, after the toast and nowtime have already been
     * set.
     */
    public void LoginToIMServer(final String appId, final String identify, final String userSig, final String GroupId) {
        final TIMUser user = new TIMUser();
        user.setAccountType(String.valueOf(1693));
        user.setAppIdAt3rd(String.valueOf(1400012386));
        user.setIdentifier(identify);

        // Kept only as a record of the login parameters; nothing shown reads its getters.
        userInfo = new User();
        userInfo.setAccountType(String.valueOf(1693));
        userInfo.setAppIdAt3rd(appId);
        userInfo.setIdentifier(identify);

        ToastUtils.showSafeToast("正在连接消息服务器...");
        layerFragment = new LayerFragment();

        // Taken at login and used by parseIM as the cutoff. Long.valueOf throws if toEpochSeconds
        // returns a non-numeric string.
        nowtime = Long.valueOf(DateUtil.toEpochSeconds(DateUtil.getNow()));

        // identifier为用户名，userSig 为用户登录凭证
        // appIdAt3rd 为第三方应用 appid，accountType 为第三方应用账号类型
        TIMManager.getInstance().login(
                Integer.parseInt(appId),
                user,
                userSig,
                new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        //错误码code和错误描述desc，可用于定位请求失败原因
                        Timber.e("IMLogin fail \uff1a%d, msg: %s", code, desc);
                        Timber.e("==========123=========IMLogin fail \uff1a%d, msg: %s", code, desc);
                        Log.i("TagA", "加入聊天室失败:错误码:" + code + ",错误提示:" + desc);
                        // 3秒重连一次,这里一直处于重连状态中
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LoginToIMServer(appId, identify, userSig, GroupId);
                            }
                        }, 3000);
                        Timber.e("登陆失败");
                    }

                    @Override
                    public void onSuccess() {
                        ToastUtils.showSafeToast("消息服务器连接成功,正在加入消息群组...");
                        if (userInfo != null) {
                            // applyJoinGroup below is called right after this request is issued,
                            // not from its callbacks; the quit outcome is only logged either way.
                            TIMGroupManager.getInstance().quitGroup(GroupId, new TIMCallBack() {

                                @Override
                                public void onError(int i, String s) {
                                    Log.i("TagA", "退出群组失败:" + s);
                                }

                                @Override
                                public void onSuccess() {
                                    Log.i("TagA", "退出群组成功");
                                }
                            });
                        }
                        // 加入聊天室
                        TIMGroupManager.getInstance().applyJoinGroup(GroupId, "", new TIMCallBack() {
                            @Override
                            public void onError(int code, String s) {
                                Timber.e("加入聊天室失败:错误码:" + code + ",错误提示:" + s);

                                // Besides onSuccess, only this error code (already a member) leads
                                // to a usable conversation, so msgListener is registered here too.
                                if (code == 10013) {
                                    mGroupConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, GroupId);
                                    TIMManager.getInstance().addMessageListener(msgListener);
                                    if (mGroupConversation == null) {
                                        ToastUtils.showSafeToast("无法获取会话信息,请稍后退出房间重新进入");
                                    } else {
                                        ToastUtils.showSafeToast("加入消息群组成功，房间消息已畅通！");
                                    }
                                } else {
                                    // No listener is registered and no retry is scheduled on this
                                    // path, so mGroupConversation keeps its earlier value, which
                                    // on a first login is null.
                                    ToastUtils.showSafeToast("加入聊天室失败，错误码：" + code + ",错误信息：16908299");
                                }
                            }

                            @Override
                            public void onSuccess() {
                                Timber.e("加入聊天室成功GroupId:" + GroupId);
                                // Logs the conversation before initTIMListener assigns it, so on a
                                // first join this shows null.
                                Timber.e("login,mGroupConversation:" + mGroupConversation);

                                // Looks up the conversation and registers msgListener, which is
                                // added once more on every successful join.
                                initTIMListener(GroupId);
                            }
                        });

                    }
                });

    }

    /**
     * A single field instance, so the add calls and the removeMessageListener call in logoutServer
     * all refer to the same listener object.
     */
    private TIMMessageListener msgListener = new TIMMessageListener() {//消息监听器
        @Override
        public boolean onNewMessages(List<TIMMessage> timMessages) { //收到新消息
            parseIMMessage(timMessages);
            return false;
        }
    };

    /**
     * Marks the first message of the batch as read, then visits every element of every message. A
     * group-deleted system element becomes a broadcast; a custom element goes to handleCustomMsg
     * with the sender's profile identifier and nickname, or the sender id for both when there is
     * no profile; a text element goes to handleTextMessage only when the message has a
     * conversation with a non-null peer.
     */
    private void parseIMMessage(List<TIMMessage> msgs) {//消息解析函数

        // An empty batch skips read marking, and the loop below then does not run, so nothing
        // happens.
        if (msgs.size() > 0) {
            if (mGroupConversation != null) {
                mGroupConversation.setReadMessage(msgs.get(0));
            }
            Timber.e("parseIMMessage readMessage %s", msgs.get(0).timestamp());
        }

        // Walks the batch from its last index down to 0, so for a batch of three, messages 2, 1
        // and 0 are handled in that order.
        for (int indexMsg = msgs.size() - 1; indexMsg >= 0; indexMsg--) {

            TIMMessage currMsg = msgs.get(indexMsg);

            // 遍历元素中所有消息
            for (int i = 0; i < currMsg.getElementCount(); i++) {
                // Null elements are skipped, so an element count larger than the number of present
                // elements causes no failure.
                if (currMsg.getElement(i) == null) {
                    continue;
                }
                //获取当前元素

                TIMElem elem = currMsg.getElement(i);
                //判断元素类型
                TIMElemType type = elem.getType();
                String sendId = currMsg.getSender();

                // 主播退出群组广播
                if (type == TIMElemType.GroupSystem
                        && TIMGroupSystemElemType.TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE == (((TIMGroupSystemElem) elem).getSubtype())) {
                    // The intent carries only the action, with no group id or sender.
                    mContext.sendBroadcast(new Intent(TIMConstants.ACTION_HOST_LEAVE));
                }

                // Custom elements are handled whatever the message's conversation is; the
                // conversation and peer check below applies only to the other types.
                if (type == TIMElemType.Custom) {
                    String identifier;
                    String nickName;
                    if (currMsg.getSenderProfile() != null) {
                        identifier = currMsg.getSenderProfile().getIdentifier();
                        nickName = currMsg.getSenderProfile().getNickName();
                    } else {
                        identifier = sendId;
                        nickName = sendId;
                    }

                    Timber.e("定制消息" + nickName);
                    handleCustomMsg(elem, identifier, nickName);

                } else if (currMsg.getConversation() != null && currMsg.getConversation().getPeer() != null) {
                    if (type == TIMElemType.Text) {
                        String senderName;
                        if (currMsg.isSelf()) {
                            // Own messages get the literal name "NickName" rather than a profile
                            // lookup.
                            handleTextMessage(elem, "NickName");
                        } else {
                            // An empty nickname falls back to the sender id, like a missing
                            // profile does.
                            if (currMsg.getSenderProfile() != null && !currMsg.getSenderProfile().getNickName().equals("")) {
                                senderName = currMsg.getSenderProfile().getNickName();

                            } else {
                                senderName = sendId;
                            }
                            handleTextMessage(elem, senderName);
                        }
                    }

                }

            }
        }
    }

    /**
     * Reads only element 0 of message 0, so the rest of a batch is ignored and an empty list
     * throws IndexOutOfBoundsException at the first log line. A message dated before nowtime is
     * dropped; otherwise text is logged and a custom element is logged with the one map key that
     * matches its desc.
     */
    private void parseIM(List<TIMMessage> msgs) {//消息解析函数

        Timber.e("消息解析不走这里吗？？？" + msgs.get(0).getElement(0));

        TIMElem elem = msgs.get(0).getElement(0);
        long time = msgs.get(0).timestamp();

        Timber.e(nowtime + "消息解析不走这里吗？？？" + time);

        // The cutoff is inclusive: with nowtime 1000, a timestamp of 999 is skipped and one of
        // 1000 is handled.
        if (time >= nowtime) {

            if (elem.getType() == TIMElemType.Text) {
                Log.i("TagA", "onNewMessages");
                Timber.e("收到文本消息" + msgs.get(0).getElement(0));
            } else if (elem.getType() == TIMElemType.Custom) {

                TIMCustomElem cm = (TIMCustomElem) elem;
                String type = cm.getDesc();
                // The desc picks the case and the map from SDKHelper.getCustomData supplies the
                // logged value; a key missing from the map logs "null".
                Map<String, String> map = SDKHelper.getCustomData(cm);
                if (type.equals("live-start")) {
                    Timber.e("直播开始" + map.get("rtmp"));
                } else if (type.equals("live-finish")) {
                    Timber.e("直播结束");
                } else if (type.equals("live-notice")) {
                    Timber.e("直播公告" + map.get("notice"));
                } else if (type.equals("user-num")) {
                    Timber.e("在线人数" + map.get("userNum"));
                } else if (type.equals("user-join")) {
                    Timber.e("用户进入房间" + map.get("nickName"));
                } else if (type.equals("user-leave")) {
                    Timber.e("用户离开房间" + map.get("imUserAccount"));
                }
            }
        }
    }

    /**
     * The cast throws ClassCastException for non-text elements, and the only caller passes
     * elements already checked to be Text.
     */
    private void handleTextMessage(TIMElem element, String name) {
        TIMTextElem textElem = (TIMTextElem) element;

    }

    /**
     * Decodes the element's bytes as UTF-8 and runs them through getMsgData, then branches on the
     * element's desc. The return value of getMsgData is not kept, so the decoded fields do not
     * reach the cases below.
     */
    private void handleCustomMsg(TIMElem element, final String identifier, final String nickName) {
        String customMsg;
        byte[] data = ((TIMCustomElem) element).getData();
        try {
            customMsg = new String(data, "UTF-8");
            Timber.i("cumstom msg %s ", customMsg);

            getMsgData(customMsg);

            String desc = ((TIMCustomElem) element).getDesc();
            switch (desc) {
                // Java rejects duplicate case labels, so TIMConstants.TIM_DESC_USER_NUM must hold
                // a string other than the literal "user-num" for this switch to compile.
                case "user-num":
                    Timber.e("来人啦");
                    break;
                case TIMConstants.TIM_DESC_LIVE_START:
                    break;
                case TIMConstants.TIM_DESC_LIVE_FINISH:
                    break;
                case TIMConstants.TIM_DESC_LIVE_NOTICE:
                    break;

                case TIMConstants.TIM_DESC_USER_JOIN:
                    break;

                case TIMConstants.TIM_DESC_USER_LEAVE:
                    break;

                case TIMConstants.TIM_DESC_SEND_GIFT:
                    break;

                case TIMConstants.TIM_DESC_USER_NUM:
                    break;
                case TIMConstants.TIM_DESC_USER_KICKOUT:
                    break;

                case TIMConstants.TIM_DESC_USER_CHAT_ALLOW:
                    break;
                case TIMConstants.TIM_DESC_USER_CHAT_DENY:
                    break;
                default:
                    break;
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析直播特定格式消息
     * 如将name1=value1&name2=value2&name2=value3的字符串分离为name,value的字典
     */
    public static Map<String, String> getMsgData(String msg) {
        // A LinkedHashMap keeps the keys in the order they first appear in the message.
        Map<String, String> query_pairs = new LinkedHashMap<>();
        String[] pairs = msg.split("&");
        for (String pair : pairs) {
            int idx = pair.indexOf("=");
            // A pair with no "=", or with "=" at index 0, becomes a key with a null value: "=x"
            // gives key "=x", and "c" gives key "c".
            String key = idx > 0 ? pair.substring(0, idx) : pair;
            // An "=" as the last character also gives null, so "b=" maps b to null rather than to
            // an empty string.
            String value = idx > 0 && pair.length() > idx + 1 ? pair.substring(idx + 1) : null;
            // The first occurrence wins: "a=1&b=&a=2&c" yields {a=1, b=null, c=null}, and an empty
            // message yields the single entry with key "" and value null.
            if (!query_pairs.containsKey(key)) {
                query_pairs.put(key, value);
            }
        }
        return query_pairs;
    }

    /**
     * 生成直播特定格式消息
     */
    public String createMsgData(Map<String, String> map) {
        StringBuilder msgBuilder = new StringBuilder();
        String split = "";
        Set<Map.Entry<String, String>> entrySet = map.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            msgBuilder.append(split).append(entry.getKey()).append("=").append(entry.getValue());
            split = "&";
        }
        return msgBuilder.toString();
    }

    /**
     * A plain holder whose three fields start as empty strings until LoginToIMServer sets them.
     */
    class User {
        private String accountType = "";
        private String appIdAt3rd = "";
        private String identifier = "";

        public String getAccountType() {
            return accountType;
        }

        public String getAppIdAt3rd() {
            return appIdAt3rd;
        }

        public String getIdentifier() {
            return identifier;
        }

        public void setAccountType(String accountType) {
            this.accountType = accountType;
        }

        public void setAppIdAt3rd(String appIdAt3rd) {
            this.appIdAt3rd = appIdAt3rd;
        }

        public void setIdentifier(String identifier) {
            this.identifier = identifier;
        }
    }


    /**
     * Sends one custom element whose desc is type and whose data is the raw bytes of data, so the
     * receiving handleCustomMsg switches on type and decodes data.
     */
    public void sendMessage(String type, String data) {
        TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        // getBytes() uses the platform default charset, while handleCustomMsg decodes with UTF-8;
        // on Android the default is UTF-8. Without a conversation nothing is sent.
        elem.setData(data.getBytes());
        elem.setDesc(type);
        // A non-zero result from addElement means the element was not added; this check runs
        // before the conversation check, so that failure is only logged and shows no toast.
        if (msg.addElement(elem) != 0) {
            Timber.d("addElement failed");
            return;
        }
        if (mGroupConversation == null) {
            ToastUtils.showSafeToast("目前无法发送消息,检查登录状态");
            return;
        }
        // The outcome is only logged; the caller gets no result.
        mGroupConversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int i, String s) {
                Timber.e("send message failed. code: %d, errmsg: %s", i, s);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                Timber.e("消息发送成功！");
            }
        });
    }


    /**
     * Assigned by initTIMListener and by the 10013 join path, and read by parseIMMessage and every
     * sender; logoutServer leaves it as it is.
     */
    private TIMConversation mGroupConversation;

    /**
     * 发送文本聊天消息，超过1024字节时不发送
     */
    public void sendText(String text, final String state) {
        Log.i("TagA", "sendText:" + text.length());
        if (!"".equals(text)) {
            try {
                // "utf8" is an alias Java accepts for UTF-8; any exception here is printed and the
                // text is not sent.
                byte[] bytes = text.getBytes("utf8");
                if (bytes.length > TIMConstants.MAX_TEXT_MSG_LENGTH) {
                    ToastUtils.showSafeToast("消息太长，最多1024个字符");
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            TIMMessage msg = new TIMMessage();
            TIMTextElem elem = new TIMTextElem();
            elem.setText(text);
            // A non-zero result is only logged, and the message is not passed on.
            int iRet = msg.addElement(elem);
            if (iRet != 0) {
                Log.d("TagA", "add element error:" + iRet);
            } else {
                // state goes straight through; when it is "sharelive", sendMsgContent sends its
                // own custom message and this text message is dropped.
                sendMsgContent(msg, state);
                // The send is asynchronous, so this logs the element whether or not delivery
                // succeeds.
                Log.i("TagA", "msg:" + msg.getElement(0).toString());

            }
        }
    }

    /**
     * 发送数据
     */
    public void sendMsgContent(TIMMessage message, final String state) {
        Log.d("TagA", "ready send  msg");
        // For "sharelive" the passed message is ignored, and a custom element with that desc and
        // no data is sent instead.
        if ("sharelive".equals(state)) {
            TIMMessage msg = new TIMMessage();
            TIMCustomElem elem = new TIMCustomElem();
            elem.setDesc("sharelive");
            // Here the conversation check runs before addElement, unlike in sendMessage.
            if (mGroupConversation == null) {
                ToastUtils.showSafeToast("目前无法发送消息,检查登录状态");
                return;
            }
            int iRet = msg.addElement(elem);
            if (iRet == 0) {
                mGroupConversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int i, String s) {
                        Log.e("TagA", "send message failed2. code: " + i + " errmsg2: " + s);
                        String errMsg = s;
                        // Only the two TIMConstants codes and 10016 get a description; any other
                        // code keeps the SDK's own text.
                        if (i == TIMConstants.TEXT_MSG_FAILED_FOR_TOO_LONG) {
                            errMsg = "消息太长";
                        } else if (i == TIMConstants.SEND_MSG_FAILED_FOR_PEER_NOT_LOGIN) {
                            errMsg = "对方账号不存在或未登陆过！";
                        } else if (i == 10016) {
                            errMsg = "非法字符";
                        }
                        Log.e("TagA", "send message failed1. code: " + i + " errmsg1: " + errMsg);
                        ToastUtils.showSafeToast("发送消息失败了,请退出重试一下~");
                    }

                    @Override
                    public void onSuccess(TIMMessage timMessage) {
                        Log.e("TagA", "Send text Msg ok1");

                    }
                });
            }
        } else {
            Log.i("TagA", "conversation:" + mGroupConversation + "msg:" + message);
            if (mGroupConversation == null) {
                ToastUtils.showSafeToast("目前无法发送消息,检查登录状态");
            } else {
                mGroupConversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {

                    @Override
                    public void onError(int i, String s) {
                        // The catch keeps an exception thrown while logging or showing the toast
                        // inside this callback from escaping it.
                        try {
                            Log.e("TagA", "send message failed2. code: " + i + " errmsg2: " + s);

                            String errMsg = s;
                            if (i == TIMConstants.TEXT_MSG_FAILED_FOR_TOO_LONG) {
                                errMsg = "消息太长";
                            } else if (i == TIMConstants.SEND_MSG_FAILED_FOR_PEER_NOT_LOGIN) {
                                errMsg = "对方账号不存在或未登陆过！";
                            } else if (i == 10016) {
                                errMsg = "非法字符";
                            }
                            Log.e("TagA", "send message failed2. code: " + i + " errmsg2: " + errMsg);
                            ToastUtils.showSafeToast("发送消息失败了,请退出重试一下~");

                        } catch (Exception e) {
                            Log.e("TagA", "Exceptionhello:" + e.getMessage());

                        }
                    }

                    @Override
                    public void onSuccess(TIMMessage timMessage) {
                        Timber.e("消息发送成功！");
                        {
                            // Reads back up to 10 recent messages; the text taken as one's own is
                            // that of the message just sent, not the newest one's, which may be another's.
                            mGroupConversation.getMessage(10, null, new TIMValueCallBack<List<TIMMessage>>() {

                                @Override
                                public void onError(int i, String s) {
                                    Log.i("TagA", "code:" + i + ",String:" + s);
                                }

                                @Override
                                public void onSuccess(List<TIMMessage> timMessages) {
                                    // The cast assumes element 0 of the sent message is a
                                    // TIMTextElem, which holds for messages built by sendText;
                                    // another element type sent through this branch would throw
                                    // ClassCastException inside this callback.
                                    Log.e("TagA", "elem:" + ((TIMTextElem) timMessage.getElement(0)).getText());
                                    Timber.e("收到消息" + ((TIMTextElem) timMessage.getElement(0)).getText());
                                    String chatContent = ((TIMTextElem) timMessage.getElement(0)).getText();
                                    // The entry is flagged as the user's own message and holds
                                    // only the sent text.
                                    ChatEntity chatEntity = new ChatEntity();
                                    chatEntity.setMy(true);
                                    chatEntity.setContents(chatContent);
                                }
                            });
                        }
                    }
                });
            }

        }
    }

    /**
     * Call this from the same object that logged in, since the listener removed here is this
     * instance's own field.
     */
    public void logoutServer() {

        // Removes msgListener once, while initTIMListener adds it again on every successful join.
        // A login retry still queued is dropped, so it logs no one back in.
        mHandler.removeCallbacksAndMessages(null);
        TIMManager.getInstance().removeMessageListener(msgListener);
        // Logout is requested without a callback, so its result is not observed here.
        TIMManager.getInstance().logout();
        Timber.e("退出登录");

    }

}
