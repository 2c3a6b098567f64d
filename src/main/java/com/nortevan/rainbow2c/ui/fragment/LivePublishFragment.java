/*
 * Shows a live camera-streaming screen by joining a Publisher to a RecorderSkinMobile inside the
 * layout's RecorderView. init looks up the views, sets the stream target to the TEST_PUSH_URL
 * constant and reads the stream name from the arguments. It then configures the publisher, builds
 * the skin and binds the two, in that order. Orientation is chosen once by isVertical, which the
 * constructor sets to false, so the landscape setup is used.
 */
package com.nortevan.rainbow2c.ui.fragment;

import android.widget.ImageView;

import com.nortevan.rainbow2c.R;
import com.letv.recorder.controller.Publisher;
import com.letv.recorder.ui.RecorderView;
import com.letv.recorder.ui.mobile.RecorderSkinMobile;
import com.letv.recorder.util.LeLog;

/**
 * 直播推流
 */
public class LivePublishFragment extends BaseBottomFragment{

    private RecorderSkinMobile recorderSkinMobile;
    private Publisher publisher;
    private boolean isVertical;
    private final String TEST_PUSH_URL = "rtmp://video-center.alivecdn.com/mylive/5257?vhost=cdn.example";
    private final String EXTRA_PUSH_NAME = "pushName";
    /**
     * pushStreamUrl always takes TEST_PUSH_URL; pushName comes from the fragment arguments.
     */
    private String pushName,pushStreamUrl;
    private RecorderView recorderView;
    private ImageView focusView;

    public LivePublishFragment(){
        isVertical = false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_publish;
    }

    @Override
    protected void init() {
        focusView = (ImageView) getViewById(R.id.focusView);
        recorderView = (RecorderView) getViewById(R.id.rv);
        pushStreamUrl = TEST_PUSH_URL;
        // The fragment must be started with arguments; if the "pushName" key is absent, the name
        // is null.
        pushName = getArguments().getString(EXTRA_PUSH_NAME);
        LeLog.w("推流地址是:" + pushStreamUrl);
        // Order matters: the publisher is configured first, then the skin is built, and
        // bindingPublish needs both to exist.
        initPublish();
        initSkin(isVertical);
        bindingPublish();
    }

    private void bindingPublish() {
        // The camera view is taken from the built skin, so build must already have run in
        // initSkin.
        recorderSkinMobile.BindingPublisher(publisher);
        publisher.setCameraView(recorderSkinMobile.getCameraView());
        publisher.setFocusView(focusView);
    }

    private void initSkin(boolean isScreenOrientation) {
        recorderSkinMobile = new RecorderSkinMobile();
        recorderSkinMobile.setPushSteamUrl(pushStreamUrl);
        recorderSkinMobile.setStreamName(pushName);
        // Passes 1 for vertical and 0 otherwise to build; with isVertical false this is 0.
        if (isScreenOrientation) {
            recorderSkinMobile.build(mActivity, recorderView, 1);
        } else {
            recorderSkinMobile.build(mActivity, recorderView, 0);
        }
    }

    private void initPublish() {
        publisher = Publisher.getInstance();
        // Landscape is the inverse of isVertical, so the default false turns landscape on before
        // initPublisher.
        if (isVertical) {
            publisher.getRecorderContext().setUseLanscape(false);
        } else {
            publisher.getRecorderContext().setUseLanscape(true);
        }
        publisher.initPublisher(mActivity);
    }
}
