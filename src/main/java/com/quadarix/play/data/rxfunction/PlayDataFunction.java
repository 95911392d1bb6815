/*
 * Turns an HTTP response body into one channel item: the body text is parsed by Gson into
 * LivePlayData, which LivePlayData.transformChannelItem then converts.
 */
package com.quadarix.play.data.rxfunction;

import com.dalrerio.live.data.model.LivePlayData;
import com.google.gson.Gson;
import com.quadarix.basefunction.live.LiveDefine;

import io.reactivex.functions.Function;

import okhttp3.ResponseBody;

public class PlayDataFunction implements Function<ResponseBody,
        LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM> {

    @Override
    public LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM apply(ResponseBody s) {
        Gson gson = new Gson();
        LivePlayData playData = null;
        try {
            // string() reads the whole body. A read or parse failure is printed and leaves
            // playData null, which is still passed on.
            playData = gson.fromJson(s.string(),
                    LivePlayData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return LivePlayData.transformChannelItem(playData);
    }
}
