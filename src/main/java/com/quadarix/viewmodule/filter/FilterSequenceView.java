/*
 * A relative layout that inflates a single text label and lets callers set its text from a string
 * resource id. Every constructor runs init, so mSequenceTextView exists before setText is called.
 */
package com.quadarix.viewmodule.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.dalrerio.live.base.R;
import com.quadarix.basectrl.MRelativeLayout;
import com.quadarix.basectrl.MTextView;

public class FilterSequenceView extends MRelativeLayout {
	
	private MTextView mSequenceTextView;

	private LayoutInflater mInflater;
	
	public FilterSequenceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public FilterSequenceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public FilterSequenceView(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context){
		mInflater = LayoutInflater.from(context);
		mInflater.inflate(R.layout.filter_sequence_view, this, true);
		mSequenceTextView = (MTextView)findViewById(R.id.tv_filter_sequence_view_text);
	}
	
	/**
	 * resId must name a string resource, because it is resolved with getString before being shown.
	 */
	public void setText(int resId){
		mSequenceTextView.setText(getResources().getString(resId));
	}

}
