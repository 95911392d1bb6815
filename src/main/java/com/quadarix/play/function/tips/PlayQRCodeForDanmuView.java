/*
 * Overlay that shows a QR code, either built from a map of key/value pairs or loaded from a URL,
 * and hides itself after three minutes or on a menu-key press. show() and setData() both call the
 * inherited init() before touching the child views. initView() creates those views and a
 * DelayedMessageHandler that has this view as its callback for the auto-hide message, which
 * handleMessage() acts on. hide() and release() cancel any pending auto-hide.
 */
package com.quadarix.play.function.tips;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.dalrerio.live.play.R;
import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basectrl.commonctrl.NetImageView;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.helper.DelayedMessageHandler;
import com.quadarix.helper.home.http.PlayHttpHelper;
import com.quadarix.helper.play.StorageHelper;
import com.quadarix.play.PlayUtil;
import com.quadarix.play.function.PlayInitDelayView;

import java.util.Map;

public class PlayQRCodeForDanmuView extends PlayInitDelayView implements Handler.Callback

{
    private static final int AUTO_HIDE_MSG = 10;
    protected DelayedMessageHandler mHandler;
    private View mLoadingView;
    private MAbsoluteLayout mRootView;
    private NetImageView mQRCodeView;
    /**
     * Auto-hide delay: 3 * 60 * 1000 = 180000 ms.
     */
    private static final int TIMER_GAP = 3 * 60 * 1000;

    public static final String KeylinkType = "linkType";
    public static final String KeySid = "sid";
    public static final String KeyTitle = "title";
    public static final String KeyContentType = "contentType";
    private Map<String, String> danmuMap;

    public PlayQRCodeForDanmuView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public PlayQRCodeForDanmuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayQRCodeForDanmuView(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While not visible, the method returns false without looking at the key.
        if (View.VISIBLE != getVisibility()) {
            return false;
        }

        boolean result = false;
        int keyCode = CommonDefine.KeyCode.getKeyCode(event);

        switch (keyCode) {
            // menu key
            case 82:
                // Only the down action hides, so the matching up event does nothing.
                if (KeyEvent.ACTION_DOWN == event.getAction()) {
                    hide();
                }
                break;
            default:
                break;
        }
        // result is only ever assigned false, so even the menu key is reported as not consumed.
        return result;
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean result = false;
        switch (msg.what) {
            case AUTO_HIDE_MSG:
                hide();
                // Returning true marks the auto-hide message as handled; any other what value
                // returns false.
                result = true;
                break;
            default:
                break;
        }
        return result;
    }

    public void hide() {
        setVisibility(View.GONE);
        if (null != mHandler) {
            mHandler.removeMessage(AUTO_HIDE_MSG);
        }
    }

    @Override
    public void initView(Context context) {
        // Created with this view as its Handler.Callback, so the sendDelayed and removeMessage
        // calls in show, hide and release all concern AUTO_HIDE_MSG on this handler.
        mHandler = new DelayedMessageHandler(this);
        // The two-argument inflate with a non-null root attaches the layout to this view and
        // returns this view, so mRootView refers to this object.
        mRootView = (MAbsoluteLayout) LayoutInflater.from(context).inflate(R.layout.view_play_qrcodeforbullet, this);
        mRootView.setBackgroundResource(R.drawable.playing_qrcodeforbullet_bg);
        mQRCodeView = (NetImageView) mRootView.findViewById(R.id.view_play_qrcodeforbullet_img_qrcode);
        mLoadingView = mRootView.findViewById(R.id.view_play_qrcodeforbullet_loading);
    }

    public void release() {
        if (null != mHandler) {
            mHandler.removeMessage(AUTO_HIDE_MSG);
        }
        if (null != mQRCodeView) {
            mQRCodeView.setBackgroundDrawable(null);
        }
        if (null != mLoadingView) {
            removeView(mLoadingView);
        }
    }

    /** The programme comments are sent to: the QR code is of the phone page for it. */
    public void setData(Map<String, String> map) {
        danmuMap = map;
        init();
        // Each entry becomes key=encoded value, joined by & in the map's iteration order; for
        // example {sid: x, title: y} gives sid=<x encoded>&title=<y encoded>, and an empty map
        // gives an empty string.
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            content.append(content.length() == 0 ? "" : "&").append(entry.getKey()).append('=')
                    .append(StorageHelper.getInstance().getUrlEncodedStr(entry.getValue()));
        }
        mQRCodeView.setImageBitmap(PlayHttpHelper.getInstance().getQRBitmapWithContent(content.toString()));
    }

    public void setQRCode(String url, int defaultPic) {
        // A null or empty URL leaves the current image in place.
        if (url != null && url.length() > 0) {
            mQRCodeView.setSrc(url,defaultPic);
        }
    }

    /**
     * A load failure shows the loading view and a success hides it, both through showLoading,
     * which does nothing if initView did not find that view.
     */
    private NetImageView.ImageLoadCallback mImageCallback = new NetImageView.ImageLoadCallback() {
        @Override
        public void loadFaild() {
            PlayUtil.errorLog("danmu img load faild");
            showLoading(true);
        }

        @Override
        public void loadSuccess() {
            showLoading(false);
        }
    };

    public void show() {
        init();
        setVisibility(View.VISIBLE);
        if (null != mHandler) {
            // Each call schedules a hide 180000 ms after it.
            mHandler.sendDelayed(AUTO_HIDE_MSG, TIMER_GAP);
        }
    }

    public void showLoading(boolean visible) {
        if (null != mLoadingView) {
            mLoadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
