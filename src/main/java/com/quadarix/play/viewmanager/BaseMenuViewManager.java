/*
 * Builds and drives a playback options menu held in a PlayMenu view. Each add method assembles a
 * first-level entry (a title with a gravity weight) and a second-level list of choices, then hands
 * it to the view; setCommonEvent routes tagged events to those builders and to show and hide
 * actions. Selections come back from the view through mMenuCallBack into onMenuSelected, which
 * matches the entry title and forwards the choice's extraInfo to the listener T. A delayed
 * HIDEVIEW message hides the menu after HIDETIME; showMenu and each key handled while the menu is
 * open restart that countdown.
 */
package com.quadarix.play.viewmanager;

import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.dalrerio.live.play.R;
import com.dalrerio.live.plugin.extensions.RuntimeData;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.detail.DetailDefine;
import com.quadarix.basefunction.play.menuDefine;
import com.quadarix.helper.LogHelper;
import com.quadarix.play.PlayDefine;
import com.quadarix.play.PlayUtil;
import com.quadarix.play.function.common.PlayMenu;
import com.quadarix.play.viewmanager.listener.SelectMenuItemListener;

import java.util.ArrayList;
import java.util.HashMap;

public class BaseMenuViewManager<T extends SelectMenuItemListener> extends PlayViewManager {
	private static final String TAG = "PlayMenu";
	protected PlayMenu mMenuView;// 通用菜单
	/**
	 * Null until setSelectMenuItemListener is called; each selection hook returns early while it
	 * is null.
	 */
	protected T mSelectMenuItemListener;
	protected int defaultIndex = 0;

	/**
	 * Delay in milliseconds for the auto-hide message: 10000 hides the menu 10 seconds after the
	 * last show or key press.
	 */
	private static final int HIDETIME = 10000;
	/**
	 * The what code of the self-posted auto-hide message, matched in handleMessage.
	 */
	private static final int HIDEVIEW = 10;

	// *****************定义菜单Gravity权重****************//
	protected class MenuGravity {
		/**
		 * 弹幕选项
		 */
		public static final int DANMU = 10;

		/**
		 * 弹幕发射器
		 */
		public static final int DANMUSEND = 11;
		/**
		 * 循环播放
		 */
		public static final int CYCLE = 20;
		/**
		 * 选频
		 */
		public static final int CHANEL = 30;

		/**
		 * 预约
		 */
		public static final int RESERVE = 31;
		/**
		 * 播放源
		 */
		public static final int SOURCE = 100;
		/**
		 * 画面大小
		 */
		public static final int VIDEOSCALE = 300;
		/**
		 * 清晰度
		 */
		public static final int DIFINITION = 200;
		/**
		 * 播放器选择
		 */
		public static final int PLAYER = 900;
		/**
		 * 收藏
		 */
		public static final int COLLECT = 1000;
		/**
		 * 帮助
		 */
		public static final int GUIDE = 1100;
		/**
		 * 日志上报
		 */
		public static final int LOG_REPORT = 1200;
	}

	/**
	 * Last entry built by each add method; mVideoScaleItem is also read by getSelectVideoScaleType
	 * to find the current scale.
	 */
	private menuDefine.INFO_MENU_ITEM mPlaySourceItem;
	private menuDefine.INFO_MENU_ITEM mDifinitionItem;
	private menuDefine.INFO_MENU_ITEM mVideoScaleItem;
	private menuDefine.INFO_MENU_ITEM mPlayerItem;
	private menuDefine.INFO_MENU_ITEM mLogReportItem;

	public BaseMenuViewManager(View layout) {
		super(layout);
		// The layout must contain a PlayMenu with id menu. init runs from this constructor, so a
		// subclass override of init runs before the subclass's own field initialisers.
		mMenuView = (PlayMenu) layout.findViewById(R.id.menu);
		init();

	}

	protected void init() {
		// mMenuCallBack is already set here because instance field initialisers run right after
		// super(layout), before the constructor body.
		mMenuView.setCallback(mMenuCallBack);
	}

	@Override
	protected void release() {
		mMenuView.release();
		super.release();
	}

