/*
 * Picks, from the first program group, the part of the schedule that starts with the program
 * airing now. Begin times and the current time are both cut down to HH:mm, so programs are
 * compared by time of day only. The first item that has not yet begun marks the boundary.
 */
package com.quadarix.play.data.rxfunction;

import com.quadarix.basefunction.live.LiveDefine;
import com.quadarix.helper.LogHelper;

import io.reactivex.functions.Function;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CarouselCurrentProgram implements Function<List<LiveDefine.LiveChannelProgramGroup>,
        List<LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem>> {

    private static final String TAG = "CarouselCurrentProgram";

    /**
     * True when the item's begin time is still ahead of now. A begin time that fails to parse
     * prints the error and counts as already begun.
     */
    private boolean isCurrentProgam(LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem item) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        boolean result = false;
        try {

            Date itemDate = dateFormat.parse(item.beginTime);
            Date nowDate = dateFormat.parse(dateFormat.format(new Date()));
            if (nowDate.before(itemDate))
                result = true;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public List<LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem> apply(List<LiveDefine.LiveChannelProgramGroup> list) throws Exception {
        // Copies the first group's programs; an empty outer list makes get(0) throw.
        List<LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem> resultList = new ArrayList<>(list.get(0).programList);
        for (int i = 0; i < resultList.size(); i++) {
            LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem item = resultList.get(i);
            if (isCurrentProgam(item)) {
                LogHelper.releaseLog(TAG, " [ apply ]  find index is " + i);
                // Steps back one item to the program now playing. With begin times 08:00, 09:00
                // and 10:00 at 09:30, index 2 is found and the list from 09:00 on is returned.
                // Index 0 means nothing has begun yet.
                return resultList.subList(i == 0 ? 0 : i - 1, resultList.size());
            }
        }
        // Every program has already begun, so the last one is the one playing now.
        if (!resultList.isEmpty()) {
            return resultList.subList(resultList.size() - 1, resultList.size());
        }
        // Only an empty group reaches here, so the Rx stream gets an error instead of a list.
        throw new Exception("can not find program");
    }
}
