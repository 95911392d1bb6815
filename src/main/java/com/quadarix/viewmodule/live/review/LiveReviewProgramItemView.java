/*
 * One row of a live-review date list: it shows a date from a program group and a label for that
 * date, restyles itself on focus, and reports clicks and focus to a listener. setData fills the
 * two texts. setMFocus resizes the spacers, recolors the row and tells the listener.
 * dispatchKeyEvent turns ENTER or DPAD_LEFT presses into click callbacks, so
 * setOnLiveReviewProgramListener should be called before the row can receive keys.
 */
package com.quadarix.viewmodule.live.review;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrerio.live.base.R;
import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basectrl.MTextView;
import com.quadarix.basectrl.MView;
import com.quadarix.basectrl.Util;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.basefunction.live.LiveDefine;
import com.quadarix.helper.TimeServer;
import com.quadarix.helper.livereview.LiveHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@SuppressLint("SimpleDateFormat")
public class LiveReviewProgramItemView extends MAbsoluteLayout {
	public static String TAG ="LiveReviewProgramItemView";
	View mRootView;
	MView mSpaceBegin,mSpaceEnd;
	MTextView mReviewDayWeek;
	MTextView mReviewDate;
	/**
	 * The group last passed to setData; both listener callbacks get this same reference back.
	 */
	LiveDefine.LiveChannelProgramGroup mItemInfo;
	LiveReviewProgramListener mLiveReiveProgramListener;

	/**
	 * The click callback fires on key-down of ENTER or DPAD_LEFT. The focus callback fires only
	 * when the row gains focus after a group has been set.
	 */
	public interface LiveReviewProgramListener{
		void onLiveProgramItemClickCallBack(LiveDefine.LiveChannelProgramGroup info);
		void onLiveFocusListener(LiveDefine.LiveChannelProgramGroup item);
	}

	public LiveReviewProgramItemView(Context context) {
		super(context);
		init(context);
	}