	/**
	 * Returns true when the key should go no further. It acts only while the menu is visible; if
	 * the view reports isHideAll, the menu is made invisible, the runtime flag is cleared, onHide
	 * fires, and false lets the key pass on.
	 */
	public boolean interceptKeyEvent(KeyEvent event) {
		boolean isConsumed = false;
		if (mMenuView.getVisibility() == View.VISIBLE) {
			if (
			mMenuView.isHideAll()) {
				mMenuView.setVisibility(View.INVISIBLE);
				RuntimeData.getInstance().setMenuVisiable(false);
				onHide(mMenuView, PlayDefine.PLAYVIEWID.commonMenu);
			} else {
				// Removing before sending keeps at most one pending auto-hide, so each key
				// restarts the full 10 seconds.
				removeMessages(HIDEVIEW);
				sendEmptyMessageDelayed(HIDEVIEW, HIDETIME);
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					// Only ACTION_DOWN reaches the view; other actions are swallowed by returning
					// true without dispatch.
					isConsumed = mMenuView.dispatchKeyEvent(event);

					// Direction and menu keys are reported consumed whatever the view returned, so
					// they never reach the player beneath.
					if (CommonDefine.KeyCode.getKeyCode(event) == KeyEvent.KEYCODE_DPAD_LEFT
							|| CommonDefine.KeyCode.getKeyCode(event) == KeyEvent.KEYCODE_DPAD_RIGHT
							|| CommonDefine.KeyCode.getKeyCode(event) == KeyEvent.KEYCODE_DPAD_UP
							|| CommonDefine.KeyCode.getKeyCode(event) == KeyEvent.KEYCODE_DPAD_DOWN
							|| CommonDefine.KeyCode.getKeyCode(event) == KeyEvent.KEYCODE_MENU) {
						isConsumed = true;
					} else if (mMenuView.isHideAll() || (mMenuView.getVisibility() != View.VISIBLE)) {
						onHide(mMenuView, PlayDefine.PLAYVIEWID.commonMenu);
					}
				} else {
					isConsumed = true;
				}
			}
		}
		return isConsumed;

	}

	@Override
	public boolean handleMessage(Message msg) {

		// Every message, including HIDEVIEW, still goes to super.handleMessage, whose result is
		// returned.
		switch (msg.what) {
		case HIDEVIEW:
			// The visibility check keeps onHide from firing when the menu is already hidden.
			if (mMenuView.getVisibility() == View.VISIBLE) {
				mMenuView.hide();
				onHide(mMenuView, PlayDefine.PLAYVIEWID.commonMenu);
			}
			break;
		default:
			break;
		}
		return super.handleMessage(msg);
	};

	/**
	 * 添加清晰度列表
	 */
	public void addDefinitionItem(ArrayList<PlayDefine.DIFINITION_ITEM> difinitionList, String curDifinitionCode) {
		// A null or empty list adds nothing, and any earlier definition entry stays as it was.
		if (difinitionList != null && difinitionList.size() != 0) {

			menuDefine.INFO_MENU_ITEM difinitionItem = new menuDefine.INFO_MENU_ITEM();

			difinitionItem.firstMenu = getCommonMenuItem("next_item", TITLE_DIFINITION, false, null);
			difinitionItem.firstMenu.gravity = MenuGravity.DIFINITION;
			difinitionItem.secondMenuList = new ArrayList<menuDefine.MENU_ITEM>();

			for (int i = 0; i < difinitionList.size(); i++) {
				PlayDefine.DIFINITION_ITEM tempItem = difinitionList.get(i);
				// Matched by code with equals, so each item needs a non-null code; if no code
				// matches curDifinitionCode, no choice is marked.
				boolean tempSelect = (tempItem.code.equals(curDifinitionCode)) ? true : false;
				// extraInfo holds the code string, which onMenuSelected casts back to String for
				// selectDifinition.
				menuDefine.MENU_ITEM difinition = getCommonMenuItem("select_item", tempItem.name, false, true,
						tempSelect, tempItem.code);
				difinitionItem.secondMenuList.add(difinition);
			}

			mDifinitionItem = difinitionItem;
			mMenuView.setMenuItem(mDifinitionItem);
		}
	}

	/**
	 * 添加播放源
	 */
	public void addPlaySourceItem(ArrayList<DetailDefine.INFO_PLAYURL> sourceList, int curSourceIndex) {
		if (sourceList != null && sourceList.size() != 0) {
			menuDefine.INFO_MENU_ITEM srcItem = new menuDefine.INFO_MENU_ITEM();

			srcItem.firstMenu = getCommonMenuItem("next_item", TITLE_PLAYSOURCE, false, null);
			srcItem.firstMenu.gravity = MenuGravity.SOURCE;
			srcItem.secondMenuList = new ArrayList<menuDefine.MENU_ITEM>();

			for (int i = 0; i < sourceList.size(); i++) {
				DetailDefine.INFO_PLAYURL tempItem = sourceList.get(i);
				// A null or empty name is filled in from the source field, writing it back into
				// the caller's list element.
				if ((tempItem.sourceName == null) || tempItem.sourceName.length() == 0) {
					tempItem.sourceName = PlayUtil.getPlaySrcName(tempItem.source);
				}
				// Selected by position: with curSourceIndex 1 the second source is marked.
				// extraInfo is the whole INFO_PLAYURL, but onMenuSelected reports only the index.
				boolean tempSelect = (i == curSourceIndex) ? true : false;
				menuDefine.MENU_ITEM source = getCommonMenuItem("select_item", tempItem.sourceName, tempSelect, tempItem);
				srcItem.secondMenuList.add(source);

			}
			mPlaySourceItem = srcItem;
			mMenuView.setMenuItem(mPlaySourceItem);

		}
	}

	/**
	 * 画面比例等于该值时，画面比例菜单会被移除
	 */
	private int HideVideoScale = -1;

	/**
	 * 添加画面大小菜单
	 * 
	 */
	public void addVideoScaleMenuItem(int curVideoScale, String isHideVS) {
		// Always adds four fixed choices whose extraInfo 0 to 3 matches curVideoScale;
		// curVideoScale 2 marks the third. They select as focus moves, so onMenuUnSelected later
		// reports the settled scale.
		menuDefine.INFO_MENU_ITEM VideoScaleItem = new menuDefine.INFO_MENU_ITEM();

		VideoScaleItem.firstMenu = getCommonMenuItem("next_item", TITLE_VIDEOSCALE, false, null);
		VideoScaleItem.firstMenu.gravity = MenuGravity.VIDEOSCALE;
		VideoScaleItem.secondMenuList = new ArrayList<menuDefine.MENU_ITEM>();
		VideoScaleItem.secondMenuList.add(getCommonMenuItem("select_item", "原始", true, true,
				(curVideoScale == 0) ? true : false, 0));
		VideoScaleItem.secondMenuList.add(getCommonMenuItem("select_item", "宽屏", true, true,
				(curVideoScale == 1) ? true : false, 1));
		VideoScaleItem.secondMenuList.add(getCommonMenuItem("select_item", "16:9", true, true,
				(curVideoScale == 2) ? true : false, 2));
		VideoScaleItem.secondMenuList.add(getCommonMenuItem("select_item", "4:3", true, true,
				(curVideoScale == 3) ? true : false, 3));

		mVideoScaleItem = VideoScaleItem;

		mMenuView.setMenuItem(VideoScaleItem);
		// isHideVS must be non-null. The entry is added and then removed from the view, but
		// mVideoScaleItem still holds it, so getSelectVideoScaleType keeps reading it.
		if (isHideVS.equals(CHANNEL_NEED_COVER)) {
			mMenuView.removeByfirstMenuName(VideoScaleItem);
		}
	}

	/**
	 * 隐藏画面大小
	 */
	public void hideVideoScaleMenuItem(int videoScale) {

	}
	
	/**
	 * 清空菜单
	 */
	public void clearAllMenu(){
		// Empties the view only; the cached entry fields keep their last items.
		mMenuView.clear();
	}
	
	/**
	 * 添加播放器菜单
	 */
	public void addPlayerItem(boolean isPlaySystem) {
		PlayUtil.criticalLog("addPlayerItem: " + isPlaySystem);
		menuDefine.INFO_MENU_ITEM srcItem = new menuDefine.INFO_MENU_ITEM();
		// Choices carry Boolean extraInfo, true for the system player and false for the other, and
		// isPlaySystem marks exactly one; changePlayer receives that Boolean.
		srcItem.firstMenu = getCommonMenuItem("next_item", TITLE_PLAYER, false, true, false, null);
		srcItem.firstMenu.gravity = MenuGravity.PLAYER;
		srcItem.secondMenuList = new ArrayList<menuDefine.MENU_ITEM>();

		menuDefine.MENU_ITEM systemPlayer = getCommonMenuItem("select_item", "系统播放器", isPlaySystem, true);
		menuDefine.MENU_ITEM mPlayer = getCommonMenuItem("select_item", "第三方播放器", !isPlaySystem, false);
		srcItem.secondMenuList.add(systemPlayer);
		srcItem.secondMenuList.add(mPlayer);
		mPlayerItem = srcItem;
		mMenuView.setMenuItem(mPlayerItem);
	}
	
	/**
	 * 添加日志上报选项
	 */
	public void addLogReportItem() {
		PlayUtil.criticalLog("addLogReportItem: ");
		menuDefine.INFO_MENU_ITEM srcItem = new menuDefine.INFO_MENU_ITEM();
		srcItem.firstMenu = getCommonMenuItem("next_item", TITLE_LOG_REPORT, false, true, false, null);
		srcItem.firstMenu.gravity = MenuGravity.LOG_REPORT;
		srcItem.secondMenuList = new ArrayList<menuDefine.MENU_ITEM>();

		// Four feedback choices with Integer extraInfo 1 to 4, named by getUserFeedBackLogName of
		// the same number; none starts selected, and the chosen number goes to selectUserFeedback.
		menuDefine.MENU_ITEM systemPlayer = getCommonMenuItem("select_item", PlayUtil.getUserFeedBackLogName(1), false, 1);
		menuDefine.MENU_ITEM mPlayer = getCommonMenuItem("select_item", PlayUtil.getUserFeedBackLogName(2), false, 2);
		menuDefine.MENU_ITEM debugPlayer = getCommonMenuItem("select_item", PlayUtil.getUserFeedBackLogName(3), false, 3);
		menuDefine.MENU_ITEM videoThumbnail = getCommonMenuItem("select_item", PlayUtil.getUserFeedBackLogName(4), false, 4);
		srcItem.secondMenuList.add(systemPlayer);
		srcItem.secondMenuList.add(mPlayer);
		srcItem.secondMenuList.add(debugPlayer);
		srcItem.secondMenuList.add(videoThumbnail);
		mLogReportItem = srcItem;
		mMenuView.setMenuItem(mLogReportItem);
	}



	/**
	 * Overridable hook for first-level selection; the base version does nothing beyond its guards.
	 */
	protected void onMenuSelectedFirstItem(menuDefine.INFO_SELECT_MENU select) {
		if (select == null || select.menuItem == null || mSelectMenuItemListener == null) {
			return;
		}
		menuDefine.INFO_MENU_ITEM menuItem = select.menuItem;

	}

	/**
	 * Dispatches by comparing the entry title with the TITLE constants, so titles must be unique.
	 * The index check guards the list lookup; choosing the second source calls
	 * selectVideoSource(1).
	 */
	protected void onMenuSelected(menuDefine.INFO_SELECT_MENU select) {
		if (select == null || select.menuItem == null || mSelectMenuItemListener == null) {
			return;
		}
		menuDefine.INFO_MENU_ITEM menuItem = select.menuItem;
		menuDefine.MENU_ITEM firstMenu = menuItem.firstMenu;
		if ((select.secondMenuIndex < 0) || (select.secondMenuIndex >= menuItem.secondMenuList.size())) {
			return;
		}
		menuDefine.MENU_ITEM secondMenu = menuItem.secondMenuList.get(select.secondMenuIndex);
		if ((firstMenu.itemName).equals(TITLE_PLAYSOURCE)) {
			mSelectMenuItemListener.selectVideoSource(select.secondMenuIndex);
		} else if ((firstMenu.itemName).equals(TITLE_DIFINITION)) {
			mSelectMenuItemListener.selectDifinition((String) secondMenu.extraInfo);
		} else if ((firstMenu.itemName).equals(TITLE_VIDEOSCALE)) {
			// Each cast relies on the extraInfo type set by its builder: Integer scale, Boolean
			// player, Integer feedback number.
			mSelectMenuItemListener.selectVideoScale((Integer) secondMenu.extraInfo, true);
		} else if ((firstMenu.itemName).equals(TITLE_PLAYER)) {
			mSelectMenuItemListener.changePlayer((Boolean) secondMenu.extraInfo);
		}else if ((firstMenu.itemName).equals(TITLE_LOG_REPORT)) {
			mSelectMenuItemListener.selectUserFeedback((Integer) secondMenu.extraInfo);
		}
	}

	/**
	 * 某项菜单取消选中后的回调方法
	 */
	protected void onMenuUnSelected(menuDefine.INFO_SELECT_MENU select) {

		// When focus leaves the video scale entry, the currently selected scale is reported with
		// false, whereas a direct selection passes true.
		if (select == null || select.menuItem == null || mSelectMenuItemListener == null) {
			return;
		}
		menuDefine.INFO_MENU_ITEM menuItem = select.menuItem;
		menuDefine.MENU_ITEM firstMenu = menuItem.firstMenu;
		LogHelper.debugLog(TAG, "onMenuUnSelected " + firstMenu.itemName);
		if ((firstMenu.itemName).equals(TITLE_VIDEOSCALE)) {
			mSelectMenuItemListener.selectVideoScale(getSelectVideoScaleType(), false);
		}
	}

	/**
	 * Shorthand that builds an item that is focusable and not selected by focus.
	 */
	protected menuDefine.MENU_ITEM getCommonMenuItem(String itemType, String itemName, boolean isItemSelect,
			Object extraInfo) {
		return getCommonMenuItem(itemType, itemName, false, true, isItemSelect, extraInfo);
	}

	protected menuDefine.MENU_ITEM getCommonMenuItem(String itemType, String itemName, boolean isSelectByFocus,
			boolean isFocusable, boolean isItemSelect, Object extraInfo) {
		menuDefine.MENU_ITEM item = new menuDefine.MENU_ITEM();
		item.itemType = itemType;
		item.itemName = itemName;
		item.isSelectByFocus = isSelectByFocus;
		item.isFocusable = isFocusable;
		item.isItemSelect = isItemSelect;
		item.extraInfo = extraInfo;
		return item;
	}

	/**
	 * Only GET_MENU_VIDEOSCALE is answered; every other tag returns null.
	 */
	public Object getCommonInfo(PlayDefine.COMMONINFO tag) {
		Object value = null;
		switch (tag) {
		case GET_MENU_VIDEOSCALE:
			value = getSelectVideoScaleType();
			break;

		default:
			break;
		}
		return value;
	}

	/**
	 * info must have the type each tag expects. The maps need the keys sourceList and
	 * curSourceIndex, or difinitionList and curDifinitionCode; a missing curSourceIndex throws
	 * when it is unboxed. Tags not listed are ignored.
	 */
	public void setCommonEvent(PlayDefine.COMMONEVENT tag, Object info) {
		switch (tag) {
		case ADD_MENU_SOURCELIST:
			HashMap<String, Object> SouMap = (HashMap<String, Object>) info;
			ArrayList<DetailDefine.INFO_PLAYURL> sourcelist = (ArrayList<DetailDefine.INFO_PLAYURL>) SouMap.get("sourceList");
			addPlaySourceItem(sourcelist, (Integer) SouMap.get("curSourceIndex"));
			break;
		case ADD_MENU_DIFINITIONLIST:
			HashMap<String, Object> defMap = (HashMap<String, Object>) info;
			ArrayList<PlayDefine.DIFINITION_ITEM> difinitionList = (ArrayList<PlayDefine.DIFINITION_ITEM>) defMap.get("difinitionList");
			addDefinitionItem(difinitionList, (String) defMap.get("curDifinitionCode"));
			break;
		case ADD_MENU_VIDEOSCALE:
			// The Integer is unboxed, so this is a numeric comparison: with HideVideoScale -1, an
			// info of -1 builds a hidden entry in which no choice is marked.
			if ((Integer) info == HideVideoScale) {

				// 画面比例要被隐藏
				addVideoScaleMenuItem((Integer) info, CHANNEL_NEED_COVER);
			} else {
				// 画面比例不要被隐藏
				addVideoScaleMenuItem((Integer) info, CHANNEL_NO_COVER);
			}
			break;

		case SHOW_MENU:
			// showMenu does not use the index.
			showMenu((Integer) info);
			break;
		case SHOW_QRCODE:
			// SHOW_QRCODE and SHOW_PLAYLIST hide the menu without calling onHide, unlike
			// HIDE_ALL_VIEW.
			if ((mMenuView != null) && (mMenuView.getVisibility() == View.VISIBLE)) {
				mMenuView.hide();
			}
			break;
		case HIDE_ALL_VIEW:
			if (mMenuView.getVisibility() == View.VISIBLE) {
				mMenuView.hide();
				onHide(mMenuView, PlayDefine.PLAYVIEWID.commonMenu);
			}
			break;
		case ADD_MENU_PLAYER:
			addPlayerItem((Boolean)info);
			break;
		case ADD_MENU_LOG_EPORT:
			addLogReportItem();
			break;
		case CLEAR_MENU_ALL:
			clearAllMenu();
			break;
		case SHOW_PLAYLIST:
			if ((mMenuView != null) && (mMenuView.getVisibility() == View.VISIBLE)) {
				mMenuView.hide();
			}
			break;
		}
	};

	/**
	 * The titles also serve as match keys in onMenuSelected and onMenuUnSelected; the two CHANNEL
	 * values are only compared as markers in addVideoScaleMenuItem.
	 */
	private static final String TITLE_DIFINITION = "清晰度";
	private static final String TITLE_PLAYSOURCE = "视频源";
	private static final String TITLE_VIDEOSCALE = "画面比例";
	private static final String TITLE_PLAYER = "播放器";
	private static final String TITLE_LOG_REPORT = "用户反馈";
	private static final String CHANNEL_NEED_COVER = "需要被遮盖的频道";
	private static final String CHANNEL_NO_COVER = "不需要被遮盖的频道";

	public boolean isShowing() {
		// isShown also requires every ancestor to be visible, so it can be false while the menu
		// itself is VISIBLE.
		return mMenuView.isShown();
	}

	public void setDefaultIndex(int index) {
		defaultIndex = index;
	}

	/**
	 * 显示菜单，超时后自动隐藏
	 */
	public void showMenu(Integer menuIndex) {
		// Each call fires onShow and restarts the 10-second auto-hide.
		mMenuView.show();
		removeMessages(HIDEVIEW);
		sendEmptyMessageDelayed(HIDEVIEW, HIDETIME);
		onShow(mMenuView, PlayDefine.PLAYVIEWID.commonMenu);

	}

	/**
	 * 获取当前选中画面比例的类型
	 */
	@SuppressWarnings("unchecked")
	private int getSelectVideoScaleType() {
		// Returns the extraInfo of the first selected choice, or 0 when no scale entry exists or
		// nothing is selected, which is the same value as the first choice.
		if (null != mVideoScaleItem && null != mVideoScaleItem.secondMenuList) {
			for (menuDefine.MENU_ITEM item : mVideoScaleItem.secondMenuList) {
				if (item.isItemSelect)
					return (Integer) item.extraInfo;
			}
		}
		return 0;
	}

	/**
	 * 供外部调用以设置回调 以处理响应
	 */
	public void setSelectMenuItemListener(T selectMenuItemListener) {
		mSelectMenuItemListener = selectMenuItemListener;
	}

	/**
	 * 定义中间菜单的回调对像
	 */
	private PlayMenu.MenuSelectInterface mMenuCallBack = new PlayMenu.MenuSelectInterface() {
		@Override
		public void onUnSelect(menuDefine.INFO_SELECT_MENU select) {
			BaseMenuViewManager.this.onMenuUnSelected(select);
		}

		@Override
		public void onSelect(menuDefine.INFO_SELECT_MENU select) {
			BaseMenuViewManager.this.onMenuSelected(select);
		}

		@Override
		public void onSelectFirstItem(menuDefine.INFO_SELECT_MENU select) {
			BaseMenuViewManager.this.onMenuSelectedFirstItem(select);

		}
	};
}
