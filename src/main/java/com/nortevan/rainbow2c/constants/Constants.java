package com.nortevan.rainbow2c.constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局常量与缓存
 */
public class Constants {
    /**
     * 本次运行中已付费围观过的回答id
     */
    public static final List<Integer> idList = new ArrayList<>();
}
