/*
 * Runs a one-time startup when the Android service is created. It initializes the channel-list
 * data helper, then either handles an incoming play-channel jump or schedules a check for a launch
 * stuck on the start page, then turns host features off and plugin features on. The work starts
 * from onCreate through init, which the isInit flag guards. onStartCommand stops the service at
 * once and onBind returns null, so no client binding or restart drives any of this.
 */
package com.dalrerio.live.data;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.dalrerio.live.EagleConfigManager;
import com.dalrerio.live.base.R;
import com.dalrerio.live.data.request.LiveChannelListDataHelper;
import com.dalrerio.live.helper.source.MoretvSourceHelper;
import com.dalrerio.live.plugin.extensions.LiveMessageRemindHelperEx;
import com.dalrerio.live.plugin.extensions.NotificationManagerEx;
import com.dalrerio.live.plugin.extensions.RuntimeData;
import com.quadarix.basefunction.Common;
import com.quadarix.basefunction.PageManager;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.helper.HostFeatureController;
import com.quadarix.helper.LogHelper;
import com.quadarix.helper.home.HomeJumpManager;
import com.quadarix.module.jump.PageInfoGen;

import java.util.HashMap;
import java.util.Map;

public class PluginService extends Service {
    private static final String TAG = "PluginService";
    /**
     * Set only after every step of init has finished, so an exception partway through leaves it
     * false and a later init call runs all steps again.
     */
    private volatile boolean isInit = false;

    private void init() {
        if (!isInit) {
            LogHelper.releaseLog(TAG, "[ init ]  LiveChannelListDataHelper init");
            LiveChannelListDataHelper.getInstance().init();
            // Reads the intent currently held by PageManager, so whatever jump it starts depends
            // on that intent at the time the service is created.
            processJumpIfNeed();
            disableHostFeature();
            enablePluginFeature();
            isInit = true;
        }
    }

    private void disableHostFeature() {
        HostFeatureController.getInstance().disableFeature();
    }

    private void enablePluginFeature() {
        // 开启留言提醒检查；
        LiveMessageRemindHelperEx.getInstance().startCheck();

        // 初始化Notification窗口；
        NotificationManagerEx.getInstance().initWindow();
    }

    /**
     * Takes one of two paths. For the PlayChannel action it records actionFrom, notifies the
     * Moretv helper when actionFrom contains "moretv", and jumps straight to the play page.
     * Otherwise, when the launch type is 1, it posts a delayed check that forces a jump to the
     * play page if the app is still on the start page.
     */
    private void processJumpIfNeed() {
        Intent intent = PageManager.getIntent();
        if ("com.eagleapp.live.PlayChannel".equals(intent.getAction())) {
            String channelCode = intent.getStringExtra("channelCode");
            String jumpFrom = intent.getStringExtra("actionFrom");

            StaticFunction.getGeneralData().setOutJumpActionFrom(jumpFrom);
            if (!TextUtils.isEmpty(jumpFrom) && jumpFrom.contains("moretv")) {
                MoretvSourceHelper.getInstance().onJumpFromMoretv();
            }

            // 发起页面跳转
            Map<String, String> mapParams = new HashMap<>();
            // Both branches build the same parameters and differ only in the channel. A null or
            // empty channelCode falls back to "cctv1" for both channelCode and sid.
            if (TextUtils.isEmpty(channelCode)) {
                StaticFunction.putMaoToEagle(true);
                // 没有channelCode时默认CCTV1
                mapParams.put("mode", "live");
                mapParams.put("channelCode", "cctv1");
                mapParams.put("channelName", "");
                mapParams.put("sid", "cctv1");
                mapParams.put("showList", "0");
                HomeJumpManager.getInstance().homeJumpToAnotherPage(R.string.page_id_play, mapParams);
            } else {
                mapParams.put("mode", "live");
                mapParams.put("channelCode", channelCode);
                mapParams.put("channelName", "");
                mapParams.put("sid", channelCode);
                mapParams.put("showList", "0");
                StaticFunction.putMaoToEagle(true);
                HomeJumpManager.getInstance().homeJumpToAnotherPage(R.string.page_id_play, mapParams);
            }
        } else if (Common.getGlobalData().getLaunchType() == 1) {
            // The ad timeout is raised to at least 5000 ms, and 2000 ms is added. A timeout of
            // 3000 gives 7000 ms, and a timeout of 8000 gives 10000 ms.
            long delay = 2000 + Math.max(5000, EagleConfigManager.getAdTimeout());
            StaticFunction.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A play mode other than -1 means playback has already been entered, so the
                    // check stops there.
                    boolean jumped = RuntimeData.getInstance().getPlayMode() != -1;
                    if (jumped) {
                        return;
                    }

                    boolean exitLive = StaticFunction.getJumpHelper().getPageId() == R.string.page_id_start_page;
                    if (exitLive) {
                        LogHelper.releaseError(TAG, "we are stuck on start page");

                        // The map is a raw Map, so it can hold the Integer linkType next to the
                        // String values.
                        Map mapParams = new HashMap<>();
                        mapParams.put("mode", "live");
                        // Channel details are sent only when a default channel code is configured.
                        // linkType is 1 when the default group is null and 2 otherwise. Without a
                        // default code, only mode is passed.
                        if (!TextUtils.isEmpty(EagleConfigManager.getDefaultChannelCode())) {
                            mapParams.put("tagCode", EagleConfigManager.getDefaultChannelGroup());
                            mapParams.put("linkType", EagleConfigManager.getDefaultChannelGroup() == null ? 1 : 2);
                            mapParams.put("sid", EagleConfigManager.getDefaultChannelCode());
                        }
                        Intent intent = PageInfoGen.generateIntent(StaticFunction.getContext(), R.string.page_id_play);
                        StaticFunction.getJumpHelper().jumpTo(intent, mapParams);
                    }
                }
            }, delay);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogHelper.releaseLog(TAG, "[ onBind ] ");
        return null;
    }

    @Override
    public void onCreate() {
        LogHelper.releaseLog(TAG, "[ onCreate ] ");
        // init runs before super.onCreate, so the startup steps finish before the base class
        // handles creation.
        init();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        LogHelper.releaseLog(TAG, "[ onDestroy ] ");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogHelper.releaseLog(TAG, "[ onStartCommand ] ");
        // The service stops itself on every start request. START_NOT_STICKY tells the system not
        // to recreate it after it is killed, so init runs again only when a new instance is
        // created.
        stopSelf();
        return Service.START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogHelper.releaseLog(TAG, "[ onUnbind ] ");
        return super.onUnbind(intent);
    }
}
