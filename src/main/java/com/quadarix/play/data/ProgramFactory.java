/*
 * Maps an integer channel type to the guide source that serves it. Every branch returns that
 * source's getInstance(), and callers use the result only through IProgramList.
 */
package com.quadarix.play.data;

import com.quadarix.play.data.interfaces.IProgramList;

/** Picks where the programme guide of a channel comes from, by the channel's type. */
public class ProgramFactory {

    /**
     * The guide source of a channel type: carousel channels (2) their carousel list, net-live
     * channels (3) the net-live manager, live channels (1, any other) the review data.
     */
    public static IProgramList getProgramaList(int channelType) {
        switch (channelType) {
            case 2:
                return CarouselDataManager.getInstance();
            case 3:
                return MoreTvNetLiveManager.getInstance();
            // Every type other than 2 or 3, including 0 and negative values, gets the review data.
            default:
                return ReviewDataManager.getInstance();
        }
    }
}
