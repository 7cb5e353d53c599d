// Stand-in for TRTC's TXCloudVideoView (the video SDK carries native code only): the view a local preview or a
// remote stream is drawn into; TRTCCloud puts a render view in it while video plays.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) { this(context, null); }

    public TXCloudVideoView(Context context, AttributeSet attrs) { super(context, attrs); }
}
