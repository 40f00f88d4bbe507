/*
 * Extends ListView with a pull-down refresh header and two optional footers: one while more rows
 * can be loaded, one when the list is empty. onTouchEvent drives a state machine over state,
 * startY and isDownRecorded. updateHeaderState redraws the arrow, progress bar and tip text for
 * each state. The header is hidden by a negative top padding equal to its measured height and
 * revealed by half the finger's travel. Callers start a refresh through OnRefreshListener and must
 * call onRefreshComplete to return to the done state. getCount, performItemClick and
 * getItemAtPosition shift positions so callers see data rows only.
 */
package com.nordalix.mybus.defines;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nordalix.mybusfj.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyListView extends ListView implements AbsListView.OnScrollListener
{
	private static final String TAG = "listview";

	/**
	 * How onTouchEvent moves between states: a long pull gives RELEASE_TO_REFRESH and a shorter
	 * pull gives PULL_TO_REFRESH. Lifting in RELEASE_TO_REFRESH gives REFRESHING. DONE hides the
	 * header.
	 */
	private final static int STATE_RELEASE_TO_REFRESH = 0; 	// 释放刷新
	private final static int STATE_PULL_TO_REFRESH = 1; 	// 下拉刷新
	private final static int STATE_REFRESHING = 2; 			// 下拉刷新进行中
	private final static int STATE_DONE = 3; 				// 刷新完成
	private final static int STATE_IDLE = 4;

	private final static int FOOTER_LOADING = 2;

	private LayoutInflater footerInflater;
	private View refreshFooter;
	public View noDataFooter;


	private LayoutInflater headerInflater;
	private LinearLayout headView;
	private TextView tipsTextView;
	private TextView lastUpdatedTextView;

	private ImageView arrowImageView;
	private ProgressBar progressBar;
	private RotateAnimation flipAnimation;
	private RotateAnimation reverseFlipAnimation;

	/**
	 * True once the start of a pull has been stored in startY for the current gesture. Cleared on
	 * ACTION_UP.
	 */
	private boolean isDownRecorded;

	private int headContentWidth;
	/**
	 * Measured once in initView. Used both as the hidden offset and as the halved pull distance
	 * needed to reach RELEASE_TO_REFRESH.
	 */
	private int headContentHeight;
	private int startY;
	/**
	 * Updated by onScroll. A pull is recorded only while the header row, position 0, is the first
	 * visible row.
	 */
	private int firstVisibleItem;

	private int state;
	/**
	 * Set when entering RELEASE_TO_REFRESH, so the next move back to PULL_TO_REFRESH plays the
	 * reverse arrow flip once.
	 */
	private boolean isBack;

	private OnRefreshListener onRefreshListener;

	/**
	 * Stays false until setOnRefreshListener is called. While false, onTouchEvent skips all header
	 * handling.
	 */
	private boolean isRefreshable = false;

	/**
	 * Index just past the last visible row, counting header and footers, as reported by onScroll.
	 */
	private int lastVisibleItem = -1;

	// 是否启用自动上推加载功能
	private boolean isLoadMoreEnabled = false;
	private OnLoadMoreListener onLoadMoreListener;

	/**
	 * setLoadMoreEnabled and updateNoDataFooter keep at most one of the two footers attached, and
	 * getCount relies on that.
	 */
	private boolean isNoDataFooterShown = false;

	public MyListView(Context context)
	{
		super(context);
		initView(context);
		initFooter(context);
		// Registering itself feeds firstVisibleItem and lastVisibleItem. Another
		// setOnScrollListener call would replace this and stop those updates.
		setOnScrollListener(this);
	}

	public MyListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
		initFooter(context);
		setOnScrollListener(this);
	}

	private void initView(Context context)
	{
		setCacheColorHint(context.getResources().getColor(R.color.transparent));
		headerInflater = LayoutInflater.from(context);
		headView = (LinearLayout) headerInflater.inflate(R.layout.mylistview_head, null);
		arrowImageView = (ImageView) headView.findViewById(R.id.head_arrowImageView);

		// 获得下拉刷新的图标ImageView
		progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);		// 刷新进度条

		tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);		// 上拉下拉提示
		lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);		// 下拉提示时间

		// The header is measured here, before any layout pass, so its height is known in time to
		// hide it at once.
		measureView(headView);
		headContentHeight = headView.getMeasuredHeight();
		headContentWidth = headView.getMeasuredWidth();

		// A negative top padding equal to the full height pushes the header out of view while it
		// stays list row 0.
		headView.setPadding(0, -1 * headContentHeight, 0, 0);
		headView.invalidate();

		Log.v("size", "width:" + headContentWidth + " height:" + headContentHeight);
		// Added as a non-selectable header, so positions seen by the base ListView are one higher
		// than data positions.
		addHeaderView(headView, null, false);

		// Each flip rotates the arrow about its centre: 250 ms to point the other way on reaching
		// release, 200 ms to turn back. Fill-after keeps the end angle.
		flipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipAnimation.setInterpolator(new LinearInterpolator());
		flipAnimation.setDuration(250);
		flipAnimation.setFillAfter(true);
		reverseFlipAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseFlipAnimation.setInterpolator(new LinearInterpolator());
		reverseFlipAnimation.setDuration(200);
		reverseFlipAnimation.setFillAfter(true);
		state = STATE_DONE;
		isRefreshable = false;
	}

	private void initFooter(Context context)
	{
		footerInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		refreshFooter = footerInflater.inflate(R.layout.listview_item_refresh_footer, null);
		noDataFooter = footerInflater.inflate(R.layout.listview_item_nodata_footer, null);
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		try
		{
			super.dispatchDraw(canvas);
		}
		catch (IndexOutOfBoundsException ex)
		{
			ex.printStackTrace();
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		this.firstVisibleItem = firstVisibleItem;
		lastVisibleItem = firstVisibleItem + visibleItemCount;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		if (isLoadMoreEnabled)
		{
			// headview + footerview -- > 2
			int headerFooter = getCount() + 2;
			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && lastVisibleItem == headerFooter)
			{
				invokeOnLoadMore();
				Log.v(TAG, "上推刷新");
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{

		if (isRefreshable)
		{
			switch (ev.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					// The start point is taken only when the header row is first visible and none
					// is stored yet. Otherwise ACTION_MOVE may record it later, once the list
					// reaches the top.
					if (firstVisibleItem == 0 && !isDownRecorded)
					{
						isDownRecorded = true;
						startY = (int) ev.getY();
						Log.v(TAG, "在down时候记录当前位置‘");
					}
					break;

				case MotionEvent.ACTION_UP:

					// A lift during REFRESHING leaves the header shown until onRefreshComplete.
					if (state != STATE_REFRESHING && state != STATE_IDLE)
					{
						// On a short pull the header snaps back hidden. state is then DONE, so the
						// release branch below cannot also run on this event.
						if (state == STATE_PULL_TO_REFRESH)
						{
							state = STATE_DONE;
							updateHeaderState();
							Log.v(TAG, "由下拉刷新状态，到done状态");
						}
						if (state == STATE_RELEASE_TO_REFRESH)
						{
							state = STATE_REFRESHING;
							updateHeaderState();
							invokeOnRefresh();
							Log.v(TAG, "由松开刷新状态，到done状态");
						}
					}

					// Reset so the next gesture records a fresh start point.
					isDownRecorded = false;
					isBack = false;

					break;

				case MotionEvent.ACTION_MOVE:
					int tempY = (int) ev.getY();

					if (!isDownRecorded && firstVisibleItem == 0)
					{
						Log.v(TAG, "在move时候记录下位置");
						isDownRecorded = true;
						startY = tempY;
					}

					if (state != STATE_REFRESHING && isDownRecorded && state != STATE_IDLE)
					{
						// on the way of refresh operation
						if (state == STATE_RELEASE_TO_REFRESH)
						{

							// Keeps the list pinned at the top while the header grows, so the drag
							// does not scroll the rows.
							setSelection(0);

							// 向上滑动
							if (((tempY - startY) / 2 < headContentHeight) && (tempY - startY) > 0)
							{
								state = STATE_PULL_TO_REFRESH;
								updateHeaderState();
								Log.v(TAG, "由松开刷新状态转变到下拉刷新状态");
							}
							else if (tempY - startY <= 0)
							{ // 一下子推到顶
								state = STATE_DONE;
								updateHeaderState();
								Log.v(TAG, "由松开刷新状态转变到done状态");
							}
						}
						if (state == STATE_PULL_TO_REFRESH)
						{

							setSelection(0);

							// 向下滑动
							if (((tempY - startY) / 2 >= headContentHeight))
							{
								state = STATE_RELEASE_TO_REFRESH;
								isBack = true;
								updateHeaderState();
								Log.v(TAG, "由done或者下拉刷新状态转变到松开刷新");
							}
							else if (tempY - startY <= 0)
							{ // 一下子推到顶
								state = STATE_DONE;
								updateHeaderState();
								Log.v(TAG, "由DOne或者下拉刷新状态转变到done状态");
							}
						}
						// Any downward drag from DONE starts PULL_TO_REFRESH, and the padding
						// update below applies on the same event.
						if (state == STATE_DONE && (tempY - startY > 0))
						{
							state = STATE_PULL_TO_REFRESH;
							updateHeaderState();
						}

						// 更新头部的大小
						if (state == STATE_PULL_TO_REFRESH)
						{
							// Example with height 100 and a 150 px drag: padding becomes -100 + 75
							// = -25, so the lower 75 px of the header show.
							headView.setPadding(0, -1 * headContentHeight + (tempY - startY) / 2, 0, 0);
						}
						if (state == STATE_RELEASE_TO_REFRESH)
						{
							// With a 240 px drag and height 100, padding is 120 - 100 = 20,
							// leaving a gap above the header.
							headView.setPadding(0, (tempY - startY) / 2 - headContentHeight, 0, 0);
						}
					}
					break;
				default:
					break;
			}
		}
		// The event always reaches ListView too, so normal scrolling and clicks keep working
		// during a pull.
		return super.onTouchEvent(ev);
	}

	// 根据当前状态更新头部视图
	private void updateHeaderState()
	{
		switch (state)
		{
			case STATE_RELEASE_TO_REFRESH: // 当前状态松开触发刷新
				arrowImageView.setVisibility(View.VISIBLE);		// arrow
				progressBar.setVisibility(View.GONE);			// progress load

				tipsTextView.setVisibility(View.VISIBLE);
				lastUpdatedTextView.setVisibility(View.VISIBLE);
				arrowImageView.clearAnimation();
				arrowImageView.startAnimation(flipAnimation);		// 箭头开始翻转
				tipsTextView.setText("松开刷新");
				Log.v(TAG, "当前状态，松开刷新");
				break;
			case STATE_PULL_TO_REFRESH: // 当前状态下拉开始刷新
				progressBar.setVisibility(View.GONE);

				tipsTextView.setVisibility(View.VISIBLE);
				lastUpdatedTextView.setVisibility(View.VISIBLE);
				arrowImageView.clearAnimation();
				arrowImageView.setVisibility(View.VISIBLE);

				if (isBack)
				{
					isBack = false;
					arrowImageView.clearAnimation();
					arrowImageView.startAnimation(reverseFlipAnimation);		// 箭头向下翻转
					tipsTextView.setText("下拉刷新");
				}
				else
				{
					tipsTextView.setText("下拉刷新");
				}
				Log.v(TAG, "当前状态，下拉刷新");
				break;
			case STATE_REFRESHING: // 当前下拉刷新进行中
				// Zero padding shows the header at full height while the refresh runs.
				headView.setPadding(0, 0, 0, 0);

				progressBar.setVisibility(View.VISIBLE);
				arrowImageView.clearAnimation();
				arrowImageView.setVisibility(View.GONE);

				tipsTextView.setText("正在刷新...");
				lastUpdatedTextView.setVisibility(View.VISIBLE);
				Log.v(TAG, "当前状态,正在刷新...");
				break;
			case STATE_DONE: // 当前状态完成
				headView.setPadding(0, -1 * headContentHeight, 0, 0);

				progressBar.setVisibility(View.GONE);
				arrowImageView.clearAnimation();
				// Restores the arrow image after any flip animation is cleared.
				arrowImageView.setImageResource(R.drawable.ic_pulltorefresh_arrow);

				tipsTextView.setText("下拉刷新");
				lastUpdatedTextView.setVisibility(View.VISIBLE);
				Log.v(TAG, "当前状态，done");
				break;
			default:
				break;
		}
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener)
	{
		onRefreshListener = refreshListener;
		// Setting a listener is what turns pull-to-refresh on. No shown method turns it off again.
		isRefreshable = true;
	}

	public interface OnRefreshListener
	{
		public void onRefresh();
	}

	/**
	 * The refresh owner must call this when its work ends. It stamps the update time, hides the
	 * header and scrolls to the top. Any exception in these steps is printed, not passed on.
	 */
	public void onRefreshComplete()
	{
		try
		{
			state = STATE_DONE;
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
			lastUpdatedTextView.setText("最近更新:" + sdf.format(new Date()));
			updateHeaderState();
			invalidateViews();
			setSelection(0);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void invokeOnRefresh()
	{
		try
		{
			if (onRefreshListener != null)
			{
				onRefreshListener.onRefresh();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void measureView(View child)
	{
		try
		{
			ViewGroup.LayoutParams p = child.getLayoutParams();
			if (p == null)
			{
				p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}

			// Width is measured against a zero-size parent spec. Only the measured height is used
			// to hide and reveal the header; the width is just logged.
			int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
			int lpHeight = p.height;
			int childHeightSpec;
			// A fixed positive layout height is used exactly. Match-parent or wrap-content is
			// measured unconstrained, which gives the content's natural height.
			if (lpHeight > 0)
			{
				childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
			}
			else
			{
				childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			}
			child.measure(childWidthSpec, childHeightSpec);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void setAdapterAndUpdateTime(BaseAdapter adapter)
	{
		// Same "MM-dd HH:mm:ss" stamp as onRefreshComplete, set when the adapter is installed.
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
		lastUpdatedTextView.setText("最近更新:" + sdf.format(new Date()));
		super.setAdapter(adapter);
	}

	/**
	 * 设置加载更多监听并启用加载更多
	 */
	public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener)
	{
		this.onLoadMoreListener = onLoadMoreListener;
		// Registering a listener also attaches the load-more footer.
		setLoadMoreEnabled(true);
	}

	public void invokeOnLoadMore()
	{
		if (onLoadMoreListener != null)
		{
			onLoadMoreListener.onLoadMore();
		}
	}

	public void setLoadMoreEnabled(boolean enabled)
	{
		if (enabled)
		{
			// The flag check stops repeated calls from adding the footer twice. The no-data footer
			// is removed first so only one footer is attached.
			if (!isLoadMoreEnabled)
			{
				if (isNoDataFooterShown)
				{
					removeFooterView(noDataFooter);
					isNoDataFooterShown = false;
				}
				addFooterView(refreshFooter, null, false);
				isLoadMoreEnabled = enabled;
			}
		}
		else
		{
			if (isLoadMoreEnabled)
			{
				removeFooterView(refreshFooter);
				isLoadMoreEnabled = enabled;
			}
		}
	}

	public void setRefreshFooterVisibility(int visibility)
	{
		// Hides or shows the footer without detaching it, so getCount still counts it.
		refreshFooter.setVisibility(visibility);
	}

	/**
	 * 列表为空时提供
	 */
	public void updateNoDataFooter()
	{
		// getCount here already excludes header and footer, so zero means no data rows.
		if (getCount() == 0)
		{
			if (!isNoDataFooterShown)
			{
				addFooterView(noDataFooter, null, false);
				// Turning load-more off detaches the refresh footer, leaving the no-data footer as
				// the only one.
				if (isLoadMoreEnabled)
				{
					setLoadMoreEnabled(false);
				}
				isNoDataFooterShown = true;
			}
		}
		else
		{
			if (isNoDataFooterShown)
			{
				if (isNoDataFooterShown)
				{
					removeFooterView(noDataFooter);
					isNoDataFooterShown = false;
				}
			}
		}
	}

	public interface OnLoadMoreListener
	{
		public void onLoadMore();
	}

	/**
	 * 下拉后点击列表的listviewitem会带有偏移
	 */
	@Override
	public boolean performItemClick(View view, int position, long id)
	{
		// The header is row 0, so listeners receive data positions: a tap on the first data row
		// arrives as position 0.
		return super.performItemClick(view, position - 1, id);
	}

	// 获取去除footer的Count值
	@Override
	public int getCount()
	{
		if (getAdapter() == null)
		{
			return 0;
		}
		else
		{

			// 由于有顶部的header，显示数据时显示条数减1
			int offsetFooter = 1;
			// Example: 10 data rows plus the load-more footer make 12 base rows, giving 10. With
			// no footer, 11 rows also give 10.
			if (isLoadMoreEnabled || isNoDataFooterShown)
			{
				offsetFooter = 2;		// 这里的2表示header和一个footer
			}

			return super.getCount() - offsetFooter;
		}
	}

	@Override
	public Object getItemAtPosition(int position)
	{
		// Pairs with performItemClick: the position a click listener receives is shifted past the
		// header here, so position 0 returns the first data item.
		Object item = super.getItemAtPosition(position + 1);
		return item;
	}
}
