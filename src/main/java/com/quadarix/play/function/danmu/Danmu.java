/*
 * Scrolls text messages from the right edge to the left across a fixed number of horizontal lines.
 * Each message gets a lifetime from its length and a constant speed that carries it fully across
 * the view in that lifetime. setConfig sets the line count and timing rules, and showMessage
 * refuses messages while the line count or font size is zero, so it needs a view with a height. A
 * repeating UPDATA_DANMU message drives the animation: handleMessage calls refreshRun, which
 * queues the next tick, moves or expires messages and requests a redraw. danmuPool is shared by
 * that tick, onDraw and the add and clear calls, which lock it.
 */
package com.quadarix.play.function.danmu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.quadarix.basectrl.MView;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.helper.DelayedMessageHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

/**
 * Danmaku 弹幕
 */

public class Danmu extends MView implements Handler.Callback {


    //刷新间隔（毫秒）
    private static final long REFRESH_PROID = 25;
    //debug开关
    private static final boolean Debug = false;
    /**
     * Message code for the refresh tick; handleMessage acts only on this code, and stopTimer
     * removes pending ones to halt the animation.
     */
    private static final int UPDATA_DANMU = 10210;

    /**
     * State of one on-screen message: displayLeft is the x of its left edge, displayTop its text
     * baseline, length its measured width in pixels, speed in pixels per millisecond, and
     * displayTime its lifetime in milliseconds counted from startTick; displayTick is when it was
     * last moved.
     */
    private class DanmuMessage {
        private String message;
        private TextPaint pen;
        private TextPaint strokePen;
        private boolean isOwner;
        private Paint rectPen;
        private RectF ownerRect;

        private float displayLeft;
        private float displayTop;
        private float length;
        private int line;
        private long displayTime;
        private double speed;
        private long startTick;
        private long displayTick;

    }

    private TextPaint tmpPen = new TextPaint();
    /**
     * Gap in pixels kept above the first line and below the last when the height is divided into
     * lines.
     */
    private float paddingY = 2;

    private long fpsTime = 0;//用于FPS计算
    private RectF fpsRect = new RectF();
    private Paint fpsRectP = new Paint();
    private PointF fpsR = new PointF();
    private Paint fpsP = new Paint();

    private List<DanmuMessage> danmuPool = new ArrayList<DanmuMessage>();//弹幕池

    /**
     * Created lazily by sendEmptyMessageDelayed or sendMessage; removeMessages does nothing while
     * it is still null.
     */
    protected DelayedMessageHandler mHandler;

    private int lineCount;//强制给定弹幕在屏幕范围内展示的行数
    private float fontSize;//字体大小
    private float fontYOffset;//字体Y轴修正量
    private long addPerChar;//每个字符增加可在屏幕上停留的时间
    private long displayTimeMin;//弹幕保证可在屏幕上停留的最短时间
    /**
     * Messages with at least this many full-width units get exactly displayTimeMin; shorter ones
     * get addPerChar more for each missing unit.
     */
    private int displayTimeMinCharCount;//在displayTimeMin中保证会显示的字符个数

    public Danmu(Context context) {
        super(context);
        init();
    }

    public Danmu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Danmu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 清空弹幕池
     */
    private void clearScreen(){
        synchronized (danmuPool){
            danmuPool.clear();
        }
        this.invalidate();
    }

    /**
     * 以全角字符为单位计算字符串的长度（半角字符算半个，全角字符算一个，向上取整）
     */
    private int getStringLength(String str){
        // Each character outside 0x00 to 0xff becomes two asterisks, so the length counts halves:
        // "ab中" gives 4 and returns 2, while "abc" gives 3 and rounds up to 2.
        int len = str.replaceAll("[^\\x00-\\xff]","**").length();
        if (len%2==0) {
            return len/2;
        }else {
            return len/2+1;
        }
    }
    /**
     * 初始化FPS画笔
     */
    private void init() {
        //fps
        fpsRectP.setColor(Color.WHITE);
        fpsRectP.setStyle(Paint.Style.FILL);
        fpsP.setColor(Color.RED);
        fpsP.setStyle(Paint.Style.FILL);
        fpsP.setTextSize(40);
    }

