/*
 * Registers an account from an email and password, showing a progress bar while RegTask calls the
 * server in the background. On success it sets the shared MemberState fields, saves user id, token
 * and name under the "config" preferences that MainActivity reads at startup, and closes; on
 * failure it shows the server's message or a generic one.
 */
package com.norralia.waduanzi.Activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norralia.waduanzi.Obj.MemberState;
import com.norralia.waduanzi.Obj.RegResp;
import com.norralia.waduanzi.R;
import com.norralia.waduanzi.list.DuanziList;

import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;

/**
 * 注册：成功后即登录，并像 FavoriteActivity 一样保存登录信息
 */
public class RegActivity extends Activity {
	private EditText emailEdt, passwordEdt;
	private ProgressBar progessbar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reg);
		TextView title = (TextView) findViewById(R.id.activitytitle);
		title.setText(R.string.reg);
		TextView backbtn = (TextView) findViewById(R.id.backbtn);
		backbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		emailEdt = (EditText) findViewById(R.id.emailEdt);
		passwordEdt = (EditText) findViewById(R.id.passwordEdt);
		progessbar = (ProgressBar) findViewById(R.id.progressBar);
		progessbar.setVisibility(View.GONE);
		// The email extra is optional; with no extras the field starts empty.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			emailEdt.setText(bundle.getString("email"));
		}
		TextView reg_btn = (TextView) findViewById(R.id.reg_btn);
		reg_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String email = emailEdt.getText().toString();
				String password = passwordEdt.getText().toString();
				// Only blank fields are rejected before the request; no format check is made on
				// the email.
				if (email.equals("") || password.equals("")) {
					Toast.makeText(RegActivity.this, "请输入邮箱和密码！", Toast.LENGTH_SHORT).show();
				} else {
					new RegTask().execute(email, password);
				}
			}
		});
	}

	private class RegTask extends AsyncTask<String, Void, RegResp> {
		@Override
		protected void onPreExecute() {
			progessbar.setVisibility(View.VISIBLE);
		}

		@Override
		protected RegResp doInBackground(String... params) {
			// Returned unchanged when createUser throws; its error, inherited from TofavResp,
			// starts at -1 so the failure branches run.
			RegResp ret = new RegResp();
			try {
				ret = DuanziList.createUser(params[0], params[1]);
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
		protected void onPostExecute(RegResp result) {
			// Hidden first so every outcome clears the progress bar shown in onPreExecute.
			progessbar.setVisibility(View.GONE);
			if (result.getError() == 0) {
				MemberState.hadlogin = true;
				MemberState.user_id = result.getUser_id();
				MemberState.token = result.getToken();
				MemberState.screen_name = result.getScreen_name();
				SharedPreferences.Editor editor = getSharedPreferences("config", MODE_PRIVATE).edit();
				editor.putInt("user_id", MemberState.user_id);
				editor.putString("token", MemberState.token);
				editor.putString("screen_name", MemberState.screen_name);
				// commit writes synchronously, so the login is saved before finish; the keys match
				// those MainActivity reads, so the login survives a restart.
				editor.commit();
				Toast.makeText(RegActivity.this, "注册成功！", Toast.LENGTH_SHORT).show();
				finish();
			} else if (result.getMessage() != null) {
				Toast.makeText(RegActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(RegActivity.this, "注册失败，请稍候重试！", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
