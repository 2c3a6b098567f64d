/*
 * Shows a dialog with a camera button and a gallery button, using the layout from getLayoutId.
 * Tapping camera reports to the listener's onCancel and tapping gallery reports to onConfirm;
 * either tap does nothing while no listener is set.
 */
package com.nortevan.rainbow2c.ui.fragment.dialog;

import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nortevan.rainbow2c.R;

public class ChangePhotoDialog extends CustomDialog {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_change_photo;
    }

    @BindView( R.id.btn_camera)
    ImageView mBtnCamera;
    @BindView(R.id.btn_galley)
    ImageView mBtnGallery;

    @OnClick({R.id.btn_camera})
    public void takePhoto(){
            if (mListener != null)
                    mListener.onCancel(this);
    }

    @OnClick({ R.id.btn_galley})
    public void selectPhoto(){
            if (mListener != null)
                    mListener.onConfirm(this);
        }
}
