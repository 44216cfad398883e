/*
 * Shows one item picked by its position from a serialized list passed in the intent, with its
 * text, counts and an optional thumbnail. The favorite button runs ToFavTask only when MemberState
 * reports a login, and the comment button opens CommentActivity with the item id. ToFavTask reads
 * the shared login fields from MemberState and turns the server's reply into a toast.
 */
package com.norralia.waduanzi.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norralia.waduanzi.Cache.ImageDownloader;
import com.norralia.waduanzi.Obj.Duanzi;
import com.norralia.waduanzi.Obj.MemberState;
import com.norralia.waduanzi.Obj.TofavResp;
import com.norralia.waduanzi.R;
import com.norralia.waduanzi.list.DuanziList;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * 详情：列表中第 position 项的内容、图片和计数，可收藏、看评论
 */
public class DetailActivity extends Activity {
	/**
	 * Item being shown; set once in onCreate and read later by both click handlers and ToFavTask.
	 */
	private Duanzi duanzi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail);
		Bundle bundle = getIntent().getExtras();
		// The caller must supply both "list" and "position" extras; the position indexes into the
		// list, so an out-of-range value fails at get.
		ArrayList<Duanzi> list = (ArrayList<Duanzi>) bundle.getSerializable("list");
		duanzi = list.get(bundle.getInt("position"));

		TextView title = (TextView) findViewById(R.id.activitytitle);
		title.setText("详情");
		TextView backbtn = (TextView) findViewById(R.id.backbtn);
		backbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		TextView time = (TextView) findViewById(R.id.time);
		time.setText(duanzi.getCreate_time_text());
		TextView content = (TextView) findViewById(R.id.content);
		content.setText(duanzi.getContent());
		// Font size comes from the global setting that MainActivity loads at startup.
		content.setTextSize(MainActivity.fontsize);
		TextView visit_count = (TextView) findViewById(R.id.visit_count);
		visit_count.setText(duanzi.getVisit_count_text());
		TextView comment_count = (TextView) findViewById(R.id.comment_count);
		comment_count.setText(duanzi.getComment_count_text());
		TextView support_count = (TextView) findViewById(R.id.support_count);
		support_count.setText(duanzi.getSupport_count_text());
		TextView oppose_count = (TextView) findViewById(R.id.oppose_count);
		oppose_count.setText(duanzi.getOppose_count_text());
		ImageView pic = (ImageView) findViewById(R.id.pic);
		// Thumbnail strings of five characters or fewer count as no picture and hide the view;
		// longer ones show the default image until the download replaces it.
		if (duanzi.getPic_thumbnail().length() > 5) {
			pic.setImageResource(R.drawable.defaultimg);
			ImageDownloader.getInstance(this).download(duanzi.getPic_thumbnail(), pic);
		} else {
			pic.setVisibility(View.GONE);
		}

		TextView addfavbtn = (TextView) findViewById(R.id.addfavbtn);
		addfavbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!MemberState.hadlogin) {
					Toast.makeText(DetailActivity.this, "请先在收藏页登录！", Toast.LENGTH_SHORT).show();
				} else {
					new ToFavTask().execute();
				}
			}
		});
		TextView tvComment = (TextView) findViewById(R.id.tvComment);
		tvComment.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(DetailActivity.this, CommentActivity.class);
				Bundle bundle = new Bundle();
				bundle.putLong("postid", duanzi.getId());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	/**
	 * Sends the favorite request in the background with the stored user id and token; the item id
	 * is narrowed to int for the request.
	 */
	private class ToFavTask extends AsyncTask<Void, Void, TofavResp> {
		@Override
		protected TofavResp doInBackground(Void... params) {
			// If the call throws, this default is returned; its error starts at -1, which sends
			// onPostExecute to the message or generic branch.
			TofavResp ret = new TofavResp();
			try {
				ret = DuanziList.toFavorite(MemberState.user_id, MemberState.token, (int) duanzi.getId());
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return ret;
		}

		@Override
		protected void onPostExecute(TofavResp result) {
			// error 0 with a nonzero errno is read as already favorited, error 0 with errno 0 as
			// success; otherwise the server message is shown if present, else a generic one.
			if (result.getError() == 0 && result.getErrno() != 0) {
				Toast.makeText(DetailActivity.this, "已经收藏过了", Toast.LENGTH_SHORT).show();
			} else if (result.getError() == 0) {
				Toast.makeText(DetailActivity.this, "收藏成功！", Toast.LENGTH_SHORT).show();
			} else if (result.getMessage() != null) {
				Toast.makeText(DetailActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(DetailActivity.this, "出错了！请稍候再试...", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
