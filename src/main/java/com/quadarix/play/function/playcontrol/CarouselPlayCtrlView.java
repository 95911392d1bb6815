/*
 * Adds no behaviour of its own. Each constructor passes its arguments to LivePlayCtrlView, whose
 * init inflates the banner and finds its views, so this type has the same content and methods
 * under a separate class.
 */
package com.quadarix.play.function.playcontrol;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The channel info banner LiveBasicViewManager shows for channels of types 1 (normal) and 2
 * (carousel), whose programmes are in the current-programme map; it shows as LivePlayCtrlView.
 */
public class CarouselPlayCtrlView extends LivePlayCtrlView {

    public CarouselPlayCtrlView(Context context) {
        super(context);
    }

    public CarouselPlayCtrlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CarouselPlayCtrlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
