/*
 * Plain record of three float amounts and an int caihongbi count, with no logic.
 */
package com.nortevan.rainbow2c.bean;

public class UserGains {

    public float allincome;
    public float allreward;
    public float money;
    public int caihongbi;
}
