package com.nortevan.rainbow2c.ui.TXIM;

import com.tencent.TIMCustomElem;

import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 直播自定义消息：desc为消息类型，data为UTF-8的"name1=value1&name2=value2"
 */
public class SDKHelper {

    /**
     * 自定义消息的数据解析为键值对；没有数据时返回空表
     */
    public static Map<String, String> getCustomData(TIMCustomElem elem) {
        byte[] data = elem.getData();
        if (data == null || data.length == 0) {
            return new LinkedHashMap<>();
        }
        return TIMHelper.getMsgData(new String(data, Charset.forName("UTF-8")));
    }
}
