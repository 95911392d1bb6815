/*
 * Parses short-video JSON responses in one of three modes chosen by setMode before run(). Mode 1
 * reads a paged list with totals and mode 3 a list without them, both stored under KEY_SHORTVIDEO;
 * mode 2 reads one video's detail into an INFO_DETAIL under KEY_SHORTVIDEO_ITEM. Results go into
 * the shared app data and are then announced by sendMessage with an HTTP_STATE. Every parse path
 * catches all exceptions and reports STATE_ERROR. The list modes share parseShortVideoItem, which
 * gives each item a one-entry play list.
 */
package com.quadarix.play.parser;

import android.text.TextUtils;

import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.SpecialDefine;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.basefunction.detail.DetailDefine;
import com.quadarix.basefunction.shortvideo.ShortVideoDefine;
import com.quadarix.module.parser.BaseDataParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShortVideoParser extends BaseDataParser
{
    /**
     * Defaults to 0, which matches no mode, so run() without setMode sends no message at all.
     */
    private int mMode;

    public ShortVideoParser()
    {
    }

    @Override
    public void run()
    {
        if(mMode==1){
            parseAll();
        }else if(mMode==2){
            parseOne();
        }else if(mMode==3){
            parseCode();
        }
    }

    public void setMode(int mode){
        mMode=mode;
    }

    private void parseAll()
    {
        try{
            JSONObject jsonObject = new JSONObject(mParseData);
            // A missing status reads as 0 and takes the success path.
            int status = jsonObject.optInt("status");
            if (status < 0){
                sendMessage(CommonDefine.HTTP_STATE.STATE_ERROR);
            }else{
                JSONObject formatObj = jsonObject.optJSONObject("data");
                ShortVideoDefine.SHORTVIDEO data = new ShortVideoDefine.SHORTVIDEO();
                data.total=formatObj.optInt("total");
                data.pages=formatObj.optInt("pages");
                data.list=parseShortVideoItem(formatObj);
                // An empty list counts as an error, so KEY_SHORTVIDEO is only overwritten with a
                // non-empty list.
                if(data.list.size() == 0)
                    sendMessage(CommonDefine.HTTP_STATE.STATE_ERROR);
                else{
                    StaticFunction.getGeneralData().setAppData(SpecialDefine.KEY_APPDATA.KEY_SHORTVIDEO,data);

                    sendMessage(CommonDefine.HTTP_STATE.STATE_SUCCESS);
                }
            }

        }catch (Exception e){
            sendMessage(CommonDefine.HTTP_STATE.STATE_ERROR);
        }
    }
    private void parseOne()
    {
        try{
            JSONObject jsonObject = new JSONObject(mParseData);
            DetailDefine.INFO_DETAIL detail = new DetailDefine.INFO_DETAIL();
            detail.state = false;
            int status = jsonObject.optInt("status");
            if (status < 0){
                // On any negative status the stored item is set to null, so readers find null
                // rather than an earlier video's detail.
                StaticFunction.getGeneralData().setAppData(SpecialDefine.KEY_APPDATA.KEY_SHORTVIDEO_ITEM,null);
                // -1404 is reported as STATE_EXPIRED; every other negative status is STATE_ERROR.
                if (status==-1404){
                    sendMessage(CommonDefine.HTTP_STATE.STATE_EXPIRED);
                }else{
                    sendMessage(CommonDefine.HTTP_STATE.STATE_ERROR);
                }
            }else{
                detail.state = true;
                JSONObject dataObj = jsonObject.optJSONObject("data");
                detail.isHD = dataObj.optInt("isHd");
                detail.duration = dataObj.optInt("duration");
                // The video is stored as episode "0" with an empty actors list, and the updater
                // fills the director list.
                detail.episode = "0";
                detail.sid = dataObj.optString("code");
                detail.title = dataObj.optString("title");
                detail.imgUrl = dataObj.optString("imgUrl");
                detail.score = dataObj.optString("score");
                detail.sourceName = dataObj.optString("source");
                detail.director = new ArrayList<String>();
                detail.actors = new ArrayList<String>();
                detail.director.add(dataObj.optString("updater"));
                detail.playList = new ArrayList<DetailDefine.INFO_PLAYURL>();
                int play_type = dataObj.optInt("playType");
                DetailDefine.INFO_PLAYURL play_url = new DetailDefine.INFO_PLAYURL();
                play_url.source = dataObj.optString("source");
                play_url.playUrl = dataObj.optString("playUrl");
                // playType 1 marks URLs that take the &flag=.moretv suffix; a missing playType
                // reads as 0 and leaves the URL unchanged.
                if (play_type == 1){
                    play_url.playUrl = play_url.playUrl +"&flag=.moretv";
                }

                // Entries from playUrlObj take priority: play_url is used only when this array is
                // missing or yields no entry with a non-empty url.
                JSONArray playUrlArray = dataObj.optJSONArray("playUrlObj");
                if(playUrlArray!=null) {
                    for (int i = 0; i < playUrlArray.length(); i++) {
                        JSONObject item = playUrlArray.optJSONObject(i);
                        String sourcenName = item.optString("url","");
                        String url = item.optString("url");
                        // Here a missing playType defaults to -1, so such entries never get the
                        // suffix.
                        int playType = item.optInt("playType", -1);
                        if (!TextUtils.isEmpty(url)) {
                            DetailDefine.INFO_PLAYURL playItemUrl = new DetailDefine.INFO_PLAYURL();
                            playItemUrl.source = sourcenName;
                            if (playType == 1) {
                                url = url + "&flag=.moretv";
                            }
                            playItemUrl.playUrl = url;
                            detail.playList.add(playItemUrl);
                        }
                    }
                }
                // The fallback means the detail always ends with at least one play entry, even
                // when that entry's URL is empty.
                if (detail.playList.size()==0){
                    detail.playList.add(play_url);
                }

                StaticFunction.getGeneralData().setAppData(SpecialDefine.KEY_APPDATA.KEY_SHORTVIDEO_ITEM,detail);

                sendMessage(CommonDefine.HTTP_STATE.STATE_SUCCESS);
            }
        }catch (Exception e){
            sendMessage(CommonDefine.HTTP_STATE.STATE_ERROR);
        }
    }
    private void parseCode()
    {
        try{
            JSONObject jsonObject = new JSONObject(mParseData);
            int status = jsonObject.optInt("status");
            if (status < 0){
                sendMessage(CommonDefine.HTTP_STATE.STATE_ERROR);
            }else{
                // Same as parseAll, but total and pages are not set on the stored object.
                JSONObject formatObj = jsonObject.optJSONObject("data");
                ShortVideoDefine.SHORTVIDEO data = new ShortVideoDefine.SHORTVIDEO();
                data.list=parseShortVideoItem(formatObj);
                if(data.list.size() == 0)
                    sendMessage(CommonDefine.HTTP_STATE.STATE_ERROR);
                else{
                    StaticFunction.getGeneralData().setAppData(SpecialDefine.KEY_APPDATA.KEY_SHORTVIDEO,data);
                    sendMessage(CommonDefine.HTTP_STATE.STATE_SUCCESS);
                }
            }

        }catch (Exception e){
            sendMessage(CommonDefine.HTTP_STATE.STATE_ERROR);
        }
    }

    /**
     * Needs a list array in dataObj. If it is missing, array is null and the loop throws, which
     * the calling parse method reports as STATE_ERROR.
     */
    private  ArrayList<ShortVideoDefine.SHORTVIDEOITEM> parseShortVideoItem(JSONObject dataObj){
        ArrayList<ShortVideoDefine.SHORTVIDEOITEM> list=new ArrayList<ShortVideoDefine.SHORTVIDEOITEM>();
        JSONArray array = dataObj.optJSONArray("list");
        for (int i = 0;i < array.length(); i++) {
            ShortVideoDefine.SHORTVIDEOITEM item=new ShortVideoDefine.SHORTVIDEOITEM();
            JSONObject obj = array.optJSONObject(i);
            item.code=obj.optString("code");
            item.title=obj.optString("title");
            item.imgUrl=obj.optString("imgUrl");
            item.duration=obj.optString("duration");
            item.source=obj.optString("source");
            item.playUrl=obj.optString("playUrl");
            item.playType=obj.optInt("playType");
            item.playTimes=obj.optString("playTimes");
            item.updater=obj.optString("updater");
            item.avatarUrl=obj.optString("avatar");

            item.playList= new ArrayList<DetailDefine.INFO_PLAYURL>();
            DetailDefine.INFO_PLAYURL play_url=new DetailDefine.INFO_PLAYURL();
            play_url.playUrl=item.playUrl;
            // Each item gets a one-entry play list, whose source and sourceName both take the
            // item's source.
            if (item.playType == 1) {
                play_url.playUrl=play_url.playUrl+"&flag=.moretv";
            }
            play_url.source = item.source;
            play_url.sourceName = item.source;
            item.playList.add(play_url);
            // optString returns an empty string for missing keys, so items without a playUrl or
            // code are dropped instead of failing.
            if (!item.playUrl.isEmpty() && !item.code.isEmpty()) {
                // Duplicates are checked only against the first kept item, and only once two items
                // are kept: codes A, A, B, A keep A, A, B and drop the last A.
                if(list.size()>1) {
                    if(!list.get(0).code.equals(item.code))
                        list.add(item);
                }else{
                    list.add(item);
                }
            }
        }
        return list;
    }
}
