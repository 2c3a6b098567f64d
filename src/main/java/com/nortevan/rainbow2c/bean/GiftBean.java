/*
 * Gift record with public fields and one static helper that pulls a file name out of a URL.
 */
package com.nortevan.rainbow2c.bean;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 礼物类
 */
public class GiftBean {

    public long id;
    public String name;
    public String image;
    public String png;
    public String plist;
    public String swf;
    public long price;
    public int showIndex;

    public static String getFileName(String connectURL) {
        URL url = null;
        String filePath = null;
        try {
            url = new URL(connectURL);
            // getFile keeps the path, and File.getName takes its last segment, so a URL whose path
            // is /a/b/gift.png gives gift.png. A malformed URL is logged and yields null.
            filePath = url.getFile();
            File file = new File(filePath); 
            filePath = file.getName();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return filePath;
    }


}
