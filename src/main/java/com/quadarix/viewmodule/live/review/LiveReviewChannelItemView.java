/*
 * Renders one row of a live channel's program guide and, from the play date and the program's
 * begin and end times, picks one of five state objects to drive the row: review, playing,
 * appointment, first-look or none. setData stores the program, date and channel, builds the row's
 * ID from them, picks the state and lets it fill the status and option labels. Later focus changes
 * and OK presses go to that same state object. The states share the outer view's widgets and
 * fields, and they read and write the review ID and appointment list held by the
 * LiveChannelListViewModel singleton, so a row's look depends on what other rows stored there.
 */
package com.quadarix.viewmodule.live.review;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.dalrerio.live.play.R;
import com.dalrerio.live.plugin.extensions.LiveMessageRemindHelperEx;
import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basectrl.MScrollingTextView;
import com.quadarix.basectrl.MTextView;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.basefunction.live.LiveDefine;
import com.quadarix.helper.TimeServer;
import com.quadarix.helper.UtilHelper;
import com.quadarix.helper.livereview.LiveHelper;
import com.quadarix.module.a.a.a;
import com.quadarix.play.PlayUtil;
import com.quadarix.play.function.episode.live.LiveChannelListViewModel;
import com.quadarix.viewmodule.live.MovableLiveImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * mStatus is replaced on every setData call and must exist before setMFocus is called, because
 * setMFocus uses it without a null check.
 */
public class LiveReviewChannelItemView extends MAbsoluteLayout {
    private static final String TAG = "LiveReviewChannelItemView";

    private Status mStatus;
    private MTextView mTimeTextView;
    private MScrollingTextView mProgramNameView;
    private MTextView mProgramStatusView;
    private MTextView mOptionView;
    private MovableLiveImageView mMovableIconLiveView;
    private LiveReviewChannelListener mLiveReviewChannelListener;
    private LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem mItemInfo;
    private String mPlayDate;
    private LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM mChannelItem;

    /**
     * Key for this row in the view model's shared review ID and appointment list; it is rebuilt on
     * each setData call from the play date, the begin time and the channel sid.
     */
    private String mChannelID;

    public LiveReviewChannelItemView(Context context) {
        super(context);
        init(context);
    }

    public LiveReviewChannelItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiveReviewChannelItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Gives an empty string when no channel item is set; otherwise LiveHelper combines the play
     * date, the program's begin time and the channel's sid.
     */
    private String generateID() {
        String reviewID = "";
        if (mChannelItem != null) {
            reviewID = LiveHelper.generateReviewID(mPlayDate, mItemInfo.beginTime, mChannelItem.sid);
        }
        return reviewID;
    }

    /**
     * A null channel gives false and a channel of type 2 always gives true. Any other channel
     * needs getDownLineStatus to be false, bBaclLook to be set and the program to carry a
     * non-empty backPlayList.
     */
    private boolean getReviewStatus(LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem itemInfo,
            LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM channelItem) {
        boolean canReview = false;
        if (channelItem != null) {
            if (channelItem.type == 2) {
                canReview = true;
            } else {
                if (!channelItem.getDownLineStatus() && channelItem.bBaclLook) {
                    if (itemInfo.backPlayList != null && !itemInfo.backPlayList.isEmpty()) {
                        canReview = true;
                    }
                }
            }
        }
        return canReview;
    }

    /**
     * The date decides first: a past date gives ReviewStatus and a future date gives
     * AppointmentStatus, and only today's programs compare begin and end times. The time result 0
     * maps to review, 1 to playing and 2 to not started. For 2, a channel of type 1 gives
     * appointment, a null channel gives NoStatus and any other channel gives FirstLookStatus. This
     * reads the mChannelItem field rather than a parameter, so setData must assign it first.
     */
    private Status getStatus(String playDate, LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem itemInfo) {
        Status status = null;
        // The pattern is derived from playDate itself, so isPreDay and isLaterDay parse the same
        // string the same way.
        final String format = UtilHelper.getDateParsePatten(playDate);
        if (LiveHelper.isPreDay(playDate, format)) {
            //打开播放历史
            status = new ReviewStatus();
        } else if (isLaterDay(playDate, format)) {
            //预约
            status = new AppointmentStatus();
        } else if (LiveHelper.isToday(playDate)) {
            int programStatus = LiveHelper.getProgramStatusByTime(itemInfo.beginTime, itemInfo.endTime);
            if (programStatus == 0) {
                //回看或播放历史
                status = new ReviewStatus();
            } else if (programStatus == 1) {
                //当前正在直播
                status = new PlayingStatus();
            } else if (programStatus == 2) {
                // 未开始
                if (mChannelItem != null && mChannelItem.type == 1) {
                    //预约
                    status = new AppointmentStatus();
                } else {
                    if (mChannelItem == null) {
                        status = new NoStatus();
                    } else {
                        //从头看
                        status = new FirstLookStatus();
                    }
                }
            }
        }

        // Any case the branches above miss, such as an unmatched time result or a date that fits
        // none of the three checks, falls back to NoStatus, so the result is never null.
        if (status == null) {
            status = new NoStatus();
        }
        return status;
    }

