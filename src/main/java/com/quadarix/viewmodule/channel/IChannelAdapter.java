package com.quadarix.viewmodule.channel;

import com.quadarix.basectrl.ass.IAdapter;

/**
 * 频道adapter 接口
 */

public interface IChannelAdapter extends IAdapter {
    /**
     * 获取图片数量
     * @return 频道中的图片数量
     */
    int getImageCount();

    /**
     * 获取默认数量
     * @return 默认数量
     */
    int getDefaultCount();
}
