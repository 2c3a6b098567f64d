package com.nortevan.rainbow2c.constants;

import com.nortevan.rainbow2c.bean.model.FollowNFansModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 示例数据：进入直播间时消息列表里的初始气泡
 */
public class TestData {

    /**
     * 每次返回新的可修改列表（直播间会在头部插入新消息）
     */
    public static List<FollowNFansModel> getBubbles() {
        List<FollowNFansModel> list = new ArrayList<>();
        list.add(new FollowNFansModel("<font color=#FF8F00>直播消息:</font> <font color=#555555>欢迎来到直播间，请文明发言</font> ", false));
        list.add(new FollowNFansModel("<font color=#FF8F00>直播公告:</font> <font color=#555555>严禁发布违法、低俗、广告信息</font> ", false));
        return list;
    }
}
