package com.nortevan.rainbow2c.bean;

/**
 * Read relationInfo according to pagetype: it holds url text for 1 and a course id for 3.
 */
public class StartBanner {
    /**
     * id
     */
    public long id;
    /**
     * ordertype
     */
    public long bannerType;
    /**
     * 风格
     */
    public long showIndex;
    /**
     * 名称
     */
    public String title;
    /**
     * 图片地址
     */
    public String bannerUrl;
    /**
     * 跳转页面 1-url地址， 2-课程首页， 3-某一课程的详细页
     */
    public long pagetype;
    /**
     * 关联信息，例如： url地址或者课程id
     */
    public String relationInfo;
}
