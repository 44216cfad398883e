/*
 * Shows the signed-in user's favorites list, or a login form when no one is signed in, choosing
 * between them in onCreate from the static MemberState.hadlogin flag. The list is first filled
 * from the local SQLite cache and falls back to the server when the cache is empty.
 * Pull-to-refresh and the refresh button reload page 1 and rewrite the cache, and the footer row
 * appends the next page. A long horizontal swipe over a row opens a popup menu for voting,
 * commenting, sharing or copying that row. After a successful login, the user data is saved to
 * shared preferences and onCreate runs again to show the list.
 */
package com.norralia.waduanzi.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.norralia.waduanzi.Cache.ImageDownloader;
import com.norralia.waduanzi.Cache.SqlLiteHelper;
import com.norralia.waduanzi.Obj.Duanzi;
import com.norralia.waduanzi.Obj.DuanziResp;
import com.norralia.waduanzi.Obj.LoginResp;
import com.norralia.waduanzi.Obj.MemberState;
import com.norralia.waduanzi.R;
import com.norralia.waduanzi.list.DuanziList;
import com.norralia.waduanzi.util.Config;
import com.norralia.waduanzi.util.DeviceInfo;
import com.norralia.waduanzi.util.NetUtil;
import com.norralia.waduanzi.util.ToastUtil;
import com.norralia.waduanzi.view.MyListView;
import com.norralia.waduanzi.view.MyListView.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.ShareImage;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONException;

public class FavoriteActivity extends Activity {
	private EditText emailEdt, passwordEdt;
	private ProgressBar progessbar;
	private TextView loginbtn;
	/**
	 * Kept so a successful login can call onCreate again with the same bundle.
	 */
	Bundle savedinstance;
	private Context mContext;
	private ArrayList<Duanzi> mListItems = new ArrayList<Duanzi>();
	private MyListView listView;
	private IWXAPI api;
	private FavListAdapter adapter;
	private SqlLiteHelper sqllite;
	/**
	 * Swipe state for the touch listener: NONE, DRAG after a finger goes down, SHOW once a swipe
	 * has toggled the menu.
	 */
	private int mode = 0;
	/**
	 * lasttime, beforetime and channelid are passed unchanged to the cache query; nothing here
	 * changes them from 0, 0 and -1.
	 */
	private long lasttime = 0;
	private long beforetime = 0;
	private int channelid = -1;
	/**
	 * Last page loaded from the server. A refresh sets it from the response to page 1, and "load
	 * more" asks for page + 1.
	 */
	private int page = 1;
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int SHOW = 2;
	private static final int THUMB_SIZE = 150;
	private PointF start = new PointF();
	private PopupWindow menu;
	/**
	 * Index into mListItems of the row the menu acts on. It can be negative or past the end, so
	 * every menu handler checks it first.
	 */
	private int curindex;
	private LayoutInflater inflater;
	private View layout;

	public void onCreate(Bundle savedInstanceState) {
		savedinstance = savedInstanceState;
		mContext = this;
		super.onCreate(savedInstanceState);
		// The orientation is set before any layout is chosen, from the shared MainActivity
		// setting.
		if (MainActivity.lockverticalscreen) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
		// This is also the branch taken when CheckLoginTask calls onCreate again after a
		// successful login.
		if (MemberState.hadlogin) {
			HadLoginInit();
		} else {
			NotLoginInit();
		}
	}

