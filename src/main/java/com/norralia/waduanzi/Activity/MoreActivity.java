/*
 * Settings and info screen. The font-size picker and each switch start from static fields on
 * MainActivity, and every change is committed to the "config" SharedPreferences and copied back
 * into the matching MainActivity field, so later reads of those fields see the new value. Other
 * rows open the website, the about screen, an SMS share, feedback, or a Umeng update check.
 * Clearing the cache asks for confirmation, then runs CacheManager.removeCache on a worker thread
 * behind a progress dialog. Umeng analytics sessions are paired in onResume and onPause.
 */
package com.norralia.waduanzi.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norralia.waduanzi.Cache.CacheManager;
import com.norralia.waduanzi.R;
import com.norralia.waduanzi.util.ToastUtil;
import com.norralia.waduanzi.view.SlipButton;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.NotificationType;
import com.umeng.fb.UMFeedbackService;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class MoreActivity extends Activity {

	private TextView fontsize;
	private SlipButton lockverticalscreensch,pushacceptsch,showtoolbarsch;
	/**
	 * Parallel arrays: index i names and sizes the same choice, e.g. index 2 is "中" at 18; the
	 * picker's item index reads from both, so they must keep the same length and order.
	 */
	private String[] fontsizeStr = { "超小", "小", "中", "大", "超大" };
    private float[] fontsizeFloat = { 10,14,18,22,26 }; 
	// 覆写onCreate()方法，进行初始化操作
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置当前Activity所显示的UI界面，在layout中定义
		setContentView(R.layout.more);
		
        // Replies to feedback are announced with an alert dialog.
        UMFeedbackService.enableNewReplyNotification(this, NotificationType.AlertDialog);
		//根据设置锁定竖屏或随传感器旋转
    	if(MainActivity.lockverticalscreen)
    		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	else
    		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    	
		TextView clearcache_btn = (TextView) findViewById(R.id.clearcache_btn);
		// The click only opens the confirmation; clearing happens in showConfirmDialog's positive
		// button.
		clearcache_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showConfirmDialog();
			}
		});
		
		TextView wap = (TextView) findViewById(R.id.wap);
		wap.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse("http://www.jokeapp.example/mobile/");
				intent.setData(content_url);
				startActivity(intent);
			}
		});
		
		TextView about = (TextView) findViewById(R.id.about);
		about.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MoreActivity.this, AboutActivity.class);
				startActivity(intent);
			}
		});
		
		TextView banben = (TextView) findViewById(R.id.banben);
		// Shows the installed package's versionName, read once when the screen is created.
		banben.setText("当前版本："+getVersionName());
		banben.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//检测是否有新版本
				UmengUpdateAgent.update(MoreActivity.this);
				// With the automatic popup off, the listener below decides what the user sees.
				UmengUpdateAgent.setUpdateAutoPopup(false); 
				UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
					@Override
					public void onUpdateReturned(int updateStatus,UpdateResponse updateInfo) {
						// Status 0 opens Umeng's update dialog with the returned info, 1 to 3 each
						// show a toast, and any other status is ignored.
						switch (updateStatus) {
							case 0: // has update
									UmengUpdateAgent.showUpdateDialog(MoreActivity.this, updateInfo);
									break;
							case 1: // has no update
								    Toast.makeText(MoreActivity.this, "没有更新", Toast.LENGTH_SHORT).show();
								    break;
							case 2: // none wifi
									Toast.makeText(MoreActivity.this, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT) .show();
									break;
							case 3: // time out
								 	Toast.makeText(MoreActivity.this, "超时", Toast.LENGTH_SHORT).show();
								 	break;
						}
					}
				});
			}
		});
		
		fontsize = (TextView)findViewById(R.id.fontsize);
		fontsize.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Calls this class's showDialog(View), not Activity.showDialog(int), so the font
				// list appears rather than the progress dialog.
				MoreActivity.this.showDialog(v);
			}
		});
		// Matches the current size by exact float equality; if MainActivity.fontsize is none of
		// the five values, the label keeps its layout text.
		for(int p=0;p<fontsizeFloat.length;p++)
		{
			if(MainActivity.fontsize == fontsizeFloat[p])
				fontsize.setText(fontsizeStr[p]);
		}
		
		showtoolbarsch = (SlipButton) this.findViewById(R.id.showtoolbarsch);
		// Each switch starts from its MainActivity field and, on change, commits the new state
		// under its own key in "config" before updating that field.
		showtoolbarsch.setCheck(MainActivity.showtoolbar);
		showtoolbarsch.SetOnChangedListener(new SlipButton.OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState) {
				SharedPreferences dataSharedPreferences = MoreActivity.this.getSharedPreferences("config",MODE_PRIVATE);
				SharedPreferences.Editor editor = dataSharedPreferences.edit();
				editor.putBoolean("showtoolbar", CheckState);
				editor.commit();
				MainActivity.showtoolbar = CheckState;
			}
		});

		lockverticalscreensch = (SlipButton) this.findViewById(R.id.lockverticalscreensch);
		lockverticalscreensch.setCheck(MainActivity.lockverticalscreen);
		lockverticalscreensch.SetOnChangedListener(new SlipButton.OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState) {
				SharedPreferences dataSharedPreferences = MoreActivity.this.getSharedPreferences("config",MODE_PRIVATE);
				SharedPreferences.Editor editor = dataSharedPreferences.edit();
				editor.putBoolean("lockverticalscreen", CheckState);
				editor.commit();
				MainActivity.lockverticalscreen = CheckState;
		    	// The new orientation takes effect on this screen at once instead of waiting for
		    	// the next onCreate.
		    	if(MainActivity.lockverticalscreen)
		    		MoreActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		    	else
		    		MoreActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			}
		});
		
		pushacceptsch = (SlipButton) this.findViewById(R.id.pushacceptsch);
		pushacceptsch.setCheck(MainActivity.pushaccept);
		pushacceptsch.SetOnChangedListener(new SlipButton.OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState) {
				SharedPreferences dataSharedPreferences = MoreActivity.this.getSharedPreferences("config",MODE_PRIVATE);
				SharedPreferences.Editor editor = dataSharedPreferences.edit();
				editor.putBoolean("pushaccept", CheckState);
				editor.commit();
				MainActivity.pushaccept = CheckState;
			}
		});
		
		TextView share_btn = (TextView) findViewById(R.id.share_btn);
		share_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String strContent = "刚装了个笑话应用，有笑话，有图，还有视频和电影，笑死人不偿命，强烈推荐！http://url.cn/409Ub3";
				//调用系统发送短信的意图
				Uri smsToUri = Uri.parse("smsto:"); 
				// ACTION_SENDTO with a bare smsto: URI leaves the recipient empty; the message
				// text travels in the sms_body extra.
				Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri); 
				//设置短信内容 
				mIntent.putExtra("sms_title", "告诉好友");
				mIntent.putExtra("sms_body", strContent); 
				//启动 
				startActivity(mIntent); 
				
				// The sns_share analytics event is logged once the SMS screen is started, whether
				// or not a message is sent.
				MobclickAgent.onEvent(MoreActivity.this, "sns_share", "分享给好友");
			}
		});
		
	    TextView feedback_btn = (TextView) findViewById(R.id.feedback_btn);
		feedback_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				UMFeedbackService.openUmengFeedbackSDK(MoreActivity.this);
			}
		});
	}
	
	   /**
	    * Overloads Activity.showDialog(int); the chosen item index goes straight to SetFontSize.
	    */
	   public void showDialog(View view) { 
	        new AlertDialog.Builder(this) 
	                .setIcon(R.drawable.detail_fav_normal) 
	                .setTitle("选择字体大小") 
	                .setItems(fontsizeStr, 
	                        new DialogInterface.OnClickListener() {

	                            @Override 
	                            public void onClick(DialogInterface dialog, int which) { 
	                                SetFontSize(which); 
	                            } 
	                        }).show(); 
	    } 
	   
		@Override
		protected Dialog onCreateDialog(int id) {
			ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("缓存清理中.....请稍后");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
			return progressDialog;
		}
		
		protected void showConfirmDialog() {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("您确认要清除全部缓存吗？");
			builder.setTitle("提示");
			builder.setPositiveButton("确认",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// This is the int overload, so it goes through onCreateDialog;
							// removeDialog(0) later discards the dialog so the next clear builds a
							// new one.
							showDialog(0);
							new Thread() {
								public void run() {
									// Cache removal runs off the UI thread, while the dialog and
									// toast are touched only through runOnUiThread.
									CacheManager cachemgr = new CacheManager(
											MoreActivity.this);
									cachemgr.removeCache();
									runOnUiThread(new Runnable() {
										public void run() {
											removeDialog(0);
											ToastUtil.showMessage(MoreActivity.this, "缓存清除成功！");
										}
									});
								}
							}.start();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}
	    
	    /**
	     * which is the picker's list index, 0 to 4; e.g. 4 sets the label to "超大", sets
	     * MainActivity.fontsize to 26 and stores 26 under "fontsize" in "config".
	     */
	    private void SetFontSize(int which) { 
	    	fontsize.setText(fontsizeStr[which]);
	    	MainActivity.fontsize = fontsizeFloat[which];
			SharedPreferences dataSharedPreferences = this.getSharedPreferences("config",MODE_PRIVATE);
			SharedPreferences.Editor editor = dataSharedPreferences.edit();
			editor.putFloat("fontsize", MainActivity.fontsize);
			editor.commit();
	    } 
	    
		private String getVersionName() {
			PackageManager packageManager = getPackageManager();
			// getPackageName()是当前应用的包名
			PackageInfo packInfo = null;
			try {
				// Flags 0 asks only for the basic package info, which includes versionName.
				packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			return packInfo.versionName;
		}
		
		
	   @Override
	   protected void onPause() {
	      super.onPause();
	      // Pairs with onResume so the analytics SDK records this screen's session.
	      MobclickAgent.onPause(this);
	   }

	   @Override
	   protected void onResume() {
	      super.onResume();
	      MobclickAgent.onResume(this);
	   }
	   

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back is reported as not handled and skips the Activity's own key handling; other
			// keys go to the default handling.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				return false;
			}
			return super.onKeyDown(keyCode, event);
		}
}
