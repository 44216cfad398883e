/*
 * Shows a pull-to-refresh feed of Duanzi posts for one channel, chosen from the launching intent's
 * "channel" extra. Startup reads cached posts from the local SQLite helper and falls back to a
 * network fetch when the cache returns nothing; each network refresh prepends new posts and then
 * saves them on a background thread. Reaching the bottom of the list, or tapping the footer row,
 * appends older posts through addMoreData. A long horizontal swipe opens a popup menu whose share,
 * like, dislike, comment and copy actions all act on the row stored in curindex. The lasttime and
 * beforetime cursors are shared by the cache task, the refresh task and the paging thread, and
 * each of them passes the cursors to its query.
 */
package com.norralia.waduanzi.Activity;

import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.norralia.waduanzi.Cache.ImageDownloader;
import com.norralia.waduanzi.Cache.SqlLiteHelper;
import com.norralia.waduanzi.Obj.Duanzi;
import com.norralia.waduanzi.Obj.DuanziResp;
import com.norralia.waduanzi.R;
import com.norralia.waduanzi.list.DuanziList;
import com.norralia.waduanzi.util.Config;
import com.norralia.waduanzi.util.NetUtil;
import com.norralia.waduanzi.view.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.ShareImage;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedList;

public class DuanziActivity extends ListActivity 
{
	protected  Context mContext;
	protected SocializeConfig socializeConfig;
	
	private SqlLiteHelper sqllite;
    
	private LayoutInflater inflater;   
	private View layout; 
	private PopupWindow menu;
	
	/**
	 * Swipe state: NONE when idle, DRAG after a finger goes down, SHOW once a swipe has opened or
	 * closed the menu, so that the next ACTION_UP is consumed.
	 */
	private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int SHOW = 2;
    private int mode = NONE;
    // 记录起点的(x, y)
    private PointF start = new PointF();
    
    /**
     * Both cursors start at 0 and are passed to every cache and network query; the refresh tasks
     * set both of them, while paging moves only beforetime.
     */
    private long lasttime=0;
	private long beforetime=0;
    private int channelid=20;
    
    /**
     * Set by onScroll and compared with adapter.getCount()-1 to tell when the list has been
     * scrolled to its end.
     */
    private int lastItem;
    
    private PullToRefreshListView itemlist;
    
    private DuanziAdapter adapter;
    
    private ArrayList<Duanzi> mListItems = new ArrayList<Duanzi>();
    
    /**
     * Replaced in onCreate by the display width in pixels; half of this value is the horizontal
     * swipe threshold.
     */
    private int screenWidth = 100;
    
    private String titlestr;
    
    /**
     * Data index of the row under the swipe's start point. Every menu action bounds-checks it
     * against mListItems before use.
     */
    private int curindex;
    
    private IWXAPI api;
    private static final int THUMB_SIZE = 150;
    
    @Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mContext=this;
		setContentView(R.layout.pull_to_refresh);
		
		sqllite = new SqlLiteHelper(this);
		
		// The orientation rule is read once, from a static flag on MainActivity, when the activity
		// is created.
		if(MainActivity.lockverticalscreen)
		{
			//竖屏
			setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
		}
		else
		{
			//随传感器旋转
			setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
				
		titlestr ="今日最新冷图";
		channelid =20;
		// With no extras the defaults (channel 20) stay; "fuli" selects 30, "duanzi" selects 0,
		// and any other value keeps 20.
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null)
		{
			if("fuli".equals(bundle.getString("channel").toString()))
			{
				titlestr ="今日最新福利";
				channelid =30;
			}
			else if("duanzi".equals(bundle.getString("channel").toString()))
			{
				titlestr ="今日最新笑话";
				channelid =0;
			}
		}
		
		DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        
        initMenu();

		TextView title=(TextView) findViewById(R.id.activitytitle);
		title.setText(titlestr);
			
		// The layout's list must be a PullToRefreshListView, since this cast depends on it.
		itemlist=(PullToRefreshListView)getListView();
		itemlist.setOnItemClickListener(itemlistOnClickListener);

