/*
 * Singleton that provides no program lists: getProgram reports failure at once and getRxProgram
 * yields a Maybe that errors. Its one working call, getSourceObservable, requests net-live source
 * info for a sid, maps it with MoreTvNetLiveFunction and delivers it on the main thread, with
 * nothing cached.
 */
package com.quadarix.play.data;

import com.dalrerio.live.net.HttpServiceManager;
import com.dalrerio.live.http.PlayDataServer;
import com.quadarix.basefunction.live.LiveDefine;
import com.quadarix.helper.LogHelper;
import com.quadarix.play.data.interfaces.IPlayListCallBack;
import com.quadarix.play.data.interfaces.IProgramList;
import com.quadarix.play.data.rxfunction.MoreTvNetLiveFunction;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MoreTvNetLiveManager implements IProgramList {
    private static final String TAG = "MoreTvNetLiveManager";
    private static final String NETLIVE_API_VERSION = "2.3.3";
    private static volatile MoreTvNetLiveManager ourInstance;

    public static MoreTvNetLiveManager getInstance() {
        if (ourInstance == null) {
            synchronized (MoreTvNetLiveManager.class) {
                if (ourInstance == null) {
                    ourInstance = new MoreTvNetLiveManager();
                }
            }
        }

        return ourInstance;
    }

    private MoreTvNetLiveManager() {
    }

    @Override
    public void getProgram(IPlayListCallBack callBack, String sid) {
        LogHelper.debugLog(TAG, " [ getProgram ] sid is " + sid);
        // Fails synchronously on the calling thread, before getProgram returns, whatever the sid.
        callBack.onFail(sid);
    }

    @Override
    public Maybe<List<LiveDefine.LiveChannelProgramGroup>> getRxProgram(String sid) {
        LogHelper.debugLog(TAG, " [ getRxProgram ]  sid is " + sid);

        // The error is raised afresh for each subscriber and only on subscription, not when
        // getRxProgram is called.
        return new Maybe<List<LiveDefine.LiveChannelProgramGroup>>() {
            @Override
            protected void subscribeActual(MaybeObserver<? super List<LiveDefine
                    .LiveChannelProgramGroup>> observer) {
                observer.onError(new Exception(" method not support "));
            }
        };


    }

    public Observable<List<LiveDefine.INFO_CHANNELSOURCE>>
    getSourceObservable(String sid) {
        LogHelper.releaseLog(TAG, " [ getSourceObservable ]  sid is " + sid);
        // Each subscription issues a new request on the io scheduler.
        return HttpServiceManager.getInstance().getService(PlayDataServer.class).getNetLiveInfo(NETLIVE_API_VERSION, sid)
                .map(new MoreTvNetLiveFunction()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }


}
