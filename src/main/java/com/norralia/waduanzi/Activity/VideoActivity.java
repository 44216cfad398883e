/*
 * Shows one channel's videos in a pull-to-refresh list and lets the user open, share, vote on,
 * comment on or copy an entry. onCreate picks the channel and title from the launching intent,
 * wires the refresh button, scroll and touch listeners, and starts a GetDataTask whose result
 * fills mListItems before VideoAdapter is told to redraw. A long sideways drag on a row stores
 * that row in curindex and opens the popup menu built by initMenu, whose actions all read
 * mListItems at curindex. More items come through addMoreData on a background thread. Both fetch
 * paths carry the lasttime and beforetime cursors from one VideoList response to the next request.
 */
package com.norralia.waduanzi.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.norralia.waduanzi.Cache.ImageDownloader;
import com.norralia.waduanzi.Cache.LoadImage;
import com.norralia.waduanzi.Obj.Video;
import com.norralia.waduanzi.R;
import com.norralia.waduanzi.list.VideoList;
import com.norralia.waduanzi.util.Config;
import com.norralia.waduanzi.util.NetUtil;
import com.norralia.waduanzi.view.PullToRefreshListView;
import com.norralia.waduanzi.view.PullToRefreshListView.OnRefreshListener;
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

public class VideoActivity extends ListActivity {
	
	/**
	 * Touch states. NONE is idle and DRAG means a finger is down. SHOW means this touch opened or
	 * closed the menu, so the ACTION_UP that follows is consumed.
	 */
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int SHOW = 2;
	
	private int mode = NONE;
	
	private View layout;//上下文菜单视图
	private LayoutInflater inflater; 
    private PopupWindow menu; //上下文菜单
    /**
     * Point where the finger went down; the drag distance, the menu position and the chosen row
     * are all measured from it.
     */
    private PointF start = new PointF();  
    private PullToRefreshListView itemlist;
    /**
     * Paging cursors, 0 until the first response sets them; each request is built from them and
     * each response overwrites them.
     */
    private long lasttime = 0;
    private long beforetime = 0;
    private int lastItem = 0;
    private int channelid = 20;//频道ID，默认为20，每日最新笑话ID为0，每日最新福利为30
    private ArrayList<Video> mListItems = new ArrayList<Video>();//视频数据列表
    private LoadImage loadimg = new LoadImage();
    private String titlestr;//标题
    private VideoActivity mContext;
    /**
     * Index into mListItems of the row under the drag start, one less than the list position;
     * every menu action checks its bounds before use.
     */
    private int curindex;
    /**
     * Replaced in onCreate by the display width in pixels; a drag must cross half of it to open
     * the menu.
     */
    private int screenWidth = 100;
    
