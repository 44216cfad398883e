/*
 * Shows a pull-to-refresh list of news rows held as title/from maps, followed by a trailing "more"
 * footer row. Pulling the list runs GetDataTask, which builds three rows on a background thread
 * and puts them at the top. Scrolling to the footer and stopping calls addMoreData, which builds
 * three rows on a worker thread and adds them at the end. Both paths change mListItems only on the
 * UI thread and then notify the shared NewsAdapter, whose count is one more than the list size to
 * make room for the footer.
 */
package com.norralia.waduanzi.Activity;

import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norralia.waduanzi.R;
import com.norralia.waduanzi.view.PullToRefreshListView;

import java.util.HashMap;
import java.util.LinkedList;

public class Home extends ListActivity {
	/**
	 * Backing rows for the adapter; each map carries a "title" and a "from" string, and it is only
	 * changed on the UI thread.
	 */
	private LinkedList<HashMap<String, String>> mListItems;
	private NewsAdapter adapter;
	/**
	 * Set in onScroll and read when scrolling stops, where it is compared against the footer's
	 * adapter position.
	 */
	private int lastItem;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pull_to_refresh);

		PullToRefreshListView pullToRefreshListView = (PullToRefreshListView) getListView();

		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Do work to refresh the list here.
						new GetDataTask().execute();
					}
				});

		getListView().setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (lastItem == adapter.getCount() - 1
						&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {// 此处当滚动至最后一行时并不会触发防范,所以需要将有效条目数量减1去掉"更多"的项去操作,当lastItem=前马上之前的position
					addMoreData();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				Log.i(Home.class.getCanonicalName(), firstVisibleItem
						+ "firstVisibleItem");
				Log.i(Home.class.getCanonicalName(), visibleItemCount
						+ "visibleItemCount");
				
				// Example: firstVisibleItem 5 and visibleItemCount 8 give lastItem 11; with 11
				// rows the adapter count is 12, so 11 equals getCount() - 1 and an idle scroll
				// loads more rows.
				lastItem = firstVisibleItem - 2 + visibleItemCount;
			}
		});

		mListItems = new LinkedList<HashMap<String, String>>();
		// Eleven placeholder rows fill the list before the adapter is attached.
		for (int i = 0; i < 11; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("title", "专家称神八和天宫后续更艰");
			map.put("from", "今日08\ufffd?1更新 来自环球时报");
			mListItems.add(map);
		}

		adapter = new NewsAdapter();
		setListAdapter(adapter);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Every dialog id gets the same indeterminate, cancelable progress dialog; id 0 is the one
		// shown while more rows load.
		ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("加载\ufffd?..请稍");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		return progressDialog;
	}

	/**
	 * Here we add more data.
	 */
	private void addMoreData() {
		// removeDialog(0) on completion discards this dialog, so each call builds a fresh one
		// through onCreateDialog.
		showDialog(0);

		new Thread() {
			@Override
			public void run() {
				final LinkedList<HashMap<String, String>> moreData = new LinkedList<HashMap<String, String>>();
				for (int i = 0; i < 3; i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("title", "中国城市智能手机普及\ufffd?5%");
					map.put("from", "Google今日发布的报告显\ufffd");
					moreData.add(map);
				}
				try {
					// The thread waits three seconds before handing the rows over; an interrupt is
					// only logged and the rows are still added.
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// The rows are added, the dialog closed and the adapter notified on the UI thread,
				// where the list reads the rows.
				runOnUiThread(new Runnable() {
					public void run() {
						mListItems.addAll(moreData);
						removeDialog(0);
						adapter.notifyDataSetChanged();
					}
				});

			}
		}.start();
	}

	/**
	 * doInBackground runs on a background thread and onPostExecute on the UI thread, so mListItems
	 * is changed only in the latter.
	 */
	private class GetDataTask extends
			AsyncTask<Void, Void, LinkedList<HashMap<String, String>>> {

		@Override
		protected LinkedList<HashMap<String, String>> doInBackground(
				Void... params) {
			// Simulates a background job.
			LinkedList<HashMap<String, String>> moreData = new LinkedList<HashMap<String, String>>();
			for (int i = 0; i < 3; i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("title", "分析称Android在华普及未能给谷歌带来商");
				map.put("from", "网易科技\ufffd?11\ufffd?日消\ufffd");
				moreData.add(map);
			}

			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			return moreData;
		}

		@Override
		protected void onPostExecute(
				LinkedList<HashMap<String, String>> moreData) {
			// Index 0 puts the new rows above the existing ones, and onRefreshComplete follows the
			// notify so the refresh state ends only after the adapter knows the new rows.
			mListItems.addAll(0, moreData);
			adapter.notifyDataSetChanged();
			// Call onRefreshComplete when the list has been refreshed.
			((PullToRefreshListView) getListView()).onRefreshComplete();

			super.onPostExecute(moreData);
		}
	}

	public class NewsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The extra 1 is the "more" footer; with an empty list the count is 1 and only the
			// footer shows.
			return mListItems.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return mListItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = null;
			// The last position is always the footer, which is inflated anew rather than recycled.
			if (position == getCount() - 1) {
				v = LayoutInflater.from(getApplicationContext()).inflate(
						R.layout.listfooter_more, null);
			} else {
				ViewHolder holder;
				// A recycled view is reused only if its id is newitem_layout, so a footer view
				// passed back as convertView is never read for a ViewHolder tag.
				if (convertView == null
						|| convertView.getId() != R.id.newitem_layout) {
					v = LayoutInflater.from(getApplicationContext()).inflate(
							R.layout.newsitem, null);
					holder = new ViewHolder();
					holder.tvTitle = (TextView) v
							.findViewById(R.id.news_title);
					holder.tvFrom = (TextView) v.findViewById(R.id.news_from);
					v.setTag(holder);
				} else {
					v = convertView;
					holder = (ViewHolder) v.getTag();
				}

				holder.tvTitle.setText(mListItems.get(position).get("title"));
				holder.tvFrom.setText(mListItems.get(position).get("from"));
			}

			return v;
		}
	}

	/**
	 * Keeps a row's two TextViews in the view's tag so a recycled row skips findViewById.
	 */
	static public class ViewHolder {
		TextView tvTitle;
		TextView tvFrom;
	}
}
