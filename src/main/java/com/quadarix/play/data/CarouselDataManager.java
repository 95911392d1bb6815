/*
 * Supplies carousel program lists per sid, answering from an in-memory cache first and from a
 * network request otherwise. The network path maps the response with CarouselListFunction and
 * stores it through savaPlayList. Storing a list also derives a play tip with
 * CarouselCurrentProgram and PlayTipFunction and puts it into a shared app-data map keyed by sid.
 * A daily timer empties the cache, and the public updatePlayTip() rebuilds tips for whatever is
 * still cached. The cache is reached from io threads, the timer thread and callers, which is why
 * it is a ConcurrentHashMap.
 */
package com.quadarix.play.data;

import android.text.TextUtils;

import com.dalrerio.live.net.HttpServiceManager;
import com.dalrerio.live.http.PlayDataServer;
import com.quadarix.basefunction.SpecialDefine;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.basefunction.live.LiveDefine;
import com.quadarix.helper.LogHelper;
import com.quadarix.play.data.interfaces.IPlayListCallBack;
import com.quadarix.play.data.interfaces.IProgramList;
import com.quadarix.play.data.rxfunction.CarouselCurrentProgram;
import com.quadarix.play.data.rxfunction.CarouselDetailFunction;
import com.quadarix.play.data.rxfunction.CarouselListFunction;
import com.quadarix.play.data.rxfunction.PlayTipFunction;
import com.belravex.api.util.ApiUtil;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Lazily created singleton; double-checked locking on a volatile field yields one instance, so the
 * constructor's timer is scheduled once.
 */
public class CarouselDataManager implements IProgramList {
    private static final String TAG = "CarouselDataManager";
    private static final String CAROUSEL_API_VERSION = "2.3.3";



    /**
     * Maps sid to its last fetched group list; savaPlayList replaces entries and the timer clears
     * them all, and nothing removes a single entry.
     */
    private Map<String, List<LiveDefine.LiveChannelProgramGroup>> mCarouselPlayListMap = new ConcurrentHashMap<>();
    private static volatile CarouselDataManager ourInstance;

    public static CarouselDataManager getInstance() {
        if (ourInstance == null) {
            synchronized (CarouselDataManager.class) {
                if (ourInstance == null) {
                    ourInstance = new CarouselDataManager();
                }
            }
        }

        return ourInstance;
    }

    private CarouselDataManager() {
        startTimer();
    }


    /**
     * Emits the cached list for sid if present, then completes; on a miss it completes without
     * emitting, which lets concat in getObservable move on to the network source.
     */
    private Observable<List<LiveDefine.LiveChannelProgramGroup>> getListObservableByCache(
            final String sid) {
        return Observable.create(new ObservableOnSubscribe<List<LiveDefine.LiveChannelProgramGroup>>() {
            @Override
            public void subscribe(ObservableEmitter<List<LiveDefine.LiveChannelProgramGroup>>
                                          emitter) throws Exception {
                if (mCarouselPlayListMap != null && mCarouselPlayListMap.containsKey(sid)) {
                    LogHelper.releaseLog(TAG, " [ getListObservableByCache ]find sid " + sid);
                    emitter.onNext(mCarouselPlayListMap.get(sid));
                }
                emitter.onComplete();
            }
        });
    }

    private Observable<List<LiveDefine.LiveChannelProgramGroup>> getListObservableByNet(
            final String sid) {
        // An empty ApiUtil.getExtraParam() sends the request without it, otherwise it is passed as
        // a third argument; both branches map and cache the result the same way.
        return TextUtils.isEmpty(ApiUtil.getExtraParam()) ? HttpServiceManager.getInstance().getService(PlayDataServer.class).getTurnProgramList
                (CAROUSEL_API_VERSION, sid).map(new CarouselListFunction()).doOnNext(new Consumer
                <List<LiveDefine.LiveChannelProgramGroup>>() {
            @Override
            public void accept(List<LiveDefine.LiveChannelProgramGroup> channelPlayItems)
                    throws Exception {
                LogHelper.debugLog(TAG, " [ getListObservableByNet ] date not null groups is " + channelPlayItems.size());

                // This doOnNext sits upstream of the observeOn in getObservable, so cache and play
                // tip are updated before the list is handed to the main thread.
                savaPlayList(sid, channelPlayItems);
            }
        }) : HttpServiceManager.getInstance().getService(PlayDataServer.class).getTurnProgramList
                (CAROUSEL_API_VERSION, sid, ApiUtil.getExtraParam()).map(new CarouselListFunction())
                .doOnNext(new Consumer<List<LiveDefine.LiveChannelProgramGroup>>() {
                    @Override
                    public void accept(List<LiveDefine.LiveChannelProgramGroup>
                                               channelPlayItems) throws Exception {

                        LogHelper.debugLog(TAG, " [ getListObservableByNet ] date is null groups is " + channelPlayItems.size());

                        savaPlayList(sid, channelPlayItems);
                    }
                });


    }

    private Observable<List<LiveDefine.LiveChannelProgramGroup>> getObservable(String sid) {
        return getObservable(sid, true);
    }

