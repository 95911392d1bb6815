/*
 * Button built from two stacked images inflated from search_keyboard_btn_view. The normal image's
 * background changes with the state, and the focus image is shown only when focused. setData must
 * be called before selectStatus, because selectStatus indexes the array that setData stores.
 */
package com.quadarix.viewmodule.search.keyboardNew;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.dalrerio.live.base.R;
import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basectrl.MImageView;

/*
 * 全键盘搜索按钮
 */
public class KeyBoardBtnView extends MAbsoluteLayout {
	
	private MImageView mNormal;
	private MImageView mFoucs;
	private int[] mRes;
	public KeyBoardBtnView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	public KeyBoardBtnView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public KeyBoardBtnView(Context context) {
		super(context);
		initView();
	}
	
	private void initView(){
		LayoutInflater.from(getContext()).inflate(R.layout.search_keyboard_btn_view, this);
		mNormal = (MImageView) findViewById(R.id.btn_normal);
		mFoucs = (MImageView) findViewById(R.id.btn_foucs);
		mFoucs.setVisibility(View.INVISIBLE);
		mNormal.setVisibility(View.VISIBLE);
	}
	
	private static final int NORMAL = 0;
	private static final int HIGHT = 1;
	private static final int FOUCS = 2;
	private int mStatus;
	
	
	/**
	 * States 0 and 1 show the normal image and 2 or above show the focus image. Either way the
	 * normal image's background becomes mRes[position], so position must be a valid index into
	 * that array.
	 */
	public void selectStatus(int position){
		
		// 0  normal
		// 1  hight
		// 2  focus
		if(position <FOUCS){
			selectVisiable(false);
		}else{
			selectVisiable(true);
		}
		
		mNormal.setBackgroundResource(mRes[position]);
		
	}
	
	public void selectVisiable(boolean b){
			
		if(b){
			mNormal.setVisibility(View.INVISIBLE);
			mFoucs.setVisibility(View.VISIBLE);
		}else{
			mNormal.setVisibility(View.VISIBLE);
			mFoucs.setVisibility(View.INVISIBLE);
		}
		
	}
	
	/**
	 * The array is stored as given, not copied, and its last entry becomes the focus image's
	 * background.
	 */
	public void setData(int[] data){
		mRes = data;
		mFoucs.setBackgroundResource(mRes[mRes.length-1]);
	}

}
