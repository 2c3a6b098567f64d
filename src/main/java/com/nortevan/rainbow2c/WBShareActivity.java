/*
 * Adds nothing to WBShareCallBackActivity; every behavior comes from that superclass.
 */
package com.nortevan.rainbow2c;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