		//刷新按钮
		TextView refreshbtn=(TextView) findViewById(R.id.refreshbtn);
		refreshbtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				itemlist.prepareForRefresh();
	        	itemlist.onRefresh();
			}
		});
		
		//随机按钮
		TextView tuijianbtn=(TextView) findViewById(R.id.tuijianbtn);
		tuijianbtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent=new Intent();
				intent.setClass(DuanziActivity.this,RandomActivity.class);
				Bundle bundle=new Bundle();
				// Passing channelid keeps the random screen on the channel this list is showing.
				bundle.putInt("channelid", channelid);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		//设置刷新事件
		itemlist.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() 
        {
            @Override
            public void onRefresh() 
            {
                new GetDataTask().execute();
            }
        });
		
		getListView().setOnScrollListener(new OnScrollListener() 
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) 
			{
				// Example: with 10 posts the adapter count is 11 because of the footer;
				// firstVisibleItem 4 and visibleItemCount 8 give lastItem 10, which equals
				// getCount()-1, so an idle scroll state loads more.
				if (lastItem == adapter.getCount() - 1 &&
						scrollState == OnScrollListener.SCROLL_STATE_IDLE)
				{
					addMoreData();
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount)
			{
				lastItem = firstVisibleItem + visibleItemCount - 2;//注意-2(包含header和footer)
			}
		});
		
		// The adapter reads mListItems through the outer instance on every call, so this list must
		// be in place before setListAdapter.
		mListItems =new ArrayList<Duanzi>();
		adapter=new DuanziAdapter();
		setListAdapter(adapter);	
		
		// The cached posts are loaded first; the network is reached only through
		// GetSqlliteDataTask's fallback or a refresh.
		new GetSqlliteDataTask().execute();
		
		itemlist.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				// Masking removes the pointer-index bits, so only the action code is compared.
				switch (event.getAction() & MotionEvent.ACTION_MASK) 
				{
					//按下
					case MotionEvent.ACTION_DOWN: 
					{
						mode = DRAG;
						
						start.set(event.getX(), event.getY());
						
						break;
					}
					
					//释放
                    case MotionEvent.ACTION_UP:
                    {
                    	// After a swipe has toggled the menu, the matching up event is consumed so
                    	// the list does not also treat the gesture as an item click.
                    	if (mode == SHOW)
                    	{
                            mode = NONE;
                            
                            return true; 
                    	}
                    	
                        break;
                    }
					
					//移动
                    case MotionEvent.ACTION_MOVE:
                    {
                    	// Example: with screenWidth 720, the finger must move more than 360 px
                    	// horizontally while drifting less than 60 px vertically, and only while
                    	// the toolbar flag on MainActivity is set.
                    	if (mode == DRAG && MainActivity.showtoolbar)
                    	{
                    		//水平移动超过半屏且垂直偏移小于60
                    		if (Math.abs(event.getX() - start.x) > (screenWidth/2) 
                    				&& Math.abs(event.getY() - start.y) < 60)
                    		{
                    			// A second qualifying swipe while the menu is open closes it
                    			// instead of reopening it.
                    			if(menu.isShowing())
                            	{
                            		mode = SHOW;
                            		
                                    menu.dismiss();
                                    
                                    return true;
                            	}
                            	else
                            	{
                            		mode = SHOW;

                            		// The list's row positions start with a header, so subtracting
                            		// 1 gives the data index; a point on no row gives
                            		// INVALID_POSITION (-1) and so -2, which the menu actions'
                            		// bounds checks reject.
                            		curindex = itemlist.pointToPosition((int)start.x, (int)start.y) - 1;

                            		showMenu(start.x, start.y);
                            		
                            		return true;
                            	}
                    		}

                    		break;
                        }
                    }
				}
				
				// Returning false lets the list go on handling scrolling and clicks for every
				// event not consumed above.
				return false;
			}
		});
		

		// This platform list is also applied to the per-post controllers that the share action
		// creates later.
		socializeConfig = new SocializeConfig();
		socializeConfig.setPlatforms(SHARE_MEDIA.TENCENT, SHARE_MEDIA.SINA, SHARE_MEDIA.RENREN);

		final UMSocialService controller = UMServiceFactory.getUMSocialService("waduanzi",RequestType.SOCIAL);
		controller.setGlobalConfig(socializeConfig);
	}
	
	 private void initMenu()
	 {
		// Inflates the popup once and wires its five actions; onCreate calls it before the touch
		// listener or onPause can use menu.
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		layout = inflater.inflate(R.layout.popmenu,null);  //指定要显示的菜单  
		menu = new PopupWindow(layout,LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT); 
		
		//分享
		final TextView tvSns = (TextView)layout.findViewById(R.id.tvSns);  //找到TextView
		final Handler handler = new Handler();
		tvSns.setOnClickListener(new OnClickListener()  //为其设置Click事件 
		{ 
			
			@Override 
			public void onClick(View v) 
			{ 
				// Each action dismisses the menu and resets mode before validating curindex, so
				// the next touch starts cleanly even when the action returns early.
				menu.dismiss();
				mode = NONE;
				
				if (curindex > mListItems.size() - 1 || curindex < 0)
				{
					return;
				}
				
				if (mListItems.size() == 0)
				{
					return;
				}
				
				Duanzi dz = mListItems.get(curindex);
				
				// The share view is disabled here and re-enabled one second later by the handler
				// below, so rapid taps cannot open several share panels.
				tvSns.setClickable(false);
				
			    // Per-post descriptor, e.g. post id 123 gives "waduanzi123", used to obtain the
			    // social service for this share.
			    String descript = "waduanzi" + dz.getId();
				
				// The thumbnail is taken only from the image cache and can be null if it has not
				// been downloaded yet; ShareImage is built from it either way.
				Bitmap bitmap=ImageDownloader.getInstance(mContext).getBitmapFromCache(dz.getPic_thumbnail());
				ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
				
				if (bitmap != null) 
				{
					Log.d("......", "bitmap is null!!!!!!!!!!");
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputstream);
				}
				
				Log.d("......", "bitmap is ok!!!!!!!!!!");
				ShareImage shareImage = new ShareImage(mContext,bitmap);
				
				final UMSocialService controller = UMServiceFactory.getUMSocialService(descript,RequestType.SOCIAL);
				controller.setGlobalConfig(socializeConfig);
				
				String shareContent = dz.getContent();
				controller.setShareContent(shareContent);
				controller.setShareImage(shareImage);
				
				controller.openShare(mContext,false);
				
				handler.postDelayed(new Runnable() 
				{
					@Override
					public void run() 
					{
						tvSns.setClickable(true);
					}
				}, 1000);
			} 
		}); 

		//喜欢
		TextView tvlike = (TextView)layout.findViewById(R.id.tvlike);  //找到TextView 
		tvlike.setOnClickListener(new OnClickListener()  //为其设置Click事件 
		{ 			
			@Override 
			public void onClick(View v) 
			{ 
				menu.dismiss();
				mode = NONE;
				
				if (curindex > mListItems.size() - 1 || curindex < 0)
				{
					return;
				}
				
				if (mListItems.size() == 0)
				{
					return;
				}
				
				String url = "http://api.jokes-app.example/json";

				// The support parameter is built from the post id; postOk's boolean result decides
				// which toast is shown.
				String postparam = Config.getSupportParam(mListItems.get(curindex).getId());
				
				if (!NetUtil.postOk(url, postparam))
				{
					Toast.makeText(DuanziActivity.this, "出错了！请稍候再试...", Toast.LENGTH_SHORT).show();
					return;
				}
                
				Toast.makeText(DuanziActivity.this, "操作成功，感谢您的参与！", Toast.LENGTH_SHORT).show();
			} 
		}); 
		
		//不喜欢
		TextView tvdislike = (TextView)layout.findViewById(R.id.tvdislike);  //找到TextView 
		tvdislike.setOnClickListener(new OnClickListener()  //为其设置Click事件 
		{ 
			
			@Override 
			public void onClick(View v) 
			{ 
				menu.dismiss();
				mode = NONE;
				
				if (curindex > mListItems.size() - 1 || curindex < 0)
				{
					return;
				}
				
				if (mListItems.size() == 0)
				{
					return;
				}
				
				String url = "http://api.jokes-app.example/json";

				// Same flow as the like action, but with the oppose parameter.
				String postparam = Config.getOpposeParam(mListItems.get(curindex).getId());
				
				if (!NetUtil.postOk(url, postparam))
				{
					Toast.makeText(DuanziActivity.this, "出错了！请稍候再试...", Toast.LENGTH_SHORT).show();
					return;
				}
                
				Toast.makeText(DuanziActivity.this, "操作成功，感谢您的参与！", Toast.LENGTH_SHORT).show();
			} 
		}); 
		
		//评论
		TextView tvComment = (TextView)layout.findViewById(R.id.tvComment);  //找到TextView 
		tvComment.setOnClickListener(new OnClickListener()  //为其设置Click事件 
		{ 
			
			@Override 
			public void onClick(View v) 
			{ 
				menu.dismiss();
				mode = NONE;
				
				if (curindex > mListItems.size() - 1 || curindex < 0)
				{
					return;
				}
				
				if (mListItems.size() == 0)
				{
					return;
				}
				
				Duanzi dz = mListItems.get(curindex);
				
				Intent intent=new Intent();
				intent.setClass(DuanziActivity.this,NewCommentActivity.class);
				Bundle bundle=new Bundle();
				// The comment screen receives the post id as a long under "postid".
				bundle.putLong("postid", dz.getId());
				intent.putExtras(bundle);
				startActivity(intent);
				
			} 
		}); 
		
		View tvCopy = layout.findViewById(R.id.tvCopy);
		tvCopy.setOnClickListener(new OnClickListener()  //为其设置Click事件 
		{
			
			@Override 
			public void onClick(View v) 
			{ 
				menu.dismiss();
				mode = NONE;
				
				if (curindex > mListItems.size() - 1 || curindex < 0)
				{
					return;
				}
				
				if (mListItems.size() == 0)
				{
					return;
				}
				
				Duanzi dz = mListItems.get(curindex);
				
				// This is the text-only android.text.ClipboardManager, so only the post's content
				// string is copied.
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
				cmb.setText(dz.getContent());
				
				Toast.makeText(DuanziActivity.this, "内容已复制", Toast.LENGTH_SHORT).show();
				// Records the copy as an analytics event under the "sns_share" key.
				MobclickAgent.onEvent(DuanziActivity.this, "sns_share", "复制");
			} 
		}); 
	 }
	
	 //构造唯一标识
    private String buildTransaction(final String type) 
    {
        // Appends the current millisecond time to the given type, e.g. "img" at 1000 ms gives
        // "img1000"; a null type gives the time alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()): (type + System.currentTimeMillis());
    }
    
	private void showMenu(float sx, float sy)
	{ 
		// Gravity LEFT|TOP makes the x/y offsets count from the top-left corner, and the popup
		// sits 10 px below the touch point.
		menu.showAtLocation ((View) this.findViewById(R.id.main), Gravity.LEFT|Gravity.TOP, (int)sx, (int)sy + 10);
	}
	


	public OnItemClickListener itemlistOnClickListener = new OnItemClickListener() 
	{				
    	@Override
    	public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
		{							
			// Taps above getCount()-2 are ignored, which stops the trailing load-more footer row
			// from opening the detail screen.
			if(position<=(itemlist.getCount()-2))
			{
				if (mListItems.size() == 0)
				{
					return;
				}
				
				// While the menu is open, a tap only closes it, and the detail screen is not
				// opened.
				if (menu.isShowing())
				{
					menu.dismiss();
				}
				else
				{
					Intent intent=new Intent(DuanziActivity.this,DetailActivity.class);
					Bundle bundle=new Bundle();
					bundle.putInt("position", position-1);
					// The whole loaded list is serialized together with the data index (position
					// minus the header), so DetailActivity can start at the tapped post.
					bundle.putSerializable("list", mListItems);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) 
	{ 
	    // Every id gets the same cancelable, indeterminate progress dialog; addMoreData uses id 0
	    // and removeDialog(0) discards it, so each load builds a new one.
	    ProgressDialog dialog = new ProgressDialog(this); 
	    dialog.setMessage("加载中...请稍后");
	    dialog.setIndeterminate(true); 
	    dialog.setCancelable(true);
	    return dialog; 
	}
	
	
    private void addMoreData()
	{
       showDialog(0);
	   new Thread()
	   {
		   public void run()
		   {		
			    // The network call runs on a plain thread; its result is applied through
			    // runOnUiThread because mListItems and the adapter are touched on the UI thread.
			    final DuanziResp ret=DuanziList.getHistoryItemList(channelid,beforetime);
			    runOnUiThread(new Runnable()
			    {
					public void run() 
					{
						// On an error the list stays unchanged, but the progress dialog is still
						// removed.
						if(ret.getError()==0)
						{
							beforetime=ret.getBeforetime();
							// Older posts go to the end of the list, and beforetime moves to the
							// response's value so the next page continues from there.
							mListItems.addAll(ret.getList());
							adapter.notifyDataSetChanged();
						}			
						removeDialog(0);
					}
			    });
		   }
	   }.start();
	}
    
	private class GetSqlliteDataTask extends AsyncTask<Void, Void, LinkedList<Duanzi>> 
	{
		@Override
		protected LinkedList<Duanzi> doInBackground(Void... params) 
		{
			// Queries the cache with the current cursors; on first launch both are 0.
			LinkedList<Duanzi> result = sqllite.getDuanziList(channelid,lasttime,beforetime);
			
			System.out.println("lasttime=" + lasttime);
			System.out.println("beforetime=" + beforetime);
			
			return result;
		}

		@Override
		protected void onPostExecute(LinkedList<Duanzi> result) 
		{
			// An empty cache falls back to a network fetch. Otherwise lasttime comes from the
			// first cached post and beforetime from the last one.
			if (result.size() == 0)
			{
				new GetDataTask().execute();
			}
			else
			{
				//有新数据
				lasttime=result.getFirst().getCreate_time();
				beforetime=result.getLast().getCreate_time();
				mListItems.addAll(0, result);
				adapter.notifyDataSetChanged();
				// onRefreshComplete is called only in this branch because GetDataTask calls it
				// itself when it finishes.
				itemlist.onRefreshComplete();
			}

			super.onPostExecute(result);
		}
	}
	
	
	private class GetDataTask extends AsyncTask<Void, Void, DuanziResp> 
	{
		@Override
		protected DuanziResp doInBackground(Void... params) 
		{
			return DuanziList.getItemList(channelid,lasttime,beforetime);
		}

		@Override
		protected void onPostExecute(final DuanziResp result) 
		{
			if(result.getError()==0)
			{
				beforetime=result.getBeforetime();
				lasttime=result.getLasttime();
				// New posts are inserted at index 0, so the latest batch stays on top.
				mListItems.addAll(0, result.getList());
				adapter.notifyDataSetChanged();
				
				//保存新数据
				new Thread() 
				{ 
					public void run() 
					{ 
						sqllite.saveDuanziList(result.getList());
					} 
				}.start();
			}
			else
			{
				Toast.makeText( getApplication(),"出错了！请稍候再试...",Toast.LENGTH_SHORT).show();
			}
			
			// The refresh header is completed on both success and error, so it never stays in the
			// refreshing state.
			itemlist.onRefreshComplete();

			super.onPostExecute(result);
		}
	}

//---------------------------------------Adapter----------------------------------------------

	public class DuanziAdapter extends BaseAdapter 
    {
    	@Override
		public int getCount() 
		{
			// The extra row is the load-more footer drawn at the last position.
			return mListItems.size()+1;
		}

		@Override
		public Object getItem(int position) 
		{
			return  mListItems.get(position);
		}

		@Override
		public long getItemId(int position) 
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			View view =convertView;
			// The footer is inflated anew on every call and never recycled; its label triggers the
			// same addMoreData path as scrolling to the end.
			if(position==getCount()-1)
			{
				LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
    		    view = inflater.inflate(R.layout.listfooter_more, null);  	    
    		    
    		    TextView addmore=(TextView)view.findViewById(R.id.addmore);
    		    addmore.setOnClickListener(new OnClickListener()
    		    {
					@Override
					public void onClick(View v)
					{
						addMoreData();
					}
    		    });
			}
			else
			{
				ViewHolder holder=null;  
		    	// A recycled view is reused only if its id is newitem_layout; any other view, such
		    	// as an old footer, is replaced by a fresh duanzi_item inflation.
		    	if(view!=null&&view.getId()==R.id.newitem_layout)
		    	{
		    		holder = (ViewHolder) view.getTag();      
		    	} 
		    	else
		    	{      
		    	    LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
		    	    view = inflater.inflate(R.layout.duanzi_item, null);  

		    	    holder = new ViewHolder();             	
		    	    holder.tvtime=(TextView)view.findViewById(R.id.time);
		    	    holder.tvcontent=(TextView)view.findViewById(R.id.content);
		    	    holder.ivPic=(ImageView)view.findViewById(R.id.pic);
		    	    
					holder.visit_count = (TextView)view.findViewById(R.id.visit_count);
					holder.comment_count = (TextView)view.findViewById(R.id.comment_count);
					holder.oppose_count = (TextView)view.findViewById(R.id.oppose_count);
					holder.support_count = (TextView)view.findViewById(R.id.support_count);
					
		    	    view.setTag(holder);      
		    	}
    	
		    	final Duanzi duanzi=mListItems.get(position);
		    	
		    	holder.tvtime.setText(duanzi.getCreate_time_text());
		    	holder.tvcontent.setText(duanzi.getContent());
		    	// The font size is read from MainActivity's static field at bind time, so the
		    	// rebind in onResume applies any change.
		    	holder.tvcontent.setTextSize(MainActivity.fontsize);   
		    	
				holder.visit_count.setText(duanzi.getVisit_count_text());
				holder.comment_count.setText(duanzi.getComment_count_text());
				holder.support_count.setText(duanzi.getSupport_count_text());
				holder.oppose_count.setText(duanzi.getOppose_count_text());
		    	
				// A thumbnail string longer than 5 characters counts as an image. The placeholder
				// is set before the download so a recycled view does not show its previous image
				// while loading.
				if(duanzi.getPic_thumbnail().length()>5)
				{
			    	holder.ivPic.setVisibility(View.VISIBLE);
		    		holder.ivPic.setImageResource(R.drawable.defaultimg);
		    		ImageDownloader.getInstance(DuanziActivity.this).download(duanzi.getPic_thumbnail(), holder.ivPic); 
		    		holder.ivPic.setOnClickListener(new OnClickListener()
		    		{
		    			@Override
		    			public void onClick(View v)
		    			{
		    				Intent intent=new Intent();
		    				intent.setClass(DuanziActivity.this,ShowImageActivity.class);
		    				Bundle bundle=new Bundle();
	    					// The image viewer receives both the original and the thumbnail URL of
	    					// the post.
	    					bundle.putString("original_pic", duanzi.getPic_original());
	    					bundle.putString("Thumbnail", duanzi.getPic_thumbnail());
	    					intent.putExtras(bundle);
		    				startActivity(intent);
		    			}
		    		});
				}
				else
				{
					holder.ivPic.setVisibility(View.GONE);
				}
			}

			return view;
		}
		
    }
    
    @Override
	protected void onPause()
	{
		super.onPause();
		
		// The popup is closed when the activity pauses, so it is not left on screen behind another
		// activity.
		if (menu.isShowing())
		{
			menu.dismiss();
		}
		
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		
		// Rebinding on resume shows setting changes, such as font size, made in other screens.
		adapter.notifyDataSetChanged();

		MobclickAgent.onResume(this);
	}
	
	/**
	 * Holds the row's views found once at inflation and stored as the view's tag, so recycled rows
	 * skip the findViewById lookups.
	 */
	public static class ViewHolder
	{      
		TextView tvtime; 
		TextView tvcontent; 
		ImageView ivPic;
		TextView visit_count;
		TextView comment_count;
		TextView oppose_count;
		TextView support_count;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	    // The Back key skips Activity's default key handling and is reported as unhandled by
	    // returning false.
	    if (keyCode == KeyEvent.KEYCODE_BACK)
	    { 
	        //重写onKeyDown，当物理按键BACK被按下时触发  
	        return false;
	    }

	    return super.onKeyDown(keyCode, event);
	}
}