    private VideoAdapter adapter;
    //列表点击监听器
    public AdapterView.OnItemClickListener itemlistOnClickListener = new AdapterView.OnItemClickListener() {
   	 // Positions from getCount() - 2 upward are ignored, so with 10 positions counted, taps on 9
   	 // and later do nothing. A tap while the menu is open only closes it. Otherwise the id, time,
   	 // name and url go to VideoShowActivity.
   	 public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
   		 if (pos > itemlist.getCount() - 2 || mListItems.size() == 0) {
				return;
			}
   		 if (menu.isShowing()) {
			     menu.dismiss();
			}else {
				Video item = (Video)itemlist.getItemAtPosition(pos);
	   			Intent intent = new Intent(VideoActivity.this, VideoShowActivity.class);
	   			Bundle bundle=new Bundle();
	   			bundle.putLong("id", item.getId());
	   			bundle.putString("time", item.getTime());
	   			bundle.putString("name", item.getName());
	   			bundle.putString("url", item.getUrl());
	   			intent.putExtras(bundle);
	   			startActivity(intent);
		     }
   		 	} 
   	 	};

    @Override
  	public void onCreate(Bundle savedInstanceState) {
  		super.onCreate(savedInstanceState);
  		mContext = this;
  		
        setContentView(R.layout.pull_to_refresh);   
        // Orientation follows the lockverticalscreen flag in MainActivity: fixed portrait or
        // sensor-driven.
        if (MainActivity.lockverticalscreen) {
        	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else {
        	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }

	    // Channel 20 is the default. A "channel" extra of "fuli" selects 30 and "duanzi" selects
	    // 0; any other value keeps 20.
	    channelid = 20;     
	    titlestr = "今日推荐短片";

		Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
			if("fuli".equals(bundle.getString("channel").toString()))
			{
				titlestr = "今日最新福利";
				channelid = 30;
			}
			else if ("duanzi".equals(bundle.getString("channel").toString())) 
			{
				titlestr = "今日最新笑话";
				channelid = 0;
			}
		}
       
       // Read before the touch listener is set, since its drag threshold depends on this width.
       DisplayMetrics dm = new DisplayMetrics();
       getWindowManager().getDefaultDisplay().getMetrics(dm);
       screenWidth = dm.widthPixels;
        
        initMenu();
        
        TextView title = (TextView) findViewById(R.id.activitytitle);
        title.setText(titlestr);
        itemlist = (PullToRefreshListView) getListView();
        itemlist.setOnItemClickListener(itemlistOnClickListener);
        TextView refreshbtn = (TextView) findViewById(R.id.refreshbtn);
        refreshbtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// prepareForRefresh followed by onRefresh calls the listener set below, which
				// starts a GetDataTask, just as a pull gesture does.
				itemlist.prepareForRefresh();
				itemlist.onRefresh();
			}
		});
        
        final TextView tuijianbtn = (TextView) findViewById(R.id.tuijianbtn);
        // The button is hidden but still wired to open RandomActivity with the current channel id.
        tuijianbtn.setVisibility(View.GONE);
        tuijianbtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				Intent intent = new Intent();
				intent.setClass(VideoActivity.this, RandomActivity.class);
				Bundle bundle=new Bundle();
				bundle.putInt("channelid", channelid);
   				intent.putExtras(bundle);
				startActivity(intent);
				
			}
		});
        
        itemlist.setOnRefreshListener(new OnRefreshListener() { 
        	public void onRefresh() { 
                   new GetDataTask().execute(); 
               } 
          }); 
        
        getListView().setOnScrollListener(new OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads more once scrolling stops with lastItem on the last adapter position.
				// Example: first visible 5 and 8 visible give lastItem 11, which matches when
				// getCount() is 12, that is 11 videos plus the footer.
				if (lastItem == (adapter.getCount() - 1)
						&& scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					addMoreData();
				}
			}
			
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				lastItem = firstVisibleItem - 2 + visibleItemCount;
			}
		});

        // Setting the adapter after execute is fine because onPostExecute runs on this UI thread
        // and cannot run until onCreate returns.
        mListItems = new ArrayList<Video>();
		new GetDataTask().execute();
		adapter = new VideoAdapter();
		setListAdapter(adapter);
		
		itemlist.setOnTouchListener(new View.OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				// ACTION_MASK removes the pointer index bits, so the cases match the action type
				// alone.
				switch (event.getAction() & MotionEvent.ACTION_MASK)
				{
				    //第一个手指按下事件
				    case MotionEvent.ACTION_DOWN:
				    	mode = DRAG;
				    	start.set(event.getX(), event.getY());
				        break;
				        //手指松开事件
				    case MotionEvent.ACTION_UP:
				        // Consumes the release of a drag that toggled the menu, so the list does
				        // not act on it, and resets mode for the next touch.
				        if(mode == SHOW)
				        {
				            mode = NONE;
				            return true;
				        }
				        break;
				    case MotionEvent.ACTION_MOVE:
				        //如果拖拽了屏幕而不是轻轻滑动
				        if (mode == DRAG && MainActivity.showtoolbar) {
				        	if (Math.abs(event.getX() - start.x) > screenWidth/2 && Math.abs(event.getY() - start.y) < 30) {
				        		if (menu.isShowing()) {
							        mode = SHOW;
							        menu.dismiss();
							        return true;
								    }
								else{
								     mode = SHOW;
								     curindex = itemlist.pointToPosition((int)start.x, (int)start.y) - 1;
								     showMenu(start.x, start.y);
								     return true;
								    }
				        	}
						}
				        // Any other move returns false, so the list keeps scrolling normally.
				        return false;
				}
				return false;
			}
		});

  	}
    
   //初始化菜单
    private void initMenu() {

        // The menu is a full-width PopupWindow built from the popmenu layout. Each option first
        // dismisses it, resets mode and returns when curindex is outside mListItems.
        inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);    
        layout = inflater.inflate(R.layout.popmenu, null);    
        menu = new PopupWindow(layout, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

        final TextView tvSns = (TextView)layout.findViewById(R.id.tvSns);
        final Handler handler = new Handler();
        tvSns.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				menu.dismiss();
			    mode = NONE;
				if (curindex > mListItems.size() - 1 || curindex < 0 || mListItems.size() == 0) {
					return;
				}

				Video dz = mListItems.get(curindex);

				// The share button stays disabled for one second, posted through the handler, so a
				// quick second tap cannot open a second share panel.
				tvSns.setClickable(false); 
				String descript = "waduanzi" + dz.getId();
				// The picture comes only from the ImageDownloader cache keyed by the item's
				// original_pic, so it is null when that image has not been loaded.
				Bitmap bitmap = ImageDownloader.getInstance(mContext).getBitmapFromCache(dz.getOriginal_pic());
				
				ByteArrayOutputStream baos = new ByteArrayOutputStream();  
				if (bitmap != null) {  
					Log.d("......", "bitmap is null!!!!!!!!!!");
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
				}
				Log.d("......", "bitmap is ok!!!!!!!!!!");
				ShareImage shareImage = new ShareImage(mContext, bitmap);
				

				// The social service is keyed per item as "waduanzi" plus the id; the item's name
				// is the share text.
				UMSocialService controller = UMServiceFactory.getUMSocialService(descript, RequestType.SOCIAL);
				String shareContent = dz.getName();
				controller.setShareContent(shareContent);

				controller.setShareImage(shareImage);

				controller.openShare(mContext, false);

				handler.postDelayed(new Runnable(){
					@Override
					public void run() {
						tvSns.setClickable(true);
					}
				}, 1000);
			}
		});
        
        TextView tvlike = (TextView)layout.findViewById(R.id.tvlike);
        tvlike.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				menu.dismiss();
				mode = NONE;
				if (curindex > mListItems.size() - 1 || curindex < 0 || mListItems.size() == 0) {
					return;
				}
				
				// The support vote is posted with the item's id; the thanks are shown once the
				// server has taken it.
				if (!NetUtil.postOk("http://api.service.example/json", Config.getSupportParam(mListItems.get(curindex).getId()))) {
					Toast.makeText(VideoActivity.this, "出错了！请稍候再试...", 500).show();
					return;
				}
				Toast.makeText(VideoActivity.this, "操作成功，感谢您的参与！", 500).show();
			}
		});
        
        TextView tvdislike = (TextView)layout.findViewById(R.id.tvdislike);
        tvdislike.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				menu.dismiss();
				mode = NONE;
				if (curindex > mListItems.size() - 1 || curindex < 0 || mListItems.size() == 0) {
					return;
				}
				// Same endpoint as the like action, with the oppose parameters for the item's id.
				if (!NetUtil.postOk("http://api.service.example/json", Config.getOpposeParam(mListItems.get(curindex).getId()))) {
					Toast.makeText(VideoActivity.this, "出错了！请稍候再试...", 500).show();
					return;
				}
				Toast.makeText(VideoActivity.this, "操作成功，感谢您的参与！", 500).show();
			}
		});
        
        TextView tvComment = (TextView)layout.findViewById(R.id.tvComment);
        tvComment.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				menu.dismiss();
				mode = NONE;
				if (curindex > mListItems.size() - 1 || curindex < 0 || mListItems.size() == 0) {
					return;
				}

				Video dz = mListItems.get(curindex);
	
				Intent intent = new Intent();

				intent.setClass(VideoActivity.this, NewCommentActivity.class);
				Bundle bundle = new Bundle();
				// The comment screen gets the item's id under the key "postid".
				bundle.putLong("postid", dz.getId());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
        
        TextView tvCopy = (TextView)layout.findViewById(R.id.tvCopy);
        tvCopy.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				menu.dismiss();
				mode = NONE;
				if (curindex > mListItems.size() - 1 || curindex < 0 || mListItems.size() == 0) {
					return;
				}

				Video dz = mListItems.get(curindex);			
		
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				// Name and url are joined with no separator; the copy is also recorded as an
				// "sns_share" analytics event.
				cmb.setText(dz.getName() + dz.getUrl()); 
				Toast toast = Toast.makeText(VideoActivity.this, "内容已复制",1000);
				toast.show();
				MobclickAgent.onEvent(VideoActivity.this, "sns_share", "复制");
				
			}
		});

	}
    
    //显示上下文菜单
    private void showMenu(float x,float y){
    	// Opened at the top-left of the R.id.main view, at the touch x and 10 px below the touch
    	// y.
    	menu.showAtLocation((View) findViewById(R.id.main), Gravity.LEFT | Gravity.TOP, (int)x, (int)y + 10);
    } 
    @Override
    protected Dialog onCreateDialog(int id) {
        // Returns the same indeterminate, cancelable progress dialog for any id; addMoreData shows
        // and removes it as id 0.
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("加载中...请稍后");
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        return dialog;
    }
    //获取更多数据
    private void addMoreData() {
    	// Fetches the history page that starts at beforetime on a plain thread. On a fetch error
    	// the trace is printed and the list stays empty. The thread then waits three seconds
    	// before posting the result.
    	showDialog(0);
    	new Thread() {
			public void run() {
			final LinkedList<Video> list = new LinkedList<Video>();
			final VideoList dllist = new VideoList(channelid);
	       	try {
	       		dllist.setBeforetime(beforetime);
				list.addAll(dllist.getHistoryItemList());
	       	} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
					Thread.sleep(3000);
				} catch (InterruptedException ie) {
					ie.printStackTrace();
				}
				// The cursor and the items are changed, the dialog removed and the adapter
				// notified on the UI thread, where the list reads the items.
				runOnUiThread(new Runnable() {
					public void run() {
						beforetime = dllist.getBeforetime();
						// A non-empty page replaces the current items rather than appending. An
						// empty one keeps them, but beforetime is still taken from the response.
						if(list.size()>0)
						{
							mListItems.clear();
						}
						mListItems.addAll(list);
						removeDialog(0);
						adapter.notifyDataSetChanged(); // 告诉ListView:有改变
					}
				});
			}
		}.start();
    }
    
    //暂停时关闭菜单
    protected void onPause() 
	{
		super.onPause();
		// The popup is closed on pause so it is not left showing over a paused activity.
		if (menu.isShowing()) {
			menu.dismiss();
		}
		MobclickAgent.onPause(this);
	}
    
    //恢复时刷新列表
    protected void onResume() 
	{
		super.onResume();
		// Redraws the rows on return, in case the list changed while paused.
		adapter.notifyDataSetChanged();
		MobclickAgent.onResume(this);
	}
    
    //异步数据获取
    private class GetDataTask extends AsyncTask<Void, Void, LinkedList<Video>> { 
    	/**
    	 * Kept as a field so onPostExecute can read the updated cursors from the same VideoList.
    	 */
    	private VideoList dllist;

    	protected LinkedList<Video> doInBackground(Void... params) { 

	       	LinkedList<Video> list = new LinkedList<Video>();

	       	try {
	       		// The fetch starts from the stored lasttime and beforetime cursors, and both are
	       		// updated from the response, on the UI thread, for the next request.
	       		dllist = new VideoList(channelid, lasttime);
	       		dllist.setBeforetime(beforetime);
				list = dllist.getItemList();
	       	} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
           return list; 
        } 
    	
        protected void onPostExecute(LinkedList<Video> result) {
        	lasttime = dllist.getLasttime();
        	beforetime = dllist.getBeforetime();
        	
        	// A non-empty result clears the list, so inserting at index 0 makes it the whole list.
        	// An empty result leaves the old items but still ends the refresh.
        	if(result.size()>0)
			{
        	mListItems.clear();
			}
			mListItems.addAll(0, result);
			adapter.notifyDataSetChanged();
        	// Resets the pull-to-refresh header once the data is in place.
        	itemlist.onRefreshComplete(); 
            super.onPostExecute(result); 
        } 
    }
    
    public class VideoAdapter extends BaseAdapter {
		public int getCount() {
			// One extra position for the "more" footer: with 3 videos getCount() is 4 and position
			// 3 is the footer.
			return mListItems.size() + 1;	
		}

		/**
		 * Reads mListItems directly, so only positions below mListItems.size() are valid here.
		 */
		public Object getItem(int position) {
			return mListItems.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {	
			// The footer is inflated each time it is drawn; its addmore text calls addMoreData.
			if (position == getCount() - 1) {
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.listfooter_more, null);
				TextView addmore = (TextView)convertView.findViewById(R.id.addmore);
				addmore.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						addMoreData();
					}
				});
			}
			else {
				ViewHolder holder = null;
				// A recycled view is reused only when its id is newitem_layout. Any other view,
				// such as the footer, is replaced by a fresh video_item row.
				if (convertView == null || convertView.getId() != R.id.newitem_layout) {
					convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.video_item, null);
					holder = new ViewHolder();
					holder.tvname = (TextView)convertView.findViewById(R.id.name);
					convertView.setTag(holder);         				
				}else{
					holder = (ViewHolder)convertView.getTag();
				}
				Video video = mListItems.get(position);
				holder.tvname.setText(video.getName());
	       		
			}
			return convertView;
		}
	}
    
    /**
     * Asks for confirmation; OK finishes the activity, while dismissing the dialog leaves it
     * running.
     */
    private void warningDialog(Context context) {   
        AlertDialog.Builder builder = new AlertDialog.Builder(context);   
        builder.setMessage("You are downloading apk, are you sure to exits ?");   
       
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {   
            @Override   
            public void onClick(DialogInterface dialog, int which) {   
                
            	finish();
            }   
        });   
        builder.create();   
        builder.show();   
    } 
    
	/**
	 * Holds a row's views in the row's tag; this adapter only fills in tvname.
	 */
	public static class ViewHolder { 
		TextView tvname;
		TextView tvtime;
		TextView support_count;
		TextView visit_count;
		TextView oppose_count;
		TextView comment_count;
		ImageView ivPic;
	}
}
