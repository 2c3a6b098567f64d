/*
 * Callback through which a support Fragment is reported as prepared.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.support.v4.app.Fragment;

public interface OnFragmentPreparedListener {
    void onFragmentPrepared(Fragment fragment);
}
