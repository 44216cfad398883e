package com.norralia.waduanzi.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norralia.waduanzi.Obj.MemberState;
import com.norralia.waduanzi.R;
import com.norralia.waduanzi.util.Config;
import com.norralia.waduanzi.util.NetUtil;

public class NewCommentActivity extends Activity {

	private EditText edit;
	private long postid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newcomment);

		if (MainActivity.lockverticalscreen)
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		else
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

		// A post id is required. Without extras the activity finishes.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			postid = bundle.getLong("postid");
		} else {
			this.finish();
		}

		// 返回按钮
		TextView backbtn = (TextView) findViewById(R.id.backbtn);
		backbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		edit = (EditText) findViewById(R.id.etcomment);
		Button title_bt_right = (Button) findViewById(R.id.title_bt_right);
		title_bt_right.setVisibility(View.VISIBLE);
		title_bt_right.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The comment is posted with the current user's id. When the server takes it, the
				// success toast is shown, the comment list for the same post is opened, and this
				// screen finishes so Back does not return to the editor; else the editor stays.
				if (!NetUtil.postOk("http://api.jokeapp.example/json",
						Config.getCommentCreateParam(postid, edit.getText()
								.toString(), MemberState.user_id))) {
					Toast.makeText(NewCommentActivity.this, "评论发布失败，请稍候重试！", Toast.LENGTH_SHORT).show();
					return;
				}
				Toast.makeText(NewCommentActivity.this, "评论发布成功！", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				intent.setClass(NewCommentActivity.this, CommentActivity.class);
				Bundle bundle = new Bundle();
				bundle.putLong("postid", postid);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
		});
	}
}
