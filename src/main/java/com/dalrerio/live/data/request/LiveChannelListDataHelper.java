/*
 * Keeps the app's live channel list current and adds a "history" category built from play records.
 * init() loads records from the database, polls requestLiveChannelList every 15 minutes and
 * listens for location changes. After a successful request the first cctv category is dropped when
 * CCTV support is on. mergeChannelList then copies the list, inserts the history category at index
 * 1 off the main thread, stores the copy as app data, pushes it to the getUpdateChannels
 * subscriber and completes the caller's callback. History items come from sid-keyed caches, the
 * loaded channels or a network lookup, chosen by the current play entry type.
 */
package com.dalrerio.live.data.request;

import android.annotation.SuppressLint;

import com.dalrerio.live.EagleConfigManager;
import com.dalrerio.live.history.model.PlayHistoryRecord;
import com.dalrerio.live.net.HttpServiceManager;
import com.dalrerio.live.data.hotrecommend.HotRecommindMgr;
import com.dalrerio.live.http.PlayDataServer;
import com.dalrerio.live.util.ChannelFinder;
import com.dalrerio.live.notify.LiveChannelNotifier;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.InterfaceDefine;
import com.quadarix.basefunction.SpecialDefine;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.basefunction.live.LiveDefine;
import com.quadarix.helper.LogHelper;
import com.quadarix.helper.home.http.PlayHttpHelper;
import com.quadarix.module.event.core.Event;
import com.quadarix.module.event.core.EventBus;
import com.quadarix.module.event.core.EventListener;
import com.quadarix.module.event.core.EventType;
import com.quadarix.module.storage.DBDefine;
import com.quadarix.play.PlayDefine;
import com.quadarix.play.data.rxfunction.PlayDataFunction;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

/**
 * 直播频道列表数据：合并最近收视分类，并定时刷新频道列表
 */

@SuppressLint("LongLogTag")
public class LiveChannelListDataHelper implements EventListener {

    private static final String TAG = "LiveChannelListDataHelper";

    /**
     * Caller callback waiting for the in-flight network request; MyNormalChannelHttpCallback calls
     * or hands it on once and then clears it. A later caller replaces it while a request is
     * pending, so only the newest one is completed.
     */
    private InterfaceDefine.HttpCallback mRequestCallback;
    private static LiveChannelListDataHelper mSelf;
    //频道刷新数据
    private ObservableEmitter<List<LiveDefine.INFO_LIVECHANNEL>> mEemitter;
    //频道刷新事件
    private Observable<List<LiveDefine.INFO_LIVECHANNEL>> mChannelsObservable;
    /**
     * Volatile so the unlocked first check in init() sees a value set inside the synchronized
     * block.
     */
    private volatile boolean isInit = false;

    /**
     * Set while a PlayHttpHelper request is in flight, so an overlapping call, such as a timer
     * tick during a user request, sends no second request. It is cleared on both success and
     * failure.
     */
    private boolean mNormalChannelInRequest = false;
    //频道播放记录
    private Set<PlayHistoryRecord> mHistorySet;
    //当前播放入口的 sid 和入口类型，决定历史频道的查询类型
    private String playHistorySid = "";
    /**
     * Set together with playHistorySid by the two-argument requestLiveChannelList, and only to a
     * nonzero value.
     */
    private int playHistoryEntryType = 0;
    /**
     * Cache of history items for entry type 1, the default for every sid except the current play
     * sid; filled from the local channel list and from network results.
     */
    private Map<String,LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM> mHistoryChannelItems;
    /**
     * Cache of network-fetched history items for the current play sid when its entry type is not
     * 1.
     */
    private Map<String,LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM> mNineChannelItems;

    private LiveChannelListDataHelper(){
        // A TreeSet keeps records in PlayHistoryRecord's natural order, which decides which 10
        // records getHistoryChannelItem takes; records must therefore be Comparable.
        mHistorySet = new TreeSet<>();
        mHistoryChannelItems = new HashMap<>();
        mNineChannelItems = new HashMap<>();
    }

