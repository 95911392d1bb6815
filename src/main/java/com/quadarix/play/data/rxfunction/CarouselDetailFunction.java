/*
 * Turns an HTTP response body into channel sources: the body text is parsed by Gson into a
 * CarouselDetail, which CarouselDetail.transformUrls then converts.
 */
package com.quadarix.play.data.rxfunction;

import com.dalrerio.live.data.model.CarouselDetail;
import com.google.gson.Gson;
import com.quadarix.basefunction.live.LiveDefine;

import io.reactivex.functions.Function;

import java.util.List;

import okhttp3.ResponseBody;

public class CarouselDetailFunction implements Function<ResponseBody,
        List<LiveDefine.INFO_CHANNELSOURCE>> {
    @Override
    public List<LiveDefine.INFO_CHANNELSOURCE> apply(ResponseBody s) {
        Gson gson = new Gson();
        CarouselDetail detail = null;
        try {
            // string() reads the whole body. A read or parse failure is printed and leaves detail
            // null, which is still passed on.
            detail = gson.fromJson(s.string(),
                    CarouselDetail.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return CarouselDetail.transformUrls(detail);
    }
}
