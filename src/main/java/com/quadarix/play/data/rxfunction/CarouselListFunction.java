/*
 * Turns an HTTP response body into program groups: the body text is parsed by Gson into a
 * CarouselPlayList, which CarouselPlayList.transformProgram then converts.
 */
package com.quadarix.play.data.rxfunction;

import com.dalrerio.live.data.model.CarouselPlayList;
import com.google.gson.Gson;
import com.quadarix.basefunction.live.LiveDefine;

import io.reactivex.functions.Function;

import java.util.List;

import okhttp3.ResponseBody;

public class CarouselListFunction implements
        Function<ResponseBody, List<LiveDefine.LiveChannelProgramGroup>> {
    @Override
    public List<LiveDefine.LiveChannelProgramGroup> apply(ResponseBody s) {

        Gson gson = new Gson();
        CarouselPlayList carouselPlayList = null;
        try {
            // string() consumes the whole body. On a read or parse failure the error is printed
            // and carouselPlayList stays null, yet it is still handed on.
            carouselPlayList = gson.fromJson(s.string(),
                    CarouselPlayList.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return CarouselPlayList.transformProgram(carouselPlayList);
    }
}
