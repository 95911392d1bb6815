/*
 * Converts JSON arrays and objects into item and layout objects. The item parsers share one
 * pattern: walk the array, copy named fields through JsonFieldReader into a fresh item, and return
 * what was built. Any exception ends the walk silently, and the caller gets the items parsed so
 * far. Two overloads that take a list of expected indices pad the result with blank items for
 * indices the array did not supply. Another overload also stores every parsed item as a default
 * channel in the general app data. The layout parsers read frame, position and navigation arrays
 * into a map of item layouts keyed by index, and can report each index to a list the caller passes
 * in.
 */
package com.quadarix.module.parser;

import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.SpecialDefine;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.basefunction.home.HomeDefine;
import com.quadarix.module.base.JsonFieldReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonParser {



    /**
     * A null array yields an empty list, never null. The "sign" key fills index, and this variant
     * also reads "timeline" and "recommendType", which getCommonBaseItem does not. If any step
     * throws, the catch keeps the items already added and drops the rest.
     */
    public static ArrayList<CommonDefine.INFO_BASEITEM> getBaseItem(JSONArray jiTemsObj){
        ArrayList<CommonDefine.INFO_BASEITEM> itemList= new ArrayList<CommonDefine.INFO_BASEITEM>();
        if(jiTemsObj != null){
            try{
                for(int i = 0; i < jiTemsObj.length(); i++){
                    JSONObject item = jiTemsObj.optJSONObject(i);
                    CommonDefine.INFO_BASEITEM mInfo = new CommonDefine.INFO_BASEITEM();
                    mInfo.title = JsonFieldReader.getStringValue(item,"title");
                    mInfo.imgUrl = JsonFieldReader.getStringValue(item,"imgUrl");
                    mInfo.sid = JsonFieldReader.getStringValue(item,"sid");
                    mInfo.linkType = JsonFieldReader.getIntValue(item,"linkType");
                    mInfo.linkValue =JsonFieldReader.getStringValue(item,"linkValue");
                    mInfo.score =JsonFieldReader.getStringValue(item,"score");
                    mInfo.contentType =JsonFieldReader.getStringValue(item,"contentType");
                    mInfo.location =JsonFieldReader.getStringValue(item,"location");
                    mInfo.index =JsonFieldReader.getIntValue(item,"sign");
                    mInfo.recInfo =JsonFieldReader.getStringValue(item,"recommandInfo");
                    mInfo.programInfo =JsonFieldReader.getStringValue(item,"programInfo");
                    mInfo.iconCode =JsonFieldReader.getStringValue(item,"tagIconCode");
                    mInfo.iconUrl =JsonFieldReader.getStringValue(item,"tagUrl");
                    mInfo.timeLine =JsonFieldReader.getStringValue(item,"timeline");
                    mInfo.recommendType = JsonFieldReader.getIntValue(item, "recommendType");
                    itemList.add(mInfo);
                }
            }catch(Exception e){
            };
        }
        return itemList;
    }
    /**
     * Besides returning the parsed items, this collects every item into a fresh default channel
     * and stores it under KEY_MORETV_CHANNEL in the general app data. The store runs only after
     * the whole loop finishes, so a null array or an exception partway through leaves the
     * previously stored channel in place. The expected-index list is copied first, so the caller's
     * list is never modified.
     */
    public static ArrayList<Object> getBaseItem(JSONArray jiTemsObj,List<Integer> itemsIndexLost){
        ArrayList<Object> itemList= new ArrayList<Object>();
        List<Integer> lostData=new ArrayList<Integer>();
        HomeDefine.INFO_MORETV_CHANNEL defaultChannel =new HomeDefine.INFO_MORETV_CHANNEL();
        if (itemsIndexLost!=null)
            lostData.addAll(itemsIndexLost);
        try{
            if(jiTemsObj != null){
                for(int i = 0; i < jiTemsObj.length(); i++){
                    JSONObject item = jiTemsObj.optJSONObject(i);

                    CommonDefine.INFO_BASEITEM mInfo = new CommonDefine.INFO_BASEITEM();
                    mInfo.title = JsonFieldReader.getStringValue(item,"title");
                    mInfo.imgUrl = JsonFieldReader.getStringValue(item,"imgUrl");
                    mInfo.sid = JsonFieldReader.getStringValue(item,"sid");
                    mInfo.linkType = JsonFieldReader.getIntValue(item,"linkType");
                    mInfo.linkValue =JsonFieldReader.getStringValue(item,"linkValue");
                    mInfo.score =JsonFieldReader.getStringValue(item,"score");
                    mInfo.contentType =JsonFieldReader.getStringValue(item,"contentType");
                    mInfo.location =JsonFieldReader.getStringValue(item,"location");
                    mInfo.index =JsonFieldReader.getIntValue(item,"sign");
                    mInfo.recInfo =JsonFieldReader.getStringValue(item,"recommandInfo");
                    mInfo.programInfo =JsonFieldReader.getStringValue(item,"programInfo");
                    mInfo.recommendType = JsonFieldReader.getIntValue(item, "recommendType");
                    mInfo.iconCode =JsonFieldReader.getStringValue(item,"tagIconCode");
                    mInfo.iconUrl =JsonFieldReader.getStringValue(item,"tagUrl");
                    //子类型
                    String subType = item.optString("subType", "");
                    if(!subType.isEmpty()){
                        try {
                            mInfo.subType = Integer.parseInt(subType);
                        } catch (NumberFormatException e) {
                            mInfo.subType = 0;
                        }
                    }
                    itemList.add(mInfo);
                    if(lostData.contains(mInfo.index))
                        lostData.remove(Integer.valueOf(mInfo.index));
                    // Items go into the channel in array order, the same order as in the returned
                    // list.
                    defaultChannel.mDefaultH.add(mInfo);
                }
                StaticFunction.getGeneralData().setAppData(SpecialDefine.KEY_APPDATA.KEY_MORETV_CHANNEL, defaultChannel);

            }
        }catch(Exception e){
        };

        return itemList;
    }
    /**
     * Works like the single-argument getBaseItem but reads "pSid" and skips "timeline" and
     * "recommendType"; a null array gives an empty list.
     */
    public static ArrayList<CommonDefine.INFO_BASEITEM> getCommonBaseItem(JSONArray jiTemsObj){
        ArrayList<CommonDefine.INFO_BASEITEM> itemList= new ArrayList<CommonDefine.INFO_BASEITEM>();
        if(jiTemsObj != null){
            try{
                for(int i = 0; i < jiTemsObj.length(); i++){
                    JSONObject item = jiTemsObj.optJSONObject(i);
                    CommonDefine.INFO_BASEITEM mInfo = new CommonDefine.INFO_BASEITEM();
                    mInfo.title = JsonFieldReader.getStringValue(item,"title");
                    mInfo.imgUrl = JsonFieldReader.getStringValue(item,"imgUrl");
                    mInfo.sid = JsonFieldReader.getStringValue(item,"sid");
                    mInfo.linkType = JsonFieldReader.getIntValue(item,"linkType");
                    mInfo.linkValue =JsonFieldReader.getStringValue(item,"linkValue");
                    mInfo.score =JsonFieldReader.getStringValue(item,"score");
                    mInfo.contentType =JsonFieldReader.getStringValue(item,"contentType");
                    mInfo.location =JsonFieldReader.getStringValue(item,"location");
                    mInfo.index =JsonFieldReader.getIntValue(item,"sign");
                    mInfo.recInfo =JsonFieldReader.getStringValue(item,"recommandInfo");
                    mInfo.programInfo =JsonFieldReader.getStringValue(item,"programInfo");
                    mInfo.iconCode =JsonFieldReader.getStringValue(item,"tagIconCode");
                    mInfo.iconUrl =JsonFieldReader.getStringValue(item,"tagUrl");
                    mInfo.pSid=JsonFieldReader.getStringValue(item,"pSid");
                    itemList.add(mInfo);
                }
            }catch(Exception e){
            };
        }
        return itemList;
    }
    /**
     * 解析条目，并用空数据填充缺失的位置
     */
    public static ArrayList<CommonDefine.INFO_BASEITEM> getCommonBaseItem(JSONArray jiTemsObj,List<Integer> itemsIndexLost){
          ArrayList<CommonDefine.INFO_BASEITEM> itemList= new ArrayList<CommonDefine.INFO_BASEITEM>();
          // The copy starts as every index the caller expects. It is trimmed as items arrive, so
          // only indices the array did not supply remain for padding.
          List<Integer> lostData=new ArrayList<Integer>();
          if (itemsIndexLost!=null)
              lostData.addAll(itemsIndexLost);
        if(jiTemsObj != null){
            try{
                for(int i = 0; i < jiTemsObj.length(); i++){
                    JSONObject item = jiTemsObj.optJSONObject(i);

                    CommonDefine.INFO_BASEITEM mInfo = new CommonDefine.INFO_BASEITEM();
                    mInfo.title = JsonFieldReader.getStringValue(item,"title");
                    mInfo.imgUrl = JsonFieldReader.getStringValue(item,"imgUrl");
                    mInfo.sid = JsonFieldReader.getStringValue(item,"sid");
                    mInfo.linkType = JsonFieldReader.getIntValue(item,"linkType");
                    mInfo.linkValue =JsonFieldReader.getStringValue(item,"linkValue");
                    mInfo.score =JsonFieldReader.getStringValue(item,"score");
                    mInfo.contentType =JsonFieldReader.getStringValue(item,"contentType");
                    mInfo.location =JsonFieldReader.getStringValue(item,"location");
                    mInfo.index =JsonFieldReader.getIntValue(item,"sign");
                    mInfo.recInfo =JsonFieldReader.getStringValue(item,"recommandInfo");
                    mInfo.programInfo =JsonFieldReader.getStringValue(item,"programInfo");
                    mInfo.iconCode =JsonFieldReader.getStringValue(item,"tagIconCode");
                    mInfo.iconUrl =JsonFieldReader.getStringValue(item,"tagUrl");
                    itemList.add(mInfo);
                    // Integer.valueOf makes this remove by value, whereas remove(int) would remove
                    // the element at that position. Only the first matching entry is removed, so
                    // each parsed item with a given sign clears one occurrence.
                    if(lostData.contains(mInfo.index))
                        lostData.remove(Integer.valueOf(mInfo.index));
                }

                // Example: items with signs 0, 2 and 3 and expected indices [1, 2] leave [1], so a
                // blank item for index 1 is inserted at position 1, giving signs 0, 1, 2, 3. Each
                // leftover index is used as the insert position, and each insert shifts later
                // items, so inserts run in the order the caller listed them. A position past the
                // current size makes add throw, and the catch returns the list as filled so far.
                int lostSize =lostData.size();
                for(int i=0;i<lostSize;i++)
                {
                    itemList.add(lostData.get(i), getEmptyData(lostData.get(i)));
                }
            }catch(Exception e){
            };
        }


        return itemList;

    }

    /**
     * Builds INFO_COMMONITEM entries with only title, image, an index from "sign", and a sid read
     * from "siteCode" rather than "sid".
     */
    public static ArrayList<Object> getCommonItemList(JSONArray jiTemsObj){
        ArrayList<Object> itemList= new ArrayList<Object>();
        if(jiTemsObj != null){
            try{
                for(int i = 0; i < jiTemsObj.length(); i++){
                    JSONObject item = jiTemsObj.optJSONObject(i);
                    HomeDefine.INFO_COMMONITEM mInfo = new HomeDefine.INFO_COMMONITEM();
                    mInfo.title = JsonFieldReader.getStringValue(item,"title");
                    mInfo.imgUrl = JsonFieldReader.getStringValue(item,"imgUrl");
                    mInfo.index=JsonFieldReader.getIntValue(item,"sign");
                    mInfo.sid=JsonFieldReader.getStringValue(item,"siteCode");
                    itemList.add(mInfo);
                }
            }catch(Exception e){
            };
        }
        return itemList;
    }

    /**
     * Same as the single-argument getCommonItemList, plus blank padding for expected indices the
     * array lacks, using the same position scheme as getCommonBaseItem.
     */
    public static ArrayList<Object> getCommonItemList(JSONArray jiTemsObj, List<Integer> itemsIndexLost){
        ArrayList<Object> itemList= new ArrayList<Object>();
        List<Integer> lostData = new ArrayList<Integer>();
        if (itemsIndexLost != null)
            lostData.addAll(itemsIndexLost);
        if(jiTemsObj != null){
            try{
                for(int i = 0; i < jiTemsObj.length(); i++){
                    JSONObject item = jiTemsObj.optJSONObject(i);
                    HomeDefine.INFO_COMMONITEM mInfo = new HomeDefine.INFO_COMMONITEM();
                    mInfo.title = JsonFieldReader.getStringValue(item,"title");
                    mInfo.imgUrl = JsonFieldReader.getStringValue(item,"imgUrl");
                    mInfo.index=JsonFieldReader.getIntValue(item,"sign");
                    mInfo.sid=JsonFieldReader.getStringValue(item,"siteCode");
                    JsonFieldReader.getStringValue(item,"color");
                    itemList.add(mInfo);
                    if(lostData.contains(mInfo.index))
                        lostData.remove(Integer.valueOf(mInfo.index));
                }
                // Reached only when every element parsed without an exception; otherwise the
                // unpadded partial list is returned.
                int lostSize =lostData.size();
                for(int i=0;i<lostSize;i++)
                {
                    itemList.add(lostData.get(i), getEmptyCommonData(lostData.get(i)));
                }
            }catch(Exception e){
            };
        }
        return itemList;
    }
    /***
     * 得到空数据
     */
    private static HomeDefine.INFO_COMMONITEM getEmptyCommonData(int index) {
        HomeDefine.INFO_COMMONITEM item = new HomeDefine.INFO_COMMONITEM();
        item.title = "";
        item.imgUrl = "";
        item.sid = "";
        // The index is the only field with content, which lets the blank fill the slot for that
        // index.
        item.index=index;
        return item;
    }
    /***
     * 得到空数据
     */
    private static CommonDefine.INFO_BASEITEM getEmptyData(int index) {
        CommonDefine.INFO_BASEITEM item = new CommonDefine.INFO_BASEITEM();
        item.title = "";
        item.imgUrl = "";
        item.sid = "";
        // A blank item carries linkType 1, while the other fields set here are empty strings;
        // subType, pSid, timeLine and recommendType are not assigned here.
        item.linkType = 1;
        item.linkValue = "";
        item.score = "";
        item.contentType = "";
        item.location = "";
        item.index=index;
        item.recInfo = "";
        item.programInfo = "";
        item.iconCode ="";
        item.iconUrl ="";
        return item;
    }
    /**
     * 单个基本结构构解析
     */
    public static ArrayList<CommonDefine.INFO_BASEITEM>  parseBaseProgram(JSONArray jiTemsObj){
    	// Reads keys prefixed with "item_". Fields this format does not carry are set to empty
    	// strings, with index 0.
    	ArrayList<CommonDefine.INFO_BASEITEM> itemList= new ArrayList<CommonDefine.INFO_BASEITEM>();
        if(jiTemsObj != null){
            try{
                for(int i = 0; i < jiTemsObj.length(); i++){
                    JSONObject item = jiTemsObj.optJSONObject(i);
                    CommonDefine.INFO_BASEITEM mInfo = new CommonDefine.INFO_BASEITEM();
                    mInfo.title = JsonFieldReader.getStringValue(item,"item_title");
                    mInfo.imgUrl = JsonFieldReader.getStringValue(item,"item_icon1");
                    mInfo.sid = JsonFieldReader.getStringValue(item,"item_sid");
                    mInfo.linkType = JsonFieldReader.getIntValue(item,"item_linkType");
                    mInfo.linkValue ="";
                    mInfo.score =JsonFieldReader.getStringValue(item,"item_score");
                    mInfo.contentType =JsonFieldReader.getStringValue(item,"item_contentType");
                    mInfo.location ="";
                    mInfo.index =0;
                    mInfo.recInfo ="";
                    mInfo.programInfo ="";
                    mInfo.iconCode =JsonFieldReader.getStringValue(item,"item_subscriptCode");
                    mInfo.iconUrl =JsonFieldReader.getStringValue(item,"item_subscriptUrl");
                    itemList.add(mInfo);
                }
            }catch(Exception e){
            };
        }
        return itemList;
       }

    /**
     * Returns null for a null object. Each item's position array is read as [w, h, x, y], and its
     * navi array as [left, up, right, down].
     */
    public static HomeDefine.DynamicLayout parseDynamicLayout(JSONObject jsonObject) {

        if (jsonObject == null) {
            return null;
        }

        HomeDefine.DynamicLayout dynamicLayout = new HomeDefine.DynamicLayout();

        dynamicLayout.id = jsonObject.optString("id");
        dynamicLayout.title = jsonObject.optString("title");

        JSONArray frame = jsonObject.optJSONArray("frame");

        dynamicLayout.width = 1920;
        // The width is fixed, and the height is the second frame value plus 100: a second value of
        // 400 gives 500, and a missing one reads as 0, giving 100.
        dynamicLayout.height = frame.optInt(1) + 100;

        JSONArray items = jsonObject.optJSONArray("items");

        dynamicLayout.mItemLayouts = new HashMap<>(items.length());

        for (int i = 0; i < items.length(); i++) {

            try {

                JSONObject item = items.getJSONObject(i);

                HomeDefine.DynamicLayout.ItemLayout itemLayout = new HomeDefine.DynamicLayout.ItemLayout();

                itemLayout.index = item.optInt("index");

                JSONArray position = item.optJSONArray("position");
                itemLayout.x = position.getInt(2);
                itemLayout.y = position.getInt(3);
                itemLayout.w = position.getInt(0);
                itemLayout.h = position.getInt(1);

                JSONArray navi = item.optJSONArray("navi");
                itemLayout.left = navi.getInt(0);
                itemLayout.up = navi.getInt(1);
                itemLayout.right = navi.getInt(2);
                itemLayout.down = navi.getInt(3);

                // Layouts are keyed by their "index" value, so when an index repeats, the later
                // item replaces the earlier one.
                dynamicLayout.mItemLayouts.put(itemLayout.index, itemLayout);

            } catch (JSONException e) {
                // A failing item is skipped and the rest still load; the put comes after all
                // reads, so no half-filled layout is stored.
                e.printStackTrace();
            }
        }

        return dynamicLayout;
    }

    /**
     * 动态布局解析
     */
    public static HomeDefine.DynamicLayout parseDynamicLayout(JSONObject jsonObject, List<Integer> dy) {

        // Parses the same way as the one-argument version, with two differences: item coordinates
        // are shifted, and each stored index is also appended to dy when dy is not null.
        if (jsonObject == null) {
            return null;
        }

        HomeDefine.DynamicLayout dynamicLayout = new HomeDefine.DynamicLayout();

        dynamicLayout.id = jsonObject.optString("id");
        dynamicLayout.title = jsonObject.optString("title");

        JSONArray frame = jsonObject.optJSONArray("frame");

        dynamicLayout.width = 1920;
        dynamicLayout.height = frame.optInt(1)+100;

        JSONArray items = jsonObject.optJSONArray("items");

        dynamicLayout.mItemLayouts = new HashMap<>(items.length());

        for (int i = 0; i < items.length(); i++) {

            try {

                JSONObject item = items.getJSONObject(i);

                HomeDefine.DynamicLayout.ItemLayout itemLayout = new HomeDefine.DynamicLayout.ItemLayout();

                itemLayout.index = item.optInt("index");

                JSONArray position = item.optJSONArray("position");
                // Example: position [300, 200, 100, 80] gives w 300, h 200, x 317 and y 29, where
                // the one-argument version gives x 100 and y 80.
                itemLayout.x = position.getInt(2) + 217;
                itemLayout.y = position.getInt(3) -51;
                itemLayout.w = position.getInt(0);
                itemLayout.h = position.getInt(1);

                JSONArray navi = item.optJSONArray("navi");
                itemLayout.left = navi.getInt(0);
                itemLayout.up = navi.getInt(1);
                itemLayout.right = navi.getInt(2);
                itemLayout.down = navi.getInt(3);

                dynamicLayout.mItemLayouts.put(itemLayout.index, itemLayout);
                // The index is added only after the layout is stored, so dy lists, in array order,
                // exactly the items that parsed. A repeated index appears in dy more than once,
                // although the map keeps one entry for it.
                if(dy!=null){
                    dy.add(itemLayout.index);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return dynamicLayout;
    }
}
