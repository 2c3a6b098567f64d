// Stand-in for the LeTV recorder SDK (com.letv.recorder): the view that holds the recorder's camera view.
package com.letv.recorder.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RecorderView extends FrameLayout {
    public RecorderView(Context context) {
        super(context);
    }

    public RecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
