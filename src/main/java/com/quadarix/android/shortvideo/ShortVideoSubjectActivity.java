/*
 * Runs a TV short-video subject page that has a scaled player window next to a focusable video
 * list. onCreate reads the jump page data and then takes one of two paths. Forwarded data goes
 * straight to initData. Otherwise a request is sent by sid (type 5) or by code (type 6), and its
 * callback reaches initData. initData starts a short timer whose callback reveals the content, and
 * setData then fills the list, starts playback and settles focus. Key presses move focus between
 * the player and the list, and player events update progress and upload start and end play
 * reports. The static list and page fields are shared with the static accessors.
 */
package com.quadarix.android.shortvideo;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.dalrerio.live.BaseActivity;
import com.dalrerio.live.SingleJumper;
import com.dalrerio.live.base.R;
import com.dalrerio.live.bi.PlayBiHelper;
import com.dalrerio.live.push.PushHelper;
import com.quadarix.basectrl.IView;
import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basectrl.MImageView;
import com.quadarix.basectrl.MScrollingTextView;
import com.quadarix.basectrl.MTextView;
import com.quadarix.basectrl.Util;
import com.quadarix.basectrl.commonctrl.NetImageView;
import com.quadarix.basefunction.BaseTimer;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.InterfaceDefine;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.basefunction.detail.DetailDefine;
import com.quadarix.basefunction.shortvideo.ShortVideoDefine;
import com.quadarix.baseview.MProgressView;
import com.quadarix.baseview.detail.CommonFocusView;
import com.quadarix.baseview.message.dialog.PromDialog;
import com.quadarix.helper.LogHelper;
import com.quadarix.helper.home.http.PlayHttpHelper;
import com.quadarix.helper.play.PlayHistoryHelper;
import com.quadarix.module.jump.IJump;
import com.quadarix.play.BasePlaySupport;
import com.quadarix.play.PlayDefine;
import com.quadarix.play.ScalePlayView;
import com.quadarix.play.function.shortvideo.PlayShortVideoView;
import com.quadarix.play.function.shortvideo.ShortVideoDataHelper;
import com.quadarix.play.helper.shortvideo.SVCachePlayListHelper;
import com.quadarix.play.playevent.AbstractPlayEventListener;
import com.quadarix.play.playevent.PlayEventListener;
import com.quadarix.viewmodule.home.ui.ass.Res;
import com.quadarix.viewmodule.shortvideo.ShortVideoListView;

import java.util.ArrayList;

