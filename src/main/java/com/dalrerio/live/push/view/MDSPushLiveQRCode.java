/*
 * Draws a QR code for a URL and places it on a 1920x1080 design grid. The three constructors share
 * init, which inflates the layout and finds the image view. show sets the bitmap and the position.
 */
package com.dalrerio.live.push.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AbsoluteLayout;

import com.dalrerio.live.play.R;
import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basectrl.MImageView;
import com.quadarix.helper.UtilHelper;

/**
 * The cover LiveViewManager lays over a channel that is off line: a QR code, in the middle of the
 * screen, of the page that pushes the channel to the TV from a phone, with a line telling what to
 * do. The manager shows and hides it by its visibility.
 */
public class MDSPushLiveQRCode extends MAbsoluteLayout {
    /**
     * Design screen size in which the code is centred.
     */
    private static final int SCREEN_WIDTH = 1920;
    private static final int SCREEN_HEIGHT = 1080;
    /** Space under the code for the tip line, design pixels. */
    private static final int TIP_SPACE = 120;

    private MImageView mCodeView;

    public MDSPushLiveQRCode(Context context) {
        super(context);
        init(context);
    }

    public MDSPushLiveQRCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MDSPushLiveQRCode(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_push_live_qrcode, this, true);
        mCodeView = (MImageView) findViewById(R.id.view_push_live_qrcode_img);
    }

    /**
     * Draws the QR code of url, size x size design pixels, centred above the tip line.
     */
    public void show(String url, int size) {
        // UtilHelper.Create2DCode turns the URL text into the code bitmap.
        mCodeView.setImageBitmap(UtilHelper.Create2DCode(url));
        // Centring uses integer division. A size of 400 gives left (1920-400)/2 = 760 and top
        // (1080-400-120)/2 = 280, which leaves 120 pixels under the code for the tip.
        mCodeView.setMLayoutParams(new AbsoluteLayout.LayoutParams(size, size,
                (SCREEN_WIDTH - size) / 2, (SCREEN_HEIGHT - size - TIP_SPACE) / 2));
    }
}
