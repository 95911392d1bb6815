/*
 * Builds the live-playback menu's extra entries and routes their selection to a
 * LiveSelectMenuItemListener. Three common events add the guide and reserve entries or add/remove
 * the my-channel switch entry. Each entry is a freshly built MENU_ITEM whose itemName is one of
 * the title constants. onMenuSelected later matches the selected first-level item against those
 * same constants to decide which listener method to call.
 */
package com.quadarix.play.viewmanager;

import android.view.View;

import com.quadarix.basefunction.play.menuDefine.INFO_MENU_ITEM;
import com.quadarix.basefunction.play.menuDefine.INFO_MENU_SWITCHITEM;
import com.quadarix.basefunction.play.menuDefine.INFO_SELECT_MENU;
import com.quadarix.basefunction.play.menuDefine.MENU_ITEM;
import com.quadarix.play.PlayDefine.ADD_MY_CHANNEL_PARAM;
import com.quadarix.play.PlayDefine.COMMONEVENT;
import com.quadarix.play.PlayDefine.DIFINITION_ITEM;
import com.quadarix.play.viewmanager.listener.LiveSelectMenuItemListener;

import java.util.ArrayList;

public class LiveMenuViewManager extends BaseMenuViewManager<LiveSelectMenuItemListener> {

	private static final String TAG = "LiveMenuViewManager";
	private static final String TITLE_ADD_MYCHANNEL = "加入我的频道";
	private static final String TITLE_RESERVE = "节目回看/预约";
	private static final String TITLE_GUIDE = "新手引导";
	private INFO_MENU_ITEM mChannelItem;
	private INFO_MENU_ITEM mReserveItem;
	private INFO_MENU_ITEM mGuideItem;
	
	public LiveMenuViewManager(View view) {
		super(view);
		// showMenu falls back to this index when its caller passes null.
		defaultIndex = 2;
	}
	
	
	@Override
	protected void init() {
		super.init();
	}

	@Override
	protected void onMenuSelected(INFO_SELECT_MENU info_select_menu) {
		super.onMenuSelected(info_select_menu);
		// Branches are chosen by comparing itemName with the title constants, so each title is
		// both the visible label and the key; changing a title string changes which branch
		// matches.
		MENU_ITEM item = info_select_menu.menuItem.firstMenu;
		if(item.itemName.equals(TITLE_ADD_MYCHANNEL)){
			//加入我的频道
			item.isItemSelect=false;
			// isForward was true at build time only for PARAM_TO_ADD; the listener gets the
			// negation of whatever it holds now, e.g. true gives onAddToChannel(false).
			INFO_MENU_SWITCHITEM switchItem = item.dataSwitchitem;
			boolean isAdd = !switchItem.isForward;
			mSelectMenuItemListener.onAddToChannel(Boolean.valueOf(isAdd));
			mSelectMenuItemListener.onAddToChannel(!switchItem.isForward);
		}else if(item.itemName.equals(TITLE_RESERVE)){
			//节目回看预约
			item.isItemSelect=false;
			mSelectMenuItemListener.onReverseClick();
		}else if (item.itemName.equals(TITLE_GUIDE)){
			item.isItemSelect=false;
			mSelectMenuItemListener.onGuideClick();
		}
		
		if (info_select_menu.secondMenuIndex >= 0) {
			
		}
		
	}

	@Override
	public void addDefinitionItem(ArrayList<DIFINITION_ITEM> listDefinitions,
			String curDifinitionCode) {
		
	}

	@Override
	public void showMenu(Integer defaultIndex) {
		// The Integer, including null, is still passed unchanged to super.showMenu after the
		// view's default index is set.
		if (defaultIndex == null) {
			mMenuView.setDefaultShowIndex(this.defaultIndex);
		} else {
			mMenuView.setDefaultShowIndex(defaultIndex.intValue());
		}
		super.showMenu(defaultIndex);
	}

	@Override
	public void setCommonEvent(final COMMONEVENT commonevent, Object obj) {
		super.setCommonEvent(commonevent, obj);
		// The base class sees every event first; only the three menu-entry events are handled here
		// and the rest fall through untouched.
		switch (commonevent) {

			case ADD_MENU_CHANNEL: {
				// obj must be an ADD_MY_CHANNEL_PARAM for this event, otherwise the cast throws
				// ClassCastException.
				addOrRemoveToChannelItem((ADD_MY_CHANNEL_PARAM)obj);
				
			}
			break;
			
			case ADD_MENU_REVERSE: {
				addReserveItem();
			}
			break;
			case ADD_MENU_GUIDE: {
				addGuideItem();
			}
			break;
		}
	}


	/** 设置新手引导栏 **/
	private void addGuideItem(){
		// Each call builds a new entry and replaces the stored reference before handing it to the
		// menu view.
		INFO_MENU_ITEM guideMenuItem = new INFO_MENU_ITEM();
		guideMenuItem.firstMenu = buildMenuItem(TITLE_GUIDE);
		guideMenuItem.firstMenu.gravity = 1100;
		mGuideItem = guideMenuItem;
		mMenuView.setMenuItem(mGuideItem);
	}

	
	private void addReserveItem(){
		INFO_MENU_ITEM reserveItem = new INFO_MENU_ITEM();
		reserveItem.firstMenu = buildMenuItem(TITLE_RESERVE);
		reserveItem.firstMenu.gravity = 31;
		mReserveItem = reserveItem;
		mMenuView.setMenuItem(mReserveItem);
	}

	/**
	 * An entry is built even for PARAM_TO_HIDE, because removal is handed an item whose firstMenu
	 * name equals the shown entry's name.
	 */
	private void addOrRemoveToChannelItem(ADD_MY_CHANNEL_PARAM param) {
		INFO_MENU_ITEM menuItem = new INFO_MENU_ITEM();
		menuItem.firstMenu = getChannelMenuItem(param);
		menuItem.firstMenu.gravity = 30;
		mChannelItem = menuItem;
		if(param == ADD_MY_CHANNEL_PARAM.PARAM_TO_HIDE){
			mMenuView.removeByfirstMenuName(mChannelItem);
		}else{
			mMenuView.setMenuItem(mChannelItem);
		}
		
	}
	
	private MENU_ITEM getChannelMenuItem(ADD_MY_CHANNEL_PARAM param) {
		MENU_ITEM menu = new MENU_ITEM();
		menu.itemType = "switch_item";
		menu.itemName = TITLE_ADD_MYCHANNEL;
		menu.isFocusable = true;
        menu.isItemSelect = false;
        
        INFO_MENU_SWITCHITEM switchItem = new INFO_MENU_SWITCHITEM();
        switchItem.forwardOperationText=TITLE_ADD_MYCHANNEL;
        switchItem.reverseOperationText="移出我的频道";
        // Only PARAM_TO_ADD gives true; PARAM_TO_HIDE and every other value give false.
        switchItem.isForward = param == ADD_MY_CHANNEL_PARAM.PARAM_TO_ADD ? true:false;
        menu.dataSwitchitem = switchItem;
		return menu;
	}

	/**
	 * Plain text entries start unselected and focusable, unlike the switch entry built above.
	 */
	private MENU_ITEM buildMenuItem(String title) {
		MENU_ITEM item = new MENU_ITEM();
		item.itemType = "text_item";
		item.itemName = title;
		item.isFocusable = true;
		item.isItemSelect = false;
		return item;
	}

}