public class ShortVideoSubjectActivity extends BaseActivity implements ShortVideoDataHelper.NewDataGetCallback {
	/**
	 * Also returned by getPageName, so it serves as both the log tag and the page name.
	 */
	private static final String TAG = "ShortVideoSubjectActivity";
	/**
	 * Bundle keys for the three focus fields that onSaveInstanceState writes and onCreate reads
	 * back.
	 */
	private static final String SHORTVIDEOVIEW_LIST_FOCUS_INDEX_KEY = "com.quadarix.android.detail.ShortVideoSubjectActivity"
			+ "_LIST_FOCUS_INDEX_KEY";
	private static final String SHORTVIDEOVIEW_AREA_FOCUS_INDEX_KEY = "com.quadarix.android.detail.ShortVideoSubjectActivity"
			+ "_AREA_FOCUS_INDEX_KEY";
	private static final String SHORTVIDEOVIEW_PREAREA_FOCUS_INDEX_KEY = "com.quadarix.android.detail.ShortVideoSubjectActivity"
			+ "_PREAREA_FOCUS_INDEX_KEY";
	/**
	 * Area codes compared in reSetSavedFocus; an area index other than these two leaves focus
	 * untouched.
	 */
	private static final int AREA_SCALEPLAYVIEW = 0;
	private static final int AREA_VLISTVIEW = 2;
	/**
	 * These are static, so they outlive one instance and are read by getShortVideoItem and
	 * getShortVideoItemCount without an activity reference.
	 */
	private static String mSourcePage;
	private static String mKeyword = "";
	private static ArrayList<ShortVideoDefine.SHORTVIDEOITEM> mList = new ArrayList<>();
	private static boolean inRequesting = false;
	// 播放框
	private ScalePlayView mScalePlayView;
	private MAbsoluteLayout mContentView;
	private MImageView mImgScalePlayViewShadow;
	private MImageView mBg;
	// 列表
	private ShortVideoListView mListView;
	private ProgressBar mProgressBar;
	/**
	 * Holds either mScalePlayView or mListView; every key handler branches on which one it is by
	 * identity.
	 */
	private IView mFocusView;
	private int mShortVideoViewListIndex = 0;
	private int mShortVideoViewAreaIndex = AREA_VLISTVIEW;
	private int mShortVideoViewPreAreaIndex = AREA_VLISTVIEW;
	/**
	 * The list's selected index, copied from getSelectedIndex after key presses; used for
	 * full-screen reports and for pre-download.
	 */
	private int mFocusIndex = 0;
	private int mPlayingIndex = 0;
	/**
	 * The index whose start was last reported; when the player reports a different index, an end
	 * report is first sent for this one.
	 */
	private int mPlayedIndex = 0;
	private int mVedioCount = 0;// 视频数量
	private MScrollingTextView mScrollText;
	/**
	 * When true, the last list entry is treated as a "more" entry rather than a video. Bounds then
	 * use size minus one, and the play list handed to the player excludes that entry.
	 */
	private boolean isShowMore = false;
	private NetImageView mUserIcon;
	private MImageView mPlayCountImg;
	private MTextView mUserName;
	private MTextView mPlayCountNum;
	private MTextView mLine1, mLine2, mLine3;
	/**
	 * Window bounds in converted units, passed to every startPlay call.
	 */
	private Rect mRect = new Rect(Util.convertIn(68), Util.convertIn(90), Util.convertIn(1064), Util.convertIn(650));
	private CommonFocusView mFocusBorder;
	private ShortVideoDefine.SHORTVIDEO mShortVideoInfo = null;
	private ShortVideoDefine.SHORTVIDEO mForwardData = null;
	private MProgressView mLoadingBar;
	/**
	 * Cleared in onStop; the error dialog's buttons finish the page only while this is still true.
	 */
	private boolean mIsPageLive = true;
	private BaseTimer mTimer;
	private MTextView mJumpTips;
	/**
	 * Type 5 requests data by sid and keyword, and type 6 by code and also saves play history; any
	 * other type shows the error dialog.
	 */
	private int mKeytype;
	/**
	 * Ensures play history is saved once per activity, on the first time tick.
	 */
	private boolean mHistoryRecorded = false;
	private static String mFirstSid;
	private static String mTagName;
	private static String mImgUrl;
	private boolean fullScreen = false;
	private PlayEventListener mPlayEventListener = new AbstractPlayEventListener() {
		@Override
		public void exit(PlayDefine.EXITTYPE exitType) {
			mScalePlayView.finishPlay();
			StaticFunction.getJumpHelper().finish(null);
		}

		@Override
		public void onPlayFullScreen(boolean isFullScreen, boolean bfromPlayer) {
			LogHelper.debugLog(TAG + ".onPlayFullScreen", isFullScreen + "---" + bfromPlayer);
			if (bfromPlayer || isFullScreen) {
				// 全屏
				if (mFocusView == mScalePlayView) {
					mFocusBorder.hide();
				}
				fullScreen = true;
				mScrollText.setVisibility(View.INVISIBLE);
				mProgressBar.setVisibility(View.INVISIBLE);
				mUserName.setVisibility(View.INVISIBLE);
				mUserIcon.setVisibility(View.INVISIBLE);
				mPlayCountNum.setVisibility(View.INVISIBLE);
				mImgScalePlayViewShadow.setVisibility(View.INVISIBLE);
				mListView.setVisibility(View.INVISIBLE);
				mTj.setVisibility(View.INVISIBLE);
				mNoTj.setVisibility(View.INVISIBLE);
				mLine1.setVisibility(View.INVISIBLE);
				mLine2.setVisibility(View.INVISIBLE);
				mLine3.setVisibility(View.INVISIBLE);
				mTips.setVisibility(View.INVISIBLE);

				ShortVideoDefine.SHORTVIDEOITEM item = mList.get(mFocusIndex);
				PlayBiHelper.getInstance().uploadShortPlayClick(mSourcePage, mKeyword, item.code, item.title,
						"switchFullScreen", 0, "", "");

			} else {
				// 退出全屏
				if (mFocusView == mScalePlayView) {
					// Leaving full screen restores the overlays and moves the list's selection and
					// playing mark back to the playing index.
					mFocusBorder.setFilletMode(false, true);
				}
				fullScreen = false;
				mProgressBar.setVisibility(View.VISIBLE);
				mScrollText.setVisibility(View.VISIBLE);
				mUserName.setVisibility(View.VISIBLE);
				mUserIcon.setVisibility(View.VISIBLE);
				mPlayCountNum.setVisibility(View.VISIBLE);
				mImgScalePlayViewShadow.setVisibility(View.VISIBLE);
				mTj.setVisibility(View.VISIBLE);
				mNoTj.setVisibility(View.VISIBLE);
				mLine1.setVisibility(View.VISIBLE);
				mLine2.setVisibility(View.VISIBLE);
				mLine3.setVisibility(View.VISIBLE);
				mTips.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.VISIBLE);
				mListView.setPlayingIndex(mPlayingIndex);
				mListView.setSeletedIndex(mPlayingIndex, 576);
				ShortVideoDefine.SHORTVIDEOITEM item = mList.get(mFocusIndex);
				PlayBiHelper.getInstance().uploadShortPlayClick(mSourcePage, mKeyword, item.code, item.title,
						"switchWindowScreen", 0, "", "");
			}
		}

