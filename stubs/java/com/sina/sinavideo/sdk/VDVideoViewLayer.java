/*
 * Stand-in for VDVideoViewLayer of the Sina video SDK (com.sina.sinavideo.sdk), which no registry
 * serves: a layer of controls laid over the video, declared in the layer layouts.
 */
package com.sina.sinavideo.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VDVideoViewLayer extends FrameLayout {

    public VDVideoViewLayer(Context context) {
        this(context, null);
    }

    public VDVideoViewLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
