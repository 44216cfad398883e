/*
 * A pull-to-refresh list bound to one header layout and its tip, arrow, progress and last-updated
 * views.
 */
package com.norralia.waduanzi.view;

import android.content.Context;
import android.util.AttributeSet;

import com.norralia.waduanzi.R;

/**
 * 收藏列表：下拉刷新，表头为 pushrefreshhead
 */
public class MyListView extends PullToRefreshListView {

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs, R.layout.pushrefreshhead, R.id.head_tipsTextView,
				R.id.head_arrowImageView, R.id.head_progressBar,
				R.id.head_lastUpdatedTextView);
	}

	public interface OnRefreshListener extends PullToRefreshListView.OnRefreshListener {
	}

	/**
	 * Accepts only this class's listener type and passes it on to the parent's
	 * setOnRefreshListener.
	 */
	public void setonRefreshListener(OnRefreshListener refreshListener) {
		setOnRefreshListener(refreshListener);
	}
}
