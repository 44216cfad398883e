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

import java.util.ArrayList;

/**
 * 详情：列表中第 position 项的内容、图片和计数，可收藏、看评论
 */
public class DetailActivity extends Activity {
	private Duanzi duanzi;

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail);
		Bundle bundle = getIntent().getExtras();
		ArrayList<Duanzi> list = (ArrayList<Duanzi>) bundle.getSerializable("list");
		duanzi = list.get(bundle.getInt("position"));

		((TextView) findViewById(R.id.activitytitle)).setText("详情");
		findViewById(R.id.backbtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.time)).setText(duanzi.getCreate_time_text());
		TextView content = (TextView) findViewById(R.id.content);
		content.setText(duanzi.getContent());
		content.setTextSize(MainActivity.fontsize);
		((TextView) findViewById(R.id.visit_count)).setText(duanzi.getVisit_count_text());
		((TextView) findViewById(R.id.comment_count)).setText(duanzi.getComment_count_text());
		((TextView) findViewById(R.id.support_count)).setText(duanzi.getSupport_count_text());
		((TextView) findViewById(R.id.oppose_count)).setText(duanzi.getOppose_count_text());
		ImageView pic = (ImageView) findViewById(R.id.pic);
		if (duanzi.getPic_thumbnail().length() > 5) {
			pic.setImageResource(R.drawable.defaultimg);
			ImageDownloader.getInstance(this).download(duanzi.getPic_thumbnail(), pic);
		} else {
			pic.setVisibility(View.GONE);
		}

		findViewById(R.id.addfavbtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!MemberState.hadlogin) {
					Toast.makeText(DetailActivity.this, "请先在收藏页登录！", Toast.LENGTH_SHORT).show();
				} else {
					new ToFavTask().execute();
				}
			}
		});
		findViewById(R.id.tvComment).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(DetailActivity.this, CommentActivity.class);
				intent.putExtra("postid", duanzi.getId());
				startActivity(intent);
			}
		});
	}

	private class ToFavTask extends AsyncTask<Void, Void, TofavResp> {
		@Override
		protected TofavResp doInBackground(Void... params) {
			try {
				return DuanziList.toFavorite(MemberState.user_id, MemberState.token, (int) duanzi.getId());
			} catch (Exception e) {
				return new TofavResp();
			}
		}

		@Override
		protected void onPostExecute(TofavResp result) {
			if (result.getError() == 0) {
				Toast.makeText(DetailActivity.this, "收藏成功！", Toast.LENGTH_SHORT).show();
			} else if (result.getMessage() != null) {
				Toast.makeText(DetailActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(DetailActivity.this, "出错了！请稍候再试...", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