    private void initHandler() {
        mHandler = new DelayedMessageHandler(this);
    }

    public void removeMessages(int what) {
        if (mHandler != null) {
            mHandler.removeMessages(what);
        }
    }

    public void sendEmptyMessageDelayed(int what, long delayMill) {
        if (mHandler == null) {
            initHandler();
        }

        mHandler.sendEmptyMessageDelayed(what, delayMill);
    }

    public void sendMessage(Message msg) {
        if (mHandler == null) {
            initHandler();
        }

        mHandler.sendMessage(msg);
    }

    public void setConfig(long minDisplayTime,int timePerChar,int line,int minCharCount){
        setLineCount(line);
        setDisplayTime(timePerChar,minDisplayTime,minCharCount);
    }

    /**
     * 添加一条弹幕
     * @param data
     */
    public void setData(CommonDefine.INFO_DANMU data){
        if(data!=null) {
            // The stroke colour is fixed to black and showEdge selects the framed style; a message
            // that showMessage refuses is dropped without notice.
            showMessage(data.content, data.contentColor, Color.BLACK, data.showEdge);
        }
    }

    public void setDatas(List<CommonDefine.INFO_DANMU> data){
        for(CommonDefine.INFO_DANMU item : data){
            setData(item);
        }
    }

    /**
     * 暂停，继续 播放
     * @param isResume
     */
    public void setPlayPause(boolean isResume){
        if(isResume){
            resume();
        }else{
            pause();
        }
    }

    private void pause(){
        stopTimer();
    }

    private void resume(){
        long now = Calendar.getInstance().getTimeInMillis();
        synchronized (danmuPool) {
            for (DanmuMessage msg : danmuPool) {
                // Keeps the time already spent on screen: with startTick 1000 and displayTick
                // 3000, resuming at 10000 gives startTick 8000, so 2000 ms have elapsed and the
                // lifetime check continues from there.
                msg.startTick = now - (msg.displayTick - msg.startTick);
                // Without this, the next tick would move each message by its speed times the whole
                // pause length.
                msg.displayTick = now;
            }
        }
        // Removing any pending tick first keeps a single tick chain running even if resume is
        // called twice.
        stopTimer();
        startTimer();
    }

    private void startTimer() {
        refreshRun();
    }

    private void stopTimer() {
        removeMessages(UPDATA_DANMU);
    }

    private void relocaleMessages() {
        synchronized (danmuPool) {
            long now = Calendar.getInstance().getTimeInMillis();
            List<DanmuMessage> tmp = new ArrayList<DanmuMessage>();
            for (DanmuMessage msg : danmuPool) {
                // Expired messages are collected and removed after the loop, since removing inside
                // the for-each would throw ConcurrentModificationException.
                if (now - msg.startTick > msg.displayTime) {
                    tmp.add(msg);
                } else {
                    // Distance is speed times the time since the last move, so positions stay
                    // correct even when ticks arrive late.
                    msg.displayLeft -= msg.speed * (now - msg.displayTick);
                    if (msg.isOwner) {
                        msg.ownerRect.left = msg.displayLeft;
                        msg.ownerRect.right = msg.displayLeft + msg.length;
                    }
                    msg.displayTick = now;
                }
            }
            if (!tmp.isEmpty()) {
                danmuPool.removeAll(tmp);
                tmp.clear();
            }
        }
    }