    public static LiveChannelListDataHelper getInstance() {
        if (mSelf == null) {
            mSelf = new LiveChannelListDataHelper();
        }
        return mSelf;
    }

    /**
     * Completes a PlayHttpHelper channel request. On failure it forwards the state to the waiting
     * caller. On success it prunes cctv, merges the history category, and clears the waiting
     * callback and the in-flight flag.
     */
    private class MyNormalChannelHttpCallback implements InterfaceDefine.HttpCallback {

        @Override
        public void onState(CommonDefine.HTTP_STATE state) {

            LogHelper.releaseLog(TAG," [ MyNormalChannelHttpCallback ] "+state);
            if (state != CommonDefine.HTTP_STATE.STATE_SUCCESS) {
                dealFalse(state);
            }else{
                // cctv is removed from the shared list before mergeChannelList copies it, so the
                // merged copy lacks that category too.
                dealCCTVSupport();
                //1.mergeList
                mergeChannelList(mRequestCallback);
                // mergeChannelList already holds the callback as a parameter, so clearing the
                // field here does not stop its success call after the asynchronous merge.
                if(mRequestCallback != null){
                    mRequestCallback = null;
                }
                mNormalChannelInRequest  = false;
            }
        }

        /**
         * Only failure reaches the caller directly; a timer request has no waiting callback and
         * just clears the flag.
         */
        private void dealFalse(CommonDefine.HTTP_STATE state) {
            if(mRequestCallback != null){
                mRequestCallback.onState(state);
                mRequestCallback = null;
            }
            mNormalChannelInRequest  = false;
        }


    }

    /*
    * 开启 CCTV 支持时，从全部频道中移除第一个 cctv 分类
    * */
    private void dealCCTVSupport() {
        if(EagleConfigManager.getCCTVSupport()){
            LogHelper.releaseLog(TAG," do dealCCTVSupport");
            //1.在所有频道
            ArrayList<LiveDefine.INFO_LIVECHANNEL> allChannels = StaticFunction.getGeneralData().getLiveChannelOneList();
            // Edits the list held by general data in place. The break after remove is required,
            // because continuing the for-each after a removal can throw
            // ConcurrentModificationException. "cctv".equals also tolerates a null tag code.
            for(LiveDefine.INFO_LIVECHANNEL channel : allChannels){
                if("cctv".equals(channel.channelTagCode)){
                    //删除
                    allChannels.remove(channel);
                     break;
                }
            }
        }else{
            LogHelper.releaseLog(TAG,"not dealCCTVSupport ");
        }
    }

