/*
 * Declares Retrofit GET endpoints on one base URL, each choosing a backend service through the
 * "service" query value and returning an RxJava Observable of the raw ResponseBody, so callers
 * parse the payload themselves. Same-named overloads call the same service but send different
 * query parameters.
 */
package com.dalrerio.live.http;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PlayDataServer {


    /**
     * The query is fixed to the tips service with type 1 and version 1, and no caller values are
     * sent.
     */
    @GET("?service=MessageService.tips&type=1&version=1")
    Observable<ResponseBody> getHotProgramData();


    /**
     * 回看
     *
     * @param d 日期
     * @param c 渠道code
     * @return 数据
     */
    @GET("?service=RecommendService.epg")
    Observable<ResponseBody> getReviewData(@Query("c") String c, @Query("d") String d);

    /**
     * Calls the same epg service as the overload above, but sends version and appversion instead
     * of a date.
     */
    @GET("?service=RecommendService.epg")
    Observable<ResponseBody> getReviewData(
            @Query("c") String code,
            @Query("version") String version,
            @Query("appversion") String appversion);

    @GET("?service=TurnPlayService.program")
    Observable<ResponseBody> getTurnProgramList(
            @Query("version") String version,
            @Query("code") String code);

    /**
     * Adds play_date to the turn-play program query.
     */
    @GET("?service=TurnPlayService.program")
    Observable<ResponseBody> getTurnProgramList(
            @Query("version") String version,
            @Query("code") String code,
            @Query("play_date") String play_date);

    @GET("?service=TurnPlayService.info")
    Observable<ResponseBody> getTurnProgramInfo(
            @Query("version") String version,
            @Query("sid") String sid,
            @Query("type") String type);

    @GET("?service=HistoryService.info")
    Observable<ResponseBody> getHistoryChannel(
            @Query("version") String version,
            @Query("type") String type,
            @Query("sid") String sid);

    @GET("?service=NetliveService.getProgramDetail")
    Observable<ResponseBody> getNetLiveInfo(@Query("version") String version, @Query("sids") String sids);
}
