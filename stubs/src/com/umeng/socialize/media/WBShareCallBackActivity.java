// Stand-in for the UMeng social SDK (com.umeng.socialize): the Weibo share callback screen, a plain Activity.
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
