/*
 * Contract through which a host feeds a content view its data, manager and callbacks.
 */
package com.quadarix.viewmodule.mv;

public interface MContent
{
    void setData(Object data);
    void setData(Object data, int arg);
    void showCategory(Object data);
    void setDataManager(Object dataManager);
    void setCallback(Object callback);
}