	private void HadLoginInit() {
		setContentView(R.layout.favorite);
		sqllite = new SqlLiteHelper(this);
		listView = (MyListView) findViewById(R.id.listView);
		adapter = new FavListAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemlistOnClickListener);
		listView.setonRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				new GetDataTask().execute();
			}
		});
		TextView tvtitle = (TextView) findViewById(R.id.activitytitle);
		tvtitle.setText("我的收藏");
		TextView backbtn = (TextView) findViewById(R.id.backbtn);
		// The back button is hidden, but it still gets a listener that finishes the activity.
		backbtn.setVisibility(View.GONE);
		backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FavoriteActivity.this.finish();
			}
		});
		TextView refreshbtn = (TextView) findViewById(R.id.refreshbtn);
		refreshbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new GetDataTask().execute();
			}
		});

		initMenu();

		// 在这里执行异步查询
		new GetSqlliteDataTask().execute();
		listView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					// Each gesture starts as a possible swipe, and its start point is kept for the
					// distance check and for finding the row.
					mode = DRAG;
					start.set(event.getX(), event.getY());
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					break;
				case MotionEvent.ACTION_POINTER_UP:
					break;
				case MotionEvent.ACTION_MOVE:
					// 横向滑动超过半屏时显示或关闭菜单
					if (mode == DRAG && MainActivity.showtoolbar) {
						// A swipe counts when the finger moves more than half the screen width
						// sideways but less than 60 px up or down. For example, on a 720 px screen
						// it needs more than 360 px across.
						if ((Math.abs(event.getX() - start.x) > DeviceInfo.screenWidth / 2)
								&& (Math.abs(event.getY() - start.y) < 60)) {
							if (menu.isShowing()) {
								mode = SHOW;
								menu.dismiss();
							} else {
								mode = SHOW;
								// List positions are one higher than mListItems indexes, so 1 is
								// subtracted. If the start point is over no row, pointToPosition
								// gives -1, which becomes -2 and is rejected by the menu handlers.
								curindex = listView.pointToPosition(
										(int) start.x, (int) start.y) - 1;
								showMenu(start.x, start.y);
							}
							// Consuming the move stops the list from also scrolling or clicking
							// for this gesture.
							return true;
						}
					}
					return false;
				case MotionEvent.ACTION_UP:
					// Consuming the release after a swipe keeps it from becoming an item click; a
					// release without a swipe falls through to return false.
					if (mode == SHOW) {
						mode = NONE;
						return true;
					}
				case MotionEvent.ACTION_OUTSIDE:
					break;
				case MotionEvent.ACTION_CANCEL:
					break;
				}
				return false;
			}
		});
	}

	private void NotLoginInit() {
		setContentView(R.layout.login);

		loginbtn = (TextView) findViewById(R.id.loginbtn);
		emailEdt = (EditText) findViewById(R.id.emailEdt);
		passwordEdt = (EditText) findViewById(R.id.passwordEdt);
		progessbar = (ProgressBar) findViewById(R.id.progressBar);
		progessbar.setVisibility(View.GONE);
		loginbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String username = FavoriteActivity.this.emailEdt.getText()
						.toString();
				String password = FavoriteActivity.this.passwordEdt.getText()
						.toString();
				// Empty input is caught here, so CheckLoginTask only gets two non-empty strings.
				if (username == null || username.equals("") || password == null
						|| password.equals("")) {
					Toast.makeText(FavoriteActivity.this, "请先输入您的用户名和密码！",
							Toast.LENGTH_SHORT).show();
				} else {
					CheckLoginTask chklogin = new CheckLoginTask();
					String[] params = { username, password };
					chklogin.execute(params);
				}
			}
		});

		TextView reg_btn = (TextView) findViewById(R.id.reg_btn);
		reg_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(FavoriteActivity.this, RegActivity.class);
				Bundle bundle = new Bundle();
				// Whatever was typed in the email field is passed on to prefill the registration
				// screen.
				bundle.putString("email",
						FavoriteActivity.this.emailEdt.getText().toString());
				intent.putExtras(bundle);
				FavoriteActivity.this.startActivity(intent);
			}
		});
	}

	/*
	 * 加载更多数据
	 */
	private void addMoreData() {
		// The dialog comes from onCreateDialog; removeDialog below drops it once the request ends.
		showDialog(0);
		new Thread() {
			@Override
			public void run() {
				// The request runs on a worker thread; only the list and adapter changes are
				// posted back to the UI thread.
				final DuanziResp ret = DuanziList.getFavList(MemberState.user_id,
						page + 1);
				// 把改变UI的操作放在run()方法里面
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (ret.getError() == 0) {
							// The page counter moves only when the fetch succeeds, so a failed
							// "load more" asks for the same page again next time.
							page = ret.getPage();
							mListItems.addAll(ret.getList());
							adapter.notifyDataSetChanged();
						}
						// The dialog is removed whether or not the fetch succeeded.
						removeDialog(0);
					}
				});
			}
		}.start();
	}

	public AdapterView.OnItemClickListener itemlistOnClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// While the swipe menu is open, a tap only closes it and does not open the detail
			// screen.
			if (menu.isShowing()) {
				menu.dismiss();
			} else {
				Intent intent = new Intent(FavoriteActivity.this,
						DetailActivity.class);
				Bundle bundle = new Bundle();
				// The row position is shifted down by one to match the list index, and the whole
				// list is sent so the detail screen can move between items.
				bundle.putInt("position", position - 1);
				bundle.putSerializable("list", mListItems);
				intent.putExtras(bundle);
				FavoriteActivity.this.startActivity(intent);
			}
		}
	};

	/**
	 * Adapts mListItems plus one extra last row that holds the "load more" footer.
	 */
	public class FavListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The extra 1 is the footer row, so an empty list still shows it.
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
			// 最后一项为“加载更多”
			if (position == (getCount() - 1)) {
				// The footer is inflated each time and never reused, because its root does not
				// carry the row layout id checked below.
				convertView = LayoutInflater.from(
						getApplicationContext()).inflate(
						R.layout.listfooter_more, null);
				TextView addmore = (TextView) convertView
						.findViewById(R.id.addmore);
				addmore.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						addMoreData();
					}
				});
				return convertView;
			}
			ViewHolder holder;
			// A recycled view is reused only if it is a normal row. A footer view passed back in
			// is replaced rather than cast to a ViewHolder.
			if (convertView == null || convertView.getId() != R.id.newitem_layout) {
				convertView = LayoutInflater.from(
						getApplicationContext()).inflate(R.layout.duanzi_item, null);
				holder = new ViewHolder();
				holder.tvtime = (TextView) convertView.findViewById(R.id.time);
				holder.tvcontent = (TextView) convertView
						.findViewById(R.id.content);
				holder.ivPic = (ImageView) convertView.findViewById(R.id.pic);
				holder.visit_count = (TextView) convertView
						.findViewById(R.id.visit_count);
				holder.comment_count = (TextView) convertView
						.findViewById(R.id.comment_count);
				holder.oppose_count = (TextView) convertView
						.findViewById(R.id.oppose_count);
				holder.support_count = (TextView) convertView
						.findViewById(R.id.support_count);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final Duanzi duanzi = mListItems.get(position);
			holder.tvtime.setText(duanzi.getCreate_time_text());
			holder.tvcontent.setText(duanzi.getContent());
			// The font size comes from the shared MainActivity setting, so it is applied each time
			// a row is bound.
			holder.tvcontent.setTextSize(MainActivity.fontsize);
			holder.visit_count.setText(duanzi.getVisit_count_text());
			holder.comment_count.setText(duanzi.getComment_count_text());
			holder.support_count.setText(duanzi.getSupport_count_text());
			holder.oppose_count.setText(duanzi.getOppose_count_text());
			String picurl = duanzi.getPic_thumbnail();
			// A thumbnail URL of 5 characters or fewer counts as no picture, and the image view is
			// hidden. For example, a 2-character value hides it.
			if (picurl.length() > 5) {
				holder.ivPic.setVisibility(View.VISIBLE);
				// The placeholder is set before the download so a recycled row does not briefly
				// show another item's picture.
				holder.ivPic.setImageResource(R.drawable.defaultimg);
				ImageDownloader
						.getInstance(FavoriteActivity.this).download(picurl,holder.ivPic);
				holder.ivPic.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(FavoriteActivity.this,
								ShowImageActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("original_pic",
								duanzi.getPic_original());
						bundle.putString("Thumbnail", duanzi.getPic_thumbnail());
						intent.putExtras(bundle);
						FavoriteActivity.this.startActivity(intent);
					}
				});
			} else {
				holder.ivPic.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	/**
	 * Sends the username and password in the background and, on success, switches the activity to
	 * the favorites list.
	 */
	private class CheckLoginTask extends AsyncTask<String, Void, LoginResp> {

		@Override
		protected void onPreExecute() {
			progessbar.setVisibility(View.VISIBLE);
		}

		@Override
		protected LoginResp doInBackground(String... params) {

			// If the request throws, this empty response is returned; it has no message from the
			// server, so the retry message is shown.
			LoginResp ret = new LoginResp();
			try {
				ret = DuanziList.checkLogin(params[0], params[1]);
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
		protected void onPostExecute(LoginResp result) {
			// An error code of 0 means the login was accepted.
			if (result.getError() == 0) {
				MemberState.hadlogin = true;
				MemberState.token = result.getToken();
				MemberState.user_id = result.getUser_id();
				MemberState.screen_name = result.getScreen_name();
				// 将登录成功后的用户信息保存到本地
				SharedPreferences dataSharedPreferences = FavoriteActivity.this
						.getSharedPreferences("config", MODE_PRIVATE);
				SharedPreferences.Editor editor = dataSharedPreferences.edit();
				editor.putInt("user_id", MemberState.user_id);
				editor.putString("token", MemberState.token);
				editor.putString("screen_name", MemberState.screen_name);
				editor.commit();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);

				// onCreate runs again and now sees hadlogin as true, so HadLoginInit replaces the
				// login layout with the favorites list.
				onCreate(savedinstance);
				Toast.makeText(FavoriteActivity.this, "登录成功！",
						Toast.LENGTH_SHORT).show();
			} else {
				// A message from the server means the credentials were rejected, so the login
				// state is cleared.
				if (result.getMessage() != null) {
					MemberState.hadlogin = false;
					MemberState.user_id = 0;
					Toast.makeText(FavoriteActivity.this,
							"登录失败，请检查您输入的用户名和密码是否正确！", Toast.LENGTH_SHORT)
							.show();
				} else {
					ToastUtil.showMessage(getApplication(),
							"登录失败，请稍候重试！");
				}
			}
			// The progress bar is hidden on every outcome.
			progessbar.setVisibility(View.GONE);
			super.onPostExecute(result);
		}

	}

	/**
	 * Holds a row's child views, stored in the row's tag so they are not looked up again.
	 */
	public static class ViewHolder {
		TextView tvcontent, comment_count, oppose_count, support_count,
				visit_count, tvtime;
		ImageView ivPic;
	}

	/**
	 * Reloads page 1 from the server and replaces the whole list with it.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, DuanziResp> {

		@Override
		protected DuanziResp doInBackground(Void... params) {
			return DuanziList.getFavList(MemberState.user_id, 1);
		}

		@Override
		protected void onPostExecute(DuanziResp result) {
			// An empty first page counts as an error: the current list is kept and a toast is
			// shown.
			if (result.getError() == 0 && result.getList().size() > 0) {
				page = result.getPage();
				mListItems.clear();
				mListItems.addAll(0, result.getList());
				adapter.notifyDataSetChanged();
				// The cache is rewritten on a separate thread after the adapter has already been
				// updated.
				new Thread() {
					@Override
					public void run() {
						sqllite.saveDuanziList(result.getList());
					}
				}.start();
			} else {
				Toast.makeText(getApplication(), "出错了！请稍候再试...",
						Toast.LENGTH_SHORT).show();
			}
			// The refresh header is always reset, whether the load worked or failed.
			listView.onRefreshComplete();
			super.onPostExecute(result);
		}

	}

	/**
	 * Loads the cached favorites, and asks the server instead when the cache returns nothing.
	 */
	private class GetSqlliteDataTask extends
			AsyncTask<Void, Void, LinkedList<Duanzi>> {

		@Override
		protected LinkedList<Duanzi> doInBackground(Void... params) {
			LinkedList<Duanzi> result = sqllite.getDuanziList(channelid, lasttime, beforetime);
			System.out.println("lasttime=" + lasttime);
			System.out.println("beforetime=" + beforetime);
			return result;
		}

		@Override
		protected void onPostExecute(LinkedList<Duanzi> result) {
			if (result.size() == 0) {
				new GetDataTask().execute();
			} else {
				// Cached items are inserted at the front of the list.
				mListItems.addAll(0, result);
				adapter.notifyDataSetChanged();
			}
			super.onPostExecute(result);
		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage("加载中...请稍后");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		return dialog;
	}

	/**
	 * Returns the current time in milliseconds, prefixed with the type when one is given.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * Builds the row popup once per list screen. Every handler closes it, resets mode, and checks
	 * curindex before using the row.
	 */
	private void initMenu() {
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = inflater.inflate(R.layout.popmenu, null); // 获取popupWindow布局
		// The popup fills the width and wraps its content height.
		menu = new PopupWindow(layout, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT); // 创建一个PopuWidow对象
		// 获取PopupWindow上面的控件
		TextView tvlike = (TextView) layout.findViewById(R.id.tvlike);
		tvlike.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				menu.dismiss();
				mode = NONE;
				// The bounds check covers curindex values of -2 from a swipe that started over no
				// row, and rows that no longer exist.
				if (curindex > mListItems.size() - 1 || curindex < 0
						|| mListItems.size() == 0) {
					return;
				}
				// The vote is sent for the row's id. A false result from postOk shows the error
				// toast, and only a true result shows the thanks toast.
				if (!NetUtil.postOk("http://api.jokeapp.example/json",
						Config.getSupportParam(mListItems.get(curindex).getId()))) {
					Toast.makeText(FavoriteActivity.this, "出错了！请稍候再试...",
							Toast.LENGTH_SHORT).show();
					return;
				}
				Toast.makeText(FavoriteActivity.this, "操作成功，感谢您的参与！",
						Toast.LENGTH_SHORT).show();
			}
		});
		TextView tvdislike = (TextView) layout.findViewById(R.id.tvdislike);
		tvdislike.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				menu.dismiss();
				mode = NONE;
				if (curindex > mListItems.size() - 1 || curindex < 0
						|| mListItems.size() == 0) {
					return;
				}
				if (!NetUtil.postOk("http://api.jokeapp.example/json",
						Config.getOpposeParam(mListItems.get(curindex).getId()))) {
					Toast.makeText(FavoriteActivity.this, "出错了！请稍候再试...",
							Toast.LENGTH_SHORT).show();
					return;
				}
				Toast.makeText(FavoriteActivity.this, "操作成功，感谢您的参与！",
						Toast.LENGTH_SHORT).show();
			}
		});
		TextView tvComment = (TextView) layout.findViewById(R.id.tvComment);
		tvComment.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				menu.dismiss();
				mode = NONE;
				if (curindex > mListItems.size() - 1 || curindex < 0
						|| mListItems.size() == 0) {
					return;
				}
				Duanzi dz = mListItems.get(curindex);
				Intent intent = new Intent();
				intent.setClass(FavoriteActivity.this, NewCommentActivity.class);
				Bundle bundle = new Bundle();
				// The comment screen gets only the post id, not the whole item.
				bundle.putLong("postid", dz.getId());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		final TextView tvSns = (TextView) layout.findViewById(R.id.tvSns);
		final Handler handler = new Handler();
		tvSns.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				menu.dismiss();
				mode = NONE;
				if (curindex > mListItems.size() - 1 || curindex < 0
						|| mListItems.size() == 0) {
					return;
				}
				Duanzi dz = mListItems.get(curindex);
				// The share button is disabled until the handler turns it back on 1000 ms later,
				// so a quick second tap cannot open the share panel again.
				tvSns.setClickable(false);
				// The share service key is built from the item id; for example, id 42 gives
				// "waduanzi42".
				final String descript = "waduanzi" + dz.getId();
				// Only the already-cached thumbnail is used, so the bitmap can be null if the
				// row's picture has not been downloaded.
				Bitmap bitmap = ImageDownloader.getInstance(mContext)
						.getBitmapFromCache(dz.getPic_thumbnail());
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				if (bitmap != null) {
					Log.d("......", "bitmap is null!!!!!!!!!!");
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
				}
				Log.d("......", "bitmap is ok!!!!!!!!!!");
				ShareImage shareImage = new ShareImage(mContext, bitmap);
				UMSocialService controller = UMServiceFactory
						.getUMSocialService(descript, RequestType.SOCIAL);
				String shareContent = dz.getContent();
				controller.setShareContent(shareContent);
				controller.setShareImage(shareImage);
				controller.openShare(mContext, false);
				handler.postDelayed(new Runnable() {
					public void run() {
						tvSns.setClickable(true);
					}
				}, 1000);
			}
		});
		View tvCopy = layout.findViewById(R.id.tvCopy);
		tvCopy.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				menu.dismiss();
				mode = NONE;
				if (curindex > mListItems.size() - 1 || curindex < 0
						|| mListItems.size() == 0) {
					return;
				}
				Duanzi dz = mListItems.get(curindex);
				// This is the older text ClipboardManager, which stores plain text only.
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(dz.getContent());
				Toast.makeText(FavoriteActivity.this, "内容已复制",
						Toast.LENGTH_SHORT).show();
				// The copy is also counted as an analytics event.
				MobclickAgent.onEvent(FavoriteActivity.this, "sns_share", "复制");
			}
		});
	}

	private void showMenu(float x, float y) {
		// The menu is placed at the swipe's start point, 10 px lower, relative to the view with id
		// main.
		menu.showAtLocation((View) this.findViewById(R.id.main), Gravity.LEFT
				| Gravity.TOP, (int) x, (int) y + 10);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// When the login form is showing, menu was never created, so it is checked for null;
		// otherwise the popup is closed before the activity is paused.
		if (menu != null && menu.isShowing()) {
			menu.dismiss();
		}
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is not passed to super.onKeyDown, so the activity's default back handling is
		// skipped here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
