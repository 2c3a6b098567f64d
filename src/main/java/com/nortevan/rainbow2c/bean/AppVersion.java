/*
 * Public-field holder for version name and code, download URL, description and forceUpdate flag.
 */
package com.nortevan.rainbow2c.bean;

public class AppVersion {

    public boolean forceUpdate;
    public String downloadUrl;
    public String description;
    public String versionName;
    public int versionCode;
}
