/*
 * Abstract source for what a content view needs to show a category: which category it is, whether
 * loading failed, which listener and site to attach, and who hears about a deleted poster item.
 */
package com.quadarix.viewmodule.mv;

import com.quadarix.basefunction.CommonDefine;

public abstract class BaseDataManager {

    public interface OnItemDeleteListener{
        public void onDelete(CommonDefine.INFO_BASEITEM item,int itemPos, boolean isWatchHistoryOrCollect);
    }

    public abstract int getCategoryType();
    public abstract boolean isNetFailed();
    public abstract Object getPosterWallViewListener();
    public abstract Object getProgramInfo();
    public abstract CommonDefine.INFO_LISTSITE.INFO_SITEITEM getProgramSite();
    public abstract OnItemDeleteListener getPosterItemDeleteListener();
}
