// Stands in for the app server's IM push (Tencent TIM REST API): sends a live room's custom
// messages to its group through the in-process IM stand-in, with the same public calls the app uses,
// and counts the chat (text) messages the group has received.
// Data is "key=value&key=value" in UTF-8, as the live screens parse it; desc is the message type.
package apiserver;

import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import java.nio.charset.StandardCharsets;

final class ImBridge {

    private ImBridge() {
    }

    private static boolean warned;

    static int chats(String groupId) {
        int n = 0;
        for (TIMMessage m : TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId)
                .getLastMsgs(Integer.MAX_VALUE)) {
            if (m.getElement(0) instanceof TIMTextElem) {
                n++;
            }
        }
        return n;
    }

    static void send(String groupId, String desc, String data) {
        try {
            TIMMessage m = new TIMMessage();
            TIMCustomElem e = new TIMCustomElem();
            e.setData(data.getBytes(StandardCharsets.UTF_8));
            e.setDesc(desc);
            m.addElement(e);
            m.setSender("admin");
            TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId).sendMessage(m,
                    new TIMValueCallBack<TIMMessage>() {
                        @Override
                        public void onError(int code, String text) {
                            System.err.println("apiserver: IM " + desc + " to " + groupId + " failed: " + code + " " + text);
                        }

                        @Override
                        public void onSuccess(TIMMessage message) {
                        }
                    });
        } catch (RuntimeException | LinkageError ex) {
            if (!warned) { // e.g. run alone from main(), with no Android main looper for the IM stand-in
                warned = true;
                System.err.println("apiserver: IM messages not sent (" + ex + ")");
            }
        }
    }
}
