/*
 * Adapter for the detail page's left menu. setData copies site items into its own list and counts
 * those whose code is "search" or "multi_search". getView builds or reuses a
 * MoretvChannelImgLeftListItem per position, shows an icon for those two codes and shows the item
 * name for every row. MenuListView reads getImageCount and treats that many leading positions as
 * icon rows.
 */
package com.quadarix.viewmodule.channel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dalrerio.live.base.R;
import com.quadarix.basectrl.IView;
import com.quadarix.basectrl.MImageView;
import com.quadarix.basectrl.MTextView;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.viewmodule.channel.IChannelAdapter;

import java.util.ArrayList;

public class ChannelAdapter implements IChannelAdapter {

	private Context mContext;
	private ArrayList<CommonDefine.INFO_LISTSITE.INFO_SITEITEM> mDefaultList = new ArrayList<CommonDefine.INFO_LISTSITE.INFO_SITEITEM>();
	/**
	 * Number of items with an icon code, recomputed on each setData; e.g. codes search,
	 * multi_search and movie give 2.
	 */
	private int mImageCount = 0;
	
	public ChannelAdapter(Context context) {
		mContext = context;
	}

	public int getImageCount() {
		return mImageCount;
	}
	
	public int getDefaultCount() {
		return 0;
	}

	@Override
	public int getCount() {
		return mDefaultList.size();
	}

	@Override
	public IView getView(int position, IView convertView) {
		ViewHolder viewHolder = null;
		View mView = null;
		// A new item view is built and its text and icon children are cached in a ViewHolder
		// stored as its tag; a reused view takes the holder back from its tag.
		if(convertView == null){
			viewHolder = new ViewHolder();
			mView = new MoretvChannelImgLeftListItem(mContext);
			viewHolder.mTextView = (MTextView)((MoretvChannelImgLeftListItem)mView).findViewById(R.id.tv_channel_img_left_item);
			viewHolder.mImageView = (MImageView)((MoretvChannelImgLeftListItem)mView).findViewById(R.id.img_channel_img_left_item);
			mView.setTag(viewHolder);
		}else{
			mView = (View)convertView;
			viewHolder = (ViewHolder)mView.getTag();
		}
		
		final String code = mDefaultList.get(position).code;
		
		if("search".equals(code)){
			viewHolder.mImageView.setVisibility(View.VISIBLE);
			((MoretvChannelImgLeftListItem)mView).setCode(code);
			viewHolder.mImageView.setBackgroundResource(R.drawable.channel_setails_icon_search_normal);
		}else if("multi_search".equals(code)){
			viewHolder.mImageView.setVisibility(View.VISIBLE);
			((MoretvChannelImgLeftListItem)mView).setCode(code);
			viewHolder.mImageView.setBackgroundResource(R.drawable.channel_icon_screening);
		}else{
			// Hiding the icon matters for a reused view that earlier showed a search icon.
			viewHolder.mImageView.setVisibility(View.GONE);
		}
		
		String name = mDefaultList.get(position).name;
		viewHolder.mTextView.setText(name);
		
		return (IView)mView;
	}
	
	class ViewHolder{
		public MTextView mTextView;
		public MImageView mImageView;
	}

	/**
	 * 功能描述 : 更新详情页模块菜单的数据
	 * @param menuItems
	 */
	public void setData(ArrayList<CommonDefine.INFO_LISTSITE.INFO_SITEITEM> menuItems) {
		this.mDefaultList.clear();
		this.mDefaultList.addAll(menuItems);
		mImageCount = 0;
		// Reads mDefaultList, which after addAll holds the same items in the same order as
		// menuItems.
		for(int i= 0 ;i<menuItems.size();i++){
			if(!TextUtils.isEmpty(mDefaultList.get(i).code)){
				if("search".equals(mDefaultList.get(i).code)){
					mImageCount++;
				}else if("multi_search".equals(mDefaultList.get(i).code)){
					mImageCount++;
				}
			}
		}
	}
	
}