		@Override
		public void onPlayInfoReady(DetailDefine.INFO_DETAIL detailInfo, int playIndex) {
			LogHelper.debugLog("cdtest", "onPlayInfoReady : " + playIndex);
			// 不等说明这个index已经放完了，要埋点了。
			if (mPlayedIndex != playIndex && mList.size() > mPlayedIndex) {
				ShortVideoDefine.SHORTVIDEOITEM itemPalyed = mList.get(mPlayedIndex);
				PlayBiHelper.getInstance().uploadShortPlayClick(mSourcePage, mKeyword, itemPalyed.code,
						itemPalyed.title, "endplay", getDurationByTime(itemPalyed.duration), getEndType(), "");
			}

			mPlayingIndex = playIndex;
			mPlayedIndex = playIndex;

			String startType = getStartType();
			ShortVideoDefine.SHORTVIDEOITEM itemPlaying = mList.get(playIndex);
			PlayBiHelper.getInstance().uploadShortPlayClick(mSourcePage, mKeyword, itemPlaying.code, itemPlaying.title,
					"startplay", 0, "", startType);

			if (isShowMore) {
				if (mPlayingIndex < mList.size() - 1) {
					setPageIndexText(mPlayingIndex + 1, mVedioCount);
					mProgressBar.setProgress(0);
					mListView.setSeletedIndex(mPlayingIndex, 576);
					mListView.setPlayingIndex(mPlayingIndex);
				}
			} else {
				if (mPlayingIndex < mList.size()) {
					setPageIndexText(mPlayingIndex, mVedioCount);
					mProgressBar.setProgress(0);
					setPlayData(mPlayingIndex);
					mListView.setSeletedIndex(mPlayingIndex, 576);
					mListView.setPlayingIndex(mPlayingIndex);
				}
			}
			// Each change of playing item lets the data helper decide whether to fetch the next
			// page.
			preDownloadNextPage();
		}

