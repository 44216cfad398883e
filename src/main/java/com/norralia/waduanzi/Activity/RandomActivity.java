/*
 * Shows a list of random items for one channel, fetched in the background when the screen opens
 * and again on each refresh tap. GetDataTask replaces the whole contents of mListItems and
 * notifies RandomAdapter, which binds each item into a reused duanzi_item row.
 */
package com.norralia.waduanzi.Activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norralia.waduanzi.Cache.ImageDownloader;
import com.norralia.waduanzi.Obj.Duanzi;
import com.norralia.waduanzi.Obj.DuanziResp;
import com.norralia.waduanzi.R;
import com.norralia.waduanzi.list.DuanziList;

import java.util.ArrayList;

/**
 * 推荐：频道 channelid 的随机内容，刷新再抽一次
 */
public class RandomActivity extends Activity {
	private int channelid;
	/**
	 * Backing list for the adapter; it is changed only in onPostExecute on the UI thread, followed
	 * by a notify.
	 */
	private ArrayList<Duanzi> mListItems = new ArrayList<Duanzi>();
	private RandomAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tuijian);
		Bundle bundle = getIntent().getExtras();
		// Falls back to channel 20 when the extra is absent; getExtras itself must not be null, or
		// this line throws.
		channelid = bundle.getInt("channelid", 20);
		TextView title = (TextView) findViewById(R.id.activitytitle);
		title.setText(R.string.tuijian);
		TextView backbtn = (TextView) findViewById(R.id.backbtn);
		backbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		TextView refreshbtn = (TextView) findViewById(R.id.refreshbtn);
		refreshbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each tap starts a new task; taps in quick succession each replace the list in
				// turn, and the last task to finish wins.
				new GetDataTask().execute();
			}
		});
		adapter = new RandomAdapter();
		ListView itemlist = (ListView) findViewById(R.id.itemlist);
		itemlist.setAdapter(adapter);
		new GetDataTask().execute();
	}

	private class GetDataTask extends AsyncTask<Void, Void, DuanziResp> {
		@Override
		protected DuanziResp doInBackground(Void... params) {
			return DuanziList.getRandomItemList(channelid);
		}

		@Override
		protected void onPostExecute(DuanziResp result) {
			// error 0 swaps in the new list; any other value shows a toast and keeps the items
			// already shown.
			if (result.getError() == 0) {
				mListItems.clear();
				mListItems.addAll(result.getList());
				adapter.notifyDataSetChanged();
			} else {
				Toast.makeText(RandomActivity.this, "出错了！请稍候再试...", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private class RandomAdapter extends BaseAdapter {
		public int getCount() {
			return mListItems.size();
		}

		public Object getItem(int position) {
			return mListItems.get(position);
		}

		public long getItemId(int position) {
			// Row ids are simply positions, so they change meaning whenever the list is replaced.
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused, so every field below is set again on each bind.
			if (convertView == null) {
				convertView = LayoutInflater.from(RandomActivity.this).inflate(R.layout.duanzi_item, null);
			}
			Duanzi duanzi = mListItems.get(position);
			TextView time = (TextView) convertView.findViewById(R.id.time);
			time.setText(duanzi.getCreate_time_text());
			TextView content = (TextView) convertView.findViewById(R.id.content);
			content.setText(duanzi.getContent());
			content.setTextSize(MainActivity.fontsize);
			TextView visit_count = (TextView) convertView.findViewById(R.id.visit_count);
			visit_count.setText(duanzi.getVisit_count_text());
			TextView comment_count = (TextView) convertView.findViewById(R.id.comment_count);
			comment_count.setText(duanzi.getComment_count_text());
			TextView support_count = (TextView) convertView.findViewById(R.id.support_count);
			support_count.setText(duanzi.getSupport_count_text());
			TextView oppose_count = (TextView) convertView.findViewById(R.id.oppose_count);
			oppose_count.setText(duanzi.getOppose_count_text());
			ImageView pic = (ImageView) convertView.findViewById(R.id.pic);
			if (duanzi.getPic_thumbnail().length() > 5) {
				// VISIBLE must be reset because a reused row may have been hidden for an earlier
				// item without a picture; the same five-character rule as the detail screen
				// decides.
				pic.setVisibility(View.VISIBLE);
				pic.setImageResource(R.drawable.defaultimg);
				// A download started for this row is applied only while the row's tag still equals
				// its url.
				ImageDownloader.getInstance(RandomActivity.this).download(duanzi.getPic_thumbnail(), pic);
			} else {
				pic.setVisibility(View.GONE);
			}
			return convertView;
		}
	}
}
