/*
 * Lists the comments of one post, identified by the postid extra, in a ListView backed by a static
 * list and adapter. onCreate wires the back and new-comment buttons, creates a fresh list and
 * adapter, and starts GetDataTask. The task clears the list before running and fetches comments
 * off the main thread. On completion it puts them at the front of the list and refreshes the
 * adapter, or shows a toast when none came back.
 */
package com.norralia.waduanzi.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norralia.waduanzi.Obj.Comment;
import com.norralia.waduanzi.R;
import com.norralia.waduanzi.list.CommentList;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.LinkedList;

import org.json.JSONException;

public class CommentActivity extends Activity {
	private String titlestr;
	private ListView itemlist;
	private long postid;
	public static LinkedList<Comment> mListItems=new LinkedList<Comment>();
	public  static CommentAdapter adapter;
	private GetDataTask task;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment);
		// MainActivity.lockverticalscreen fixes the screen to portrait; otherwise the sensor
		// decides the orientation.
		if(MainActivity.lockverticalscreen)setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		else setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		titlestr="精彩评论";
		Bundle extras = getIntent().getExtras();
		if( extras != null ){
			postid=extras.getLong("postid");
		}
		else this.finish();
		TextView title = (TextView) findViewById(R.id.activitytitle);
		title.setText(titlestr);
		itemlist = (ListView) findViewById(R.id.itemlist);
		TextView backbtn=(TextView) findViewById(R.id.backbtn);
		backbtn.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tvnewComment=(TextView) findViewById(R.id.tvnewComment);
		tvnewComment.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(CommentActivity.this, NewCommentActivity.class);
				Bundle bundle = new Bundle();
				bundle.putLong("postid",postid);
				intent.putExtras(bundle);
				startActivity(intent);
				// This screen closes after opening the new-comment screen, so going back from
				// there does not return here.
				CommentActivity.this.finish();
			}
		});
		// A new static list and adapter are made on each creation; the adapter reads mListItems
		// through the static field, so it shows whichever list is current.
		mListItems=new LinkedList<Comment>();
		adapter=new CommentAdapter();
		itemlist.setAdapter(adapter);
		task = new GetDataTask();
		task.execute();
	}
	@Override
	protected void onDestroy() {
		// A task left running would add its comments to the list of the activity that replaces
		// this one (after a rotation), which loads them too.
		task.cancel(true);
		super.onDestroy();
	}
	public static class ViewHolder {
		TextView tvtime;
		TextView tvcontent;
	}
	public class CommentAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mListItems.size();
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
			ViewHolder mViewHolder;
			// Reused rows carry their ViewHolder as a tag, which avoids repeated findViewById; new
			// rows are inflated and tagged once.
			if (convertView != null) {
				mViewHolder = (ViewHolder) convertView.getTag();
			} else {
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.comment_item,null);
				mViewHolder = new ViewHolder();
				mViewHolder.tvtime = (TextView) convertView.findViewById(R.id.time);
				mViewHolder.tvcontent = (TextView) convertView.findViewById(R.id.content);
				convertView.setTag(mViewHolder);
			}
			mViewHolder.tvtime.setText(mListItems.get(position).getCreate_time_text());
			mViewHolder.tvcontent.setText(mListItems.get(position).getContent());
			return convertView;
		}
	}
	private class GetDataTask extends AsyncTask<Void, Void, LinkedList<Comment>> {
		@Override
		protected void onPreExecute() {
			// This runs on the main thread before the fetch, so a new run does not keep old
			// comments.
			if (mListItems != null) {
				mListItems.clear();
			}
			super.onPreExecute();
		}

		@Override
		protected LinkedList<Comment> doInBackground(Void... params) {
			// Starts as an empty list, so a bad URL, an I/O error or a JSON error yields an empty
			// result.
			LinkedList<Comment> list=new LinkedList<Comment>();
			try {
				CommentList dllist=new CommentList(postid);
				list=dllist.getItemList();
			}catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return list;
		}
		@Override
		protected void onPostExecute(LinkedList<Comment> result) {
			// An empty result, including one from a failed fetch, only shows the toast, and the
			// list stays cleared.
			if(result.size()==0){
				Toast.makeText(CommentActivity.this, "暂无评论。", 1500).show();
			}
			else {
				// Inserting at index 0 puts the fetched comments, in the order returned, ahead of
				// anything already in the list.
				mListItems.addAll(0, result);
				adapter.notifyDataSetChanged();
			}
			super.onPostExecute(result);
		}
	}
}
