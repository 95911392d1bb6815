/*
 * Groups small data holders. IspInfo carries a single string field.
 */
package com.dalrerio.live.data;

/**
 * App data kept in the general data store.
 */
public class AppDataInfo {

    /** The network operator (ISP) of the device, as the play logs report it. */
    public static class IspInfo {
        public String isp;
    }
}
