/*
 * A single no-argument callback that returns nothing, so implementers get no data and report no
 * result.
 */
package com.quadarix.viewmodule.sport.league.category;

public interface OnRemovedAllListener {

    /**
     * 移除右侧界面
     */
    void onRemovedAll();

}
