/*
 * Builds a map-based "message_tips" record that holds the caller's action and message type;
 * PlayBiHelper.uploadMessageClickBi sends it with uploadMap.
 */
package com.dalrerio.live.bi;

import java.util.HashMap;

/**
 *  消息推送点击记录
 */

public class MessageClickBiLog extends BaseBiLog {

	private static final String BI_EVENT_ID = "message_tips";

	private static final String BI_MESSAGE_TIP = "message_type";
	private static final String BI_EVENT = "event";

	public MessageClickBiLog(String pageId,String pageName,String action,
							 String messageType){
		this.pageId = pageId;
		this.pageName = pageName;
		this.eventId = BI_EVENT_ID;
		this.eventMap = new HashMap<String, String>();
		// The action is stored under the key "event", not under the event id.
		this.eventMap.put(BI_EVENT, action);
		this.eventMap.put(BI_MESSAGE_TIP, messageType);

	}
}
