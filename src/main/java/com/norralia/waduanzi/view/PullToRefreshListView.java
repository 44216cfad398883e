/*
 * Pull-to-refresh list: a header row is inflated and added on top, its height is measured once,
 * and touch events drive a small state machine around it. A DOWN while the first row is visible
 * starts a pull. Each MOVE halves the finger distance, stretches the header's top padding by the
 * part beyond its height and picks the pull or release label. On lift, a pull past the header
 * height shows the spinner, scrolls to the top and calls the listener; a shorter pull resets.
 * Pulls are ignored until onRefreshComplete resets the header, and every event still goes on to
 * ListView so scrolling and clicks work.
 */
package com.norralia.waduanzi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norralia.waduanzi.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新列表：列表顶部时下拉超过表头高度并松开即刷新
 */
public class PullToRefreshListView extends ListView {
	/**
	 * Header states: only RELEASE_TO_REFRESH starts a refresh when the finger lifts, and
	 * REFRESHING blocks further pulls until onRefreshComplete.
	 */
	private static final int TAP_TO_REFRESH = 1;
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;

	private OnRefreshListener mOnRefreshListener;
	private View mRefreshView;
	private TextView mRefreshViewText;
	private ImageView mRefreshViewImage;
	private ProgressBar mRefreshViewProgress;
	private TextView mRefreshViewLastUpdated;
	private int mRefreshState = TAP_TO_REFRESH;
	/**
	 * Natural header height, measured once in init; a halved pull must exceed it before a lift
	 * triggers a refresh.
	 */
	private int mRefreshViewHeight;
	/**
	 * Y of the DOWN that began the gesture, or -1 when the list was scrolled away from the top,
	 * which turns pulling off for the whole gesture.
	 */
	private float mLastMotionY = -1;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(R.layout.pull_to_refresh_header, R.id.pull_to_refresh_text,
				R.id.pull_to_refresh_image, R.id.pull_to_refresh_progress,
				R.id.pull_to_refresh_updated_at);
	}

	/**
	 * Lets a subclass supply its own header layout and the ids of its label, arrow image, spinner
	 * and last-updated text.
	 */
	protected PullToRefreshListView(Context context, AttributeSet attrs, int layout,
			int text, int image, int progress, int updated) {
		super(context, attrs);
		init(layout, text, image, progress, updated);
	}

	private void init(int layout, int text, int image, int progress, int updated) {
		// Inflated with the list as parent but not attached, so layout params come from the list
		// while addHeaderView does the attaching.
		mRefreshView = LayoutInflater.from(getContext()).inflate(layout, this, false);
		mRefreshViewText = (TextView) mRefreshView.findViewById(text);
		mRefreshViewImage = (ImageView) mRefreshView.findViewById(image);
		mRefreshViewProgress = (ProgressBar) mRefreshView.findViewById(progress);
		mRefreshViewLastUpdated = (TextView) mRefreshView.findViewById(updated);
		addHeaderView(mRefreshView);
		// Both specs are 0, which is UNSPECIFIED, so the header reports the height it wants before
		// any layout pass has run.
		mRefreshView.measure(0, 0);
		mRefreshViewHeight = mRefreshView.getMeasuredHeight();
		resetHeader();
	}

	public interface OnRefreshListener {
		public void onRefresh();
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		mOnRefreshListener = onRefreshListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Only a gesture that starts with the first row showing can pull; any other DOWN
			// stores -1.
			mLastMotionY = getFirstVisiblePosition() == 0 ? event.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mLastMotionY >= 0 && mRefreshState != REFRESHING) {
				// The cast applies to the difference and then integer division halves it. DOWN at
				// y=10 and MOVE to y=300 gives 145; with a 60-pixel header the top padding becomes
				// 85 and the state becomes RELEASE_TO_REFRESH. Dragging back above the DOWN point
				// gives a negative pull, which sets padding 0 and leaves the state unchanged.
				int pull = (int) (event.getY() - mLastMotionY) / 2;
				mRefreshView.setPadding(0, Math.max(0, pull - mRefreshViewHeight), 0, 0);
				if (pull > mRefreshViewHeight) {
					mRefreshViewText.setText(R.string.pull_to_refresh_release_label);
					mRefreshState = RELEASE_TO_REFRESH;
				} else if (pull > 0) {
					mRefreshViewText.setText(R.string.pull_to_refresh_pull_label);
					mRefreshState = PULL_TO_REFRESH;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			mLastMotionY = -1;
			// TAP_TO_REFRESH and REFRESHING match neither branch, so a plain tap or a touch during
			// a refresh leaves the header as it is.
			if (mRefreshState == RELEASE_TO_REFRESH) {
				prepareForRefresh();
				onRefresh();
			} else if (mRefreshState == PULL_TO_REFRESH) {
				resetHeader();
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Public, so code that starts a refresh on its own can show the same spinner state;
	 * setSelection(0) scrolls the header into view.
	 */
	public void prepareForRefresh() {
		mRefreshView.setPadding(0, 0, 0, 0);
		mRefreshViewImage.setVisibility(View.GONE);
		mRefreshViewProgress.setVisibility(View.VISIBLE);
		mRefreshViewText.setText(R.string.pull_to_refresh_refreshing_label);
		mRefreshState = REFRESHING;
		setSelection(0);
	}

	public void onRefresh() {
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh();
		}
	}

	/**
	 * The state stays REFRESHING until this is called, so the listener's owner must call it when
	 * loading ends. The stamp is month-day and 24-hour time in the default locale and time zone.
	 */
	public void onRefreshComplete() {
		mRefreshViewLastUpdated.setText("最后更新："
				+ new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
		resetHeader();
	}

	/**
	 * Idle look: arrow shown, spinner hidden, padding 0. It is also called from init, so the
	 * header starts out this way.
	 */
	private void resetHeader() {
		mRefreshState = TAP_TO_REFRESH;
		mRefreshView.setPadding(0, 0, 0, 0);
		mRefreshViewText.setText(R.string.pull_to_refresh_tap_label);
		mRefreshViewImage.setVisibility(View.VISIBLE);
		mRefreshViewProgress.setVisibility(View.GONE);
	}
}
