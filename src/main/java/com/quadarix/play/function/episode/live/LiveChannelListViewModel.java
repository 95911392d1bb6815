/*
 * Singleton that holds the state behind a live-TV screen: the channel groups, a flat row list
 * built from them, the playing and selected channel, the focused list and the program guide for
 * the selected channel. Channel data goes through dealUpdateChannels and setmChannelList into
 * mChannelList. initLiveChannelCodeToLiveChannelMap and initLiveChannelData then derive the lookup
 * map and the row list that next/previous and number or sid lookups walk. requestMyChannel reads
 * stored ids and hands resolved channels to CustomDataManager, whose right list addMyChannel reads
 * while the rows are built. requestChannelEpg fills the day lists and reports through
 * ProgramCallback.
 */
package com.quadarix.play.function.episode.live;

import com.dalrerio.live.net.HttpServiceManager;
import com.dalrerio.live.http.PlayDataServer;
import com.quadarix.basefunction.InterfaceDefine;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.basefunction.live.LiveDefine;
import com.quadarix.helper.LogHelper;
import com.quadarix.helper.livereview.LiveHelper;
import com.quadarix.module.storage.DBDefine;
import com.quadarix.play.PlayDefine;
import com.quadarix.play.PlayUtil;
import com.quadarix.play.data.ProgramFactory;
import com.quadarix.play.data.rxfunction.PlayDataFunction;
import com.quadarix.viewmodule.live.LiveChannelModel;
import com.quadarix.viewmodule.live.horizontal.CustomDataManager;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class LiveChannelListViewModel {
    private static final String TAG = "LiveChannelListViewModel";
    /**
     * Channel groups. The first dealUpdateChannels call adopts the caller's list by reference, and
     * later calls merge into it in place.
     */
    private List<LiveDefine.INFO_LIVECHANNEL> mChannelList;
    /**
     * Code of the group that holds the playing channel. dealUpdateChannels never drops this group,
     * and refreshOneChannelGroup only adds channels to it.
     */
    private String mCurPlayingGroupCode;
    /**
     * Playing channel item. addMyChannel and dealParagramItemClick compare it by reference, so
     * swapping in an equal copy counts as a different channel.
     */
    private LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM mCurPlayingChannel;
    /**
     * Starts as "" rather than null so that onTagSelect can call equals on it before any selection
     * is made. It holds "collect" when a favourite row is chosen.
     */
    private String mCurSelectGroupCode = "";
    private LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM mCurSelectChannel;
    /**
     * Group code to the row index of that group's tag row in mLiveChannelModelList.
     * initLiveChannelData overwrites entries but never clears the map.
     */
    private Map<String, Integer> mGroupCodeToChannelIndexMap = new HashMap<>();
    /**
     * channelCode to channel item. It is rebuilt by initLiveChannelCodeToLiveChannelMap, and when
     * two items share a code the later one wins.
     */
    private Map<String, LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM> mChannelCodeToChannelMap = new HashMap<>();
    /**
     * Row index into mLiveChannelModelList, not an index within a group. The next/previous
     * searches start from it.
     */
    private int mCurPlayingChannelModelIndex;
    /**
     * Flat rows shown in the channel list: tag rows, one edit row, "collect" rows, an optional
     * text row and channel rows. Only channel rows carry a levelItem.
     */
    private List<LiveChannelModel> mLiveChannelModelList = new ArrayList<>();
    private PlayDefine.LIVE_TYPE mCurrentLiveType;

    private ProgramCallback mProgramCallback;//获取节目单结果的回调
    /**
     * The getters and setters below use 1 for the tag list, 2 for the channel list, 3 for the
     * program list and 4 for the date list.
     */
    private int mFocusListViewIndex;//当前获得焦点的列表
    /**
     * Set by onChannelFocused and read by dealParagramItemClick, which needs it to be non-null.
     */
    private LiveChannelModel mSelectChannelModel;
    /**
     * One entry per day, as delivered by the last successful requestChannelEpg.
     */
    private List<LiveDefine.LiveChannelProgramGroup> mAllProgramList = new ArrayList<>();
    private List<LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem> mOneDayProgramList = new ArrayList<>();//一天指的是EPG这儿一天时间的所有数据
    private List<String> mAppointmentList = new ArrayList<>();//保存所有预约节目的ID

    //epgview是否正在进入显示
    private boolean mIsEpgViewInShowing;

    //判断epgview是否显示出来
    private boolean mIsEpgViewShowing;

    //焦点是否正在移动到节目单
    private boolean mIsFocusMovingToEpg;

    //播放到的节目
    private LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem mCurProgram;

    //当前回看的id
    private String mReviewID = "";

    /**
     * Pending guide request. It is disposed before a new one starts, so an answer for a channel
     * that is no longer wanted is normally dropped.
     */
    private Disposable mChannelProgramDisposable;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile LiveChannelListViewModel mInstance = null;

    /**
     * Starts the reservation query. mAppointmentList stays empty until the database callback runs.
     */
    private LiveChannelListViewModel() {
        initAppointmentProgramData();
    }

    public static LiveChannelListViewModel getInstance() {
        if (mInstance == null) {
            synchronized (LiveChannelListViewModel.class) {
                if (mInstance == null) {
                    mInstance = new LiveChannelListViewModel();
                }
            }
        }
        return mInstance;
    }

    /**
     * Linear search by channelTagCode. A null code on tagTempItem's side is passed to equals and
     * yields false, while a null code in the list throws.
     */
    private boolean checkItemGroupExist(LiveDefine.INFO_LIVECHANNEL tagTempItem, List<LiveDefine.INFO_LIVECHANNEL> tempList) {
        for (LiveDefine.INFO_LIVECHANNEL infoLivechannel : tempList) {
            if (infoLivechannel.channelTagCode.equals(tagTempItem.channelTagCode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * LiveHelper status 0 maps to LIVE_PROGRAM and 2 maps to LIVE_LOOKFIRST. Any other value,
     * including unexpected ones, falls back to LIVE_CHANEL.
     */
    private void checkAndSetParamgramLiveType(LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem programItem) {
        switch (LiveHelper.getProgramStatusByTime(programItem.beginTime, programItem.endTime, programItem.playDate)) {
            case 0:
                mCurrentLiveType = PlayDefine.LIVE_TYPE.LIVE_PROGRAM;
                break;
            case 2:
                mCurrentLiveType = PlayDefine.LIVE_TYPE.LIVE_LOOKFIRST;
                break;
            default:// 其他情况都当做直播处理
                mCurrentLiveType = PlayDefine.LIVE_TYPE.LIVE_CHANEL;
                break;
        }
    }

    /**
     * Returns a new list and never null; a null input gives an empty list. When exactly 8 days are
     * passed, the first one is removed from the caller's own list before copying: 8 entries become
     * 7 both in the result and in the argument, while 7 entries pass through unchanged.
     */
    public static List<LiveDefine.LiveChannelProgramGroup> checkDateInfo(List<LiveDefine.LiveChannelProgramGroup> programGroups) {
        List<LiveDefine.LiveChannelProgramGroup> tempList = new ArrayList<>();
        if (programGroups != null) {
            if (programGroups.size() > 0) {
                if (programGroups.size() == 8)
                    programGroups.remove(0);
            }
            tempList.addAll(programGroups);
        }
        return tempList;
    }

    /**
     * The stored ids are looked up in mChannelCodeToChannelMap, so that map must be built first. A
     * hit that is not down-line is cloned, so setting isDownLine does not touch the shared group
     * item. Every other id is handed to retuestChannelStatus, which appends to the same list from
     * its callbacks.
     */
    private List<LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM> getMyChannel(List<String> myChannelSidList) {
        List<LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM> retList = new ArrayList<>();
        if (myChannelSidList != null && mChannelCodeToChannelMap != null) {
            for (String sid : myChannelSidList) {
                if (mChannelCodeToChannelMap.containsKey(sid) && !mChannelCodeToChannelMap.get(sid).getDownLineStatus()) {
                    LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM newItem;
                    try {
                        newItem = (LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM) mChannelCodeToChannelMap.get(sid).clone();
                    } catch (Exception e) {
                        // If clone throws, the shared item itself is used, and the next line then
                        // sets isDownLine on that shared item.
                        newItem = mChannelCodeToChannelMap.get(sid);
                    }
                    newItem.isDownLine = 0;
                    retList.add(newItem);
                } else {
                    retuestChannelStatus(sid, retList);
                }
            }
        }
        return retList;
    }

    /**
     * The parameter named mChannelList shadows the field and is a list of rows. Searching forward
     * with wrap-around for the first row that has a levelItem: with 5 rows and index 4, the search
     * starts at 0. checkedCount stops it after one lap, so it returns null when no row is a
     * channel. The play index changes only on a hit. The log prints the starting index.
     */
    private LiveChannelModel getNextPlayItem(int index, List<LiveChannelModel> mChannelList) {

        int nextIndex = index + 1;
        if (mChannelList != null && nextIndex > (mChannelList.size() - 1))
            nextIndex = 0;

        LiveChannelModel retItem = null;

        if (mChannelList != null) {
            int i = nextIndex;
            int checkedCount = 0;//最多循环一圈
            // The first condition always holds because i is wrapped back to 0 below; only
            // checkedCount ends a fruitless search.
            while (i <= (mChannelList.size() - 1) && checkedCount < mChannelList.size()) {

                LiveChannelModel channelModel = mChannelList.get(i);

                if (channelModel.levelItem != null) {
                    retItem = channelModel;
                    mCurPlayingChannelModelIndex = i;
                    PlayUtil.criticalLog("get next play index = " + index);
                    break;
                }

                checkedCount++;
                i++;
                if (i > (mChannelList.size() - 1))
                    i = 0;
            }
        }

        return retItem;
    }

    //列表去重
    private List<LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM> getNoDoubleChannel(List<LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM> sourChannelList) {
        List<LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM> myChannelList = new ArrayList<>();
        TreeMap<Integer, LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM> channelItemTreeMap = new TreeMap<>();//channellist 去重,用treemap就能搞定
        if (sourChannelList != null && sourChannelList.size() > 0) {
            for (int i = 0; i < sourChannelList.size(); i++) {
                LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM infoChannelitem = sourChannelList.get(i);
                channelItemTreeMap.put(infoChannelitem.channelNo, infoChannelitem);
            }
        }

        if (channelItemTreeMap.size() > 0) {
            Set<Integer> keySet = channelItemTreeMap.keySet();
            for (Integer channelIndex : keySet) {
                myChannelList.add(channelItemTreeMap.get(channelIndex));
            }
        }

        return myChannelList;
    }

    /**
     * Backward counterpart of the forward search. The list must be non-null. An index of 0 or a
     * negative index starts at the last row, and an index past the end is clamped to the last row.
     * The search wraps once through isfirst, so after about two laps with no channel row i stays
     * below 0 and the method returns null. An empty list also returns null.
     */
    private LiveChannelModel getPreItem(int index, List<LiveChannelModel> mChannelList) {

        int preIndex = index - 1;

        if (preIndex >= mChannelList.size())
            preIndex = mChannelList.size() - 1;

        if (preIndex < 0)
            preIndex = mChannelList.size() - 1;

        LiveChannelModel retItem = null;
        boolean isfirst = false;
        int i = preIndex;
        while (i >= 0) {

            LiveChannelModel channelModel = mChannelList.get(i);

            if (channelModel.levelItem != null) {
                retItem = channelModel;
                mCurPlayingChannelModelIndex = i;
                PlayUtil.criticalLog("get pre play index = " + index);
                break;
            }

            i--;
            if (i < 0) {
                if (!isfirst) {
                    isfirst = true;
                    i = mChannelList.size() - 1;
                }
            }
        }

        return retItem;
    }

    //获取当前默认选中的同一天的位置
    public static int getLocationIndex(List<LiveDefine.LiveChannelProgramGroup> programGroupList) {
        int result = 0;
        if (programGroupList != null && programGroupList.size() > 0) {
            for (int i = 0; i < programGroupList.size(); i++) {
                if (LiveHelper.isToday(programGroupList.get(i).playDate)) {
                    result = i;
                    break;
                }
            }

            if (result > programGroupList.size() - 1)
                result = 0;
        }

        return result;
    }

    //获取默认选中的节目单index,没有正在直播的节目时返回列表大小
    public static int getLocationProgramIndex(List<LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem> programGroupList) {
        int result = 0;
        if (programGroupList != null && programGroupList.size() > 0) {
            for (result = 0; result < programGroupList.size(); result++) {
                if (LiveHelper.isLivingChannel(programGroupList.get(result))) {
                    break;
                }
            }
        }

        return result;
    }

    //回看时回到当前播放节目位置,找不到时返回列表大小
    public static int getLocationReviewProgramIndex(LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem groupProgramItem,
                                                    List<LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem> programGroupList) {
        int result = 0;
        if (groupProgramItem != null && programGroupList != null && programGroupList.size() > 0) {
            for (result = 0; result < programGroupList.size(); result++) {
                if (programGroupList.get(result).beginTime != null && programGroupList.get(result).beginTime.equals(groupProgramItem.beginTime)) {
                    if (programGroupList.get(result).endTime != null && programGroupList.get(result).endTime.equals(groupProgramItem.endTime)) {
                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Finds the day whose playDate equals the program's playDate, falling back to 0. Each day must
     * have a non-null playDate, because equals is called on it.
     */
    public static int getReviewLocationIndex(LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem groupProgramItem,
                                             List<LiveDefine.LiveChannelProgramGroup> programGroupList) {
        int result = 0;
        if (groupProgramItem != null && programGroupList != null && programGroupList.size() > 0) {
            for (int i = 0; i < programGroupList.size(); i++) {
                if (programGroupList.get(i).playDate.equals(groupProgramItem.playDate)) {
                    result = i;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * 0 is returned for a null code, a null list or no match, so a caller cannot tell "not found"
     * from the first group.
     */
    public static int getTagIndex(String channelCode, List<LiveDefine.INFO_LIVECHANNEL> infoLivechannelList) {
        int resultTagIndex = 0;

        if (infoLivechannelList != null) {
            if (infoLivechannelList.size() > 0) {
                for (int i = 0; i < infoLivechannelList.size(); i++) {
                    if (channelCode != null && channelCode.equals(infoLivechannelList.get(i).channelTagCode)) {
                        resultTagIndex = i;
                        break;
                    }
                }
            }
        }

        return resultTagIndex;
    }

    //初始化预约节目
    private void initAppointmentProgramData() {
        StaticFunction.getEventHelper().executeDBOperation(DBDefine.ENUM_DBOPERATION.OPERATION_LIVERESERVATION_QUERY_ALL,
                null,
                new InterfaceDefine.DBParseCallback() {
                    @Override
                    public void onResult(DBDefine.ENUM_DBOPERATION enum_dboperation, Object O) {
                        mAppointmentList.clear();
                        // The result object is cast unchecked to the reservation list. A null
                        // result just leaves the list empty.
                        List<LiveDefine.INFO_ITEM_LIVERESERVATION> reservationList = (ArrayList<LiveDefine.INFO_ITEM_LIVERESERVATION>) O;
                        LogHelper.releaseLog("info", "初始化预约的大小:" + (reservationList == null ? 0 : reservationList.size()));
                        if (reservationList != null && reservationList.size() > 0) {
                            for (int i = 0; i < reservationList.size(); i++) {
                                LiveDefine.INFO_ITEM_LIVERESERVATION reservation_temp = reservationList.get(i);
                                if (!mAppointmentList.contains(generateID(reservation_temp)))
                                    mAppointmentList.add(generateID(reservation_temp));
                            }
                        }
                    }
                });
    }

    /**
     * Any failure, including an answer for a channel that is no longer selected, reaches the
     * callback with false.
     */
    private void onGetLiveChannelProgramGroupsFalse(String sid) {
        LogHelper.releaseLog(TAG, "requestChannelEpg :: false :: " + sid);
        if (mProgramCallback != null) {
            mProgramCallback.onGetProgram(sid, false);
        }
    }

    /**
     * The day list is derived by getSelectProgramList, which reads mCurrentLiveType and
     * mCurProgram. Those must already describe the playing state when the answer arrives. The
     * callback runs only after both lists are replaced.
     */
    private void onGetLiveChannelProgramGroupsSuccess(List<LiveDefine.LiveChannelProgramGroup> channelProgramGroupList, String sid) {
        LogHelper.releaseLog(TAG, "requestChannelEpg :: success :: " + sid);

        mAllProgramList.clear();
        mAllProgramList.addAll(channelProgramGroupList);

        mOneDayProgramList.clear();
        mOneDayProgramList.addAll(getSelectProgramList());

        if (mProgramCallback != null) {
            mProgramCallback.onGetProgram(sid, true);
        }
    }

    /**
     * For the playing group, channels are merged in so the playing item object survives. Any other
     * matching group has its fields replaced. A group not yet known is appended;
     * dealUpdateChannels sorts afterwards.
     */
    private void refreshOneChannelGroup(LiveDefine.INFO_LIVECHANNEL tagTempItem) {
        boolean isContain = false;
        for (LiveDefine.INFO_LIVECHANNEL liveChannel : mChannelList) {
            if (liveChannel.channelTagCode.equals(tagTempItem.channelTagCode)) {
                if (liveChannel.channelTagCode.equals(mCurPlayingGroupCode)) {//当前播放组里更新
                    updateOneGoup(liveChannel, tagTempItem);
                } else {
                    refreshOneGroup(liveChannel, tagTempItem);//非当前播放组就把信息全部替换掉即可
                }

                isContain = true;
                break;
            }
        }

        if (!isContain) {
            mChannelList.add(tagTempItem);
        }
    }

    private void refreshOneGroup(LiveDefine.INFO_LIVECHANNEL orginChannel, LiveDefine.INFO_LIVECHANNEL newChannel) {
        orginChannel.channelTag = newChannel.channelTag;
        orginChannel.statusCode = newChannel.statusCode;
        orginChannel.weight = newChannel.weight;
        orginChannel.tagType = newChannel.tagType;
        // The group now shares the new data's channel list object rather than a copy of it.
        orginChannel.channelList = newChannel.channelList;
    }

    /**
     * Turns the database callback into a Maybe that emits the stored channel id list when the
     * query answers.
     */
    private Maybe<List<String>> requestMyChannelDBData() {
        return Maybe.create(new MaybeOnSubscribe<List<String>>() {
            @Override
            public void subscribe(final MaybeEmitter<List<String>> e) throws Exception {

                StaticFunction.getEventHelper().executeDBOperation(DBDefine.ENUM_DBOPERATION.OPERATION_MYCHANNEL_QUERY_ALLCHANNEL,
                        null,
                        new InterfaceDefine.DBParseCallback() {
                            @Override
                            public void onResult(DBDefine.ENUM_DBOPERATION enum_dboperation, Object O) {
                                e.onSuccess((List<String>) O);
                                e.onComplete();
                            }
                        });
            }
        });
    }

    /**
     * getMyChannel runs at subscription time, so it runs on whatever scheduler subscribes;
     * requestMyChannel uses the io scheduler.
     */
    private Maybe<List<LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM>> requestMyChannelData(final List<String> myChannelSidList) {
        return Maybe.create(new MaybeOnSubscribe<List<LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM>>() {
            @Override
            public void subscribe(final MaybeEmitter<List<LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM>> e) throws Exception {
                e.onSuccess(getMyChannel(myChannelSidList));
                e.onComplete();
            }
        });
    }

    /**
     * Fetches one channel by sid with fixed request arguments and maps the response through
     * PlayDataFunction. On success the channel is marked not down-line and appended. On failure, a
     * cached favourite with that sid is reused after its sources are replaced by a single
     * placeholder source, which changes the cached item itself. Ids with neither result add
     * nothing.
     */
    private void retuestChannelStatus(final String sid, final List<LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM> channelItems) {
        final PlayDataServer playDataServer = (PlayDataServer) HttpServiceManager.getInstance().getService(PlayDataServer.class);
        playDataServer.getHistoryChannel("2.3.3", String.valueOf(3), sid)
                .map(new PlayDataFunction())
                .subscribe(new Consumer<LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM>() {
                    @Override
                    public void accept(LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM infoChannelitem) throws Exception {
                        infoChannelitem.isDownLine = 0;
                        channelItems.add(infoChannelitem);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Map<String, LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM> myChannelMap = StaticFunction.getGeneralData().getMyChannelMap();
                        if (myChannelMap != null) {
                            if (myChannelMap.containsKey(sid)) {
                                LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM infoChannelitem = myChannelMap.get(sid);
                                infoChannelitem.sourceList = new ArrayList<>();
                                LiveDefine.INFO_CHANNELSOURCE infoChannelsource = new LiveDefine.INFO_CHANNELSOURCE();
                                infoChannelsource.playUrl = "null&flag=.moretv";
                                infoChannelsource.sourceCode = "";
                                infoChannelsource.source = "";
                                infoChannelitem.sourceList.add(infoChannelsource);
                                channelItems.add(infoChannelitem);
                            }
                        }
                    }
                });
    }

    /**
     * Adds the item only when no channel with the same sid exists. Existing items are kept as they
     * are and are not refreshed, and channels absent from the new data are not removed.
     */
    private void updateOneChannel(LiveDefine.INFO_LIVECHANNEL myInfoChannel, LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM tagChannelItem) {
        boolean isContain = false;
        for (LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM infoChannelitem : myInfoChannel.channelList) {
            if (infoChannelitem.sid.equals(tagChannelItem.sid)) {
                isContain = true;
                break;
            }
        }

        if (!isContain)
            myInfoChannel.channelList.add(tagChannelItem);
    }

    //更新当前组的频道
    private void updateOneGoup(LiveDefine.INFO_LIVECHANNEL myInfoChannel, LiveDefine.INFO_LIVECHANNEL otherInfoChannel) {
        myInfoChannel.channelTag = otherInfoChannel.channelTag;
        myInfoChannel.statusCode = otherInfoChannel.statusCode;
        myInfoChannel.weight = otherInfoChannel.weight;
        myInfoChannel.tagType = otherInfoChannel.tagType;
        for (LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM channelItem : otherInfoChannel.channelList) {
            updateOneChannel(myInfoChannel, channelItem);
        }
    }

    /**
     * Appends one row per favourite from CustomDataManager's right list, all under the group code
     * "collect". itemIndex equals the row's position. A favourite that is the same object as the
     * playing channel moves the play index and the selected group to "collect". Inside
     * initLiveChannelData, a later matching group row overrides this.
     */
    public void addMyChannel() {
        if (null != CustomDataManager.getInstance()) {
            List list = CustomDataManager.getInstance().getRightList();
            if (null != list && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    // The raw list is cast per element, so every entry must be a channel item.
                    LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM channelItem = (LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM) list.get(i);
                    LiveChannelModel itemModel = new LiveChannelModel();
                    itemModel.isFocus = true;
                    itemModel.liveType = LiveChannelModel.LiveType.LIVE_CHANNEL;
                    itemModel.levelItem = channelItem;
                    itemModel.channelTagCode = "collect";//使用收藏ChannelTagCode
                    itemModel.itemIndex = mLiveChannelModelList.size();
                    mLiveChannelModelList.add(itemModel);

                    if (channelItem == mCurPlayingChannel) {
                        mCurPlayingChannelModelIndex = itemModel.itemIndex;
                        mCurSelectGroupCode = "collect";
                    }
                }
            }
        }
    }

    void clearEpgData() {
        mOneDayProgramList.clear();
        mAllProgramList.clear();
    }

    /**
     * True only for a non-empty day list.
     */
    boolean curProgramListHasData() {
        return (mOneDayProgramList == null || mOneDayProgramList.isEmpty()) ? false : true;
    }

    /**
     * When the focused channel differs by reference from the playing one, it becomes the playing
     * channel together with its group and row index. onChannelFocused must have run first so that
     * mSelectChannelModel is set.
     */
    public void dealParagramItemClick(LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem item) {
        if (mCurPlayingChannel != mCurSelectChannel) {
            mCurPlayingGroupCode = mSelectChannelModel.channelTagCode;
            mCurPlayingChannel = mCurSelectChannel;
            mCurPlayingChannelModelIndex = mSelectChannelModel.itemIndex;
        }
    }

    /**
     * 更新频道集合
     * 更新集合的过程分为两个过程：
     * 1.更新已有的“分组”，包括分组自身的属性，和分组下面的频道。
     * <p>
     * 2.处理被更新数据相对于原有数据的差集，即移除新数据集中不存在的分组。
     */
    public void dealUpdateChannels(List<LiveDefine.INFO_LIVECHANNEL> tempList) {

        if (mChannelList == null) {
            mChannelList = tempList;
        } else {
            // 1.更新已有分组
            for (LiveDefine.INFO_LIVECHANNEL tagTempItem : tempList) {
                refreshOneChannelGroup(tagTempItem);
            }
            // 2.处理差集（原有数据）
            Iterator iterator = mChannelList.iterator();
            while (iterator.hasNext()) {
                LiveDefine.INFO_LIVECHANNEL tagRightItem = (LiveDefine.INFO_LIVECHANNEL) iterator.next();
                if (!checkItemGroupExist(tagRightItem, tempList)//新数据集中不存在的分组则移除
                        && !tagRightItem.channelTagCode.equals(mCurPlayingGroupCode)) {//当前组不能删除
                    iterator.remove();
                }
            }
            //3.对原有数据进行排序
            Collections.sort(mChannelList);
        }

    }

    /**
     * Plain concatenation with no separator: playDate "A", beginTime "B" and sid "C" give "ABC".
     * Different splits of the same characters therefore produce the same id.
     */
    protected String generateID(LiveDefine.INFO_ITEM_LIVERESERVATION reservation) {
        return reservation.playDate + reservation.beginTime + reservation.sid;
    }

    /**
     * Fast path: the cached row still shows a channel with the playing channelNo. Otherwise the
     * first row with that number wins, and both the playing item and the index move to it, which
     * can switch to the same channel in another group. Returns 0 when nothing matches or there is
     * no state.
     */
    public int getChannelIndex() {
        if (mLiveChannelModelList != null && mLiveChannelModelList.size() > 0
                && mCurPlayingChannelModelIndex < mLiveChannelModelList.size()
                && mCurPlayingChannel != null) {
            if (mLiveChannelModelList.get(mCurPlayingChannelModelIndex).levelItem != null) {
                if (mCurPlayingChannel.channelNo == mLiveChannelModelList.get(mCurPlayingChannelModelIndex).levelItem.channelNo)
                    return mCurPlayingChannelModelIndex;
            }

            for (int i = 0; i < mLiveChannelModelList.size(); i++) {
                if (mLiveChannelModelList.get(i).levelItem != null) {
                    if (mCurPlayingChannel.channelNo == mLiveChannelModelList.get(i).levelItem.channelNo) {
                        mCurPlayingChannel = mLiveChannelModelList.get(i).levelItem;
                        mCurPlayingChannelModelIndex = i;
                        return mCurPlayingChannelModelIndex;
                    }
                }
            }

            return 0;
        }

        return 0;
    }

    /**
     * In review or look-first mode, selects the day of the playing program; otherwise selects
     * today, falling back to 0.
     */
    int getDataSelectIndex() {
        return PlayUtil.isReviewOrLookFirst(mCurrentLiveType) ? getReviewLocationIndex(mCurProgram, mAllProgramList)
                : getLocationIndex(mAllProgramList);
    }

    /**
     * A null date gives 0. The playing program's own day selects that program in review mode, or
     * the live item otherwise. Another day that is today selects the live item, and any other day
     * gives 0. The result can equal the list size when nothing matches.
     */
    protected int getDefaultLocationIndex(String dateValue) {
        int result = 0;

        if (dateValue == null)
            return result;

        if (mCurProgram != null && dateValue.equals(mCurProgram.playDate)) {
            result = PlayUtil.isReviewOrLookFirst(mCurrentLiveType) ? getLocationReviewProgramIndex(mCurProgram, mOneDayProgramList)
                    : getLocationProgramIndex(mOneDayProgramList);
        } else {
            if (LiveHelper.isToday(dateValue)) {
                //因为是一天的数据(mOneDayProgramList)默认选中当前正在播放的节目
                result = getLocationProgramIndex(mOneDayProgramList);
            }
        }

        return result;
    }

    public boolean getIsChannelListViewFocused() {
        return mFocusListViewIndex == 2;
    }

    public boolean getIsDateListViewFocused() {
        return mFocusListViewIndex == 4;
    }

    public boolean getIsProgramListViewFocused() {
        return mFocusListViewIndex == 3;
    }

    public boolean getIsTagListViewFocused() {
        return mFocusListViewIndex == 1;
    }

    /**
     * The play fields change only when a channel row is found. The current program and the review
     * id are always cleared, even on null. mCurPlayingChannel itself is not changed here.
     */
    LiveChannelModel getNextPlayItem() {

        LiveChannelModel liveChannelModel = getNextPlayItem(mCurPlayingChannelModelIndex, mLiveChannelModelList);
        if (liveChannelModel != null) {
            mCurPlayingGroupCode = liveChannelModel.channelTagCode;

            mCurrentLiveType = PlayDefine.LIVE_TYPE.LIVE_CHANEL;
        }

        mCurProgram = null;
        setReviewID("");

        return liveChannelModel;
    }

    /**
     * Walks backward so that lastItem is the entry after the current one, matched by reference.
     * For [A, B, C] with current B the result is C, or null if C is live. A current item that is
     * last or absent also gives null.
     */
    public LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem getNextProgram() {
        if (mCurProgram == null || mOneDayProgramList == null)
            return null;

        LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem currentitem = mCurProgram;
        int len = mOneDayProgramList.size() - 1;
        LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem lastItem = null;
        for (int i = len; i >= 0; i--) {
            LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem tempitem = mOneDayProgramList.get(i);
            if (tempitem == currentitem) {
                return LiveHelper.isLivingChannel(lastItem) ? null : lastItem;
            } else {
                lastItem = tempitem;
            }
        }

        return null;
    }

    //根据频道号获取livechannelmodel
    LiveChannelModel getPlayItemByNo(String channelno) {
        LiveChannelModel channelModel = null;
        if (channelno == null)
            return null;

        while (channelno.length() > 0 && channelno.startsWith("0")) {
            channelno = channelno.substring(1);
        }

        int index_orign = 0;
        try {
            index_orign = Integer.parseInt(channelno);
        } catch (Exception e) {
            PlayUtil.criticalLog("channelNo is not Number : " + channelno);
            return null;
        }

        if (mLiveChannelModelList != null) {
            for (int i = 0; i < mLiveChannelModelList.size(); i++) {
                channelModel = mLiveChannelModelList.get(i);
                if (channelModel.levelItem != null && channelModel.levelItem.channelNo == index_orign) {
                    mCurPlayingChannelModelIndex = i;
                    PlayUtil.criticalLog("get play index = " + mCurPlayingChannelModelIndex + " :" + channelno);
                    mCurPlayingGroupCode = channelModel.channelTagCode;
                    return channelModel;
                }
            }
        }

        return null;
    }

    //根据sid获取livechannelmodel
    LiveChannelModel getPlayItemBySid(String sid) {
        LiveChannelModel channelModel = null;
        if (sid == null)
            return null;

        if (mLiveChannelModelList != null) {
            for (int i = 0; i < mLiveChannelModelList.size(); i++) {
                channelModel = mLiveChannelModelList.get(i);
                if (channelModel.levelItem != null && channelModel.levelItem.sid.equals(sid)) {
                    mCurPlayingChannelModelIndex = i;
                    mCurPlayingGroupCode = channelModel.channelTagCode;
                    return channelModel;
                }
            }
        }

        return null;
    }

    /**
     * Backward counterpart of getNextPlayItem with the same clearing of program and review id.
     */
    LiveChannelModel getPreItem() {
        LiveChannelModel liveChannelModel = getPreItem(mCurPlayingChannelModelIndex, mLiveChannelModelList);
        if (liveChannelModel != null) {
            mCurPlayingGroupCode = liveChannelModel.channelTagCode;

            mCurrentLiveType = PlayDefine.LIVE_TYPE.LIVE_CHANEL;
        }

        mCurProgram = null;
        setReviewID("");

        return liveChannelModel;
    }

    /**
     * Forward scan, so lastItem is the entry before the current one. For [A, B, C] with current B
     * the result is A, or null if A is live. A first or absent current item gives null.
     */
    public LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem getPreviousProgram() {
        if (mCurProgram == null || mOneDayProgramList == null)
            return null;

        LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem currentitem = mCurProgram;
        LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem lastItem = null;
        for (int i = 0; i < mOneDayProgramList.size(); i++) {
            LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem tempitem = mOneDayProgramList.get(i);
            if (tempitem == currentitem) {
                return LiveHelper.isLivingChannel(lastItem) ? null : lastItem;
            } else {
                lastItem = tempitem;
            }
        }

        return null;
    }

    /**
     * First live item in the selected day, or null.
     */
    public LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem getProgramInLive() {
        if (mOneDayProgramList == null)
            return null;

        for (LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem item : mOneDayProgramList) {
            if (LiveHelper.isLivingChannel(item)) {
                return item;
            }
        }

        return null;
    }

    /**
     * Program row to highlight: the playing program in review or look-first mode, otherwise the
     * live one. The result may equal the list size.
     */
    int getProgramSelectIndex() {
        return PlayUtil.isReviewOrLookFirst(mCurrentLiveType) ? getLocationReviewProgramIndex(mCurProgram, mOneDayProgramList)
                : getLocationProgramIndex(mOneDayProgramList);
    }

    public String getReviewID() {
        return mReviewID;
    }

    /**
     * The selected group code must be a key of mGroupCodeToChannelIndexMap; "collect" never is,
     * and unboxing a missing value throws. A tag at row 5 gives 6. For the first group, row +1 is
     * the edit row.
     */
    int getSelectGroupFirstItemIndex() {
        int currGroupStartPos = mGroupCodeToChannelIndexMap.get(mCurSelectGroupCode).intValue() + 1;

        return currGroupStartPos;//  get +1 , return startpos
    }

    //获取选定的程序列表集合
    List<LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem> getSelectProgramList() {
        return PlayUtil.isReviewOrLookFirst(mCurrentLiveType) ?
                mAllProgramList.get(getReviewLocationIndex(mCurProgram, mAllProgramList)).programList
                : mAllProgramList.get(getLocationIndex(mAllProgramList)).programList;
    }

    //获取选定的程序日期
    String getSelectProgramPlayDate() {
        String playDate;
        if (!PlayUtil.isReviewOrLookFirst(mCurrentLiveType)) {
            for (int i = 0; i < mAllProgramList.size(); i++) {
                playDate = mAllProgramList.get(i).playDate;
                if (LiveHelper.isToday(playDate))
                    return playDate;
            }

            return mAllProgramList.get(mAllProgramList.size() - 1).playDate;
        } else {
            playDate = mAllProgramList.get(getReviewLocationIndex(mCurProgram, mAllProgramList)).playDate;
            return playDate;
        }
    }

    public int getTagIndex() {
        return getTagIndex(mCurPlayingGroupCode, mChannelList);
    }

    /**
     * These getters return the live internal objects, so callers that change them change this
     * state directly.
     */
    public List<LiveDefine.LiveChannelProgramGroup> getmAllProgramList() {
        return mAllProgramList;
    }

    public List<String> getmAppointmentList() {
        return mAppointmentList;
    }

    public List<LiveDefine.INFO_LIVECHANNEL> getmChannelList() {
        return mChannelList;
    }

    public LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM getmCurPlayingChannel() {
        return mCurPlayingChannel;
    }

    public int getmCurPlayingChannelModelIndex() {
        return mCurPlayingChannelModelIndex;
    }

    public String getmCurPlayingGroupCode() {
        return mCurPlayingGroupCode;
    }

    public LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem getmCurProgram() {
        return mCurProgram;
    }

    public LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM getmCurSelectChannel() {
        return mCurSelectChannel;
    }

    public String getmCurSelectGroupCode() {
        return mCurSelectGroupCode;
    }

    /**
     * -1 means no groups or no group with the selected code, which includes "collect".
     */
    public int getmCurSelectGroupIndex() {
        if (mChannelList == null || mChannelList.isEmpty()) {
            return -1;
        } else {
            for (int i = 0; i < mChannelList.size(); i++) {
                if (mChannelList.get(i).channelTagCode.equals(mCurSelectGroupCode)) {
                    return i;
                }
            }
            return -1;
        }
    }

    public PlayDefine.LIVE_TYPE getmCurrentLiveType() {
        return mCurrentLiveType;
    }

    public boolean getmIsEpgViewInShowing() {
        return mIsEpgViewInShowing;
    }

    public boolean getmIsEpgViewShowing() {
        return mIsEpgViewShowing;
    }

    public boolean getmIsFocusMovingToEpg() {
        return mIsFocusMovingToEpg;
    }

    public List<LiveChannelModel> getmLiveChannelModelList() {
        return mLiveChannelModelList;
    }

    public List<LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem> getmOneDayProgramList() {
        return mOneDayProgramList;
    }

    /**
     * Cleared first, so channels from removed groups disappear. Groups with null or empty channel
     * lists are skipped.
     */
    public void initLiveChannelCodeToLiveChannelMap() {
        mChannelCodeToChannelMap.clear();
        if (mChannelList != null && mChannelList.size() > 0) {
            for (int i = 0; i < mChannelList.size(); i++) {
                LiveDefine.INFO_LIVECHANNEL infoLivechannelTemp = mChannelList.get(i);
                List<LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM> infoLiveChannelItemList = infoLivechannelTemp.channelList;
                if (infoLiveChannelItemList != null && infoLiveChannelItemList.size() > 0) {
                    for (int j = 0; j < infoLiveChannelItemList.size(); j++) {
                        mChannelCodeToChannelMap.put(infoLiveChannelItemList.get(j).channelCode, infoLiveChannelItemList.get(j));
                    }
                }
            }
        }
    }

    /**
     * Example with groups G0 (2 channels), G1 (none), G2 (1 channel) and one favourite. Rows: 0
     * tag G0, 1 edit, 2 favourite, 3 and 4 G0 channels, 5 tag G1, 6 text, 7 tag G2, 8 G2 channel.
     * The map records G0 to 0, G1 to 5 and G2 to 7. Every channel from every group, deduplicated
     * by channelNo, is then handed to CustomDataManager.
     */
    public void initLiveChannelData() {
        List<LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM> customList = new ArrayList<>();
        mLiveChannelModelList.clear();

        if (mChannelList != null && mChannelList.size() > 0) {
            for (int i = 0; i < mChannelList.size(); i++) {
                LiveDefine.INFO_LIVECHANNEL temp = mChannelList.get(i);
                LiveChannelModel tagModel = new LiveChannelModel();
                tagModel.isFocus = false;
                tagModel.levelChannelName = temp.channelTag;
                tagModel.channelTagCode = temp.channelTagCode;
                tagModel.liveType = LiveChannelModel.LiveType.LIVE_TAG;
                // Recorded before the add, so the value is the tag row's own index.
                mGroupCodeToChannelIndexMap.put(temp.channelTagCode, mLiveChannelModelList.size());
                mLiveChannelModelList.add(tagModel);

                if (i == 0) {
                    LiveChannelModel editModel = new LiveChannelModel();
                    editModel.isFocus = true;
                    editModel.liveType = LiveChannelModel.LiveType.LIVE_EDIT;
                    mLiveChannelModelList.add(editModel);

                    //增加我的频道
                    addMyChannel();
                }

                if (i == 1) {
                    // The second group's channelList must be non-null here, because size() is
                    // called before the null check below.
                    if (temp.channelList.size() == 0) {//当前频道分组频道为0,添加提示文案
                        LiveChannelModel alertModel = new LiveChannelModel();
                        alertModel.isFocus = false;
                        alertModel.liveType = LiveChannelModel.LiveType.LIVE_TEXT;
                        mLiveChannelModelList.add(alertModel);
                    }
                }

                if (temp.channelList != null && temp.channelList.size() > 0) {
                    for (int j = 0; j < temp.channelList.size(); j++) {
                        LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM channelItem = temp.channelList.get(j);
                        LiveChannelModel itemModel = new LiveChannelModel();
                        itemModel.isFocus = true;
                        itemModel.channelTagCode = temp.channelTagCode;
                        itemModel.levelChannelName = temp.channelTag;
                        itemModel.liveType = LiveChannelModel.LiveType.LIVE_CHANNEL;
                        itemModel.levelItem = channelItem;
                        itemModel.itemIndex = mLiveChannelModelList.size();
                        customList.add(channelItem);//增加自定义

                        // Matches on group code and sid, so the same channel in another group is
                        // not taken. When mCurPlayingGroupCode names a group, mCurPlayingChannel
                        // must be non-null.
                        if (tagModel.channelTagCode.equals(mCurPlayingGroupCode) && channelItem.sid.equals(mCurPlayingChannel.sid)) {
                            // Read before the add, so it is the index this row is about to get.
                            mCurPlayingChannelModelIndex = mLiveChannelModelList.size();
                            mCurSelectGroupCode = temp.channelTagCode;
                        }

                        mLiveChannelModelList.add(itemModel);
                    }
                }
            }
        }

        //加入自定义预设
        CustomDataManager.getInstance().setCustomChannelList(getNoDoubleChannel(customList));
    }

    void initProgramStatusData() {
        mCurrentLiveType = PlayDefine.LIVE_TYPE.LIVE_CHANEL;
        setReviewID("");
        // Besides resetting to live mode, sets the shared review-view flag.
        StaticFunction.getGeneralData().setIsReviewView(true);
    }

    void liveOperationOK(LiveChannelModel model) {
        LiveChannelModel liveChannelModel = model;
        // itemIndex is the row's position, assigned when the rows were built.
        mCurPlayingChannelModelIndex = liveChannelModel.itemIndex;//保证频道和组内频道index统一
        mCurPlayingGroupCode = liveChannelModel.channelTagCode;
    }

    /**
     * Compared by reference. Tag and other non-channel rows have a null levelItem, so moving from
     * a channel to one of them returns true and clears the selected channel.
     */
    boolean onChannelFocused(LiveChannelModel channelModelFinal) {
        //返回是否是频道改变
        mSelectChannelModel = channelModelFinal;
        mCurSelectGroupCode = mSelectChannelModel.channelTagCode;
        if (mCurSelectChannel == mSelectChannelModel.levelItem) {
            return false;
        } else {
            mCurSelectChannel = mSelectChannelModel.levelItem;
            return true;
        }
    }

    /**
     * 切换到我的频道，默认选中第一项 我的频道下
     */
    void onFocusMyChannel() {
        if (mChannelList != null && mChannelList.size() > 0) {
            LiveDefine.INFO_LIVECHANNEL mTagTempItem = mChannelList.get(0);

            mCurSelectGroupCode = mTagTempItem.channelTagCode;
            mCurSelectChannel = null;// 焦点在标签上，这里需要清空
        }
    }

    /**
     * Returns true only when the selected group actually changes.
     */
    boolean onTagSelect(LiveDefine.INFO_LIVECHANNEL tagTempItem) {
        if (mCurSelectGroupCode.equals(tagTempItem.channelTagCode)) {
            return false;
        } else {
            mCurSelectGroupCode = tagTempItem.channelTagCode;
            return true;
        }
    }

    /**
     * The guide source is chosen by mCurSelectChannel's type, not the argument's, so a channel
     * must be selected. A result is used only if that same sid is still selected when it arrives.
     */
    void requestChannelEpg(final LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM channel) {

        if (channel == null) {
            LogHelper.releaseError(TAG, "requestChannelEpg with null!");
            return;
        }

        LogHelper.releaseLog(TAG, "requestChannelEpg :: " + channel.channelCode);

        if (mChannelProgramDisposable != null && !mChannelProgramDisposable.isDisposed()) {
            mChannelProgramDisposable.dispose();
        }

        mChannelProgramDisposable = ProgramFactory.getProgramaList(mCurSelectChannel.type).getRxProgram(channel.sid)
                .subscribe(new Consumer<List<LiveDefine.LiveChannelProgramGroup>>() {
                    @Override
                    public void accept(List<LiveDefine.LiveChannelProgramGroup> channelProgramGroupList) {
                        if (mCurSelectChannel != null && channel.sid.equals(mCurSelectChannel.sid)
                                && channelProgramGroupList != null && !channelProgramGroupList.isEmpty()) {
                            // Because && binds tighter than ||, this reads as "one day with a null
                            // list" or "the first day's list is empty". Either one counts as no
                            // data.
                            if (channelProgramGroupList.size() == 1 && channelProgramGroupList.get(0).programList == null
                                    || channelProgramGroupList.get(0).programList.isEmpty()) {
                                onGetLiveChannelProgramGroupsFalse(channel.sid);
                            } else {
                                onGetLiveChannelProgramGroupsSuccess(channelProgramGroupList, channel.sid);
                            }
                        } else {
                            onGetLiveChannelProgramGroupsFalse(channel.sid);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        onGetLiveChannelProgramGroupsFalse(channel.sid);
                    }
                });
    }

    /**
     * Chain: the database ids feed a Maybe that resolves channels on the io scheduler and delivers
     * them on the main thread. The list goes to CustomDataManager before "success" is emitted. A
     * failure in that inner step surfaces as an error on the returned Maybe.
     */
    Maybe<String> requestMyChannel() {
        return Maybe.create(new MaybeOnSubscribe<String>() {
            @Override
            public void subscribe(final MaybeEmitter<String> e) throws Exception {

                requestMyChannelDBData()
                        .map(new Function<List<String>, Maybe<List<LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM>>>() {
                            @Override
                            public Maybe<List<LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM>> apply(List<String> myChannelSids) throws Exception {
                                LogHelper.releaseLog(TAG, "[ requestMyChannelDBData apply ] myChannelSids " + myChannelSids);
                                return requestMyChannelData(myChannelSids);
                            }
                        })
                        .subscribe(new Consumer<Maybe<List<LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM>>>() {
                            @Override
                            public void accept(Maybe<List<LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM>> listMaybe) throws Exception {
                                listMaybe.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Consumer<List<LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM>>() {
                                            @Override
                                            public void accept(List<LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM> myChannelList) throws Exception {
                                                LogHelper.releaseLog(TAG, "[ requestMyChannel ] success");
                                                CustomDataManager.getInstance().setRightCustomList(myChannelList);
                                                e.onSuccess("success");
                                                e.onComplete();
                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable throwable) throws Exception {
                                                e.onError(new Exception(" requestMyChannel error"));
                                            }
                                        });

                            }
                        });
            }
        });
    }

    public void setChannelListViewFocused() {
        mFocusListViewIndex = 2;
    }

    public void setDateListViewFocused() {
        mFocusListViewIndex = 4;
    }

    /**
     * Refills the existing list rather than replacing it, so holders of getmOneDayProgramList see
     * the new items. A null argument throws.
     */
    public void setNewChannelPrograms(List<LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem> programs) {
        mOneDayProgramList.clear();
        mOneDayProgramList.addAll(programs);
    }

    public void setProgramListViewFocused() {
        mFocusListViewIndex = 3;
    }

    public void setReviewID(String reviewID) {
        mReviewID = reviewID;
    }

    public void setTagListViewFocused() {
        mFocusListViewIndex = 1;
    }

    public void setmChannelList(List<LiveDefine.INFO_LIVECHANNEL> mChannelList) {
        this.mChannelList = mChannelList;
    }

    public void setmCurPlayingChannel(LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM mCurPlayingChannel) {
        this.mCurPlayingChannel = mCurPlayingChannel;
    }

    public void setmCurPlayingChannelModelIndex(int mCurPlayingChannelModelIndex) {
        this.mCurPlayingChannelModelIndex = mCurPlayingChannelModelIndex;
    }

    public void setmCurPlayingGroupCode(String mCurPlayingGroupCode) {
        this.mCurPlayingGroupCode = mCurPlayingGroupCode;
    }

    /**
     * A program sets the live type from its times; null returns to plain live channel mode.
     */
    public void setmCurProgram(LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem mCurProgram) {
        this.mCurProgram = mCurProgram;
        if (mCurProgram != null) {
            checkAndSetParamgramLiveType(mCurProgram);
        } else {
            mCurrentLiveType = PlayDefine.LIVE_TYPE.LIVE_CHANEL;
        }
    }

    public void setmCurSelectChannel(LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM mCurSelectChannel) {
        this.mCurSelectChannel = mCurSelectChannel;
    }

    public void setmCurrentLiveType(PlayDefine.LIVE_TYPE mCurrentLiveType) {
        this.mCurrentLiveType = mCurrentLiveType;
    }

    public void setmFocusListViewIndex(int mFocusListViewIndex) {
        this.mFocusListViewIndex = mFocusListViewIndex;
    }

    /**
     * Showing the guide ends the "coming in" state. Hiding it leaves that flag untouched.
     */
    public void setmIsEpgViewShowing(boolean mIsEpgViewShowing) {
        if (mIsEpgViewShowing) {
            mIsEpgViewInShowing = false;
        }

        this.mIsEpgViewShowing = mIsEpgViewShowing;
    }

    /**
     * Starting the move marks the guide as coming in. Setting false does not clear that flag.
     */
    public void setmIsFocusMovingToEpg(boolean mIsFocusMovingToEpg) {
        if (mIsFocusMovingToEpg) {
            mIsEpgViewInShowing = true;
        }

        this.mIsFocusMovingToEpg = mIsFocusMovingToEpg;
    }

    public void setmProgramCallback(ProgramCallback mProgramCallback) {
        this.mProgramCallback = mProgramCallback;
    }

    /**
     * Only the three guide flags are reset. Channel, program and focus state survive because the
     * instance is a singleton.
     */
    public void setup() {
        mIsEpgViewShowing = false;
        mIsEpgViewInShowing = false;
        mIsFocusMovingToEpg = false;
    }

    /**
     * Called with the requested sid and whether usable guide data arrived.
     */
    interface ProgramCallback {
        void onGetProgram(String paramString, boolean paramBoolean);
    }

}
