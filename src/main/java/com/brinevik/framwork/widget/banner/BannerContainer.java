/*
 * Builds a banner strip. init inflates the banner layout and wires the pager, indicator, page
 * listeners and retry view; initGalleryView then fills a looping adapter and starts auto-advancing
 * every five seconds through a Handler. A null list shows the retry view, and tapping it shows the
 * loading view and forwards to the listener set through setReloadListener, which is expected to
 * deliver data back through initGalleryView. A page click logs the banner and, by its link_type,
 * opens a detail page through a login proxy or opens its web link. The constructors only prepare
 * the inflater, so init must run before any other method touches the views or the handler.
 */
package com.brinevik.framwork.widget.banner;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvenia.android.model.bean.favorite.BannerInfo;
import com.melvenia.android.proxy.log.LogUtil;
import com.melvenia.android.proxy.log.ViewActionParam;
import com.melvenia.android.proxy.login.LoginActionProxyFactory;
import com.melvenia.android.view.CustomerImageView;
import com.melvenia.common.ChannelEnum;
import com.melvenia.common.log.LogAction;
import com.melvenia.common.log.LogId;
import com.melvenia.common.log.LogTarget;
import com.brinevik.android.OpusDetailActivity;
import com.brinevik.android.R;
import com.brinevik.android.help.DeviceHelp;
import com.brinevik.android.utils.AppUtil;
import com.brinevik.framwork.ActionBase;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;

import java.util.ArrayList;

public class BannerContainer extends RelativeLayout {

    /**页面显示列表**/
    private ArrayList<BannerInfo> mBannerList = new ArrayList<BannerInfo>();
	/**
	 * Parent used only to give the inflated banner layout its layout params; the view is never
	 * attached to it here.
	 */
	private ViewGroup viewGroup;
	private LayoutInflater inflater = null;
	/**
	 * Root of the inflated banner layout, returned by getView for the caller to place on screen.
	 */
	private View view = null;
	
	/**
	 * Package-private, like mIndicatorName and the loading and reload fields, so the page and
	 * reload listeners in this package can reach it.
	 */
	BannerLayout mGallery;
    
    private Handler mHandler;
    private AutoSnapRunnable mGallerySnap;
    
    private LineIndicator mIndicator;
    TextView mIndicatorName;
    
    /**
     * Selects which image URL each page shows and which log id clicks are recorded under.
     */
    private boolean mIsRecmdBanner = false;
    /**频道号**/
    private int mChannelId;
    
    /**栏目号**/
    private String mColumnId = null;
    
    private RecmdBannerAdapter adapter = null;
    View mLoadingView;
    View mReloadView;
    OnClickListener mReloadListener;
    
    /** 点后登陆后跳转id **/
    private int mActionId = -1;
    

