/*
 * A TXCloudVideoView that also serves as the tap target for one meeting member. The meeting layer
 * draws video into it, and getPlayVideoView hands back the view itself. A GestureDetector turns
 * its touches into single and double clicks and sends them to one Listener. The setters only store
 * the member's user id and a few flags for whatever code lays the views out.
 */
package com.prirerex.xiaoyi.Im.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * A meeting member's video: the view the local preview or a remote stream is drawn into, reporting
 * single and double taps to its listener.
 */
public class MeetingVideoView extends TXCloudVideoView {
    public interface Listener {
        void onSingleClick(View view);

        void onDoubleClick(View view);
    }

    private boolean mSelfView;
    private boolean mNeedAttach;
    private boolean mPlaying;
    private String mMeetingUserId;
    private Listener mListener;
    private final GestureDetector mDetector;

    public MeetingVideoView(Context context) {
        this(context, null);
    }

    public MeetingVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            // Returning true for the down event lets the detector receive the rest of the gesture;
            // without it, no tap would ever be confirmed.
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mListener != null) mListener.onSingleClick(MeetingVideoView.this);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mListener != null) mListener.onDoubleClick(MeetingVideoView.this);
                return true;
            }
        });
    }

    /**
     * Every touch goes to the detector, and its answer decides whether the view keeps the gesture;
     * performClick is not called, so a plain click listener on this view never fires.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mDetector.onTouchEvent(event);
    }

    /** The view the video is rendered into; this view itself. */
    public TXCloudVideoView getPlayVideoView() {
        return this;
    }

    public void setSelfView(boolean selfView) {
        mSelfView = selfView;
    }

    public void setMeetingUserId(String userId) {
        mMeetingUserId = userId;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void setNeedAttach(boolean needAttach) {
        mNeedAttach = needAttach;
    }

    public void setPlaying(boolean playing) {
        mPlaying = playing;
    }
}