    /*
    * 在频道列表第二位插入最近收视分类，保存后通知更新
    * */
    private void mergeChannelList(InterfaceDefine.HttpCallback callback) {
        // A copy, so inserting the history category does not touch the list returned by
        // getLiveChannelOneList.
        final List<LiveDefine.INFO_LIVECHANNEL>  channelInfoNormalList =
                new ArrayList(StaticFunction.getGeneralData().getLiveChannelOneList());
        // The non-empty check also keeps add(1, value) valid: with a single category the history
        // category simply goes last. With an empty list nothing is merged and callback is never
        // called.
        if(channelInfoNormalList != null && !channelInfoNormalList.isEmpty()){
            // Built on the io scheduler because getHistoryChannelItem may call the network; the
            // result is applied on the main thread.
            Observable. create(new  ObservableOnSubscribe<LiveDefine.INFO_LIVECHANNEL>() {
                @Override
                public void subscribe( ObservableEmitter<LiveDefine.INFO_LIVECHANNEL> e) {
                    //1.最近收视
                    e.onNext(getHistoryChannel(channelInfoNormalList));
                    e.onComplete();
                }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                . subscribe( new  Observer<LiveDefine.INFO_LIVECHANNEL>() {
                                 @Override
                                 public  void onSubscribe(Disposable d) {}
                                 @Override
                                 public  void onNext(LiveDefine.INFO_LIVECHANNEL value) {
                                     LogHelper.debugLog(TAG," [ onNext ] add channel");
                                     // Index 1 places history second, after the first category.
                                     channelInfoNormalList.add(1,value);
                                 }
                                 @Override
                                 public  void onError( Throwable e) {
                                     // On error the list is not stored or emitted and callback is
                                     // not called.
                                     LogHelper.releaseError(TAG," [ onError ] "+e.getMessage());
                                 }

                                 @Override
                                 public  void onComplete() {
                                     LogHelper.debugLog(TAG," [ onComplete ] ");
                                     //添加到 驱动列表中
                                     StaticFunction.getGeneralData()
                                             .setAppData(SpecialDefine.KEY_APPDATA.
                                                     KEY_PARSEMODE_CHANNEL,channelInfoNormalList);

                                        // 发射通知
                                     if(mEemitter != null){
                                         // Only the emitter of the newest getUpdateChannels
                                         // subscriber receives the list; before any subscription
                                         // mEemitter is null and the push is skipped.
                                         mEemitter.onNext(channelInfoNormalList);
                                     }
                                     LiveChannelNotifier.getInstance().notifyUpdate(StaticFunction.getContext());
                                     if(callback != null){
                                         callback.onState(CommonDefine.HTTP_STATE.STATE_SUCCESS);
                                     }

                                 } });
        }
    }

    /**
     * Wraps up to 10 history items in a category whose channelTagCode "history" matches the
     * tagCode given to each item.
     */
    private LiveDefine.INFO_LIVECHANNEL getHistoryChannel(List<LiveDefine.INFO_LIVECHANNEL> allChannels) {

        LogHelper.releaseLog(TAG," [ getHistoryChannel ] ");
        LiveDefine.INFO_LIVECHANNEL historyChannel = new LiveDefine.INFO_LIVECHANNEL();
        historyChannel.channelList = getHistoryChannelItem(allChannels);
        historyChannel.channelTagCode = "history";
        historyChannel.channelTag = "历史记录";
        return historyChannel;

    }

    /*
    * 最多取 10 条历史频道；本地找不到时会发起网络请求，耗时
    * */
    private List<LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM> getHistoryChannelItem(List<LiveDefine.INFO_LIVECHANNEL> allChannels) {
        List<LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM> historyList = new ArrayList<>();
        if(mHistorySet == null || allChannels == null){
            return historyList;
        }
        // Iterates in TreeSet order and stops at 10 entries. getChannel can return null, and such
        // a null is added and counts toward the 10.
        for(PlayHistoryRecord historyItem : mHistorySet){
           historyList.add(getChannel(historyItem,allChannels));
           if(historyList.size()==10){
               break;
           }
        }

        return historyList;
    }

    /**
     * Returns the first match across categories in list order, or null when no category contains
     * the sid.
     */
    public static LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM firstChannelItemBySid(String sid,
                                    List<LiveDefine.INFO_LIVECHANNEL> allChannel){

        LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM needChannelItem = null;
        for (LiveDefine.INFO_LIVECHANNEL channel : allChannel) {
            LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM channelItem = ChannelFinder.findChannel(sid,channel);
            if(channelItem !=null){
                needChannelItem = channelItem;
                break;
            }
        }
        return needChannelItem;
    }

    /**
     * Resolves one record by sid in three steps: the cache for its entry type, then the loaded
     * channels (cloned and cached), then the network. Only the network path can leave the result
     * null.
     */
    private LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM getChannel(PlayHistoryRecord historyItem,
                                  List<LiveDefine.INFO_LIVECHANNEL> allChannels) {
        String sid = historyItem.getSid();
        // 先查缓存
        LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM needChannel = getChannelByMap(sid);
        if (needChannel != null) {
            LogHelper.debugLog(TAG," [ getChannel ] by May");

        }else{
            //1.找到频道信息
            LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM needChannelItem = ChannelFinder.findChannel(sid,allChannels);
            //2.特别处理
            if(needChannelItem != null){
                // A copy is retagged, so the item in its own category keeps its tag and status.
                try {
                    needChannelItem = needChannelItem.clone();
                } catch (CloneNotSupportedException e) {
                    LogHelper.releaseError(TAG," [ getChannel ] clone failed");
                }
                // The history copy gets tag "history" and isDownLine 0 whatever the original's
                // values were.
                needChannelItem.tagCode = "history";
                needChannelItem.isDownLine = 0;
                LogHelper.debugLog(TAG," [ getChannel ] by allChannels");
                // Local finds always go to the type-1 cache, whatever the sid's entry type.
                mHistoryChannelItems.put(sid,needChannelItem);
                needChannel = needChannelItem;
            }else{
                needChannel = getChannelByNet(sid,historyItem.getName());
            }
        }
        return needChannel;
    }

    /**
     * Picks the cache by entry type: every sid uses type "1" and mHistoryChannelItems except
     * playHistorySid, which uses playHistoryEntryType. For example, with playHistorySid "a" and
     * type 2, sid "a" reads mNineChannelItems and sid "b" reads mHistoryChannelItems. Returns null
     * on a miss.
     */
    private LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM getChannelByMap(String sid) {
        //初始值为1
        String reType = String.valueOf(1);
        if(sid.equals(playHistorySid)){
            reType = String.valueOf(playHistoryEntryType);
        }
        if(String.valueOf(1).equals(reType)){
            if(mHistoryChannelItems.containsKey(sid)){
               return mHistoryChannelItems.get(sid);
                }
        }else{
            if(mNineChannelItems.containsKey(sid)){
                return mNineChannelItems.get(sid);
            }
        }
        return null;
    }

    /**
     * Fetches one history item for the sid, using the same entry-type rule as getChannelByMap.
     * result is read right after subscribe returns. Only an item or error delivered before then is
     * returned; otherwise the method returns null.
     */
    private LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM getChannelByNet(String sid,String name) {

        LogHelper.releaseLog(TAG," [ getChannelByNet ]  sid "+sid+" name "+name);
        final List<LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM> result = new ArrayList<>();
        //初始值为1
        final String reType = String.valueOf(sid.equals(playHistorySid) ? playHistoryEntryType : 1);
        // Looked up before the request so a fetched or placeholder item can take the channelNo the
        // main list already shows.
        final LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM existChannel =
                firstChannelItemBySid(sid,StaticFunction.getGeneralData().getLiveChannelOneList());
        PlayDataServer playDataServer = (PlayDataServer) HttpServiceManager.getInstance().getService(PlayDataServer.class);
        playDataServer.getHistoryChannel("2.3.3",reType,sid)
                .map(new PlayDataFunction()).subscribe(new Consumer<LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM>() {
            @Override
            public void accept(LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM data) {
                LogHelper.releaseLog(TAG," [ accept ]  getChannelByNet success");
                data.tagCode = "history";
                data.isDownLine = 0;
                // Successful items are cached in the map for their type, so later lookups for that
                // sid skip the network.
                if(String.valueOf(1).equals(reType)){
                    mHistoryChannelItems.put(sid,data);
                }else{
                    mNineChannelItems.put(sid,data);
                }
                if(existChannel !=null){
                    //数据保持一致性 一个字段
                    data.channelNo = existChannel.channelNo;
                }
                result.add(data);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                LogHelper.releaseError(TAG," [ accept ] accept: exception request fail"
                        +"sid "+sid+" name "+name+" reType "+reType);
                //1.没有数据 创建假频道放入其中
                LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM channelItem =
                        new LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM();
                // On failure the method returns a placeholder with the record's sid and name and
                // one source entry. It is not cached, so the next lookup tries the network again.
                channelItem.sid = sid;
                channelItem.channelCode = sid;
                channelItem.type = 1;
                channelItem.channelName = name;
                channelItem.sourceList = new ArrayList<>();
                LiveDefine.INFO_CHANNELSOURCE sourceItem = new LiveDefine.INFO_CHANNELSOURCE();
                sourceItem.playUrl = "null&flag=.moretv";
                sourceItem.sourceCode = "";
                sourceItem.source = "";
                channelItem.sourceList.add(sourceItem);
                if(existChannel !=null){
                    channelItem.channelNo = existChannel.channelNo;
                }
                result.add(channelItem);
            }
        });
        if(result.size() == 0){
            LogHelper.debugLog(TAG," [ getChannelByNet ] error");
            return null;
        }else{
            LogHelper.debugLog(TAG," [ getChannelByNet ] end");
            return result.get(0);
        }
    }

    /**
     * On LOCATION_CHANGE it re-sorts getLiveChannelList in place through
     * LiveChannelParser.locationNO1Sort; this is not the one-list that mergeChannelList copies.
     * Other events are ignored, and false is returned for all events.
     */
    @Override
    public boolean onRaised(Event event) {
        if (EventType.LOCATION_CHANGE.equals(event.type)) {
            LogHelper.debugLog(TAG,"[ onRaised ]  LOCATION_CHANGE");
            ArrayList<LiveDefine.INFO_LIVECHANNEL> allChannels =
                    StaticFunction.getGeneralData().getLiveChannelList();
            if(allChannels != null){
                LiveChannelParser.locationNO1Sort(allChannels);
            }
        }
        return false;
    }


    //添加历史记录
    public void addHistoryItem(PlayHistoryRecord historyItem){
        if(mHistorySet != null && historyItem != null){
            LogHelper.releaseLog(TAG,"addHistoryItem "+historyItem.toString());
            // The older record with the same sid is removed first. If the existing record is equal
            // or newer it stays, and whether the new one is also kept depends on
            // PlayHistoryRecord's compareTo.
            removeOldHistory(historyItem);
            mHistorySet.add(historyItem);
        }
    }

    /*
    *判断历史记录中是否有相同sid,如果有，则删除 sid的老记录
    * 历史记录需要设置sid，更新时间（相同的大覆盖小）
    * */
    private void removeOldHistory(PlayHistoryRecord record) {
        PlayHistoryRecord needRemove  = null;
        // Removes at most one record: the first with the same sid and a strictly smaller
        // updateTime. Example: existing time 100 and new time 200 removes it; existing 200 and new
        // 100 keeps it.
        for(PlayHistoryRecord historyItem : mHistorySet){
            if(historyItem.getSid().equals(record.getSid())
                    && historyItem.getUpdateTime() < record.getUpdateTime()){
                LogHelper.releaseLog(TAG,"removeOldHistory : historySet has contain this sid and need remove");
                needRemove = historyItem;
                break;
            }
        }

        // Removing after the loop leaves mHistorySet unmodified while it is being iterated.
        if(needRemove != null){
            mHistorySet.remove(needRemove);
        }
    }

    /*
    * 频道列表更新事件，订阅后由 mEemitter 发射合并后的频道列表
    * */
    public Observable<List<LiveDefine.INFO_LIVECHANNEL>> getUpdateChannels(){
        // Created once and shared. Each subscription stores its emitter in mEemitter and replaces
        // the previous one, so only the latest subscriber gets lists. The stream never completes
        // and emits only when mergeChannelList succeeds.
        if(mChannelsObservable == null){

            mChannelsObservable = Observable.create(new ObservableOnSubscribe<List<LiveDefine.INFO_LIVECHANNEL>>() {
                @Override
                public void subscribe(ObservableEmitter<List<LiveDefine.INFO_LIVECHANNEL>> e) throws Exception {
                    mEemitter = e;
                }
            });
        }
        return mChannelsObservable;
    }

    public void init(){
        LogHelper.releaseLog(TAG,"[ init ] start init");

        // Double-checked on isInit, so under the class lock only one caller sets up history,
        // polling and the event listener; a repeated init() only logs.
        if (!isInit) {
            synchronized (LiveChannelListDataHelper.class) {
                if (!isInit) {
                    //1.首次init 初始化需要请求 最近收视 历史记录
                    LogHelper.releaseLog(TAG,"[ init ] data");
                    getHistoryData();
                    HotRecommindMgr.getInstance().init(StaticFunction.getContext());
                    //2.定时请求频道
                    Observable.interval(0,15, TimeUnit.MINUTES)
                            .subscribe(new Consumer<Long>()
                            {
                                @Override
                                public void accept(Long code) throws Exception {
                                    //主动轮询请求
                                    LogHelper.debugLog(TAG," [ interval ]  requestLiveChannelList "+code);
                                    // interval starts at 0, so the first channel request is sent
                                    // during init and then every 15 minutes. The null callback
                                    // marks it as a background refresh that completes no caller.
                                    requestLiveChannelList(null);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    LogHelper.releaseError(TAG," [ interval ] Exception");
                                }
                            });
                    //3.监听频道定位变化
                    EventBus.register(
                            EventType.LOCATION_CHANGE,
                            this);
                    // Set last, inside the lock, so a caller waiting on the lock then sees true
                    // and skips setup.
                    isInit = true;
                }
            }
        }
    }

    /*
    * callback 为 null 时为定时刷新，不需要回调
    * */
    public void requestLiveChannelList(InterfaceDefine.HttpCallback callback) {
        LogHelper.releaseLog(TAG," [ requestLiveChannelList ] ");
        // When getLiveChannelList is non-empty, a caller with a callback gets the cached list
        // merged without a request. Otherwise its callback waits in mRequestCallback, replacing
        // any earlier one.
        if(callback != null) {
            if(StaticFunction.getGeneralData().getLiveChannelList() != null
                    && !StaticFunction.getGeneralData().getLiveChannelList().isEmpty()) {
                LogHelper.debugLog(TAG," [ requestLiveChannelList ]  local data is not null mergeChannelList");
                mergeChannelList(callback);
                return;
            }
            mRequestCallback = callback;
       }
        // A request already in flight will complete the stored callback, so no second request is
        // sent; a timer call with a null callback simply returns.
        if(mNormalChannelInRequest){
            return;
        }
        mNormalChannelInRequest = true;
        PlayHttpHelper.getInstance().requestNormalLiveChannelList(new MyNormalChannelHttpCallback());
    }

    public void requestLiveChannelList(InterfaceDefine.HttpCallback callback ,PlayDefine.PLAY_DATA playData) {
        LogHelper.releaseLog(TAG," [ requestLiveChannelList ]  in ");
        // The play sid and entry type are recorded only for a nonzero entry type. A null playData
        // or type 0 keeps the earlier values, which decide history lookups for that sid.
        if(playData!=null){
            if(playData.entryType != 0){
                playHistorySid = playData.sid;
                playHistoryEntryType = playData.entryType;
                LogHelper.debugLog(TAG," [ requestLiveChannelList ]  playHistorySid "+playHistorySid
                        +"playHistoryEntryType "+playHistoryEntryType);
            }
        }
        requestLiveChannelList(callback);
    }


    /**
     * 从数据库加载全部历史记录
     */
    public void getHistoryData(){

        // Records arrive through the DB callback and go into mHistorySet without removeOldHistory,
        // so duplicate sids are filtered only as far as the TreeSet's ordering does.
        StaticFunction.getEventHelper().requestDBOperation(DBDefine.ENUM_DBOPERATION.OPERATION_EAGLE_LIVE_HISTORY_QUERY_ALL,null
                ,new InterfaceDefine.DBParseCallback(){
            @Override
            public void onResult(DBDefine.ENUM_DBOPERATION enum_dboperation, Object obj) {
                if(obj != null){
                    ArrayList<PlayHistoryRecord> historyList = (ArrayList<PlayHistoryRecord>)obj;
                    mHistorySet.addAll(historyList);
                }
            }
        });
    }
}