	public BannerContainer(Context context) {
		super(context);
		// Each constructor sets the inflater before init() uses it.
		if(inflater == null)
		inflater = (LayoutInflater)(context.getApplicationContext())
		                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public BannerContainer(Context context,  AttributeSet attrs) {
		super(context, attrs);
		if(inflater == null)
		inflater = (LayoutInflater)(context.getApplicationContext())
		                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Takes the banner list and parent up front, so init can inflate and fill the gallery without
	 * further setters.
	 */
	public BannerContainer(Context context, ArrayList<BannerInfo> infos, ViewGroup viewGroupA) {
		super(context);
		mBannerList = infos;
		viewGroup = viewGroupA;
		if(inflater == null)
		inflater = (LayoutInflater)(context.getApplicationContext())
		                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
     * @param channelId the channelId to set
     */
    public void setChannelId(int channelId) {
        this.mChannelId = channelId;
    }
    
    /**
     * @param columnId the columnId to set
     */
    public void setColumnId(String columnId) {
        this.mColumnId = columnId;
    }
    
    /**
     * 设置是否是首页推荐位的BannerContainer
     * @param isRecmd
     */
    public void setIsRecmdBanner(boolean isRecmd) {
        this.mIsRecmdBanner = isRecmd;
    }
    
    /**
     * 设置点后登陆后ActionID
     * @param actionId
     */
    public void setActionId(int actionId) {
        this.mActionId  = actionId;
    }
	
    /**
     * Does nothing until init has given the gallery an adapter.
     */
    public void notifyDataSetChanged() {
        if( mGallery != null && mGallery.getAdapter() != null ) {
            mGallery.getAdapter().notifyDataSetChanged();
        }
    }
	
	public void setReloadListener(OnClickListener listener) {
	    this.mReloadListener = listener;
	}

	/** Told when the user asks to load the banners again. */
	public interface OnReloadListener {
		void onReload();
	}

	/**
	 * Wraps the callback as a click listener so ReloadClickListener can call it after switching to
	 * the loading view; this replaces any listener set by the other overload.
	 */
	public void setReloadListener(final OnReloadListener listener) {
		setReloadListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onReload();
			}
		});
	}
	
	
	/**
	 * Creates the Handler used by addSnap and removeSnap and looks up every child view later
	 * methods rely on, so it must run once before the banner is shown.
	 */
	public void init() {
	    mHandler = new Handler();
	    
	    // Inflated against viewGroup without attaching, so the caller adds getView() to the screen
	    // itself.
	    view = inflater.inflate(R.layout.banner_gallery, viewGroup,false);
	    mGallery = (BannerLayout) view.findViewById(R.id.fgFillGallery);
	    mIndicator = (LineIndicator) view.findViewById(R.id.line_indicator);
	    mIndicator.setSliderColor(0xff5b656d);
	    
	    mGallery.setIndicator(mIndicator);
	    mIndicatorName = (TextView) view.findViewById(R.id.tvName);
		int screenWidth = DeviceHelp.metrics.widthPixels;
        
		view.getLayoutParams().width = screenWidth;
		// Height is half the screen width, so a 720-pixel-wide screen gives a 360-pixel banner.
		view.getLayoutParams().height = (int)(view.getLayoutParams().width/2.0f);
		
		mGallery.setOnPageChangeListener(new PageSelectedListener(this));
		mGallery.setOnPageClickListener(new PageClickListener(this));
		
		mLoadingView = view.findViewById(R.id.loading);
		
		mReloadView = view.findViewById(R.id.fail_and_retry);
		mReloadView.setOnClickListener(new ReloadClickListener(this));
		
		
		initGalleryView(mBannerList);
	}
	
	/**
     * 初始化图片浏览视图
     */
    public void initGalleryView(ArrayList<BannerInfo> infos) {
        mBannerList = infos;
        // A null list means loading failed and shows the retry view instead of the gallery. An
        // empty list takes the first branch but gets no auto-advance, since addSnap needs more
        // than one item.
        if (infos != null) {
            mLoadingView.setVisibility(View.GONE);
            mReloadView.setVisibility(View.GONE);
            mGallery.setVisibility(View.VISIBLE);
            
            mIndicator.setTotalItems(infos.size());
            
            // 重置下状态然后立即重置状态，不然会先从前面滑动到正确的item
            adapter = new RecmdBannerAdapter(getContext(), infos);
            adapter.setLoop(true);
            mGallery.setAdapter(adapter);
            // Jumps without animation to the middle copy of the list so the user can swipe both
            // ways from the start.
            mGallery.setCurrentItem(adapter.getLoopPosition(0), false);
            
            // The runnable is created once and reused across later reloads.
            if(mGallerySnap == null) {
                mGallerySnap = new AutoSnapRunnable();
            }
            addSnap();
            
        } else {
            mReloadView.setVisibility(View.VISIBLE);
            mLoadingView.setVisibility(View.GONE);
            mGallery.setVisibility(View.GONE);
        }
    }
    
