package com.norralia.waduanzi.Activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
	private ArrayList<Duanzi> mListItems = new ArrayList<Duanzi>();
	private RandomAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tuijian);
		channelid = getIntent().getIntExtra("channelid", 20);
		((TextView) findViewById(R.id.activitytitle)).setText(R.string.tuijian);
		findViewById(R.id.backbtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.refreshbtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new GetDataTask().execute();
			}
		});
		adapter = new RandomAdapter();
		((ListView) findViewById(R.id.itemlist)).setAdapter(adapter);
		new GetDataTask().execute();
	}

	private class GetDataTask extends AsyncTask<Void, Void, DuanziResp> {
		@Override
		protected DuanziResp doInBackground(Void... params) {
			return DuanziList.getRandomItemList(channelid);
		}

		@Override
		protected void onPostExecute(DuanziResp result) {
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
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(RandomActivity.this).inflate(R.layout.duanzi_item, null);
				convertView.findViewById(R.id.pic).setVisibility(View.GONE);
			}
			Duanzi duanzi = mListItems.get(position);
			((TextView) convertView.findViewById(R.id.time)).setText(duanzi.getCreate_time_text());
			TextView content = (TextView) convertView.findViewById(R.id.content);
			content.setText(duanzi.getContent());
			content.setTextSize(MainActivity.fontsize);
			((TextView) convertView.findViewById(R.id.visit_count)).setText(duanzi.getVisit_count_text());
			((TextView) convertView.findViewById(R.id.comment_count)).setText(duanzi.getComment_count_text());
			((TextView) convertView.findViewById(R.id.support_count)).setText(duanzi.getSupport_count_text());
			((TextView) convertView.findViewById(R.id.oppose_count)).setText(duanzi.getOppose_count_text());
			return convertView;
		}
	}
}
