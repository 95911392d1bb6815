/*
 * Shows a two-column menu of network channels over the player: sub-tags in mTagListView on the
 * left, and on the right the rows of one sub-tag in mChannels, where row 0 is a header for the tag
 * and the channels start at row 1. setData loads the tag list and the playing tag's data.
 * initNetChannelData then builds the rows, finds the playing row by sid and, when the browsed tag
 * (mCurrentSelectTag) equals the playing tag (mTag), copies the rows into mPlayChannels. Moving
 * between tags refills mChannels from NetChannelDataManager's cache, from a network request, or
 * from mPlayChannels. playNextEpisode and playPreEpisode step curPlayIndex and cross into
 * neighbouring tags that have cached channels. Keys go to whichever list has focus, as tracked by
 * isSecondMenuShow, and the adapter listeners drive tag changes, focus moves and playback through
 * PlayListListener.
 */
package com.quadarix.play.function.episode.live;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.dalrerio.live.base.R;
import com.dalrerio.live.bi.DelayBiHelper;
import com.dalrerio.live.data.netchannel.NetChannelDataManager;
import com.dalrerio.live.data.netchannel.NetChannelDataMoretv;
import com.dalrerio.live.data.netchannel.NetChannelDataMoretv.NetChannelSubTagMoretv;
import com.quadarix.basectrl.MImageView;
import com.quadarix.basectrl.MListView;
import com.quadarix.basectrl.MTextView;
import com.quadarix.basefunction.CommonDefine.HTTP_STATE;
import com.quadarix.basefunction.CommonDefine.KeyCode;
import com.quadarix.basefunction.InterfaceDefine.HttpCallback;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.basefunction.live.LiveDefine.INFO_LIVECHANNEL;
import com.quadarix.basefunction.live.LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM;
import com.quadarix.baseview.focus.FocusLayout;
import com.quadarix.baseview.detail.CommonFocusView;
import com.quadarix.play.PlayDefine.VideoPlaylistIF;
import com.quadarix.play.PlayUtil;
import com.quadarix.play.function.PlayInitDelayView;
import com.quadarix.viewmodule.live.LiveChannelModel;
import com.quadarix.viewmodule.live.LiveChannelModel.LiveType;
import com.quadarix.viewmodule.live.NetChannelAdapter;
import com.quadarix.viewmodule.live.NetChannelAdapter.NetChannelListener;
import com.quadarix.viewmodule.live.NetTagAdapter;
import com.quadarix.viewmodule.live.NetTagAdapter.NetTagListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class NetChannelListView2 extends PlayInitDelayView implements VideoPlaylistIF {
	private static final String TAG = "NetChannelListView2";
	/**
	 * Message code for the delayed rebuild that is posted when a cached tag with channels gains
	 * focus.
	 */
	private static final int REFRESH_CURRENT_LIST = 0;
	ArrayList<INFO_CHANNELITEM> mChannelItems;
	Map<String, Integer> mIndexMap;
	MImageView mOuterGlowView;
	CommonFocusView mFocusView;
	View mRootView;
	MListView mChannelListView;// 频道列表
	NetChannelAdapter mLiveChannelAdapter;
	/**
	 * Source for getListSize and getPlayItemByNo; channels are looked up by number in this list,
	 * not in mChannels.
	 */
	ArrayList<LiveChannelModel> mLiveChannels;
	ArrayList<LiveChannelModel> mScrollChannels;
	/**
	 * Rows shown for the browsed tag: index 0 is the LIVE_TAG header and later indexes are
	 * LIVE_CHANNEL rows. curPlayIndex and LiveChannelModel.itemIndex index into this list, and the
	 * channel adapter is built over it, so the code here only clears and refills it and then
	 * notifies.
	 */
	ArrayList<LiveChannelModel> mChannels;
	/**
	 * Snapshot of mChannels for the playing tag (mTag), used to put the playing list back after
	 * the user has browsed other tags.
	 */
	ArrayList<LiveChannelModel> mPlayChannels;
	Context mContext;

	MListView mTagListView;// 标签列表
	NetTagAdapter mLiveTagAdapter;
	private MTextView mTitleView;
	List<String> mTagList;
	MImageView mUnSelectedGlowView;

	/**
	 * True while the channel list holds focus; dispatchKeyEvent uses it to choose which list gets
	 * keys.
	 */
	boolean isSecondMenuShow = true;

	PlayListListener listener;
	String mCurGroupId;
	public static String selectedIndex = "";
	/**
	 * Row in mChannels of the playing channel, where row 0 is the header; getPlayItemByNo instead
	 * stores a position in mLiveChannels.
	 */
	private int curPlayIndex;
	public static String mCurrentSelectedChannelCode;
	private MTextView mNoInfoText;
	/**
	 * Set only by setData; show restores the play list only once this is non-null.
	 */
	NetChannelDataMoretv.NetChannelSubTagMoretv mChannelDataList;
	/**
	 * Sub-tag whose channels initNetChannelData turns into rows; it is replaced before each
	 * rebuild.
	 */
	NetChannelDataMoretv.NetChannelSubTagMoretv mData;
	private List<NetChannelDataMoretv.NetChannelSubTagMoretv> mSubTags;
	/**
	 * The playing channel; rows are matched to it by sid, and initNetChannelData reads its sid, so
	 * it must be set before rows are built.
	 */
	INFO_LIVECHANNEL.INFO_CHANNELITEM playRecord;

	/**
	 * Pixel offset from the top of a list, used each time a selection is scrolled into place.
	 */
	private int TOP_DISTANCE = 138;

	// 网络频道编码
	public static String mCurrentSelectTag = "";
	/**
	 * Row index last reported by netChannelChange; the up and down listeners use it to tell when
	 * focus is on the first or last row. Being static, it is shared by all instances.
	 */
	public static int mCurrentChannelIndex = 0;
	/**
	 * Code of the tag the playing channel belongs to; it is compared with mCurrentSelectTag to
	 * decide whether the browsed rows are the play list.
	 */
	private String mTag;

	/**
	 * The tag searches in getNextPlayItem and getPreItem stop once retry reaches this value; retry
	 * starts at 1 and rises on each wrap past an end of the tag list, so one wrap is allowed.
	 */
	private int retryNum = 2;

	/**
	 * Page indexes for the playing tag (play...) and for the browsed tag (...PageIndex). The
	 * browsed pair is reset on each tag switch and copied back from the play pair whenever the
	 * play list is restored.
	 */
	private int playNextIndex = 1;
	private int playPreIndex = -1;
	private int nextPageIndex = 1;
	private int prePageIndex = -1;

	/**
	 * Runs tagResetCustom for the delayed rebuild; the no-argument Handler constructor binds it to
	 * the looper of the thread that creates the view.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case REFRESH_CURRENT_LIST:
					tagResetCustom();
					break;
			}
		}
	};

	public NetChannelListView2(Context context) {
		super(context);
	}

	public NetChannelListView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NetChannelListView2(Context context, AttributeSet attrs,
							   int defStyle) {
		super(context, attrs, defStyle);
	}

	public ArrayList<String> getAllTitles() {
		return null;
	}

	/**
	 * Counts mLiveChannels, not the rows in mChannels.
	 */
	@Override
	public int getListSize() {
		if (mLiveChannels == null) {
			return 0;
		}
		return mLiveChannels.size();
	}

	/**
	 * 去除重复的节目
	 */
	protected List<INFO_CHANNELITEM> getNoDoubleChannel(
			ArrayList<INFO_CHANNELITEM> allLiveChannels) {
		// Keys the items by channelNo in a TreeMap, so a later item with the same number replaces
		// an earlier one, and the result comes out sorted by number ascending. For numbers 5, 3, 5
		// the output is [3, the second 5]; null or empty input gives an empty list.
		List<INFO_CHANNELITEM> liveChannelList = new ArrayList<INFO_LIVECHANNEL.INFO_CHANNELITEM>();
		TreeMap<Integer, INFO_CHANNELITEM> tree = new TreeMap<Integer, INFO_LIVECHANNEL.INFO_CHANNELITEM>();
		if (allLiveChannels != null && allLiveChannels.size() > 0) {
			int size = allLiveChannels.size();
			for (int i = 0; i < size; i++) {
				INFO_CHANNELITEM single = allLiveChannels.get(i);
				int no = single.channelNo;
				tree.put(no, single);
			}
		}

		if (tree.size() > 0) {
			Set<Integer> set = tree.keySet();
			for (Integer i : set) {
				INFO_CHANNELITEM single = tree.get(i);
				liveChannelList.add(single);
			}
		}
		return liveChannelList;
	}


	@Override
	public int getPlayingIndex() {
		return curPlayIndex;
	}

	/**
	 * Rebuilds the rows from mData and repositions the selection before returning the browsed tag
	 * code.
	 */
	public String getRefreshTag() {
		resetCustom();
		return mCurrentSelectTag;
	}

	@Override
	public boolean hasNext() {
		// True when a channel row follows the playing row or a tag follows the selected tag; false
		// when the tag list view is missing.
		boolean flag = false;
		if (mTagListView != null) {
			int index = mTagListView.getSelectedIndex();
			if ((mChannels != null && curPlayIndex < mChannels.size() - 1)
					|| (mSubTags != null && index < mSubTags.size() - 1)) {
				flag = true;
			}
		}
		return flag;
	}

	public boolean hasPre() {
		// False only when curPlayIndex and the selected tag index are both 0 or less. Channels
		// start at row 1, so curPlayIndex 1 on the first tag still gives true, and getPreItem then
		// returns null.
		int index = -1;
		if (mTagListView != null) {
			index = mTagListView.getSelectedIndex();
		}
		if (curPlayIndex <= 0 && index <= 0) {
			return false;
		}
		return true;
	}

	@Override
	public void hide() {
		// Hides and notifies the listener, whereas onKeyBack hides without calling onHide.
		this.setVisibility(View.GONE);
		if (listener != null) {
			listener.onHide();
		}
	}

	protected void initView(Context context) {
		// Inflates the menu into this view and joins the shared focus frame to the glow image; the
		// row lists are created here, so methods that clear or fill them depend on this having
		// run.
		mContext = context;
		// 初始化视图
		mRootView = LayoutInflater.from(context)
				.inflate(R.layout.view_common_net_menu, this);
		mTagListView = (MListView) mRootView
				.findViewById(R.id.view_common_live_menu_tag_list);
		mChannelListView = (MListView) mRootView
				.findViewById(R.id.view_common_menu_channel_list);
		mOuterGlowView = (MImageView) this
				.findViewById(R.id.message_item_outerglow);
		mUnSelectedGlowView = (MImageView) this
				.findViewById(R.id.message_item_unselectedlow);
		mUnSelectedGlowView.setBackgroundResource(R.drawable.menu_nomarl);
		mOuterGlowView.setBackgroundResource(R.drawable.tab_sunshine);
		mFocusView = (CommonFocusView) mRootView
				.findViewById(R.id.message_item_vodfocusview);
		mFocusView.setFilletMode(true);
		mFocusView.setFocusBg(mOuterGlowView);
		MImageView mBg = (MImageView) mRootView
				.findViewById(R.id.view_play_control_img_bg);
		mBg.setBackgroundResource(R.drawable.playing_info_bg);

		mChannelItems = new ArrayList<INFO_CHANNELITEM>();
		mLiveChannels = new ArrayList<LiveChannelModel>();
		mChannels = new ArrayList<LiveChannelModel>();
		mPlayChannels = new ArrayList<LiveChannelModel>();
		mChannelListView.getTopCover().setVisibility(View.GONE);
		mTagListView.getTopCover().setVisibility(View.GONE);
		mTitleView = (MTextView) findViewById(R.id.view_title);
		mNoInfoText = (MTextView) findViewById(R.id.view_channellist_noinfo_text);
		mTitleView.setText(R.string.default_webcast_menu_title);
	}

	@Override
	public boolean isShowing() {
		return this.getVisibility() == View.VISIBLE;
	}

	public void playChannel(String channelNo) {
		// Looks the channel up by number; a match makes the current rows the play list when a
		// listener is set, and a miss shows a not-found toast.
		LiveChannelModel channelModel = getPlayItemByNo(channelNo);
		if (channelModel != null) {
			// 更新当前播放列表
			if (listener != null) {
				listener.onItemClick(channelModel, false);
				mPlayChannels.clear();
				mPlayChannels.addAll(mChannels);
				// Row 0 is the header, whose channelTagCode names the tag, so it becomes the
				// playing tag.
				mTag = mChannels.get(0).channelTagCode;
			}
		} else {
			StaticFunction.showToast(R.string.play_notfind_channel);
		}
	}

	/** Puts the playing tag's list back when another tag was left browsed and the list closed. */
	private void restorePlayTag() {
		if (mTag != null && !mTag.equals(mCurrentSelectTag)) {
			mCurrentSelectTag = mTag;
			backToPlayTag();
		}
	}

	@Override
	public boolean playNextEpisode() {
		// Returns to the playing tag's rows first, so "next" is counted from the playing channel
		// and not from a tag the user only browsed.
		restorePlayTag();
		if (hasNext()) {
			if (listener != null) {
				LiveChannelModel temp = getNextPlayItem();
				if (temp == null) {
					// A null item still returns true after the toast, so the key counts as
					// handled.
					StaticFunction.showToast(R.string.play_notmore_channel);
					return true;
				}
				listener.onItemClick(temp, false);
				// Row 0 of mPlayChannels is the header, which gives the tag of the list the new
				// item came from.
				mTag = mPlayChannels.get(0).channelTagCode;
			}
			// Keeps the channel list selection on the row that is now playing.
			mChannelListView.setSelectedIndex(curPlayIndex);
			return true;
		}
		return false;
	}

	@Override
	public boolean playPreEpisode() {
		restorePlayTag();
		if (hasPre()) {
			if (listener != null) {
				LiveChannelModel temp = getPreItem();
				if (temp == null) {
					StaticFunction.showToast(R.string.play_notmore_channel);
					return true;
				}
				listener.onItemClick(temp, false);
				// Here the tag comes from the header of mChannels, which getPreItem may just have
				// rebuilt for another tag.
				mTag = mChannels.get(0).channelTagCode;
			}
			mChannelListView.setSelectedIndex(curPlayIndex);
			return true;
		}
		return false;
	}

	@Override
	public boolean playTarget(String target) {
		return false;
	}

	@Override
	public void realse() {

	}

	public void resetCustom() {
		// initNetChannelData only appends, so the rows are cleared first.
		mChannels.clear();
		initNetChannelData();
		initSelectedPosition();
	}

	@Override
	public void setCurPlayIndex(int position) {
		this.curPlayIndex = position;
		PlayUtil.criticalLog("set play index = " + position);
	}

	public void setCurPlayIndex(INFO_CHANNELITEM playRecord) {
		// Accepted only after setData has created mIndexMap and only when the record has a sid;
		// otherwise the previous playRecord stays.
		if (mIndexMap != null && playRecord != null && playRecord.sid != null) {
			this.playRecord = playRecord;
		}
	}

	private void addMoreData(boolean isNext, NetChannelSubTagMoretv mData) {
		if (mData != null && mData.channelList != null
				&& mData.channelList.size() > 0) {
			for (int i = 0; i < mData.channelList.size(); i++) {
				LiveChannelModel channelModel1 = new LiveChannelModel();
				INFO_CHANNELITEM channelItem = mData.channelList.get(i);
				channelModel1.isFocus = true;
				channelModel1.liveType = LiveType.LIVE_CHANNEL;
				channelModel1.levelItem = channelItem;
				channelModel1.itemIndex = mChannels.size();
				if (mChannels.contains(channelModel1)) {
					continue;
				}
				mChannelItems.add(channelItem);
				if (channelItem.sid.equals(playRecord.sid)) {
					curPlayIndex = mChannels.size();
					mCurrentSelectTag = mData.code;
					mTag = mData.code;
					PlayUtil.criticalLog("init play index = " + curPlayIndex + " tag = " + mCurrentSelectTag);
				}
				if (isNext) {
					mChannels.add(channelModel1);
				} else {
					mChannels.add(1, channelModel1);
				}
			}
		}
		if (mCurrentSelectTag != null && mCurrentSelectTag.equals(mTag)) {
			mPlayChannels.clear();
			mPlayChannels.addAll(mChannels);
		}
		if (mLiveChannelAdapter != null) {
			mLiveChannelAdapter.notifyDataSetChanged();
		}
	}

	private boolean backToPlayTag() {
		boolean flag = false;
		// Acts only when the browsed tag is the playing tag. It then restores the saved rows and
		// page indexes, selects the playing row with focus on the tag list, and returns true so
		// callers skip loading the tag again.
		if (mCurrentSelectTag.equals(mTag) && mPlayChannels != null) {
			prePageIndex = playPreIndex;
			nextPageIndex = playNextIndex;
			mChannels.clear();
			mChannels.addAll(mPlayChannels);
			if (mLiveChannelAdapter != null) {
				mLiveChannelAdapter.notifyDataSetChanged();
			}
			initSelectedPosition1();
			flag = true;
		}
		return flag;
	}

	private void doDealUpEvent() {
		// Loads the tag above the selected one when UP is pressed at the top of the channel list;
		// on the first tag nothing happens.
		int index = mTagListView.getSelectedIndex();

		if (index >= 1) {
			String code1 = mSubTags.get(index - 1).code;
			final String code = code1;
			final String name = mSubTags.get(index - 1).name;
			NetChannelDataMoretv.NetChannelSubTagMoretv mData = NetChannelDataManager
					.getInstance().getNetChannelBySubTag(code1);
			// resolveUpData returns false only when nothing is cached for the tag, which leads to
			// the request below; on success the cache is read again.
			if (resolveUpData(code, name, mData)) {

			} else {
				NetChannelDataManager.getInstance().requestNetChannelBySubTag(
						code1, new HttpCallback() {

							@Override
							public void onState(HTTP_STATE state) {
								if (state == HTTP_STATE.STATE_SUCCESS) {
									NetChannelDataMoretv.NetChannelSubTagMoretv mData = NetChannelDataManager
											.getInstance()
											.getNetChannelBySubTag(code);
									resolveUpData(code, name, mData);
								} else {
									// The tag is still selected but shows only its header and the
									// no-info text, and cantFocus false keeps focus out of the
									// empty list.
									cantFocus = false;
									mCurrentSelectTag = code;
									mTagListView.setSelectedIndex(getTagIndex());
									mNoInfoText.setVisibility(View.VISIBLE);
									initNullData(name, code);
								}
							}
						});
			}
		}
	}

	private void doDownEvent() {
		// Mirror of doDealUpEvent for the tag below; on the last tag nothing happens.
		int index = mTagListView.getSelectedIndex();

		if (index < mSubTags.size() - 1) {
			final String code1 = mSubTags.get(index + 1).code;
			final String code = code1;
			final String name = mSubTags.get(index + 1).name;
			NetChannelDataMoretv.NetChannelSubTagMoretv mData = NetChannelDataManager
					.getInstance().getNetChannelBySubTag(code1);
			if (resolveDownData(code, name, mData)) {
			} else {
				NetChannelDataManager.getInstance().requestNetChannelBySubTag(
						code1, new HttpCallback() {

							@Override
							public void onState(HTTP_STATE state) {
								if (state == HTTP_STATE.STATE_SUCCESS) {
									NetChannelDataMoretv.NetChannelSubTagMoretv mData = NetChannelDataManager
											.getInstance()
											.getNetChannelBySubTag(code);
									resolveDownData(code, name, mData);
								} else {
									cantFocus = false;
									mCurrentSelectTag = code;
									mTagListView.setSelectedIndex(getTagIndex());
									mNoInfoText.setVisibility(View.VISIBLE);
									initNullData(name, code);
								}
							}
						});
			}
		}
	}

	private void downToChannel() {
		// The new tag starts at its first page. Focus goes to the tag list first so its focus
		// layout can be read after the tag row is selected. The glow is then drawn around that
		// row, padded 39 px on each side and 59 px at top and bottom, and focus moves to channel
		// row 1. With no focus layout, focus stays on the tags.
		prePageIndex = -1;
		nextPageIndex = 1;
		mTagListView.setMFocus(true);
		mChannelListView.setMFocus(false);
		mTagListView.setSelectedIndexFromTop(getTagIndex(), TOP_DISTANCE);
		FocusLayout layout = mTagListView.getFocusLayout();
		mChannelListView
				.setSelectedIndexFromTop(getChannelIndexDown(), TOP_DISTANCE);
		if (layout != null) {
			mUnSelectedGlowView.setVisibility(View.VISIBLE);
			mUnSelectedGlowView.setMLayoutParams(new AbsoluteLayout.LayoutParams(layout.getWidth() + 78,
					layout.getHeight() + 118, layout.getX() - 39, layout.getY() - 59));
			mTagListView.setMFocus(false);
			mChannelListView.setMFocus(true);
			isSecondMenuShow = true;
		} else {
			mChannelListView.setMFocus(false);
			mTagListView.setMFocus(true);
			isSecondMenuShow = false;
		}
	}

	private int getChannelIndex1() {
		// Returns the row of playRecord, checking curPlayIndex first and otherwise searching every
		// row, which also updates curPlayIndex and playRecord. Falls back to 1, the first channel
		// under the header; for [header, A, B, C] with C playing and curPlayIndex 1, the search
		// returns 3.
		int channelIndex = 1;
		if (mChannels != null && mChannels.size() > 0
				&& curPlayIndex < mChannels.size() && playRecord != null) {
			if (mChannels.get(curPlayIndex).levelItem != null && TextUtils.equals(playRecord.sid, mChannels.get(curPlayIndex).levelItem.sid)) {
				channelIndex = curPlayIndex;
			} else {
				for (int i = 0; i < mChannels.size(); i++) {
					if (mChannels.get(i).levelItem != null && TextUtils.equals(playRecord.sid, mChannels.get(i).levelItem.sid)) {
						channelIndex = i;
						playRecord = mChannels.get(i).levelItem;
						curPlayIndex = channelIndex;
						break;
					}
				}
			}
		}
		return channelIndex;
	}

	private int getChannelIndexDown() {
		int channelIndex = 1;
		if (mChannels != null && mChannels.size() > 0
				&& curPlayIndex < mChannels.size() && playRecord != null) {

		}
		return channelIndex;
	}

	private int getChannelIndexUp() {
		// The last row, so moving up into a tag lands on its bottom channel; 1 when the list is
		// empty, curPlayIndex is out of range or no playRecord is set.
		int channelIndex = 1;
		if (mChannels != null && mChannels.size() > 0
				&& curPlayIndex < mChannels.size() && playRecord != null) {
			channelIndex = mChannels.size() - 1;
		}
		return channelIndex;
	}

	private LiveChannelModel getNextPlayItem() {
		// Returns the next row that has a channel and makes it curPlayIndex, or returns null. From
		// the last row it moves to the next tag: to mPlayChannels if that tag is the playing one,
		// otherwise to the first later tag with cached, non-empty channels.
		int index = mTagListView.getSelectedIndex();
		int nextPosition = curPlayIndex + 1;
		int newPosition = -1;
		// Past the last row; with [header, A, B] and curPlayIndex 2, nextPosition 3 exceeds 2.
		if (nextPosition > mChannels.size() - 1) {
			newPosition = index + 1;
			if (newPosition > mSubTags.size() - 1) {
				return null;
			} else {
				if (mSubTags.get(newPosition).code.equals(mTag) && !mPlayChannels.isEmpty()) {
					mChannels.clear();
					mChannels.addAll(mPlayChannels);
					prePageIndex = playPreIndex;
					nextPageIndex = playNextIndex;
					if (mLiveChannelAdapter != null) {
						mLiveChannelAdapter.notifyDataSetChanged();
					}
					mTagListView.setSelectedIndex(newPosition);
					nextPosition = 1;
				} else {
					boolean flag = false;
					int retry = 1;
					// look through the following tags for one with channels, wrapping to the start
					newPosition = index;
					while (newPosition <= mSubTags.size() - 1) {
						if (retry == retryNum) {
							flag = false;
							break;
						}
						// The pre-increment reads the tag after newPosition; only cached data is
						// checked, and no request is sent from here.
						String code = mSubTags.get(++newPosition).code;
						NetChannelDataMoretv.NetChannelSubTagMoretv mData = NetChannelDataManager
								.getInstance().getNetChannelBySubTag(code);
						if (newPosition < mSubTags.size() - 1) {
							if (mData != null && !mData.channelList.isEmpty()) {
								flag = true;
							} else {
								flag = false;
								continue;
							}
						} else {
							if (mData != null && !mData.channelList.isEmpty()) {
								flag = true;
							} else {
								flag = false;
								// When the last tag is empty, newPosition becomes -1 so the next
								// pre-increment reads tag 0; retry then equals retryNum, and a
								// second wrap ends the search.
								newPosition = -1;
								retry++;
								continue;
							}
						}
						// The found tag becomes both browsed and playing, so initNetChannelData
						// also copies its rows into mPlayChannels, and playback starts at row 1.
						playNextIndex = 1;
						nextPageIndex = 1;
						mChannels.clear();
						this.mData = mData;
						mTag = code;
						mCurrentSelectTag = code;
						initNetChannelData();
						nextPosition = 1;
						mTagListView.setSelectedIndex(newPosition);
						break;
					}
					if (!flag) {
						return null;
					}
				}
			}
		}
		LiveChannelModel temp = null;
		// Walks from nextPosition past rows without a channel item; row 0 is never returned.
		while (nextPosition >= 1
				&& nextPosition <= mChannels.size() - 1) {
			temp = mChannels.get(nextPosition);
			if (temp.levelItem != null) {
				curPlayIndex = nextPosition;
				PlayUtil.criticalLog("get next play index = " + curPlayIndex + temp.levelItem.channelCode);
				mCurGroupId = temp.channelTagCode;
				break;
			} else {
				temp = null;
				nextPosition++;
				if (nextPosition == mPlayChannels.size() - 1) {
					StaticFunction.showToast(R.string.play_notmore_channel);
					return null;
				}
			}
		}
		return temp;
	}

	private LiveChannelModel getPlayItemByNo(String channelNo) {
		// Strips leading zeros before parsing, so "007" matches channelNo 7, while "000" becomes
		// empty, fails to parse and gives null. A match sets curPlayIndex and mCurGroupId.
		if (channelNo != null) {
			while (channelNo.length() > 0 && channelNo.startsWith("0")) {
				channelNo = channelNo.substring(1);
			}
			int channelNO;
			try {
				channelNO = Integer.parseInt(channelNo);
			} catch (Exception e) {
				PlayUtil.criticalLog("channelNo is not Number : " + channelNo);
				return null;
			}
			for (int i = 0; i < mLiveChannels.size(); i++) {
				LiveChannelModel temp = mLiveChannels.get(i);
				if (temp.levelItem != null
						&& temp.levelItem.channelNo == channelNO) {
					curPlayIndex = i;
					PlayUtil.criticalLog("get play index = " + curPlayIndex
							+ " :" + channelNo);
					mCurGroupId = temp.channelTagCode;
					return temp;
				}
			}
		}

		return null;
	}

	private LiveChannelModel getPreItem() {
		// Mirror of getNextPlayItem. preChannel of 0 or less means the playing row was row 1, so
		// the previous tag is used and its last row is played.
		int index = mTagListView.getSelectedIndex();
		int preChannel = curPlayIndex - 1;
		int newPosition = -1;
		if (preChannel <= 0) {
			newPosition = index - 1;
			if (newPosition < 0) {
				return null;
			} else {
				if (mSubTags.get(newPosition).code.equals(mTag) && !mPlayChannels.isEmpty()) {
					mChannels.clear();
					mChannels.addAll(mPlayChannels);
					// Read after the list is replaced, so this is the last row of the restored
					// list.
					preChannel = mChannels.size() - 1;
					prePageIndex = playPreIndex;
					nextPageIndex = playNextIndex;
					if (mLiveChannelAdapter != null) {
						mLiveChannelAdapter.notifyDataSetChanged();
					}
					mTagListView.setSelectedIndex(newPosition);
				} else {
					boolean flag = false;
					int retry = 1;
					// look through the preceding tags for one with channels, wrapping to the end
					newPosition = index;
					while (newPosition >= 1) {
						if (retry == retryNum) {
							flag = false;
							break;
						}
						// The pre-decrement reads the tag before newPosition; only cached data is
						// checked.
						String code = mSubTags.get(--newPosition).code;
						NetChannelDataMoretv.NetChannelSubTagMoretv mData = NetChannelDataManager
								.getInstance().getNetChannelBySubTag(code);
						if (newPosition > 0) {
							if (mData != null && !mData.channelList.isEmpty()) {
								flag = true;
							} else {
								flag = false;
								continue;
							}
						} else {
							if (mData != null && !mData.channelList.isEmpty()) {
								flag = true;
							} else {
								flag = false;
								// When the first tag is empty, newPosition jumps toward the end
								// and retry is raised, so only one wrap is allowed.
								newPosition = mSubTags.size() - 1;
								retry++;
								continue;
							}
						}
						// Resets backward paging for the new tag and rebuilds its rows, which also
						// refreshes mPlayChannels since the browsed and playing tags now match;
						// playback starts from its last row.
						prePageIndex = -1;
						playPreIndex = -1;
						mChannels.clear();
						this.mData = mData;
						mTag = code;
						mCurrentSelectTag = code;
						initNetChannelData();
						preChannel = mChannels.size() - 1;
						mTagListView.setSelectedIndex(newPosition);
						break;
					}
					if (!flag) {
						return null;
					}
				}
			}
		}
		LiveChannelModel temp = null;
		// Walks upward past rows without a channel item and stops before row 0.
		while (preChannel >= 1
				&& preChannel <= mChannels.size() - 1) {
			temp = mChannels.get(preChannel);
			if (temp.levelItem != null) {
				curPlayIndex = preChannel;
				PlayUtil.criticalLog("get pre play index = " + curPlayIndex);
				mCurGroupId = temp.channelTagCode;
				break;
			} else {
				temp = null;
				preChannel--;
			}
		}
		return temp;
	}

	private int getTagIndex() {
		// Position of mCurrentSelectTag among mSubTags, or 0 when the tag is absent or there are
		// no tags.
		int index = 0;
		if (mSubTags != null && mSubTags.size() > 0 && mCurrentSelectTag != null) {
			for (int i = 0; i < mSubTags.size(); i++) {
				if (mCurrentSelectTag.equals(mSubTags.get(i).code)) {
					index = i;
					return index;
				}
			}
		}
		return index;
	}

	private void initData() {
		initNetChannelData();
		initSelectedPosition();
	}

	private void initLiveChannelAdapater() {
		// The adapter is given mChannels itself; elsewhere that list is edited in place and
		// notified, never replaced.
		mLiveChannelAdapter = new NetChannelAdapter(mContext,
				mChannels);
		mChannelListView.setGlobalFocusView(mFocusView);
		mChannelListView.setAdapter(mLiveChannelAdapter);
		mChannelListView.setSelectedIndex(0);
	}

	private void initLiveTagAdapter() {
		mLiveTagAdapter = new NetTagAdapter(mContext, mSubTags);
		mTagListView.setGlobalFocusView(mFocusView);
		mTagListView.setAdapter(mLiveTagAdapter);
		mTagListView.setSelectedIndex(0);
	}

	private void initNetChannelData() {
		// Appends a header row for mData's tag and one row per channel, so callers clear mChannels
		// first. Each row's itemIndex is its position, and the row whose sid equals playRecord's
		// becomes curPlayIndex and makes this tag both browsed and playing. For channels A, B, C
		// with B playing, the rows are [header, A, B, C] and curPlayIndex is 2.
		if (this.mData != null && mData.channelList != null && mData.channelList.size() > 0) {
			final NetChannelDataMoretv.NetChannelSubTagMoretv channelItem = mData;
			PlayUtil.criticalLog("init play index = " + " mData = " + mData);
			LiveChannelModel channelModel1 = new LiveChannelModel();
			channelModel1.isFocus = false;
			channelModel1.channelTagCode = channelItem.code;
			channelModel1.levelChannelName = channelModel1.levelChannelName = NetChannelDataManager
					.getInstance().getSubTagName(channelItem.code);
			PlayUtil.criticalLog("init play index = " + " channelItem.code = " + channelItem.code + " channelItem.name = " + channelItem.name);
			channelModel1.liveType = LiveType.LIVE_TAG;
			mChannels.add(channelModel1);
			for (int i = 0; i < channelItem.channelList.size(); i++) {
				INFO_CHANNELITEM channelItem2 = channelItem.channelList.get(i);
				LiveChannelModel channelModel2 = new LiveChannelModel();
				channelModel2.isFocus = true;
				channelModel2.liveType = LiveType.LIVE_CHANNEL;
				channelModel2.levelItem = channelItem2;
				channelModel2.itemIndex = mChannels.size();
				mChannelItems.add(channelItem2);
				if (channelItem2.sid.equals(playRecord.sid)) {
					curPlayIndex = mChannels.size();
					mCurrentSelectTag = channelItem.code;
					mTag = channelItem.code;
					PlayUtil.criticalLog("init play index = " + curPlayIndex
							+ " tag = " + mCurrentSelectTag + "channelItem ="
							+ channelItem.toString());
				}
				mChannels.add(channelModel2);
			}
		}
		// The snapshot is refreshed only when the browsed tag is the playing one, so browsing
		// other tags leaves mPlayChannels as it was.
		if (mCurrentSelectTag != null && mCurrentSelectTag.equals(mTag)) {
			mPlayChannels.clear();
			mPlayChannels.addAll(mChannels);
		}
		if (mLiveChannelAdapter != null) {
			mLiveChannelAdapter.notifyDataSetChanged();
		}
	}

	private void initNullData(String name, String code) {
		// Shows only the header for a tag with no channels and returns focus to the tag list.
		mChannels.clear();
		LiveChannelModel channelModel = new LiveChannelModel();
		channelModel.isFocus = false;
		channelModel.levelChannelName = name;
		channelModel.channelTagCode = code;
		channelModel.liveType = LiveType.LIVE_TAG;
		mChannels.add(channelModel);
		mChannelListView.notifyDataSetChanged();
		mUnSelectedGlowView.setVisibility(View.INVISIBLE);
		mChannelListView.setMFocus(false);
		mTagListView.setMFocus(true);
		isSecondMenuShow = false;
	}

	/**
	 * Scrolls to the browsed tag and the playing row. Tag focus comes first so the selected tag's
	 * focus layout exists; the glow is then drawn around it and focus moves to the channels, and
	 * without a layout focus stays on the tags.
	 */
	@SuppressLint("NewApi")
	private void initSelectedPosition() {
		mTagListView.setMFocus(true);
		mChannelListView.setMFocus(false);
		mTagListView.setSelectedIndexFromTop(getTagIndex(), TOP_DISTANCE);
		FocusLayout layout = mTagListView.getFocusLayout();
		mChannelListView.setSelectedIndexFromTop(getChannelIndex1(),
				TOP_DISTANCE);

		if (layout != null) {
			mUnSelectedGlowView.setVisibility(View.VISIBLE);
			mUnSelectedGlowView.setMLayoutParams(new AbsoluteLayout.LayoutParams(layout.getWidth() + 78,
					layout.getHeight() + 118, layout.getX() - 39, layout.getY() - 59));
			mTagListView.setMFocus(false);
			mChannelListView.setMFocus(true);
			isSecondMenuShow = true;
		} else {
			mChannelListView.setMFocus(false);
			mTagListView.setMFocus(true);
			isSecondMenuShow = false;
		}
	}

	/**
	 * Same scroll without the glow; focus stays on the tag list, but cantFocus is set so the user
	 * can still enter the channel list.
	 */
	@SuppressLint("NewApi")
	private void initSelectedPosition1() {
		mTagListView.setSelectedIndexFromTop(getTagIndex(), TOP_DISTANCE);
		mChannelListView.setSelectedIndexFromTop(getChannelIndex1(),
				TOP_DISTANCE);
		mChannelListView.setMFocus(false);
		mTagListView.setMFocus(true);
		cantFocus = true;
		isSecondMenuShow = false;
	}

	@SuppressLint("NewApi")
	private void initSelectedPosition222() {
		mChannelListView.setSelectedIndexFromTop(getChannelIndex1(),
				TOP_DISTANCE);
		mChannelListView.setMFocus(false);
		mTagListView.setMFocus(true);
		isSecondMenuShow = false;
	}

	private boolean onKeyBack() {
		// Cancels the pending channel-list report and hides without calling listener.onHide; it
		// always consumes the key.
		DelayBiHelper.getInstance().cancelChannelListBi();
		this.setVisibility(View.GONE);
		return true;
	}

	private void requestNewChannels(final String code) {
		// Fetches a tag that is not yet cached; results are dropped once the user has moved to
		// another tag.
		NetChannelDataManager.getInstance().requestNetChannelBySubTag(code,
				new HttpCallback() {

					@Override
					public void onState(HTTP_STATE state) {
						if (mCurrentSelectTag.equals(code)) {
							if (state == HTTP_STATE.STATE_SUCCESS) {
								if (mCurrentSelectTag.equals(code)) {
									retryTimes = 3;
									NetChannelDataMoretv.NetChannelSubTagMoretv mData = NetChannelDataManager
											.getInstance().getNetChannelBySubTag(code);
									if (null != mData
											&& null != mData.channelList
											&& !mData.channelList
											.isEmpty()) {
										// Channels arrived, so cantFocus lets focus enter the list
										// and tagResetCustom rebuilds the rows from the new mData.
										cantFocus = true;
										mChannels.clear();
										NetChannelListView2.this.mData = mData;
										mNoInfoText.setVisibility(View.INVISIBLE);
										tagResetCustom();
									} else {
										cantFocus = false;
										mNoInfoText.setVisibility(View.VISIBLE);
									}

								}
							} else {
								// On failure the same callback requests again while retryTimes
								// counts 3, 2, 1, 0, -1, so up to five requests are sent before
								// the no-info text shows and the counter goes back to 3; success
								// also resets it.
								if (retryTimes < 0) {
									mNoInfoText.setVisibility(View.VISIBLE);
									retryTimes = 3;
								} else {
									retryTimes--;
									NetChannelDataManager.getInstance()
											.requestNetChannelBySubTag(code,
													this);
								}
							}
						}
					}
				});
	}

	private boolean resolveDownData(String code, String name, NetChannelSubTagMoretv mData) {
		// Returns false only when the data is not cached. Empty data shows the header with the
		// no-info text and keeps focus on the tags; otherwise the tag is selected, its rows are
		// rebuilt and focus moves to the first channel.
		boolean falg = true;
		if (mData != null) {
			if (mData.channelList.isEmpty()) {
				cantFocus = false;
				mCurrentSelectTag = code;
				mTagListView.setSelectedIndex(getTagIndex());
				mNoInfoText.setVisibility(View.VISIBLE);
				initNullData(name, code);
			} else {
				cantFocus = true;
				mCurrentSelectTag = code;
				mTagListView.setSelectedIndex(getTagIndex());
				this.mData = mData;
				mChannels.clear();
				mNoInfoText.setVisibility(View.INVISIBLE);
				initNetChannelData();
				downToChannel();
			}
		} else {
			falg = false;
		}
		return falg;
	}

	private boolean resolveUpData(String code, String name,
			NetChannelDataMoretv.NetChannelSubTagMoretv mData) {
		// Like resolveDownData, but it lands on the last channel through upToChannel and also
		// treats a null channel list as empty.
		boolean falg = true;
		if (mData != null) {
			if (mData.channelList == null || mData.channelList.isEmpty()) {
				cantFocus = false;
				mCurrentSelectTag = code;
				mTagListView.setSelectedIndex(getTagIndex());
				mNoInfoText.setVisibility(View.VISIBLE);
				initNullData(name, code);
			} else {
				cantFocus = true;
				this.mData = mData;
				mCurrentSelectTag = code;
				mTagListView.setSelectedIndex(getTagIndex());
				mChannels.clear();
				initNetChannelData();
				mNoInfoText.setVisibility(View.INVISIBLE);
				upToChannel();
			}
		} else {
			falg = false;
		}
		return falg;
	}

	private void showFirstMenu() {
		mChannelListView.setMFocus(false);
		mTagListView.setMFocus(true);
		isSecondMenuShow = false;
	}


	private void showSecondMenu() {
		mTagListView.setMFocus(false);
		mChannelListView.setMFocus(true);
		isSecondMenuShow = true;
	}

	private void upToChannel() {
		// Same as downToChannel, but it selects the last channel row.
		prePageIndex = -1;
		nextPageIndex = 1;
		mTagListView.setMFocus(true);
		mChannelListView.setMFocus(false);
		mTagListView.setSelectedIndexFromTop(getTagIndex(), TOP_DISTANCE);
		FocusLayout layout = mTagListView.getFocusLayout();
		mChannelListView.setSelectedIndexFromTop(getChannelIndexUp(),
				TOP_DISTANCE);
		if (layout != null) {
			mUnSelectedGlowView.setVisibility(View.VISIBLE);
			mUnSelectedGlowView.setMLayoutParams(new AbsoluteLayout.LayoutParams(layout.getWidth() + 78,
					layout.getHeight() + 118, layout.getX() - 39, layout.getY() - 59));
			mTagListView.setMFocus(false);
			mChannelListView.setMFocus(true);
			isSecondMenuShow = true;
		} else {
			mChannelListView.setMFocus(false);
			mTagListView.setMFocus(true);
			isSecondMenuShow = false;
		}
	}

	/**
	 * Host callback: onItemClick gets true from netOperationOK and false from playChannel and the
	 * episode methods; onHide comes from hide.
	 */
	public interface PlayListListener {
		void onItemClick(LiveChannelModel temp, boolean focus);

		void onHide();
	}


	@Override
	public void show() {
		// Re-opens on the playing tag: once setData has run, the tag list is reselected to mTag,
		// the saved rows and page indexes come back, and the playing row gets focus.
		init();
		this.setVisibility(View.VISIBLE);

		if (mData != null && this.mChannelDataList != null) {
			if (mPlayChannels != null) {
				mCurrentSelectTag = mTag;
				if (mSubTags != null) {
					for (int i = 0; i < mSubTags.size(); i++) {
						if (mSubTags.get(i).code.equals(mCurrentSelectTag)) {
							mTagListView.setSelectedIndex(i);
						}
					}
				}
				mChannels.clear();
				mChannels.addAll(mPlayChannels);
				prePageIndex = playPreIndex;
				nextPageIndex = playNextIndex;
				if (mLiveChannelAdapter != null) {
					mLiveChannelAdapter.notifyDataSetChanged();
				}
				initSelectedPosition();
			}
			if (mNoInfoText.getVisibility() == View.VISIBLE) {
				mNoInfoText.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 加载网络频道
	 */
	public void setData(String groupId, INFO_CHANNELITEM item,
						NetChannelDataMoretv.NetChannelSubTagMoretv mData2) {
		// Stores the playing item and its tag data, fetches the tag list, builds both adapters and
		// the rows, then attaches the listeners. The data's pageIndex seeds both next-page
		// counters, and its code becomes the playing tag.
		init();

		mTitleView.setText(R.string.default_webcast_menu_title);
		if (mData2 != null) {
			playNextIndex = mData2.pageIndex;
			nextPageIndex = mData2.pageIndex;
		}

		mCurGroupId = groupId;
		this.playRecord = item;
		this.mData = mData2;
		mTag = mData.code;
		mChannelDataList = mData;
		mSubTags = NetChannelDataManager.getInstance().getSubTags();
		mIndexMap = new HashMap<String, Integer>();
		initLiveTagAdapter();
		initLiveChannelAdapater();
		initData();
		mLiveTagAdapter.setNetTagListener(mLiveTagListener);
		mLiveChannelAdapter.setOnLiveChannelListener(mLiveChannelListener);
	}

	/**
	 * 设置监听事件
	 */
	public void setPlayListener(PlayListListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only a BACK key-down closes the menu; every other event, including BACK key-up, goes to
		// the list that holds focus.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& KeyCode.getKeyCode(event) == KeyEvent.KEYCODE_BACK) {
			return onKeyBack();
		} else if (isSecondMenuShow) {
			return mChannelListView.dispatchKeyEvent(event);
		} else {
			return mTagListView.dispatchKeyEvent(event);
		}
	}

	NetChannelListener mLiveChannelListener = new NetChannelListener() {

		@Override
		public void netChannelChange(String title, String code, int index) {
			// Records the focused row and its tag in the static fields, then moves the tag list's
			// selection to that tag without focus and shifts the glow to the returned position,
			// keeping its size. If several tags share the code, the last one wins.
			if (mUnSelectedGlowView != null && mSubTags != null
					&& mSubTags.size() > 0) {
				int position = 0;
				for (int i = 0; i < mSubTags.size(); i++) {
					if (code.equals(mSubTags.get(i).code)) {
						position = i;
					}
				}
				mCurrentChannelIndex = index;
				mCurrentSelectTag = code;
				selectedIndex = code;
				AbsoluteLayout.LayoutParams layout = mTagListView
						.setSelectedIndex(position, false);
				AbsoluteLayout.LayoutParams mLayout = (AbsoluteLayout.LayoutParams) mUnSelectedGlowView.getMLayoutParams();
				if (mLayout != null && layout != null) {
					mUnSelectedGlowView.setMLayoutParams(new AbsoluteLayout.LayoutParams(mLayout.width,
							mLayout.height, layout.x - 43, layout.y - 58));
				}
			}
		}

		@Override
		public boolean netOperationDOWN() {
			boolean falg = false;
			// Loads the next tag only when the focused row is the last row and is not row 0;
			// returning true consumes DOWN.
			if (mCurrentChannelIndex == 0
					|| (mCurrentChannelIndex < mChannels.size() - 1)) {

			} else {
				doDownEvent();
				falg = true;
			}
			return falg;
		}

		@Override
		public void netOperationLEFT() {
			// Clears the static selection, hides the glow and returns focus to the tags.
			selectedIndex = "";
			mUnSelectedGlowView.setVisibility(View.GONE);
			if (isSecondMenuShow) {
				showFirstMenu();
			}
		}

		@Override
		public void netOperationOK(LiveChannelModel channel) {
			if (channel != null && listener != null) {
				// itemIndex is the row's position in mChannels and becomes curPlayIndex; the
				// browsed rows become the play list, and the browsed tag becomes the playing tag.
				curPlayIndex = channel.itemIndex;
				PlayUtil.criticalLog("click play index = " + curPlayIndex);
				listener.onItemClick(channel, true);
				mPlayChannels.clear();
				mPlayChannels.addAll(mChannels);
				mTag = mCurrentSelectTag;
			}
		}

		@Override
		public boolean netOperationUP() {
			boolean falg = false;
			// On row 0 or 1 the previous tag is loaded and UP is consumed.
			if (mCurrentChannelIndex <= 1) {
				doDealUpEvent();
				falg = true;
			} else {
				falg = false;
			}
			return falg;

		}
	};

	/**
	 * Requests left for requestNewChannels before it gives up.
	 */
	private int retryTimes = 3;
	/**
	 * When true, the tag listener lets focus move into the channel list; it is false while the
	 * browsed tag has no channels.
	 */
	private boolean cantFocus = true;
	NetTagListener mLiveTagListener = new NetTagListener() {

		// Asked when the tag list wants to hand focus to the channels; it agrees only when
		// cantFocus is true, after drawing the glow around the focused tag.
		@Override
		public boolean NetTagListener(
				final NetChannelDataMoretv.NetChannelSubTagMoretv subTag) {
			boolean falg = false;
			if (cantFocus) {
				FocusLayout layout = mTagListView.getFocusLayout();
				mUnSelectedGlowView.setVisibility(View.VISIBLE);
				mUnSelectedGlowView.setMLayoutParams(new AbsoluteLayout.LayoutParams(layout.getWidth() + 78,
						layout.getHeight() + 118, layout.getX() - 39, layout.getY() - 59));
				if (!isSecondMenuShow) {
					showSecondMenu();
				}
				falg = true;
			}
			return falg;
		}

		// Runs as a tag gains focus and does nothing if that tag is already browsed. The playing
		// tag gets its saved rows back, and an uncached tag shows a header placeholder and is
		// requested.
		@Override
		public void NetTagFocusListener(
				final NetChannelDataMoretv.NetChannelSubTagMoretv tagInfo) {
			String code1 = tagInfo.code;
			final String code = code1;
			final String name = tagInfo.name;
			if (mCurrentSelectTag != null && !mCurrentSelectTag.equals(code1)) {
				mNoInfoText.setVisibility(View.INVISIBLE);
				mCurrentSelectTag = code1;
				if (backToPlayTag()) {
					return;
				}
				NetChannelDataMoretv.NetChannelSubTagMoretv mData = NetChannelDataManager
						.getInstance().getNetChannelBySubTag(code1);
				if (mData != null) {
					if (mData.channelList.isEmpty()) {
						cantFocus = false;
						mNoInfoText.setVisibility(View.VISIBLE);
						initNullData(name, code);
					} else {
						cantFocus = true;
						mChannels.clear();
						NetChannelListView2.this.mData = mData;
						mNoInfoText.setVisibility(View.INVISIBLE);
						// Any pending rebuild is dropped and a new one is posted 200 ms out, so
						// scrolling quickly through tags rebuilds only the last one focused.
						if (mHandler.hasMessages(REFRESH_CURRENT_LIST)) {
							mHandler.removeMessages(REFRESH_CURRENT_LIST);
						}
						mHandler.sendEmptyMessageDelayed(REFRESH_CURRENT_LIST,
								200);
					}
				} else {
					// Clears the field so the delayed rebuild cannot reuse the previous tag's data
					// while the request is pending.
					NetChannelListView2.this.mData = null;
					if (mData == null) {
						initNullData(tagInfo.name, tagInfo.code);
						requestNewChannels(code1);
					}
				}
			}
		}
	};

}
