package com.nortevan.rainbow2c.base.adapter;

/**
 * CommonAdapter的条目类型工具，目前只被创建
 */
public class ItemTypeUtil {
}
