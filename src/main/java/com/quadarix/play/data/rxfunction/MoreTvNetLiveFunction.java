/*
 * Turns an HTTP response body into channel sources: the body text is parsed by Gson into a
 * MoreTvNetLive, which MoreTvNetLive.transformSource then converts.
 */
package com.quadarix.play.data.rxfunction;

import com.dalrerio.live.data.model.MoreTvNetLive;
import com.google.gson.Gson;
import com.quadarix.basefunction.live.LiveDefine;

import io.reactivex.functions.Function;

import java.util.List;

import okhttp3.ResponseBody;

public class MoreTvNetLiveFunction implements Function<ResponseBody,
        List<LiveDefine.INFO_CHANNELSOURCE>> {
    @Override
    public List<LiveDefine.INFO_CHANNELSOURCE> apply(ResponseBody s) {
        Gson gson = new Gson();
        MoreTvNetLive live = null;
        try {
            // string() reads the whole body. A read or parse failure is printed and leaves live
            // null, which is still passed on.
            live = gson.fromJson(s.string(),
                    MoreTvNetLive.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return MoreTvNetLive.transformSource(live);
    }
}