    /**
     * Picks a line for a new message moving at speed. A line is ruled out while any of its
     * messages has not fully entered from the right edge, or when the new, faster message would
     * reach that message's right edge before it leaves the left edge. Example: width 1920,
     * existing right edge at 1000 moving 0.2 px/ms, new speed 0.4: leaving takes 1000 / 0.2 = 5000
     * ms, the 920 px gap closes in 920 / 0.2 = 4600 ms, so the line is excluded. When every line
     * is ruled out, a line is drawn at random from all of them.
     */
    private int rollLine(double speed) {

        List<Integer> filterLine = new ArrayList<Integer>();
        for (int i = 0; i < lineCount; i++) {
            filterLine.add(i);
        }
        List<Integer> tmpFilterLine = new ArrayList<Integer>(filterLine);

        synchronized (danmuPool) {
            for (DanmuMessage msg : danmuPool) {
                if (msg.length + msg.displayLeft > getWidth()) {
                    // The cast makes remove drop the value rather than the element at that index;
                    // removing a value already gone does nothing, so several messages on one line
                    // are fine.
                    filterLine.remove((Integer) msg.line);
                    continue;
                }
                if (speed > msg.speed) {
                    double addWidth = msg.displayLeft + msg.length;
                    double subSpeed = getWidth() - msg.displayLeft - msg.length;
                    double t1 = addWidth / msg.speed;
                    double t2 = subSpeed / (speed - msg.speed);
                    if (t2 < t1){
                        filterLine.remove((Integer) msg.line);
                    }
                }
            }
        }
        int line = 0;
        if (filterLine.isEmpty()) {
            Random rand = new Random();
            rand.setSeed(Calendar.getInstance().getTimeInMillis());
            // showMessage only calls here with a positive lineCount, so the full list is not
            // empty.
            line = tmpFilterLine.get(rand.nextInt(tmpFilterLine.size()));
        } else if (filterLine.size() > 1) {
            Random rand = new Random();
            rand.setSeed(Calendar.getInstance().getTimeInMillis());
            line = filterLine.get(rand.nextInt(filterLine.size()));
        } else {
            line = filterLine.get(0);
        }
        return line;
    }

    public void clear(){
        clearScreen();
    }
    public void release() {
        stopTimer();
        // Zeroing the line count and font size makes showMessage refuse new messages until
        // setConfig runs again.
        danmuPool.clear();
        lineCount = 0;
        addPerChar = 0;
        displayTimeMin = 0;
        displayTimeMinCharCount = 0;
        fontSize = 0;
        fontYOffset = 0;
    }

    public void refreshRun() {
        // The next tick is queued before the work so the period stays near REFRESH_PROID;
        // postInvalidate allows the redraw request from any thread.
        sendEmptyMessageDelayed(UPDATA_DANMU, REFRESH_PROID);
        relocaleMessages();
        postInvalidate();
    }

    private void setDisplayTime(long timePerChar,long minDisplayTime,int minCharCount){
        displayTimeMin = minDisplayTime;
        displayTimeMinCharCount = minCharCount;
        addPerChar = timePerChar;
    }

    private void setLineCount(int line) {
        lineCount = line;
        if (lineCount > 0) {
            // Example: height 124 with 3 lines gives (124 - 4) / 3 = 40 px per line. Before layout
            // getHeight is zero, which leaves fontSize negative and showMessage refusing messages
            // until onMeasure recomputes it.
            fontSize = (getHeight() - paddingY * 2) / lineCount;
            TextPaint tmpPen = new TextPaint();
            tmpPen.setTextSize(fontSize);
            FontMetrics fm = tmpPen.getFontMetrics();
            // Offset from a line's top to a baseline that keeps the descent (fm.bottom) inside the
            // line.
            fontYOffset = fontSize - fm.bottom;
        } else {
            fontSize = 0;
        }
    }

