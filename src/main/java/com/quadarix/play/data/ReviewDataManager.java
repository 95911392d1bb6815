/*
 * Supplies review program lists per sid by emitting a cached list first, otherwise requesting it,
 * mapping the response with ReviewDataFunction and storing it in mReviewInfoMap. A daily timer
 * started by the constructor empties that map. Storing a list here derives no play tip.
 * getObservable is public, so callers can also read the cache alone through getObservable(sid,
 * false).
 */
package com.quadarix.play.data;

import com.dalrerio.live.net.HttpServiceManager;
import com.dalrerio.live.http.PlayDataServer;
import com.quadarix.basefunction.live.LiveDefine;
import com.quadarix.helper.LogHelper;
import com.quadarix.helper.UtilHelper;
import com.quadarix.play.data.interfaces.IPlayListCallBack;
import com.quadarix.play.data.interfaces.IProgramList;
import com.quadarix.play.data.rxfunction.ReviewDataFunction;
import com.belravex.api.util.ApiUtil;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ReviewDataManager implements IProgramList {
    private static final String TAG = "ReviewDataManager";


    /**
     * Maps sid to its last fetched review groups; written by the network doOnNext and cleared only
     * by the timer.
     */
    private Map<String, List<LiveDefine.LiveChannelProgramGroup>> mReviewInfoMap = new ConcurrentHashMap<>();
    private static volatile ReviewDataManager ourInstance;

    public static ReviewDataManager getInstance() {
        if (ourInstance == null) {
            synchronized (ReviewDataManager.class) {
                if (ourInstance == null) {
                    ourInstance = new ReviewDataManager();
                }
            }
        }

        return ourInstance;
    }

    private ReviewDataManager() {
        startTimer();
    }


    private Observable<List<LiveDefine.LiveChannelProgramGroup>> getListObservableByCache(final
                                                                                          String
                                                                                                  sid) {
        return Observable.create(new ObservableOnSubscribe<List<LiveDefine.LiveChannelProgramGroup>>() {
            @Override
            public void subscribe(ObservableEmitter<List<LiveDefine.LiveChannelProgramGroup>> e)
                    throws Exception {
                // On a miss the source completes empty, letting concat fall through to the network
                // request.
                if (mReviewInfoMap != null && mReviewInfoMap.containsKey(sid)) {
                    LogHelper.releaseLog(TAG, " [ getListObservableByCache ]  find sid " + sid);
                    e.onNext(mReviewInfoMap.get(sid));
                }
                e.onComplete();
            }
        });
    }

    private Observable<List<LiveDefine.LiveChannelProgramGroup>> getListObservableByNet(final
                                                                                        String sid) {
        LogHelper.debugLog(TAG, " [ getListObservableByNet ]  sid is " + sid);
        // Sends sid, the literal "1" and the app version name; whatever list the mapper returns,
        // even an empty one, is cached here and served until the next daily clear.
        return HttpServiceManager.getInstance().getService(PlayDataServer.class).getReviewData(sid,
                "1", UtilHelper.getVersionName()).map(new ReviewDataFunction())
                .doOnNext(new Consumer<List<LiveDefine.LiveChannelProgramGroup>>() {
                    @Override
                    public void accept(List<LiveDefine.LiveChannelProgramGroup>
                                               liveChannelProgramGroups) throws Exception {
                        if (mReviewInfoMap == null) {
                            mReviewInfoMap = new ConcurrentHashMap<>();
                        }
                        mReviewInfoMap.put(sid, liveChannelProgramGroups);
                    }
                });
    }


    // Clears the cached review data once a day, after the initial delay.
    private void startTimer() {

        // Clearing runs on this pool's own thread, so the map must tolerate concurrent clear, put
        // and read.
        ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1);
        scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                LogHelper.releaseLog(TAG, " [ startTimer ]clear mReviewInfoMap");
                if (mReviewInfoMap != null) {
                    mReviewInfoMap.clear();
                }
            }
        }, ApiUtil.getDelayMinutes(), 24 * 60, TimeUnit.MINUTES);
    }

    public Observable<List<LiveDefine.LiveChannelProgramGroup>> getObservable(String sid) {
        return getObservable(sid, true);
    }


    public Observable<List<LiveDefine.LiveChannelProgramGroup>> getObservable(String sid, boolean
            isNet) {
        LogHelper.debugLog(TAG, " [ getObservable ]  sid is " + sid + " appendNet " + isNet);
        // concat orders cache before network; with isNet false only the cache is consulted, so a
        // miss gives an empty stream.
        return isNet ? Observable.concat(getListObservableByCache(sid),
                getListObservableByNet(sid)).subscribeOn(Schedulers.io()).observeOn
                (AndroidSchedulers.mainThread()) : getListObservableByCache(sid).subscribeOn
                (Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void getProgram(final IPlayListCallBack callBack, final String sid) {
        LogHelper.releaseLog(TAG, " [ getProgram ]  sid is " + sid);
        // Request or mapper errors reach onFail; an empty result calls neither callback.
        getRxProgram(sid).subscribe(new Consumer<List<LiveDefine.LiveChannelProgramGroup>>() {
            @Override
            public void accept(List<LiveDefine.LiveChannelProgramGroup> liveChannelProgramGroups)
                    throws Exception {
                callBack.onSuccess(sid,liveChannelProgramGroups);

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                callBack.onFail(sid);

            }
        });


    }

    @Override
    public Maybe<List<LiveDefine.LiveChannelProgramGroup>> getRxProgram(String sid) {
        // firstElement takes the first list, so a cached entry is returned in preference to the
        // network one.
        return getObservable(sid).firstElement();

    }
}
