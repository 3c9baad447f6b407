/*
 * A video view whose measured size ignores the parent's measure specs. It is computed from the
 * video size and minimum bounds given to setVideoDimensions, keeping the video's aspect ratio.
 */
package com.ixtero.eldes.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class MyVideoView extends VideoView {

    /**
     * Defaults of 1 keep the divisions in onMeasure defined before setVideoDimensions is called,
     * which yields a 1x1 size.
     */
    private int videoWidth = 1;
    private int videoHeight = 1;
    private int minWidth = 1;
    private int minHeight = 1;

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyVideoView(Context context) {
        super(context);
    }

    public void setVideoDimensions(int videoWidth, int videoHeight, int minWidth, int minHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.minHeight = minHeight;
        this.minWidth = minWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The video is scaled to the minimum height first, and to the minimum width if that leaves
        // it too narrow. For example, a 1080x1920 video with minimums 1440x1000 gives width 562,
        // below 1440, so the result is 1440x2560.
        int width = (int)(videoWidth*((double)minHeight/(double)videoHeight));
        int height = minHeight;

        if (width < minWidth) {
            height = (int)(videoHeight*((double)minWidth/(double)videoWidth));
            width = minWidth;
        }

        setMeasuredDimension(width, height);
    }
}
