/*
 * One station cell that inflates a layout holding a title text view. It restyles its background
 * and text colour from its focus and selected states, which the grid sets through setMFocus and
 * setMSelected. setData and both state setters use the title view, so they work only between
 * construction and releaseRes.
 */
package com.quadarix.viewmodule.mv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.dalrerio.live.base.R;
import com.quadarix.basectrl.MRelativeLayout;
import com.quadarix.basectrl.MTextView;

public class TvStationItem extends MRelativeLayout {

	private MTextView mViewTitle;

	public TvStationItem(Context context) {
		super(context);
		init();
	}

	public TvStationItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TvStationItem(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_tv_station_item, this, true);
		mViewTitle = (MTextView) findViewById(R.id.tv_station_name);
	}

	public void releaseRes() {
		mViewTitle = null;
		
	}

	public void setData(String title){
		mViewTitle.setText(title);
	}

	@Override
	public void setMFocus(boolean isFocus) {
		super.setMFocus(isFocus);

		if (isFocus) {
			// When focused and selected, the background is cleared so that the grid's focus frame
			// shows; both focused cases use white text.
			if(this.isMSelected()){
				this.setBackgroundDrawable(null);
				mViewTitle.setTextColor(getResources().getColor(R.color.white));
			} else{
				mViewTitle.setTextColor(getResources().getColor(R.color.white));
			}
		} else {
			// When it loses focus, a selected item gets the selection background back, while
			// others dim their text.
			if(this.isMSelected()){
				this.setBackgroundResource(R.drawable.view_detail_left_view_item_select);
				mViewTitle.setTextColor(getResources().getColor(R.color.white));
			} else{
				mViewTitle.setTextColor(getResources().getColor(R.color.white_50));
			}
		}
	}

	@Override
	public void setMSelected(boolean isSelected) {
		super.setMSelected(isSelected);
		if (isSelected) {
			// While focused, the selection background is left off, matching setMFocus, which
			// clears it.
			if (!this.hasMFocus()) {
				this.setBackgroundResource(R.drawable.view_detail_left_view_item_select);
			}
			mViewTitle.setTextColor(getResources().getColor(R.color.white));
		} else {
			// A deselected item takes the gray background and dimmed text whether or not it has
			// focus.
			this.setBackgroundResource(R.drawable.gray_coner);
			mViewTitle.setTextColor(getResources().getColor(R.color.white_50));
		}
	}
	
}
