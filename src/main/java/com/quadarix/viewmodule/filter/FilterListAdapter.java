/*
 * Supplies the rows for one filter MenuListView from a MenuItem shared with FilterLeftView. The
 * count is the size of the item's list. Each row is a FilterListItemView whose text is the entry's
 * name, shown selected when its position equals the current selectedIndex.
 */
package com.quadarix.viewmodule.filter;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.dalrerio.live.base.R;
import com.quadarix.basectrl.IView;
import com.quadarix.basectrl.MTextView;
import com.quadarix.viewmodule.channel.IChannelAdapter;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class FilterListAdapter implements IChannelAdapter {

	private Context mContext;

	private FilterLeftView.MenuItem mItem;

	class ViewHolder {
		public MTextView mTextView;
		public View mFocusView;
	}

	public FilterListAdapter(Context mContext, FilterLeftView.MenuItem item) {
		this.mContext = mContext;
		this.mItem = item;
	}

	public int getImageCount() {
		return 0;
	}

	public int getDefaultCount() {
		// Returns the same as getCount: the list size, or 0 when there is no item or no list.
		return (mItem == null||mItem.lists == null) ? 0: mItem.lists.size();
	}

	@Override
	public int getCount() {
		return (mItem == null||mItem.lists == null) ? 0 : mItem.lists.size();
	}

	@Override
	public IView getView(int position, IView convertView) {
		IView view;
		ViewHolder holder;
		// New rows store their looked-up children in a holder tag; reused rows read the holder
		// back instead of searching again.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = new FilterListItemView(mContext);

			holder.mTextView = (MTextView) ((FilterListItemView) convertView)
					.findViewById(R.id.tv_filter_left_item);
			holder.mFocusView = ((FilterListItemView) convertView)
					.findViewById(R.id.view_filter_left_item);
			view = convertView;
			((View) view).setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) ((View) view).getTag();
		}

		holder.mTextView.clearAnimation();

		// A zero duration sets the text alpha to 0.5 right away on every bind.
		ViewPropertyAnimator.animate(holder.mTextView)
				.alpha(0.5f)
				.setDuration(0)
				.setInterpolator(new AccelerateDecelerateInterpolator())
				.start();
		holder.mTextView.setText(mItem.lists.get(position).name);

		// Read on each bind, so after FilterLeftView stores a click, the next bind moves the
		// selected mark.
		if (position == mItem.selectedIndex) {
			view.setMSelected(true);
		} else {
			view.setMSelected(false);
		}

		return view;
	}

}
