// Stand-in for Tencent TRTC's video view (a registry serves LiteAVSDK_TRTC, but it is a native media engine and
// renderer that the JVM host cannot load): a plain FrameLayout; the stand-in draws no video, its content description
// names the stream it shows ("local:front", "local:back", "remote:<userId>").
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 0: fill the view, 1: fit inside it. */
    public void setRenderMode(int renderMode) {
    }

    /** Stops showing the stream; clearLastFrame also blanks the view. */
    public void stop(boolean clearLastFrame) {
        setContentDescription(null);
        if (clearLastFrame) {
            setBackground(null);
        }
    }
}