    /**
     * Restarts the five-second auto-advance timer. Clearing every pending callback first keeps at
     * most one snap queued, so repeated calls never speed up paging; a single banner or a missing
     * adapter never starts it.
     */
    public void addSnap() {
        int count = mGallery.getAdapter() != null ? mGallery.getAdapter().getRealCount() : 0;
        if(mGallerySnap != null && count > 1) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(mGallerySnap, 5000);
        }
    }
    
    /**
     * Stops auto-advance by dropping everything queued on the handler; addSnap starts it again.
     */
    public void removeSnap() {
        if(mGallerySnap != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }
    
    /**
     * Advances one page every five seconds, skipping the move while the user is touching the
     * gallery. It reposts itself on every run, so it keeps going until removeSnap or addSnap
     * clears the handler.
     */
    private class AutoSnapRunnable implements Runnable {
        @Override
        public void run() {
            if(!mGallery.isInTouching()) {
                // 索引变化加1，没有自动转向为0
                mGallery.setCurrentItem(mGallery.getCurrentItem() + 1, true);
            }
            mHandler.postDelayed(this, 5000);
        }
        
    }
    
	/**
	 * Fills each page from recommend_gallery, reusing a pooled view when one is passed in, and
	 * tags the page with its BannerInfo.
	 */
	private class RecmdBannerAdapter extends BannerAdapter<BannerInfo> {

        public RecmdBannerAdapter(Context context, ArrayList<BannerInfo> alist) {
            super(context, alist);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.recommend_gallery, parent, false);
            }
            CustomerImageView imageView = (CustomerImageView) convertView
                    .findViewById(R.id.imgGalleryShow);
            BannerInfo info = getItem(position);
            
            // Home recommendation banners use opusUrl; other banners use opusUrl_recmd.
            if (mIsRecmdBanner) {
                setImageByURL(imageView, info.opusUrl, position);
            } else {
                setImageByURL(imageView, info.opusUrl_recmd, position);
            }
            convertView.setTag(info);
            return convertView;

        }
    }
	
	/**
	 * Logs the click first, then opens by link_type: 0 opens the detail page through a login
	 * proxy, 1 opens wap_url (through login first when is_need_login is 1), and 2 opens wap_url
	 * directly. Any other link_type is only logged.
	 */
	final  void openBannerInfo(BannerInfo info, int position){
    	
       if (info.link_type == 0) {
          addOpusLog(info, position);
       } else {
          addLog(info, position);
       }
        
		switch (info.link_type) {
		    case 0:
		        // The login proxy receives the BannerInfo wrapped in ViewActionParam, and
		        // TuanDetailAction unwraps it to open the detail page.
		        LoginActionProxyFactory.createLoginAction(getContext(), 
                        null, new TuanDetailAction(0)).action(ViewActionParam.getInstance( info, true));
            break;
		    case 1:
		    {
		        String opusUrl = info.wap_url;
	            String opusName = info.opusName;
	            // For type 1, an empty wap_url opens nothing, although the click was already
	            // logged.
	            if(!TextUtils.isEmpty(opusUrl)) {
	                if (info.is_need_login == 1) {
	                    // The Context is cast to ICallBack, so this path requires the hosting
	                    // Context to implement it.
	                    LoginActionProxyFactory.createLoginAction(getContext(), 
	                            (ICallBack)getContext(), new SsoPbsAction(0)).action(ViewActionParam.getInstance( new String[]{opusUrl,opusName}, false));
	                } else {
	                    openPBS(opusUrl, opusName);
	                }
	            }
		    }
		        
				
				break;
			case 2:
			    AppUtil.openUrl(getContext(), info.wap_url);
				break;
		}
	}
	
	/**
	 * Logs a click on an opus banner with its channel and opus id. Home recommendation banners use
	 * the home log id; channel banners use the channel log id, where channel 5 puts mColumnId in
	 * the position target and other channels put "1".
	 */
	private void addOpusLog(BannerInfo binfo, int position) {
	    if(mIsRecmdBanner) {
            LogUtil.addLog(LogId.首页推荐, LogAction.pro.setChannelId(binfo.channelId), LogTarget.create().setTargetParam(binfo.opusId)
                    , LogTarget.create("1").setPosition(position));
        } else {
            if(5 ==  mChannelId){
                LogUtil.addLog(LogId.频道.setChannelId(mChannelId), LogAction.pro.setChannelId(binfo.channelId), LogTarget.create().setTargetParam(binfo.opusId)
                        , LogTarget.create(mColumnId,"1").setPosition(position));
            }else{
                LogUtil.addLog(LogId.频道.setChannelId(mChannelId), LogAction.pro.setChannelId(binfo.channelId), LogTarget.create().setTargetParam(binfo.opusId)
                        , LogTarget.create("1","1").setPosition(position));
            }
            
        }
	}
	/**
	 * Logs a view action for non-opus banners. It follows the same split as addOpusLog between
	 * home, channel 5 and other channels, but adds no opus target.
	 */
	private void addLog(BannerInfo binfo, int position) {
	    if(mIsRecmdBanner) {
	        LogUtil.addLog(LogId.首页推荐, LogAction.view,  LogTarget.create("1").setPosition(position));
	    } else {
	        if(5 ==  mChannelId){
	            LogUtil.addLog(LogId.频道.setChannelId(mChannelId), LogAction.view,  LogTarget.create(mColumnId,"1","1").setPosition(position));
	        }else{
	            LogUtil.addLog(LogId.频道.setChannelId(mChannelId), LogAction.view,  LogTarget.create("1","1").setPosition(position));
	        }
	    }
     }
	
	   /*
     * 页面跳转
     * */
    private void turn2Activity(Class<?> classT){
        Intent intent = new Intent();
        intent.setClass(getContext(), classT);
        getContext().startActivity(intent);
    }
	
	private void openPBS(String opusUrl, String opusName) {
        AppUtil.openUrl(getContext(), opusUrl);
    }
	
	private void openSSOPBS(String opusUrl, String opusName) {
	}
	
	/**
	 * Opens OpusDetailActivity for the banner's opus. Channel id 0 is sent as the colored comic
	 * channel, the id travels as a string extra, and p_id is added only when set; every case of
	 * the switch, default included, picks the same activity.
	 */
	private void tuan2Detail(BannerInfo bannerInfo) {
		Intent intent = new Intent();
		int channleId =  bannerInfo.channelId;
		// Topic channel items open no page.
		if(channleId != ChannelEnum.TOPIC.toInt()) {
		    if (bannerInfo.channelId == 0)
		    {
		    	channleId = ChannelEnum.COLOREDCOMIC.toInt();
		    }
		    intent.putExtra("channelId",""+channleId);
            intent.putExtra("opusId",bannerInfo.opusId);
            intent.putExtra("opusName",bannerInfo.opusName);
            intent.putExtra("opusUrl",bannerInfo.opusUrl);
            if (bannerInfo.p_id != null)
            {
            	intent.putExtra("p_id", bannerInfo.p_id);
            }
            switch (ChannelEnum.getChannelById(channleId)) {
                case CARTOON:
                case ANIMATION:
                case STORY:
                case QBOOK:
                    intent.setClass(getContext(), OpusDetailActivity.class);
                    break;
                default:
                    intent.setClass(getContext(), OpusDetailActivity.class);
            }
    	    getContext().startActivity(intent);
		}
	}
	
    /**
     * @param infos the mBannerList to set
     */
    public void setBannerList(ArrayList<BannerInfo> infos) {
        // Only stores the list. init reads it later, but a gallery that is already built is not
        // refreshed.
        this.mBannerList = infos;
    }
	
	/**
	 * Requires initGalleryView to have run with a non-null list, since adapter is only created
	 * there.
	 */
	public void refreshGalleryAdapter() {
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * @param viewGroupA the viewGroup to set
	 */
	public void setViewGroup(ViewGroup viewGroupA) {
		this.viewGroup = viewGroupA;
	}
	
	public View getView() {
		return view;
	}
	 
	 /**
	     * 响应点击登录成功回调消息
	     *
	     */
	 private class SsoPbsAction extends ActionBase<Object, Object> {
         public SsoPbsAction(int actionId) {
             super(actionId);
         }

         @Override
         public void action(Object t) {
             // The param is the {url, name} array built in the type 1 branch of openBannerInfo.
             String[] param = (String[])((ViewActionParam)t).getParam();
             openSSOPBS(param[0], param[1]);
         }

         @Override
         public void actionBack(ResponseBean<Object> bean) {
             
         }
     }
	
	  /**
     * 响应点击登录成功回调消息
     *
     */
    private class TuanDetailAction extends ActionBase {
        public TuanDetailAction(int actionId) {
            super(actionId);
        }

        @Override
        public void action(Object t) {
            openTuanDetail((ViewActionParam)t);
        }
        
        public void openTuanDetail(ViewActionParam t) {
            // The param is the BannerInfo wrapped by the type 0 branch of openBannerInfo.
            BannerInfo info = (BannerInfo)t.getParam();
            tuan2Detail(info);
        }

        @Override
        public void actionBack(ResponseBean bean) {
            
        }
    }
}