    private boolean showMessage(String content, int color, int strokeColor, boolean isOwner) {

        if (lineCount > 0 && fontSize > 0) {
            DanmuMessage msg = new DanmuMessage();
            msg.message = content;

            msg.pen = new TextPaint();
            msg.pen.setTextSize(fontSize);
            msg.pen.setColor(color);
            msg.pen.setStyle(Paint.Style.FILL);

            msg.strokePen = new TextPaint();
            msg.strokePen.setTextSize(fontSize);
            msg.strokePen.setColor(strokeColor);
            msg.strokePen.setStyle(Paint.Style.STROKE);
            msg.strokePen.setStrokeWidth(fontSize / 50);

            msg.length = msg.pen.measureText(content);

            msg.startTick = Calendar.getInstance().getTimeInMillis();
            msg.displayTick = msg.startTick;

            msg.isOwner = isOwner;

            int allCharCount = getStringLength(content);
            // Example: displayTimeMin 5000, displayTimeMinCharCount 10, addPerChar 200; a 4-unit
            // message gets 5000 + 6 * 200 = 6200 ms, a 12-unit one gets 5000 ms.
            if (allCharCount >= displayTimeMinCharCount) {
                msg.displayTime = displayTimeMin;
            } else {
                msg.displayTime = displayTimeMin
                        + (displayTimeMinCharCount - allCharCount) * addPerChar;
            }

            // The speed covers the view width plus the text width within displayTime, so the tail
            // leaves the left edge as the lifetime ends; width 1920 and text 80 px over 6200 ms
            // gives about 0.32 px/ms.
            msg.speed = (getWidth() + msg.length) / msg.displayTime;
            msg.displayLeft = getWidth();

            msg.line = rollLine(msg.speed);
            msg.displayTop = msg.line * fontSize + fontYOffset + paddingY;

            if (isOwner) {
                msg.rectPen = new Paint();
                msg.rectPen.setStyle(Paint.Style.STROKE);
                msg.rectPen.setStrokeWidth(2);
                msg.rectPen.setColor(0xff2d90f5);

                // The frame runs from 6 px above the line top to the line bottom and 1 px past
                // each end of the text; relocaleMessages then keeps its left and right in step
                // with the text.
                msg.ownerRect = new RectF(msg.displayLeft - 1, msg.displayTop
                        - fontYOffset - 6, msg.displayLeft + msg.length + 1,
                        msg.displayTop - fontYOffset + fontSize);
            }

            synchronized (danmuPool) {
                danmuPool.add(msg);
            }
            return true;
        }else{
            return false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the tick chain so no refresh stays queued for a detached view.
        stopTimer();
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (lineCount > 0) {
            // Recomputes the line height from the measured height, so a setConfig call made before
            // layout still gets a usable font size; messages already added keep their old pens and
            // baselines.
            fontSize = (getMeasuredHeight() - paddingY * 2) / lineCount;
            tmpPen.setTextSize(fontSize);
            FontMetrics fm = tmpPen.getFontMetrics();
            fontYOffset = fontSize - fm.bottom;
        } else {
            fontSize = 0;
        }

        // Lays out a 120 by 60 px box in the top right corner, with a text origin at its left edge
        // 15 px below its centre.
        fpsRect.right = getMeasuredWidth();
        fpsRect.top = 0;
        fpsRect.left = fpsRect.right - 120;
        fpsRect.bottom = 60;

        fpsR.x = fpsRect.left;
        fpsR.y = fpsRect.centerY() + 15;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        synchronized (danmuPool) {

            for (DanmuMessage msg : danmuPool) {
                if (msg.isOwner) {
                    // The frame is drawn first so the text lies over it, and the stroke pass after
                    // the fill outlines each glyph.
                    canvas.drawRect(msg.ownerRect, msg.rectPen);
                }
                canvas.drawText(msg.message, msg.displayLeft, msg.displayTop,
                        msg.pen);
                canvas.drawText(msg.message, msg.displayLeft, msg.displayTop,
                        msg.strokePen);
            }
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        boolean result = false;
        switch (msg.what) {
            case UPDATA_DANMU:
                refreshRun();
                result = true;
                break;
            default:
                break;
        }

        return result;
    }
}
