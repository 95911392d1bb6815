/*
 * Turns an HTTP response body into program groups: the body text is parsed by Gson into
 * ReviewData, which ReviewData.transformProgram then converts.
 */
package com.quadarix.play.data.rxfunction;

import com.dalrerio.live.data.model.ReviewData;
import com.google.gson.Gson;
import com.quadarix.basefunction.live.LiveDefine;

import io.reactivex.functions.Function;

import java.util.List;

import okhttp3.ResponseBody;

public class ReviewDataFunction implements Function<ResponseBody,
        List<LiveDefine.LiveChannelProgramGroup>> {
    @Override
    public List<LiveDefine.LiveChannelProgramGroup> apply(ResponseBody s) {
        Gson gson = new Gson();
        ReviewData reviewData = null;
        try {
            // string() reads the whole body. A read or parse failure is printed and leaves
            // reviewData null, which is still passed on.
            reviewData = gson.fromJson(s.string(),
                    ReviewData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ReviewData.transformProgram(reviewData);
    }
}