    // Clears the cached play lists once a day, after the initial delay.
    private void startTimer() {

        // A single-thread pool of its own, so clearing runs off the main thread while other
        // threads may read or write the map.
        ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1);
        scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                LogHelper.releaseLog(TAG, " [ startTimer ]clear CarouselPlayListMap");
                if (mCarouselPlayListMap != null) {
                    mCarouselPlayListMap.clear();
                }
            }
        }, ApiUtil.getDelayMinutes(), 24 * 60, TimeUnit.MINUTES);
    }

    /**
     * Reduces one sid's groups to the current program, turns it into an INFO_CHANNEL_PLAYITEM and
     * stores it under sid in the app-data play-program map.
     */
    private void updatePlayTip(final String sid, List<LiveDefine.LiveChannelProgramGroup> groups) {
        LogHelper.releaseLog(TAG, " [ updatePlayTip ]  sid is " + sid);
        Map<String, LiveDefine.INFO_CHANNEL_PLAYITEM> channelPlayItemList =
                StaticFunction.getGeneralData().getChannelPlayProgramList();
        // The map is created and registered before the null check, so it exists even when groups
        // is null and the method returns early.
        if (channelPlayItemList == null) {
            channelPlayItemList = new HashMap<>();
            StaticFunction.getGeneralData().setAppData(SpecialDefine.KEY_APPDATA
                    .KEY_PARSEMODE_PLAYPROGRAM, channelPlayItemList);
        }
        if (groups == null) {
            return;
        }
        final Map<String, LiveDefine.INFO_CHANNEL_PLAYITEM> finalChannelPlayItemList =
                channelPlayItemList;
        // No scheduler is applied, so this runs synchronously on the calling thread; a failure in
        // either mapper is only logged and leaves any earlier tip for sid in place.
        Single.just(groups).map(new CarouselCurrentProgram()).map(new PlayTipFunction())
                .subscribe(new Consumer<LiveDefine.INFO_CHANNEL_PLAYITEM>() {
                    @Override
                    public void accept(LiveDefine.INFO_CHANNEL_PLAYITEM info_channel_playitem) throws
                            Exception {
                        LogHelper.debugLog(TAG, " [ updatePlayTip ] success " + info_channel_playitem.toString());
                        finalChannelPlayItemList.put(sid, info_channel_playitem);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogHelper.releaseError(TAG, " [ updatePlayTip ] error sid " + sid);
                    }
                });

    }

    /**
     * Same lookup as getRxProgram, with the first list reduced by CarouselCurrentProgram to the
     * current items; empty if neither cache nor network yields a list.
     */
    public Maybe<List<LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem>>
    getCurrentProgram(final String sid) {
        LogHelper.releaseLog(TAG, " [ getCurrentProgram ]sid is " + sid);
        return getRxProgram(sid).map(new CarouselCurrentProgram());

    }

    /**
     * Fetches channel sources for a sid and credit from the network on every subscription; nothing
     * here is cached.
     */
    public Observable<List<LiveDefine.INFO_CHANNELSOURCE>> getDatailObservable(final String sid,
                                                                               final String credit) {
        LogHelper.releaseLog(TAG, " [ getDatailObservable ]sid is " + sid + " type is " + credit);
        return HttpServiceManager.getInstance().getService(PlayDataServer.class).getTurnProgramInfo(CAROUSEL_API_VERSION, sid, credit)
                .map(new CarouselDetailFunction()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    public Observable<List<LiveDefine.LiveChannelProgramGroup>> getObservable(String sid, boolean
            isNet) {
        LogHelper.releaseLog(TAG, " [ getObservable ]sid is" + sid + " appendNet " + isNet);
        // concat subscribes to the network source only after the cache source completes, so a
        // cached list is emitted first; with isNet false a cache miss yields an empty stream.
        return isNet ? Observable.concat(getListObservableByCache(sid),
                getListObservableByNet(sid)).subscribeOn(Schedulers.io()).observeOn
                (AndroidSchedulers.mainThread()) : getListObservableByCache(sid).subscribeOn
                (Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    @Override
    public void getProgram(final IPlayListCallBack callBack, final String sid) {
        LogHelper.releaseLog(TAG, " [ getProgram ]sid");
        getRxProgram(sid).subscribe(new Consumer<List<LiveDefine.LiveChannelProgramGroup>>() {
            @Override
            public void accept(List<LiveDefine.LiveChannelProgramGroup> channelInfo) throws
                    Exception {
                LogHelper.releaseLog(TAG, " [ accept ]channelInfo" + channelInfo.size());
                // If cache and network both complete without a list, the Maybe completes empty and
                // neither onSuccess nor onFail is called.
                callBack.onSuccess(sid, channelInfo);

            }

        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogHelper.releaseError(TAG, " [ accept ]getProgram fail");
                callBack.onFail(sid);
            }
        });

    }

    @Override
    public Maybe<List<LiveDefine.LiveChannelProgramGroup>> getRxProgram(String sid) {
        // firstElement keeps only the first list and disposes the chain, so a cached entry wins
        // over any network result.
        return getObservable(sid).firstElement();
    }

    public void savaPlayList(String sid, List<LiveDefine.LiveChannelProgramGroup> data) {
        LogHelper.releaseLog(TAG, " [ savaPlayList ] sid is " + sid);
        // A null list is ignored: no cache entry and no play tip.
        if (data != null) {
            if (mCarouselPlayListMap == null) {
                mCarouselPlayListMap = new ConcurrentHashMap<>();
            }
            mCarouselPlayListMap.put(sid, data);
            updatePlayTip(sid, data);
        }

    }

    public void updatePlayTip(){
        // Iterates the map's live key view; if the timer clears it meanwhile, get returns null and
        // updatePlayTip only ensures the app-data map exists.
        for (String key:mCarouselPlayListMap.keySet()){
            updatePlayTip(key,mCarouselPlayListMap.get(key));
        }
    }

}