		@Override
		public void onPlayTimeChanged(int playTime, int totalTime) {

			if (!mHistoryRecorded && mKeytype == 6) {
				if (!TextUtils.isEmpty(mTagName)) {
					PlayHistoryHelper.saveHistory(mFirstSid, mTagName);
				}
				PlayHistoryHelper.saveHistory(mFirstSid, mImgUrl, mTagName);
				mHistoryRecorded = true;
			}
			mProgressBar.setMax(100);
			// A zero total is skipped so the division cannot fail. Example: playTime 30, totalTime
			// 120 gives progress 100*30/120 = 25.
			if (totalTime != 0) {
				mProgressBar.setProgress(100 * playTime / totalTime);

				if (fullScreen) {
					// The countdown shows only while 2 to 4 seconds remain, displaying one less.
					// For example, total 60 and play 57 leave 3, so the text reads 2; at 1 or
					// fewer remaining it is hidden.
					if (totalTime - playTime <= 4 && totalTime - playTime > 1) {
						mJumpTips.setVisibility(View.VISIBLE);
						mJumpTips.setText((totalTime - playTime - 1) + "秒后将播放下一个视频");
					} else {
						mJumpTips.setVisibility(View.INVISIBLE);
					}
				}
			}
		}
	};
	private MTextView mTj;
	private MTextView mNoTj;
	private MImageView mTips;
	/**
	 * Type 5 result handler. A success state with non-null info proceeds to initData and marks the
	 * request done; any other state or null info shows the error dialog.
	 */
	private InterfaceDefine.HttpCallback mCbShortVideo = new InterfaceDefine.HttpCallback() {

		@Override
		public void onState(CommonDefine.HTTP_STATE e) {// 视频列表
			if (CommonDefine.HTTP_STATE.STATE_SUCCESS == e) {
				mShortVideoInfo = StaticFunction.getGeneralData().getShortVideoInfo();
				if (mShortVideoInfo != null) {
					initData();
					mHasRequestDataSuccess = true;
				} else {
					showDialog();
				}
			} else {
				showDialog();
			}
		}
	};
	/**
	 * Type 6 result handler, with the same success and failure handling as the type 5 one.
	 */
	private InterfaceDefine.HttpCallback mCbShortVideoCode = new InterfaceDefine.HttpCallback() {

		@Override
		public void onState(CommonDefine.HTTP_STATE e) {// 视频列表
			if (CommonDefine.HTTP_STATE.STATE_SUCCESS == e) {
				mShortVideoInfo = StaticFunction.getGeneralData().getShortVideoInfo();
				if (mShortVideoInfo != null) {
					initData();
					mHasRequestDataSuccess = true;
				} else {
					showDialog();
				}
			} else {
				showDialog();
			}

		}
	};
	private BaseTimer.TimerCallBack mTimeCb = new BaseTimer.TimerCallBack() {

		@Override
		public void callback() {
			mLoadingBar.setVisibility(View.INVISIBLE);
			mContentView.setVisibility(View.VISIBLE);
			mListView.setFocusViewHidden(false);
			mScalePlayView.setMFocus(false);
			mScrollText.setFocus(false);
			mListView.setMFocus(true);
			mListView.setFocusViewHidden(false);
			mFocusView = mListView;
			setData();
			reSetSavedFocus(mShortVideoViewAreaIndex, mShortVideoViewListIndex);
		}
	};

	/**
	 * Parses "mm:ss" (5 characters) or "hh:mm:ss" (8 characters) by fixed positions without
	 * checking the separators. "07:15" gives 7*60+15 = 435, and "01:07:15" gives 3600+420+15 =
	 * 4035. Any other length, an empty string or a number that fails to parse gives 0.
	 */
	private long getDurationByTime(String time) {
		long duration = 0;
		if (!TextUtils.isEmpty(time)) {
			if (time.length() == 5) {// 只有分和秒 e.g.07：15
				try {
					int minute = Integer.parseInt(time.substring(0, 2));
					int second = Integer.parseInt(time.substring(3, 5));
					duration = minute * 60 + second;
				} catch (Exception e) {
					duration = 0;
				}
			} else if (time.length() == 8) {// 有时 分 秒 e.g.01：07：15
				try {
					int hour = Integer.parseInt(time.substring(0, 2));
					int minute = Integer.parseInt(time.substring(3, 5));
					int second = Integer.parseInt(time.substring(6, 8));
					duration = hour * 3600 + minute * 60 + second;
				} catch (Exception e) {
					duration = 0;
				}
			}
		}
		return duration;
	}

	/**
	 * Reads the static list; when code is not below its size, a new empty item is returned instead
	 * of an exception.
	 */
	public static ShortVideoDefine.SHORTVIDEOITEM getShortVideoItem(int code) {
		if (mList != null && mList.size() > code) {
			return mList.get(code);
		}
		return new ShortVideoDefine.SHORTVIDEOITEM();
	}

	public static int getShortVideoItemCount() {
		if (mList == null) {
			return 0;
		}
		return mList.size();
	}

	/**
	 * Requires mShortVideoInfo to be non-null. An empty or null list goes to the error dialog.
	 * Otherwise the items are appended, and setData later clears and refills the list from the
	 * same source.
	 */
	private void initData() {
		if (mShortVideoInfo.list == null || mShortVideoInfo.list.size() == 0) {
			showDialog();
		} else {
			mList.addAll(mShortVideoInfo.list);
			BaseTimer t = new BaseTimer();
			t.startTimer(1, mTimeCb);
		}
	}

	/**
	 * The list's focus frame stays hidden and the player shadow invisible until data arrives and
	 * mTimeCb shows the content.
	 */
	private void initView() {
		mContentView = (MAbsoluteLayout) findViewById(R.id.shortvideo_layout);
		mScrollText = (MScrollingTextView) findViewById(R.id.shortvideo_scrolltext);
		mScalePlayView = (ScalePlayView) findViewById(R.id.shortvideo_playview);

		mScalePlayView.setPlayEventListener(mPlayEventListener);
		mImgScalePlayViewShadow = (MImageView) findViewById(R.id.player_view_window_shadow);
		mListView = (ShortVideoListView) findViewById(R.id.shortvideo_list);
		mListView.setFocusViewShape(false);
		mListView.setFocusViewHidden(true);
		mProgressBar = (ProgressBar) findViewById(R.id.shortvideo_progressbar);

		mImgScalePlayViewShadow.setVisibility(View.INVISIBLE);
		mFocusBorder = (CommonFocusView) findViewById(R.id.scaleplayview_focusview);

		mUserIcon = (NetImageView) findViewById(R.id.shortvideo_user_icon);
		mPlayCountImg = (MImageView) findViewById(R.id.shortvideo_playcount_img);
		mUserName = (MTextView) findViewById(R.id.shortvideo_user_name);
		mPlayCountNum = (MTextView) findViewById(R.id.shortvideo_playcount_num);
		mTj = (MTextView) findViewById(R.id.shortvideo_tj);
		mNoTj = (MTextView) findViewById(R.id.shortvideo_notj);
		mLine1 = (MTextView) findViewById(R.id.shortvideo_tj_line1);
		mLine2 = (MTextView) findViewById(R.id.shortvideo_tj_line2);
		mLine3 = (MTextView) findViewById(R.id.shortvideo_tj_line3);

		mBg = (MImageView) findViewById(R.id.shortvideo_bg);
		mBg.setBackgroundResource(Res.getDrawableIDByString(StaticFunction.getString(R.string.bg)));
		mTips = (MImageView) findViewById(R.id.shortvideo_tip_img);

		mJumpTips = (MTextView) findViewById(R.id.shortvideo_jump_tips);
	}

	/**
	 * Stops playback, reports the playing item as ended by the user and closes the page; the key
	 * is always consumed.
	 */
	private boolean keyBack(KeyEvent event) {
		mScalePlayView.finishPlay();
		if (mList != null && mList.size() > mPlayingIndex) {
			ShortVideoDefine.SHORTVIDEOITEM item = mList.get(mPlayingIndex);
			PlayBiHelper.getInstance().uploadShortPlayClick(mSourcePage, mKeyword, item.code, item.title, "endplay",
					getDurationByTime(item.duration), "userEnd", "");
		}
		StaticFunction.getJumpHelper().finish(null);
		return true;
	}

	/**
	 * Acts only when the list has focus. The list moves its own selection, then the focused index
	 * is synced and pre-download is checked.
	 */
	private boolean keyDown(KeyEvent event) {
		boolean handled = false;
		if (mFocusView == mListView) {
			handled = mListView.dispatchKeyEvent(event);
			mFocusIndex = mListView.getSelectedIndex();
			preDownloadNextPage();
		}
		return handled;
	}

	/**
	 * Moves focus from the list to the player, showing its border and shadow. In show-more mode
	 * the list's frame is hidden. The key is consumed even when the player already has focus.
	 */
	private boolean keyLeft() {
		mFocusIndex = mListView.getSelectedIndex();
		if (mFocusView == mListView) {
			mFocusView = mScalePlayView;
			mFocusBorder.setFilletMode(false);
			mListView.setMFocus(false);
			if (isShowMore) {
				mListView.setFocusViewHidden(true);
			}
			mScalePlayView.setMFocus(true);
			mScrollText.setFocus(true);
			mFocusBorder.setVisibility(View.VISIBLE);
			mImgScalePlayViewShadow.setVisibility(View.VISIBLE);
			mListView.setMFocus(false);

		}
		return true;
	}

	/**
	 * On the player, hides the info overlays and switches it to scale mode. On the list, the list
	 * gets first chance at the key. Only when the list does not handle it is the selected item
	 * played, and in show-more mode the trailing "more" entry plays nothing.
	 */
	private boolean keyOk(KeyEvent event) {
		if (mFocusView == mScalePlayView) {
			mProgressBar.setVisibility(View.INVISIBLE);
			mScrollText.setVisibility(View.INVISIBLE);
			mUserIcon.setVisibility(View.INVISIBLE);
			mUserName.setVisibility(View.INVISIBLE);
			mPlayCountImg.setVisibility(View.INVISIBLE);
			mPlayCountNum.setVisibility(View.INVISIBLE);
			mFocusBorder.hide();

			mScalePlayView.setScaleMode(true);
			return true;
		} else if (mFocusView == mListView) {
			boolean handled = mListView.dispatchKeyEvent(event);
			mFocusIndex = mListView.getSelectedIndex();
			if (!handled) {
				if (isShowMore) {
					if (mFocusIndex < mList.size() - 1) {
						mProgressBar.setProgress(0);
						mListView.setPlayingIndex(mFocusIndex);
						mPlayingIndex = mFocusIndex;
						setPlayAndData(mPlayingIndex);

					} else if (mFocusIndex == mList.size() - 1) {

					}
				} else {
					if (mFocusIndex < mList.size()) {
						// Resetting both flags makes the next end and start reports say userEnd
						// and userStart.
						autoEndFlag = false;
						autoStartFlag = false;
						mProgressBar.setProgress(0);
						mListView.setPlayingIndex(mFocusIndex);
						mPlayingIndex = mFocusIndex;
						setPlayAndData(mPlayingIndex);
					}
				}
				setPageIndexText(mPlayingIndex, mVedioCount);
			}

			return true;
		}
		return true;
	}

	/**
	 * Returns focus from the player to the list; setFocusStatus decides whether the list's frame
	 * is shown.
	 */
	private boolean keyRight() {
		if (mFocusView == mScalePlayView) {
			mFocusView = mListView;
			mFocusBorder.hide();
			mScalePlayView.setMFocus(false);
			mScrollText.setFocus(false);
			mImgScalePlayViewShadow.setVisibility(View.INVISIBLE);
			mListView.setMFocus(true);
			setFocusStatus();
		}
		return true;
	}

	/**
	 * At index 0, or when the player has focus, false is returned, so onKeyEvent reports the key
	 * as unhandled. In show-more mode, leaving the last entry shows the frame again.
	 */
	private boolean keyUp(KeyEvent event) {
		if (mFocusView == mListView) {
			mFocusIndex = mListView.getSelectedIndex();
			if (mFocusIndex > 0) {
				if (isShowMore && mFocusIndex == mList.size() - 1) {
					mListView.setFocusViewHidden(false);
				}
				return mListView.dispatchKeyEvent(event);
			}
		}
		return false;
	}

	/**
	 * Static, so the data helper path can refresh the play view without an activity reference.
	 */
	public static void notifyShortVideoChangeed() {
		PlayShortVideoView.tmpNotifyDataSetChanged();
	}

	/**
	 * Passes both the focused and playing indices so the helper can judge how close either is to
	 * the end of the loaded page.
	 */
	private void preDownloadNextPage() {
		ShortVideoDataHelper.getInstance().preDownloadNextPage(mFocusIndex, mPlayingIndex);
	}

	/**
	 * Chooses the request by mKeytype; types other than 5 and 6 go straight to the error dialog.
	 */
	private void requestData() {
		if (mKeytype == 5) {
			PlayHttpHelper.getInstance().requestShortVideoInfo(mFirstSid, mKeyword, 1, mCbShortVideo);
		} else if (mKeytype == 6) {
			PlayHttpHelper.getInstance().requestShortVideoInfoInCode(mKeyword, mCbShortVideoCode);
		} else {
			showDialog();
		}
	}

	/**
	 * Rebuilds the static list from mShortVideoInfo, so entries appended earlier by initData are
	 * not duplicated. The page finishes when the playing index is outside the playable range or no
	 * video is left.
	 */
	private void setData() {
		mVedioCount = mShortVideoInfo.list.size();
		mScrollText.setText("正在播放：");
		mList.clear();
		mList.addAll(mShortVideoInfo.list);

		// 实体数据填充list
		mListView.setData(mShortVideoInfo.list, isShowMore);

		if ((isShowMore && (mPlayingIndex >= mList.size() - 1 || mList.size() <= 1))
				|| (!isShowMore && (mPlayingIndex >= mList.size() || mList.size() <= 0))) {
			mScalePlayView.finishPlay();
			StaticFunction.getJumpHelper().finish(null);
		}

		setPageIndexText(mPlayingIndex, mVedioCount);
		// 播放第一个视频
		setPlayAndData(mPlayingIndex);
		mScalePlayView.setScaleMode(false);
		// mTimeCb gives the list focus before this runs, so keyLeft moves to the player and
		// keyRight moves back. This applies both handlers' border, shadow and frame settings with
		// focus ending on the list.
		keyLeft();
		keyRight();
	}

	/**
	 * In show-more mode the frame is hidden while the "more" entry is selected; otherwise it is
	 * always shown.
	 */
	private void setFocusStatus() {
		if (isShowMore) {
			if (mListView.getSelectedIndex() == mList.size() - 1) {
				mListView.setFocusViewHidden(true);
			} else {
				mListView.setFocusViewHidden(false);
			}
		} else {
			mListView.setFocusViewHidden(false);
		}
	}

	/**
	 * Converts the zero-based index to one-based, and any negative index becomes 0. For example,
	 * index 2 with total 10 builds "3/10", with one color span over "3" and another over "/10".
	 */
	private void setPageIndexText(int index, int total) {
		int startIndex = index;
		if (startIndex >= 0) {
			startIndex += 1;
		} else {
			startIndex = 0;
		}
		SpannableString mSpanString = new SpannableString(String.valueOf(startIndex) + "/" + total);
		mSpanString.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.white_50)), 0, String
				.valueOf(startIndex).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mSpanString.setSpan(
				new ForegroundColorSpan(this.getResources().getColor(R.color.white_50)),
				String.valueOf(startIndex).length(),
				mSpanString.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	/**
	 * Builds PLAY_DATA and refreshes the info texts for the item at index, which must be within
	 * mList.
	 */
	private void setPlayData(int index) {

		ShortVideoDefine.SHORTVIDEOITEM item = mList.get(index);

		PlayDefine.PLAY_DATA data = new PlayDefine.PLAY_DATA();
		data.sid = item.code;
		data.title = item.title;
		data.playingIndex = index;
		if (isShowMore) {
			// Excluding the last entry keeps the "more" entry out of the player's play list.
			data.sVPlayListHelper = SVCachePlayListHelper.getInstanceByOnePage(mList.subList(0, mList.size() - 1));
		} else {
			data.sVPlayListHelper = SVCachePlayListHelper.getInstanceByOnePage(mList);
		}
		mScrollText.setText("正在播放:" + item.title);
		mPlayCountNum.setText(item.playTimes + "播放");
		mUserName.setText(item.updater);
		mUserIcon.setSrc(item.avatarUrl, R.drawable.shortvideo_touxiang);
	}

	/**
	 * Fires once after the delay started in onCreate; if neither request callback has marked
	 * success by then, the error dialog is shown.
	 */
	private BaseTimer.TimerCallBack mDelayFinishCb = new BaseTimer.TimerCallBack() {

		@Override
		public void callback() {

			LogHelper.debugLog(TAG, "callback on request data " + mHasRequestDataSuccess);
			if (!mHasRequestDataSuccess) {
				showDialog();
			}
		}
	};

	/**
	 * The loading bar is removed (GONE) before the dialog appears, so it does not stay over the
	 * error prompt.
	 */
	private void showDialog() {
		mLoadingBar.setVisibility(View.GONE);
		StaticFunction.getDialog().setCallBack(mDialogClickListener);
		StaticFunction.getDialog().show(getString(R.string.common_net_request_error), "",
				getString(R.string.common_btn_title_ok));
	}

	/**
	 * Both buttons close the page only when the jump helper is a SingleJumper and onStop has not
	 * yet run.
	 */
	private PromDialog.PromDialogCallBack mDialogClickListener = new PromDialog.PromDialogCallBack() {

		@Override
		public void onPositiveClick() {
			IJump jumper = StaticFunction.getJumpHelper();
			if (jumper != null) {
				if (jumper instanceof SingleJumper) {
					if (mIsPageLive) {
						jumper.finish(null);
					}
				}
			}
		}

		@Override
		public void onNegativeClick() {
			IJump jumper = StaticFunction.getJumpHelper();
			if (jumper != null) {
				if (jumper instanceof SingleJumper) {
					if (mIsPageLive) {
						jumper.finish(null);
					}
				}
			}
		}

		@Override
		public void onDismiss() {
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shortvideo_subject);

		mLoadingBar = (MProgressView) findViewById(R.id.shortvideo_view_loading_bar);
		mLoadingBar.setVisibility(View.INVISIBLE);

		Object subCode = StaticFunction.getJumpHelper().getPageData()
				.getForwardValue(CommonDefine.EXTRA_JUMPER_MODEL.SHORTVIDEO_SUB_CODE);
		mFirstSid = (String) StaticFunction.getJumpHelper().getPageData()
				.getForwardValue(CommonDefine.EXTRA_JUMPER_MODEL.SHORTVIDEO_SID);
		mKeytype = (Integer) StaticFunction.getJumpHelper().getPageData()
				.getForwardValue(CommonDefine.EXTRA_JUMPER_MODEL.SHORTVIDEO_TYPE);
		mTagName = (String) StaticFunction.getJumpHelper().getPageData()
				.getForwardValue(CommonDefine.EXTRA_JUMPER_MODEL.SHORTVIDEO_TITLE);
		mImgUrl = (String) StaticFunction.getJumpHelper().getPageData()
				.getForwardValue(CommonDefine.EXTRA_JUMPER_MODEL.SHORTVIDEO_IMG_URL);
		mSourcePage = (String) StaticFunction.getJumpHelper().getPageData()
				.getForwardValue(CommonDefine.EXTRA_JUMPER_MODEL.SHORTVIDEO_ENTER_TYPE);

		if (subCode != null && subCode instanceof String) {
			mKeyword = (String) subCode;
			Object o = StaticFunction.getJumpHelper().getPageData().getForwardValue(mKeyword);
			if (o != null && o instanceof DetailDefine.INFO_DETAIL.INFO_SUBJECT) {
				mForwardData = (ShortVideoDefine.SHORTVIDEO) o;
			}
		} else {
			showDialog();
		}
		if (savedInstanceState != null) {
			mShortVideoViewListIndex = savedInstanceState.getInt(SHORTVIDEOVIEW_LIST_FOCUS_INDEX_KEY);
			mShortVideoViewAreaIndex = savedInstanceState.getInt(SHORTVIDEOVIEW_AREA_FOCUS_INDEX_KEY);
			mShortVideoViewPreAreaIndex = savedInstanceState.getInt(SHORTVIDEOVIEW_PREAREA_FOCUS_INDEX_KEY);
		}
		initView();

		if (mForwardData != null) {
			mShortVideoInfo = mForwardData;
			initData();
		} else {
			mLoadingBar.setVisibility(View.VISIBLE);
			requestData();
		}
		// 10s内还请求不到数据就弹出提示
		mTimer = new BaseTimer();
		mTimer.startTimer(10000, mDelayFinishCb);
		LogHelper.debugLog(TAG, "start delay timer");
		ShortVideoDataHelper.getInstance().init(mFirstSid, mKeyword, mKeytype, this);
		PushHelper.getInstance().setEnabled(false);

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putInt(SHORTVIDEOVIEW_LIST_FOCUS_INDEX_KEY, mShortVideoViewListIndex);
		outState.putInt(SHORTVIDEOVIEW_AREA_FOCUS_INDEX_KEY, mShortVideoViewAreaIndex);
		outState.putInt(SHORTVIDEOVIEW_PREAREA_FOCUS_INDEX_KEY, mShortVideoViewPreAreaIndex);
	}

	@Override
	public boolean onKeyEvent(KeyEvent event) {

		int action = event.getAction();

		if (mScalePlayView.canCatchEvent()) {

			return mScalePlayView.dispatchKeyEvent(event);

		} else if (action == KeyEvent.ACTION_UP) {

			if (mFocusView == mScalePlayView) {// 大窗口
				mListView.setMFocus(false);
			}

		} else if (mShortVideoInfo == null && action == KeyEvent.ACTION_DOWN
				&& (CommonDefine.KeyCode.getKeyCode(event) != KeyEvent.KEYCODE_BACK)) {
			return super.onKeyEvent(event);
		}

		else if (action == KeyEvent.ACTION_DOWN) {

			switch (CommonDefine.KeyCode.getKeyCode(event)) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				return keyLeft();
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				return keyRight();
			case KeyEvent.KEYCODE_DPAD_UP:
				return keyUp(event);
			case KeyEvent.KEYCODE_DPAD_DOWN:
				return keyDown(event);
			case KeyEvent.KEYCODE_ENTER:
				return keyOk(event);

			case KeyEvent.KEYCODE_BACK:
				return keyBack(event);
			default:
				return super.onKeyEvent(event);
			}
		} else {
			return super.onKeyEvent(event);
		}
		return true;

	}

	/**
	 * Each flag makes the first report after a reset say user and later ones say auto. For
	 * example, after keyOk the next onPlayInfoReady reports userEnd and userStart, and following
	 * auto-advances report autoEnd and autoStart.
	 */
	private boolean autoEndFlag = false;
	private boolean autoStartFlag = false;

	public String getEndType() {
		String endType;

		if (autoEndFlag) {
			endType = "autoEnd";
		} else {
			autoEndFlag = true;
			endType = "userEnd";
		}

		return endType;
	}

	public String getStartType() {
		String endType;

		if (autoStartFlag) {
			endType = "autoStart";
		} else {
			autoStartFlag = true;
			endType = "userStart";
		}

		return endType;
	}

	/**
	 * For the list area, restores selection and focus and hides the player border; for the player
	 * area, only focus and border mode change.
	 */
	public void reSetSavedFocus(int areaIndex, int listIndex) {
		if (areaIndex == AREA_SCALEPLAYVIEW) {
			mFocusView = mScalePlayView;
			mFocusBorder.setFilletMode(false);
		} else if (areaIndex == AREA_VLISTVIEW) {
			mFocusView = mListView;
			mListView.setSeletedIndex(listIndex, 576);
			mListView.setMFocus(true);
			mScalePlayView.setMFocus(false);
			mListView.setFocusViewHidden(false);
			mFocusBorder.hide();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (BasePlaySupport.getInstance().isInitial()) {
			setPlayPause(true);

		}
	}

	/**
	 * Does what setPlayData does, plus setting the sub tag and starting playback in mRect; index
	 * must be within mList.
	 */
	public void setPlayAndData(int index) {
		ShortVideoDefine.SHORTVIDEOITEM item = mList.get(index);

		PlayDefine.PLAY_DATA data = new PlayDefine.PLAY_DATA();
		data.sid = item.code;
		data.title = item.title;
		data.playingIndex = index;
		data.setSubTagType(mTagName);
		if (isShowMore) {
			data.sVPlayListHelper = SVCachePlayListHelper.getInstanceByOnePage(mList.subList(0, mList.size() - 1));
		} else {
			data.sVPlayListHelper = SVCachePlayListHelper.getInstanceByOnePage(mList);
		}
		mScrollText.setText("正在播放:" + item.title);
		mPlayCountNum.setText(item.playTimes + "播放");
		mUserName.setText(item.updater);
		mUserIcon.setSrc(item.avatarUrl, R.drawable.shortvideo_touxiang);
		mScalePlayView.startPlay(data, mRect);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mTimer.killTimer();
		mScalePlayView.finishPlay();
		mTimeCb = null;
		mCbShortVideo = null;
		mPlayEventListener = null;
		mScalePlayView.setPlayEventListener(null);
		if (mKeytype == 5) {
			PlayHttpHelper.getInstance().requestShortVideoInfo(mFirstSid, mKeyword, 0, null);
		} else if (mKeytype == 6) {
			PlayHttpHelper.getInstance().requestShortVideoInfoInCode(mKeyword, null);
		}
	}

	public void setPlayPause(boolean play) {
		mScalePlayView.playPause(play);
	}

	/**
	 * Written by the HTTP callbacks and read by the delay timer callback.
	 */
	private volatile boolean mHasRequestDataSuccess = false;

	@Override
	protected void onStop() {
		super.onStop();
		ShortVideoDataHelper.getInstance().unInit(mFirstSid);
		mIsPageLive = false;
	}

	@Override
	protected String getPageName() {
		return TAG;
	}

	@Override
	public void onGetNewDate(ShortVideoDefine.SHORTVIDEO data) {
		mShortVideoInfo = data;
		mList.addAll(data.list);
		mListView.notifyListView(mShortVideoInfo.list);
		notifyShortVideoChangeed();
	}

}
