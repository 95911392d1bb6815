/*
 * Base class for the play overlay's view managers: holds the root layout, a delayed-message
 * handler built with this manager as its Handler.Callback, and one OnViewShowListener that
 * subclasses notify through onShow and onHide. The handler is created on the first delayed send,
 * so querying or removing messages before then does nothing.
 */
package com.quadarix.play.viewmanager;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.helper.DelayedMessageHandler;
import com.quadarix.play.PlayDefine;

public abstract class PlayViewManager implements Handler.Callback {

    protected MAbsoluteLayout mRootLayout;
    private DelayedMessageHandler mHandler;

    /**
     * The constructor casts rootView to MAbsoluteLayout, so any other View type throws
     * ClassCastException.
     */
    public PlayViewManager(View rootView) {
        this.mRootLayout = (MAbsoluteLayout)rootView;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns false for every message by default; subclasses that send delayed messages
        // override this.
        return false;
    }


    protected void release(){
        if (mHandler != null) {
            mHandler.clear((Object) null);
        }
    }

    /**
     * 本方法用来判断之前是否已发送过某制定code值得message
     * @param msgWhat 即message.what
     */
    public boolean hasMessage(int msgWhat){
        // Reports false whenever no message has been sent yet, because the handler does not exist.
        return mHandler == null?false:mHandler.hasMessage(msgWhat);

    }

    public void removeMessages(int msgWhat){
        if (mHandler != null) {
            mHandler.removeMessage(msgWhat);
        }
    }
    public void sendEmptyMessageDelayed(int msgWhat, long delay){
        if(mHandler == null){
            // Lazy creation: the first delayed send builds the handler.
            initHandler();
        }
        mHandler.sendEmptyDelayed(msgWhat,delay);

    }

    public void sendMessageDelayed(Message msg, int delay){
        if(mHandler == null){
            initHandler();
        }
        mHandler.sendDelayed(msg, delay);
    }

    public void initHandler(){
        // Calling this again replaces any existing handler object.
        mHandler = new DelayedMessageHandler(this);
    }

    /**
     * Only one listener is kept; setting another replaces it.
     */
    private OnViewShowListener onViewShowListener;

    public void setOnViewShowListener(OnViewShowListener listener){
        this.onViewShowListener = listener;
    }

    protected void onHide(View hideView, PlayDefine.PLAYVIEWID playViewId){
        if(onViewShowListener != null)
            onViewShowListener.onHide(hideView, playViewId);
    }

    protected void onShow(View showView,PlayDefine.PLAYVIEWID playViewId){
        if(onViewShowListener != null)
            onViewShowListener.onShow(showView, playViewId);
    }

    public interface OnViewShowListener{
        public void onHide(View hideView, PlayDefine.PLAYVIEWID playViewId);
        public void onShow(View showView, PlayDefine.PLAYVIEWID playViewId);
    }

}