    /**
     * The option label and the moving live icon start GONE. The states' setData methods set the
     * option text and color but not its visibility, so the option stays hidden until the first
     * onFocus call.
     */
    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_live_review_channel, this);
        mTimeTextView = (MTextView) view.findViewById(R.id.view_live_review_time);
        mProgramNameView = (MScrollingTextView) view.findViewById(R.id.view_live_review_program_name);
        mProgramStatusView = (MTextView) view.findViewById(R.id.view_live_review_living);
        mOptionView = (MTextView) view.findViewById(R.id.view_live_review_option);
        mMovableIconLiveView = (MovableLiveImageView) view.findViewById(R.id.movable_icon_live);

        mOptionView.setVisibility(GONE);
        mMovableIconLiveView.setVisibility(GONE);
    }

    /**
     * The current time from TimeServer is formatted and then parsed back with the same pattern, so
     * both calendars drop any fields the pattern lacks and only those fields are compared. Because
     * after() is strict, the current day returns false and a following day returns true. An empty
     * string returns false; a parse error is logged and the two calendars are still compared.
     */
    public static boolean isLaterDay(String dateStr, String format) {
        if (!TextUtils.isEmpty(dateStr)) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(format);
            Calendar dateSelectCalendar = Calendar.getInstance();
            Calendar dateNowCalendar = Calendar.getInstance();
            try {
                dateSelectCalendar.setTime(dateFormat.parse(dateStr));
                dateNowCalendar.setTime(dateFormat.parse(dateFormat.format(TimeServer.getTimeDate())));
            } catch (ParseException e) {
                PlayUtil.errorLog("parse PreDay error : " + dateStr + " format=" + format);
            }

            boolean isLaterDay = dateSelectCalendar.after(dateNowCalendar);
            if (isLaterDay) {
                return true;
            }
        }
        return false;
    }

    /**
     * Focused rows use white_80 and unfocused rows white_60 for the time, name and status labels;
     * the focus flag is also passed to the name view.
     */
    private void setNormalViewFocus(boolean hasFocus) {
        mProgramNameView.setFocus(hasFocus);
        if (hasFocus) {
            mTimeTextView.setTextColor(getContext().getResources().getColor(R.color.white_80));
            mProgramNameView.setTextColor(getContext().getResources().getColor(R.color.white_80));
            mProgramStatusView.setTextColor(getContext().getResources().getColor(R.color.white_80));
        } else {
            mTimeTextView.setTextColor(getContext().getResources().getColor(R.color.white_60));
            mProgramNameView.setTextColor(getContext().getResources().getColor(R.color.white_60));
            mProgramStatusView.setTextColor(getContext().getResources().getColor(R.color.white_60));
        }
    }

    /**
     * Only ACTION_DOWN is intercepted, so key-up events always reach super. Left and right are
     * consumed and sent to the listener, which must be set before any key arrives. For ENTER, the
     * state's return value is returned directly without calling super, so NoStatus reports the
     * press as unhandled; with no state yet, ENTER falls through to super.
     */
    @Override public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (CommonDefine.KeyCode.getKeyCode(event) == KeyEvent.KEYCODE_DPAD_LEFT) {
                mLiveReviewChannelListener.onLiveReviewLeftCallBack();
                return true;
            }
            if (CommonDefine.KeyCode.getKeyCode(event) == KeyEvent.KEYCODE_DPAD_RIGHT) {
                mLiveReviewChannelListener.onLiveReviewRightCallBack();
                return true;
            }
            if (CommonDefine.KeyCode.getKeyCode(event) == KeyEvent.KEYCODE_ENTER) {
                if (mStatus != null) {
                    return mStatus.dispatchaKeyEventKeyOk();
                }
            }
        }
        handled = super.dispatchKeyEvent(event);
        return handled;
    }

    /**
     * The order matters: the three fields must be set before generateID and getStatus read them,
     * and mChannelID must exist before the new state's setData uses it as the lookup key. Because
     * each call builds a fresh state, the appointment and review flags are reloaded from the
     * shared view model data rather than kept from the previous state.
     */
    public void setData(LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem itemInfo,
            String playDate, LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM channelItem) {
        mPlayDate = playDate;
        mItemInfo = itemInfo;
        mChannelItem = channelItem;
        mChannelID = generateID();
        mProgramNameView.setText(itemInfo.title);
        mTimeTextView.setText(itemInfo.beginTime);
        mStatus = getStatus(playDate, itemInfo);
        mStatus.setData();
    }

    /**
     * Recolors the common labels, then lets the state adjust the option label and live icon, and
     * only then passes focus to the base class.
     */
    @Override public void setMFocus(boolean focus) {
        setNormalViewFocus(focus);
        mStatus.onFocus(focus);
        super.setMFocus(focus);
    }

    public void setOnLiveReviewChannelListener(LiveReviewChannelListener liveReviewChannelListener) {
        mLiveReviewChannelListener = liveReviewChannelListener;
    }

    /**
     * Left and right carry no data. Each other callback receives this row's program item and is
     * fired only from one state's OK handler; the appointment and un-appointment pair both come
     * from AppointmentStatus.
     */
    public interface LiveReviewChannelListener {
        void onLiveReviewLeftCallBack();

        void onChannelLivingCallBack(LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem itemInfo);

        void onAnotherChannelLivingCallBack(LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem itemInfo);

        void onLunboFirstLook(LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem itemInfo);

        void onChannelReviewCallBack(LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem itemInfo);

        void onChannelAppointmentCallBack(LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem itemInfo);

        void onChannelUnAppointmentCallBack(LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem itemInfo);

        void onLiveReviewRightCallBack();
    }

    /**
     * setData runs once after the state is chosen and sets the unfocused look, onFocus reacts to
     * every focus change, and dispatchaKeyEventKeyOk handles OK and returns whether the key was
     * consumed.
     */
    interface Status {
        void onFocus(boolean focus);

        void setData();

        boolean dispatchaKeyEventKeyOk();
    }

    /**
     * Fallback state: it shows the same status text as PlayingStatus, ignores focus and leaves OK
     * unconsumed.
     */
    class NoStatus implements Status {

        @Override public void onFocus(boolean focus) {

        }

        @Override public void setData() {
            mProgramStatusView.setText(StaticFunction.getString(R.string.play_live_epg_program_status_playing));
        }

        @Override public boolean dispatchaKeyEventKeyOk() {
            return false;
        }
    }

    class PlayingStatus implements Status {

        /**
         * Shows and starts the animated live icon only when the view model's playing channel has a
         * sid equal to this program's channelCode. Otherwise, including when nothing is playing,
         * the icon is hidden and stopped. This runs on setData and on every focus change, so the
         * icon is checked again each time.
         */
        private void checkPlayChannle() {
            if (LiveChannelListViewModel.getInstance().getmCurPlayingChannel() != null) {
                if (LiveChannelListViewModel.getInstance().getmCurPlayingChannel().sid.equals(mItemInfo.channelCode)) {
                    mMovableIconLiveView.setVisibility(VISIBLE);
                    mMovableIconLiveView.start();
                } else {
                    mMovableIconLiveView.setVisibility(GONE);
                    mMovableIconLiveView.stop();
                }
            } else {
                mMovableIconLiveView.setVisibility(GONE);
                mMovableIconLiveView.stop();
            }
        }

        /**
         * Clears the shared review ID, then picks the callback by comparing this program's
         * channelCode with the playing channel's channelCode. OK is consumed even when no listener
         * is set.
         */
        @Override public boolean dispatchaKeyEventKeyOk() {
            if (mLiveReviewChannelListener != null) {
                LiveChannelListViewModel.getInstance().setReviewID("");
                if (mItemInfo.channelCode
                        .equals(LiveChannelListViewModel.getInstance().getmCurPlayingChannel().channelCode)) {
                    mLiveReviewChannelListener.onChannelLivingCallBack(mItemInfo);
                } else {
                    mLiveReviewChannelListener.onAnotherChannelLivingCallBack(mItemInfo);
                }
            }
            return true;
        }

        @Override public void onFocus(boolean focus) {
            checkPlayChannle();
        }

        @Override public void setData() {
            mProgramStatusView.setText(
                    StaticFunction.getString(R.string.play_live_epg_program_status_playing));
            mOptionView.setVisibility(View.INVISIBLE);
            checkPlayChannle();
        }
    }

    class ReviewStatus implements Status {

        /**
         * Set once in setData from getReviewStatus. When it is false, OK is still consumed but
         * does nothing and the option label stays invisible on focus.
         */
        private boolean mReviewIsOk;

        /**
         * Stores this row's ID as the shared review ID before the callback, so rows built or
         * focused later can compare against it to pick live_reviewing_color.
         */
        @Override public boolean dispatchaKeyEventKeyOk() {
            if (mReviewIsOk) {
                LiveChannelListViewModel.getInstance().setReviewID(mChannelID);
                mLiveReviewChannelListener.onChannelReviewCallBack(mItemInfo);
            }
            return true;
        }

        @Override
        public void onFocus(boolean focus) {
            // A focused row that can be reviewed shows the option label and the long finished
            // text, colored live_reviewing_color if it is the current review and white otherwise.
            // Every other case goes back to the short finished text and hides the option.
            if (focus) {
                if (mReviewIsOk) {
                    mOptionView.setVisibility(View.VISIBLE);
                    mProgramStatusView.setText(getContext().getResources()
                            .getString(R.string.play_live_epg_program_status_finish_long));
                    if (LiveChannelListViewModel.getInstance().getReviewID().equals(mChannelID)) {
                        mOptionView.setTextColor(getResources().getColor(R.color.live_reviewing_color));
                    } else {
                        mOptionView.setTextColor(getResources().getColor(R.color.white));
                    }
                } else {
                    mProgramStatusView.setText(getContext().getResources()
                            .getString(R.string.play_live_epg_program_status_finish));
                    mOptionView.setVisibility(View.INVISIBLE);
                }

            } else {
                mProgramStatusView.setText(getContext().getResources()
                        .getString(R.string.play_live_epg_program_status_finish));
                mOptionView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void setData() {
            // Sets the unfocused look. A row that cannot be reviewed gets a transparent option
            // color and no background; a row that can gets white_30, or live_reviewing_color when
            // its ID equals the shared review ID.
            mReviewIsOk = getReviewStatus(mItemInfo, mChannelItem);
            mOptionView.setText(StaticFunction.getString(R.string.reviewing));
            mProgramStatusView.setText(StaticFunction.getString(R.string.play_live_epg_program_status_finish));
            if (mReviewIsOk) {
                if (LiveChannelListViewModel.getInstance().getReviewID().equals(mChannelID)) {
                    mOptionView.setTextColor(getResources().getColor(R.color.live_reviewing_color));
                    mOptionView.setBackgroundResource(R.drawable.tag_bg);
                } else {
                    mOptionView.setTextColor(getResources().getColor(R.color.white_30));
                    mOptionView.setBackgroundResource(R.drawable.tag_bg);
                }
            } else {
                mOptionView.setTextColor(getResources().getColor(R.color.transparent));
                mOptionView.setBackgroundResource(0);
            }
            mMovableIconLiveView.setVisibility(GONE);
            mMovableIconLiveView.stop();
        }
    }

    class AppointmentStatus implements Status {
        /**
         * Mirrors whether mChannelID is in the shared appointment list: setData loads it from the
         * list and each OK press flips it.
         */
        private boolean isAppointmented;

        /**
         * Each OK press toggles the reservation in a fixed order: label, color and background
         * first, then the listener callback, then a reservation record built from the program,
         * channel and date is handed on. After that, mChannelID is removed from or added to the
         * shared list, and the remind helper is refreshed with false or true. For example, the
         * first OK on a fresh row adds the ID and shows the appointmented text, and a second press
         * removes the ID again.
         */
        @Override public boolean dispatchaKeyEventKeyOk() {
            if (isAppointmented) {
                isAppointmented = false;
                mOptionView.setText(StaticFunction.getString(R.string.appointment));
                mOptionView.setTextColor(getResources().getColor(R.color.white));
                mOptionView.setBackgroundResource(R.drawable.tag_bg);;
                mLiveReviewChannelListener.onChannelUnAppointmentCallBack(mItemInfo);
                LiveDefine.INFO_ITEM_LIVERESERVATION itemLiveReservatioin =
                        new LiveDefine.INFO_ITEM_LIVERESERVATION(mItemInfo, mChannelItem, mPlayDate);
                a.a().b(itemLiveReservatioin);
                LiveChannelListViewModel.getInstance().getmAppointmentList().remove(mChannelID);
                LiveMessageRemindHelperEx.getInstance().refreshCheck(itemLiveReservatioin, false);
            } else {
                isAppointmented = true;
                mOptionView.setText(StaticFunction.getString(R.string.appointmented));
                mOptionView.setTextColor(getResources().getColor(R.color.live_day_control_selected));
                mOptionView.setBackgroundResource(R.drawable.tag_bg);
                mLiveReviewChannelListener.onChannelAppointmentCallBack(mItemInfo);
                LiveDefine.INFO_ITEM_LIVERESERVATION itemLiveReservatioin =
                        new LiveDefine.INFO_ITEM_LIVERESERVATION(mItemInfo, mChannelItem, mPlayDate);
                a.a().a(itemLiveReservatioin);
                LiveChannelListViewModel.getInstance().getmAppointmentList().add(mChannelID);
                LiveMessageRemindHelperEx.getInstance().refreshCheck(itemLiveReservatioin, true);
            }
            return true;
        }

        /**
         * The option is visible only while the row is focused, and it keeps the text and color set
         * by setData or the last toggle.
         */
        @Override public void onFocus(boolean focus) {
            if (focus) {
                mOptionView.setVisibility(View.VISIBLE);
            } else {
                mOptionView.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Reads the shared list, so a reservation made earlier survives when the row is rebuilt by
         * a new setData call.
         */
        @Override public void setData() {

            if (LiveChannelListViewModel.getInstance().getmAppointmentList().contains(mChannelID)) {
                isAppointmented = true;
                mOptionView.setText(StaticFunction.getString(R.string.appointmented));
                mOptionView.setTextColor(getResources().getColor(R.color.live_day_control_selected));
            } else {
                isAppointmented = false;
                mOptionView.setText(StaticFunction.getString(R.string.appointment));
                mOptionView.setTextColor(getResources().getColor(R.color.white));
            }
            mProgramStatusView.setText(
                    StaticFunction.getString(R.string.play_live_epg_program_status_has_no_start));
            mOptionView.setBackgroundResource(R.drawable.tag_bg);
            mMovableIconLiveView.setVisibility(GONE);
            mMovableIconLiveView.stop();
        }
    }

    /**
     * Chosen for today's not-started programs on a non-null channel whose type is not 1. OK fires
     * onLunboFirstLook when a listener is set and is consumed either way.
     */
    class FirstLookStatus implements Status {

        @Override public boolean dispatchaKeyEventKeyOk() {
            if (mLiveReviewChannelListener != null) {
                mLiveReviewChannelListener.onLunboFirstLook(mItemInfo);
            }
            return true;
        }

        @Override public void onFocus(boolean focus) {
            if (focus) {
                mOptionView.setVisibility(View.VISIBLE);
            } else {
                mOptionView.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Shows the not-started status with a white look_first option on the tag background, and
         * stops the live icon because the program is not on air.
         */
        @Override public void setData() {
            mProgramStatusView.setText(
                    StaticFunction.getString(R.string.play_live_epg_program_status_has_no_start));
            mOptionView.setText(StaticFunction.getString(R.string.look_first));
            mOptionView.setTextColor(getResources().getColor(R.color.white));
            mOptionView.setBackgroundResource(R.drawable.tag_bg);
            mMovableIconLiveView.setVisibility(GONE);
            mMovableIconLiveView.stop();
        }
    }
}