	public LiveReviewProgramItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LiveReviewProgramItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		// Inflates with this view as the parent, so the layout's children become this row's
		// children. Later methods use the four views looked up below without null checks.
		mRootView = LayoutInflater.from(context).inflate(R.layout.view_live_review_program_item,this);
		mReviewDayWeek = (MTextView)mRootView.findViewById(R.id.view_live_review_day_week);
		mReviewDate = (MTextView)mRootView.findViewById(R.id.view_live_review_data);
		mSpaceBegin = (MView) mRootView.findViewById(R.id.space1);
		mSpaceEnd = (MView) mRootView.findViewById(R.id.space3);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only ACTION_DOWN is matched, so one press and release fires the click once. The event is
		// still passed to super, so normal dispatch continues.
		if(event.getAction()== KeyEvent.ACTION_DOWN &&(CommonDefine.KeyCode.getKeyCode(event)==KeyEvent.KEYCODE_ENTER||
				CommonDefine.KeyCode.getKeyCode(event)== KeyEvent.KEYCODE_DPAD_LEFT)) {
			mLiveReiveProgramListener.onLiveProgramItemClickCallBack(mItemInfo);
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * 判断是否是明天
	 *
	 * @param time：08-12  月-日
	 * @return 是明天则为 true
	 */
	public boolean isTomorrow(String time) {
		boolean result = false;
		if (time!=null){
			// Uses the device clock and default time zone. The comparison is an exact string
			// match, so "8-12" without zero padding never matches. The year is dropped, so on Dec
			// 31 tomorrow formats as "01-01". A null input returns false.
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
			String tomorrow = sdf.format(calendar.getTime());
			if (tomorrow.equals(time)){
				result = true;
			}
		}
		return result;
	}

	/**
	 * 判断是否是昨天
	 *
	 * @param time：08-12    月-日
	 * @return 是昨天则为 true
	 */
	public boolean isYesterday(String time) {
		boolean result = false;
		if (time!=null){
			Calendar calendar = Calendar.getInstance();
			// Same as isTomorrow but one day back, so on Jan 1 this gives "12-31".
			calendar.add(Calendar.DAY_OF_MONTH, -1);
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
			String tomorrow = sdf.format(calendar.getTime());
			if (tomorrow.equals(time)){
				result = true;
			}
		}
		return result;
	}



	public void setData(LiveDefine.LiveChannelProgramGroup itemInfo,int index){
		mItemInfo = itemInfo;
		// The list index is shifted by three before TimeServer.getDay: index 5 passes 2, and index
		// 0 passes -3.
		int daysOfTwo = index-3;
		try{
			// This is computed before the checks below, even when a today, yesterday or tomorrow
			// label wins. Any exception in this block, such as from a null group, is printed and
			// leaves the texts partly set.
			String dayInWeek = TimeServer.getDay(daysOfTwo);
			mReviewDate.setText(mItemInfo.playDate);
			// The checks run in order: today, then yesterday, then tomorrow, and otherwise the day
			// string from TimeServer.
			if(LiveHelper.isToday(mItemInfo.playDate))
				mReviewDayWeek.setText(StaticFunction.getString(R.string.messagecenter_today));
			else if(isYesterday(mItemInfo.playDate)){
				mReviewDayWeek.setText("昨天");
			}else if(isTomorrow(mItemInfo.playDate)){
				mReviewDayWeek.setText("明天");
			}else
				mReviewDayWeek.setText(dayInWeek);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void setMFocus(boolean isFocus) {
		// The listener is told before the styling changes and only on gaining focus. Losing focus
		// notifies no one.
		if( mLiveReiveProgramListener != null && mItemInfo!=null && isFocus)
			mLiveReiveProgramListener.onLiveFocusListener(mItemInfo);
		if(isFocus){
			ViewGroup.LayoutParams mSpaceBeginLayoutParams = mSpaceBegin.getMLayoutParams();
			// Spacer heights are raw values, 19 when focused and 18 when not, and unlike the text
			// sizes they do not go through Util.convertIn.
			mSpaceBeginLayoutParams.height = 19;
			mSpaceBegin.setMLayoutParams(mSpaceBeginLayoutParams);
			ViewGroup.LayoutParams mSpaceEndLayoutParams = mSpaceEnd.getMLayoutParams();
			mSpaceEndLayoutParams.height = 19;
			mSpaceEnd.setMLayoutParams(mSpaceEndLayoutParams);

			mReviewDayWeek.setTextColor(getContext().getResources().getColor(R.color.color_00d15d));
			// Sizes are scaled by Util.convertIn and applied as pixels. The focused sizes are 36
			// and 28, and the unfocused ones are 30 and 24.
			mReviewDayWeek.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.convertIn(36));
			mReviewDate.setTextColor(getContext().getResources().getColor(R.color.white_80));
			mReviewDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.convertIn(28));
			setBackgroundColor(getContext().getResources().getColor(R.color.white_15));
		}else {
			ViewGroup.LayoutParams mSpaceBeginLayoutParams = mSpaceBegin.getMLayoutParams();
			mSpaceBeginLayoutParams.height = 18;
			mSpaceBegin.setMLayoutParams(mSpaceBeginLayoutParams);
			ViewGroup.LayoutParams mSpaceEndLayoutParams = mSpaceEnd.getMLayoutParams();
			mSpaceEndLayoutParams.height = 18;
			mSpaceEnd.setMLayoutParams(mSpaceEndLayoutParams);

			mReviewDayWeek.setTextColor(getContext().getResources().getColor(R.color.white_50));
			mReviewDayWeek.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.convertIn(30));
			mReviewDate.setTextColor(getContext().getResources().getColor(R.color.white_30));
			mReviewDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.convertIn(24));
			setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
		}
		// Super runs last, after this row's own styling is applied.
		super.setMFocus(isFocus);
	}

	public void setOnLiveReviewProgramListener(LiveReviewProgramListener listener){
		mLiveReiveProgramListener=listener;
	}
}
