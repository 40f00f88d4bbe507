/*
 * Shows a chapter's pages as one vertical strip on a SurfaceView and repaints it from a background
 * thread while a fling, a zoom animation or a short redraw count is active. layoutPages stacks the
 * pages at view width from the session's image sizes. Each frame, drawPages places a window of
 * pages around currentPage by scrollOffsetY, loads or recycles their bitmaps, and moves
 * currentPage to the page that crosses a marker line. The gesture methods set scroll, zoom and
 * fling fields, and several then call startDrawing so that the thread applies them frame by frame.
 * Listener calls are posted through a Handler, so they run off the drawing thread.
 */
package com.android.zkyc.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.android.zkyc.common.AppConfig;
import com.android.zkyc.loader.ReaderListener;
import com.android.zkyc.model.PageInfo;
import com.android.zkyc.model.PageItem;
import com.android.zkyc.util.AppSession;
import com.android.zkyc.util.ImageLoader;
import com.android.zkyc.util.Logger;

public class RollPaperView
  extends SurfaceView
  implements SurfaceHolder.Callback, Runnable
{
  /**
   * First page index that scrolling and the draw window are held to when AppConfig.verbose is set;
   * it and limitEndPage come from setChapterLimit.
   */
  private int limitStartPage;
  private boolean canLoad = true;
  /**
   * Keeps the draw loop alive while drawState 4 grows a zoom that was left below 1 back up to 1.
   */
  private boolean zoomResetting;
  /**
   * Selects the drawFrame branch: 1 draws unscaled, 2 runs the animated double-tap zoom, 3 applies
   * a pinch scale, and 4 brings a zoom below 1 back up.
   */
  private int drawState = 1;
  /**
   * Number of frames the draw loop still paints after its animation flags clear; startDrawing
   * refills it to 3.
   */
  private int redrawCount;
  /**
   * True between surfaceCreated and surfaceDestroyed; it is volatile so the drawing thread sees
   * the clear, leaves its loop, and lets the join in surfaceDestroyed return.
   */
  private volatile boolean surfaceReady;
  float pivotX = 0.0F;
  float pivotY = 0.0F;

  /**
   * Finger distance from the previous two-pointer scroll event; the next event divides by it to
   * get the zoom ratio.
   */
  private float lastPinchDistance;
  /**
   * Step size of the last fast-phase fling frame; the middle phase lowers it by 10 per frame while
   * it is above 100.
   */
  private float lastFlingDistance;
  private boolean pendingRecycle;
  /**
   * Move Y minus down Y of the current drag; its sign decides which side of the window
   * recycleOffscreen frees.
   */
  private int scrollDeltaY;
  /**
   * Horizontal pan in screen pixels; it applies only while zoomScale is above 1, and
   * clampHorizontal keeps it in range.
   */
  private float scrollOffsetX = 0.0F;
  /**
   * Added to each page's layout top, so it is 0 at the start of the strip and grows more negative
   * further down.
   */
  private float scrollOffsetY;
  /**
   * Marker line; the page whose rect spans it becomes currentPage.
   */
  private int pageMarkY;
  /**
   * Zoom change per frame for drawStates 2 and 4, set to a sixth of the gap to the target, so an
   * animation takes about six frames.
   */
  private float zoomRate;
  private float flingVelocityX;
  private float flingVelocityY;
  /**
   * Canvas scale around pivotX and pivotY; a pinch keeps it between 0.5 and AppConfig.scaleFactor.
   */
  private float zoomScale = 1.0F;
  private boolean flinging;
  private boolean zooming;
  private int viewWidth;
  private int viewHeight;
  /**
   * Bottom of the last laid-out page; scrollOffsetY is not allowed below viewHeight minus this
   * value.
   */
  private int totalHeight;
  private int pageTotal;
  private int limitEndPage;
  private Context context;

  /**
   * Created while the view is being constructed, so its messages are handled on that thread's
   * looper and not on the drawing thread.
   */
  @SuppressLint("HandlerLeak")
  Handler handler = new RollPaperHandler(this);
  /**
   * Fling budget that starts at the dominant fling speed, capped; each frame subtracts from it,
   * and its ratio to initialFlingVelocity picks the deceleration phase.
   */
  private float remainingFlingVelocity;
  private float initialFlingVelocity;
  public int currentPage;
  private PageItem[] pages;
  /**
   * Non-null while a drawing thread runs; run clears it on exit, and both startDrawing and the
   * wait loop in setPage depend on that.
   */
  private Thread drawThread;
  private SurfaceHolder holder;
  /**
   * Set by onDown; the next two-pointer scroll event records the baseline distance and pivot
   * instead of zooming.
   */
  private boolean firstTouch = true;
  ReaderListener listener;
  private GestureDetector gestureDetector;
  
  public RollPaperView(Context context)
  {
    super(context);
    this.context = context;
    // Registers for surface callbacks; painting begins in surfaceChanged.
    if (this.holder == null)
    {
      this.holder = getHolder();
      this.holder.addCallback(this);
    }
  }
  
  public void setListener(ReaderListener listener)
  {
    this.listener = listener;
  }
  
  public void setPage(int noPage)
  {
	  Logger.log("---当前页---initRollPaperView()="+currentPage);
	  // Before the surface exists only the index is stored; surfaceCreated and surfaceChanged then
	  // lay out the pages and scroll to it.
	  if(surfaceReady){
		    if (pages != null) {
			      // wait for the drawing thread to finish before rebuilding the pages
			      while (drawThread != null)
			      {
			    	  try
			        {
			          Thread.sleep(20);
			        }
			        catch (InterruptedException e)
			        {
			          e.printStackTrace();
			        }
			      }
			      // With pages set to null, layoutPages allocates a new array of PageItems for the
			      // session's current page count.
			      this.currentPage = noPage;
			      pages = null;
			    }
			    layoutPages(viewWidth, viewHeight);
			    this.pendingRecycle = false;
			    this.flinging = false;
			    this.zoomScale = 1.0F;
			    this.scrollOffsetX = 0.0F;
			    // Puts the current page's top at the view top, then clamps so the strip never
			    // scrolls past its end: with totalHeight 5000 and viewHeight 1280 the lowest
			    // offset is -3720, so a page whose top is at 4500 shows the last 1280 pixels of
			    // the strip instead.
			    this.scrollOffsetY = (-pages[this.currentPage].top);
			    if (this.scrollOffsetY < -this.totalHeight + this.viewHeight) {
			      this.scrollOffsetY = (-this.totalHeight + this.viewHeight);
			    }
			    startDrawing();
	  }else{
		  currentPage = noPage;
	  }
	
    // pageTotal bounds the draw window in drawPages and the release loop in surfaceDestroyed.
    this.pageTotal = AppSession.getInstance().state.pageCount;
    Logger.log("to play cartoon onAnalySuccess - rollpaperview");
  }
  
  public void jumpToPage(int noPage)
  {
    // Unlike setPage, this keeps the current layout and bitmaps and only scrolls again, so pages
    // must already be laid out.
    this.currentPage = noPage;
    Logger.log("---当前页---jumpPagePlay()="+currentPage);
    this.pendingRecycle = false;
    this.flinging = false;
    this.zoomScale = 1.0F;
    this.scrollOffsetX = 0.0F;
    this.scrollOffsetY = (-pages[this.currentPage].top);
    if (this.scrollOffsetY < -this.totalHeight + this.viewHeight) {
      this.scrollOffsetY = (-this.totalHeight + this.viewHeight);
    }
    startDrawing();
  }
  
  @Override
  public void surfaceChanged(SurfaceHolder arg0, int arg1, int width, int height) {
	Logger.log("surfaceChanged");
    // Each size change lays out again at the new width, drops the zoom and the horizontal pan, and
    // returns to the current page's top.
    this.viewWidth = width;
    this.viewHeight = height;
    this.zoomScale = 1.0F;
    this.scrollOffsetX = 0.0F;
    layoutPages(width, height);
    this.scrollOffsetY = (-pages[currentPage].top);
    if (this.scrollOffsetY < -this.totalHeight + this.viewHeight) {
      this.scrollOffsetY = (-this.totalHeight + this.viewHeight);
    }
    startDrawing();
  }
  
  @Override
  public void surfaceCreated(SurfaceHolder holder) {
	Logger.log("surfaceCreated");
	// surfaceReady is set first so that setPage calls from here on lay out directly; painting is
	// left to surfaceChanged, which the platform calls after creation.
	surfaceReady = true;
    this.viewWidth = getWidth();
    this.viewHeight = getHeight();
    layoutPages(this.viewWidth, this.viewHeight);
    this.scrollOffsetY = (-this.pages[this.currentPage].top);
  }
  
  @Override
  public void surfaceDestroyed(SurfaceHolder arg0) {
	Logger.log("surfaceDestroyed");
	// Clearing the flag ends the draw loop, and joining before releasePages keeps the thread from
	// drawing bitmaps while they are being recycled.
	surfaceReady = false;
    Thread running = this.drawThread;
    if (running != null) {
      try
      {
        running.join();
      }
      catch (InterruptedException e)
      {
        e.printStackTrace();
      }
    }
    // Recycles every page's bitmaps and drops the array, so the next surfaceCreated rebuilds it
    // through layoutPages.
    releasePages(0, this.pageTotal);
  }
  
  private void layoutPages(int width, int height) {
    int count = AppSession.getInstance().state.pageCount;
    PageInfo[] imglistinfo = AppSession.getInstance().state.infos;
    int offset = 8;
    // The gap between pages scales with width: 8 px at width 720 and 12 px at width 1080.
    int offset2 = width * offset / 720;
    // The marker sits at 350/1280 of the height, which is 350 at height 1280 and 525 at height
    // 1920.
    this.pageMarkY = (350 * height / 1280);
    int y=0;
    int maph=0;
    // An existing array is reused, so pages keep their bitmaps and only get new geometry.
    if (this.pages == null){
    	Logger.log("---当前页---initImgList()="+currentPage);
      this.pages = new PageItem[count];
    }
    for (int i = 0; i < count; i++)
    {
      if (i == 0) {
    	  // The first page's height is derived from the image's aspect ratio at full view width.
    	  // With width 720 and an image 800 wide by 1200 high this gives 720*1200/800 = 1080 in
    	  // integer division.
    	  maph = width * imglistinfo[i].imageHeight/imglistinfo[i].imageWidth;
    	  y = 0 ;
      }
    	else {
    		// imageWidth must be non-zero, because integer division by zero throws
    		// ArithmeticException.
    		int maph2 = width * imglistinfo[i].imageHeight/imglistinfo[i].imageWidth;
          // Each later page starts one gap below the previous page's bottom: after a first page
          // 1080 high at width 720, the second page's top is 1080 + 8 = 1088.
          y = y + maph + offset2;
          maph = maph2;
        }
      Logger.log("maph="+maph);
      if (this.pages[i] == null)
      {
        this.pages[i] = new PageItem(0, y, maph, width, null, null, i, ((PageInfo) imglistinfo[i]).path);
        this.pages[i].rect.set(0, y, width, y+maph);
      }
      else
      {
        // Only the layout fields change here; rect is left as it is because drawPages rebuilds it
        // from these fields every frame.
        this.pages[i].left = 0;
        this.pages[i].top = y;
        this.pages[i].height = maph;
        this.pages[i].width = width;
      }
    }
    // totalHeight is the last page's top plus its height, and it is 0 when there are no pages.
    this.totalHeight = (y + maph);
    Logger.log("漫画总长度" + this.totalHeight + "  object=" + this.pages + "    mImgArray length=" + this.pages.length);
  }
  
  public void startDrawing()
  {
    // Refilling the count extends a running thread's loop by three frames; a new thread is started
    // only when none is running.
    this.redrawCount = 3;
    if (this.drawThread == null)
    {
      this.drawThread = new Thread(this);
      this.drawThread.start();
      Logger.log("to play cartoon onAnalySuccess - rollpaperview refresh2");
    }
  }
  
  @Override
  public void run()
  {
    Logger.log("---当前页---run()="+currentPage);
    // Loops while the surface is live and an animation or a pending redraw remains; a frame whose
    // canvas is null still counts down redrawCount.
    while (this.surfaceReady && ((this.flinging) || (this.zooming) || (this.zoomResetting) || (this.redrawCount > 0)))
    {
      Canvas canvas = this.holder.lockCanvas();
      if (canvas != null)
      {
        if (this.pages == null) {
          // The canvas is posted and drawThread cleared before returning, so the wait loop in setPage ends.
          this.holder.unlockCanvasAndPost(canvas);
          this.drawThread = null;
          return;
        }
        
        Logger.log("the canvas = " + canvas+flinging+zooming+zoomResetting+redrawCount);
        
        // The frame is cleared first because the pages do not cover the gaps between them or the
        // area outside a shrunken zoom.
        canvas.drawColor(-16777216);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
        try
        {
          drawFrame(canvas);
        }
        catch (Exception exChapterDirection)
        {
        	// A drawing failure ends the thread after the finally block has posted the canvas;
        	// clearing drawThread lets startDrawing start a new one.
        	drawThread = null;
          exChapterDirection.printStackTrace();
          return;
        }
        finally
        {
        	this.holder.unlockCanvasAndPost(canvas);
        }
      }
      redrawCount--;
    }
    this.drawThread = null;
  }
  
  private void drawFrame(Canvas canvas)
  {
    switch (this.drawState)
    {
    case 1: 
      canvas.save();
      drawPages(canvas);
      canvas.restore();
      break;
    // For a pinch, onScroll has already set zoomScale, so this branch only applies it.
    case 3: 
      canvas.save();
      canvas.scale(this.zoomScale, this.zoomScale, pivotX, pivotY);
      drawPages(canvas);
      canvas.restore();
      break;
    // For a double tap, zoomRate is positive when zooming in and negative when zooming out, so one
    // branch stops at AppConfig.scaleFactor and the other stops at 1 and returns to state 1. Going
    // from 1 toward a factor of 2.5 the rate is 0.25, which reaches the target in six frames.
    case 2: 
      canvas.save();
      this.zoomScale += this.zoomRate;
      if (this.zoomScale > AppConfig.scaleFactor)
      {
        this.zoomScale = AppConfig.scaleFactor;
        this.zooming = false;
      }
      if (this.zoomScale <= 1.0F)
      {
        this.zoomScale = 1.0F;
        this.drawState = 1;
        this.zooming = false;
      }
      canvas.scale(this.zoomScale, this.zoomScale, pivotX, pivotY);
      drawPages(canvas);
      canvas.restore();
      break;
    // Grows a scale that a pinch left below 1 by zoomRate per frame until it reaches 1, then
    // returns to state 1 and clears the pan.
    case 4: 
      canvas.save();
      if (this.zoomScale < 1.0F)
      {
        this.zoomScale += this.zoomRate;
        if (this.zoomScale >= 1.0F)
        {
          this.zoomScale = 1.0F;
          this.drawState = 1;
          this.scrollOffsetX = 0.0F;
          this.zoomResetting = false;
        }
      }
      canvas.scale(this.zoomScale, this.zoomScale, pivotX, pivotY);
      drawPages(canvas);
      canvas.restore();
    }
  }
  
  private void drawPages(Canvas canvas) {
	  Logger.log("---当前页---drawBitmap()="+currentPage);
    if (this.zoomScale > 1.0F)
    {
      clampHorizontal();
      // The translate happens inside the scaled canvas, so dividing by zoomScale turns the
      // screen-pixel pan into canvas units.
      canvas.translate(this.scrollOffsetX / this.zoomScale, 0.0F);
    }
    if (this.flinging) {
      // The fling advances one step per frame, so its speed on screen follows the frame rate.
      fling(this.flingVelocityX, this.flingVelocityY);
    }
    int start;
    int end;
    // The window runs from one page before currentPage to three pages past it, end exclusive; with
    // currentPage 5 and pageTotal 7 that covers pages 4 to 6. With AppConfig.verbose set,
    // limitStartPage and limitEndPage bound it instead of 0 and pageTotal.
    if (AppConfig.verbose)
    {
      if (this.currentPage <= this.limitStartPage)
      {
        start = this.limitStartPage;
        end = this.currentPage + 3;
        if (end >= this.limitEndPage) {
          end = this.limitEndPage + 1;
        }
      }
      else
      {
        start = this.currentPage - 1;
        end = this.currentPage + 3;
        if (end >= this.limitEndPage) {
          end = this.limitEndPage + 1;
        }
      }
    }
    else if (this.currentPage <= 0)
    {
      start = 0;
      end = this.currentPage + 3;
      if (end >= this.pageTotal) {
        end = this.pageTotal;
      }
    }
    else
    {
      start = this.currentPage - 1;
      end = this.currentPage + 3;
      if (end >= this.pageTotal) {
        end = this.pageTotal;
      }
    }
    int topCount = 0;
    int bottomCount = 0;
    Bitmap bitmap;
    // position the candidate pages and count those lying outside the view
    for (int i = start; i < end; i++)
    {
      if (this.pages == null) {
        return;
      }
      if (this.pages[i] == null) {
        return;
      }
      // Rects are rebuilt each frame from the layout plus scrollOffsetY, so they are in unscaled
      // canvas coordinates.
      RectF rect = this.pages[i].rect;
      rect.set(this.pages[i].left, this.pages[i].top + this.scrollOffsetY, this.pages[i].width, this.pages[i].height + this.pages[i].top + this.scrollOffsetY);
      if (rect.bottom < 0.0F) {
        topCount++;
      }
      if (rect.top > this.viewHeight + 100) {
        bottomCount++;
      }
    }
    // Pages are stacked in order, so those above the view sit at the start of the window and those
    // more than 100 px below sit at its end; trimming the counts from both ends leaves the visible
    // run.
    int adjustStart = start + topCount;
    int adjustEnd = end - bottomCount;
    for (int i = adjustStart; i < adjustEnd; i++)
    {
      bitmap = this.pages[i].bitmap;
      if ((bitmap == null) || (bitmap.isRecycled()))
      {
        // While flinging no page image is requested, and only bitmaps already held or placeholders
        // are drawn.
        if (!this.flinging)
        {
          if (((this.pages[i] == null) || (this.pages[i].rect.bottom <= -300.0F)) && (this.pages[i].rect.top >= this.viewHeight + 300)) {
            return;
          }
          bitmap = ImageLoader.load(this.pages[i].index, false);
          // In offline mode a miss clears AppConfig.cacheEnabled and asks the session to load from
          // currentPage.
          if (Logger.offlineMode	) {
            if (bitmap == null)
            {
              canLoad = true;
          	  AppConfig.cacheEnabled = false;
          	  AppSession.getInstance().state.requestPage = this.currentPage;
          	  AppSession.getInstance().state.requestLoad(true, null);
            }
          }else if ((bitmap == null) && (Logger.isNetworkAvailable(this.context)))
          {
          	this.canLoad = true;
            // Online, AppConfig.cacheEnabled acts as a one-time gate: the first miss clears it and
            // calls requestLoad from the first visible page, and later misses only update
            // requestPage.
            if (!AppConfig.cacheEnabled) {
          	  AppSession.getInstance().state.requestPage = this.currentPage;
            } else {
          	  AppConfig.cacheEnabled = false;
          	  AppSession.getInstance().state.requestPage = adjustStart;
          	  AppSession.getInstance().state.requestLoad(true, null);
            }
          }
          else
          {
          	// Otherwise canLoad records whether this page's image was found, and it is passed to
          	// the placeholder loader below.
          	this.canLoad = bitmap == null ? false : true;
          }
        }
        // The placeholder is loaded once per page and kept until it is recycled; it is drawn
        // first, so the page image covers it when one is present.
        Bitmap loadingBitmap = this.pages[i].loadingBitmap;
        if (loadingBitmap == null)
        {
          loadingBitmap = ImageLoader.load(this.context, this.pages[i].rect, null, i, this.canLoad);
          Logger.log("xian shi de di tu :"+loadingBitmap);
          if ((loadingBitmap != null) && (!loadingBitmap.isRecycled()))
          {
            this.pages[i].loadingBitmap = loadingBitmap;
            canvas.drawBitmap(loadingBitmap, null, this.pages[i].rect, null);
          }
        }
        else if ((loadingBitmap != null) && (!loadingBitmap.isRecycled()))
        {
          canvas.drawBitmap(loadingBitmap, null, this.pages[i].rect, null);
        }
        Logger.log("todrawbitmap bitmap=="+bitmap);
        // Stores the result even when it is null, so a later frame tries to load the page again.
        this.pages[i].bitmap = bitmap;
      }
      if ((this.pages != null) && (bitmap != null) && (!bitmap.isRecycled()))
      {
    	  Logger.log("todrawbitmap");
        canvas.drawBitmap(bitmap, null, this.pages[i].rect, null);
      }
      // Runs once for each drawn page and frees the bitmaps of pages outside the current window on
      // the side given by the drag direction.
      recycleOffscreen(adjustStart, adjustEnd, this.pageTotal);
      // the page crossing the marker line becomes the current page
      if ((this.pages != null) && (this.pages[i].rect.top < this.pageMarkY) && (this.pages[i].rect.bottom > this.pageMarkY) && (this.currentPage != i))
      {
    	  Logger.log("---当前页---querydata()="+currentPage+"    显示的图片是第几张="+i);
    	  this.currentPage = i;
    	  // The listener is reached through the handler, so queryData runs on the handler's
    	  // thread; with no network and no image for the page, a second query with code 1102
    	  // follows.
    	  this.handler.obtainMessage(11111, i, 0).sendToTarget();
        if (!Logger.isNetworkAvailable(this.context) && (bitmap == null)) {
          this.handler.obtainMessage(55555, i, 0).sendToTarget();
        }
      }
    }
  }
  
  private void recycleOffscreen(int top, int bottom, int pageCount)
  {
    // A page is freed in three cases: the drag moves toward later pages and the page lies before
    // top; the drag moves toward earlier pages and the page lies after bottom with its last-known
    // rect below the view; or pendingRecycle is set and the page lies before top. Freed fields are
    // set to null so drawPages loads them again if the page comes back.
    for (int i = 0; i < pageCount; i++) {
      if (((this.scrollDeltaY < 0) && (i < top)) || ((this.scrollDeltaY > 0) && (i > bottom) && (this.pages[i].rect.bottom > this.viewHeight)) || ((i < top) && (this.pendingRecycle)))
      {
        if ((this.pages[i].bitmap != null) && (!this.pages[i].bitmap.isRecycled()))
        {
          Logger.log("To recyclebitmap=" + this.pages[i].bitmap);
          this.pages[i].bitmap.recycle();
          this.pages[i].bitmap = null;
        }
        if ((this.pages[i].loadingBitmap != null) && (!this.pages[i].loadingBitmap.isRecycled()))
        {
          Logger.log("To recycleloadingimage=" + this.pages[i].loadingBitmap);
          this.pages[i].loadingBitmap.recycle();
          this.pages[i].loadingBitmap = null;
        }
      }
    }
  }
  
  private void releasePages(int start, int end)
  {
    // Requires pages to be non-null with at least end entries; each slot is recycled and cleared
    // before the array itself is dropped.
    for (int i = start; i < end; i++)
    {
      if ((this.pages[i].bitmap != null) && (!this.pages[i].bitmap.isRecycled()))
      {
        Logger.log("To recyclebitmap=" + this.pages[i].bitmap);
        this.pages[i].bitmap.recycle();
        this.pages[i].bitmap = null;
      }
      if ((this.pages[i].loadingBitmap != null) && (!this.pages[i].loadingBitmap.isRecycled()))
      {
        Logger.log("To recycleloadingimage=" + this.pages[i].loadingBitmap);
        this.pages[i].loadingBitmap.recycle();
        this.pages[i].loadingBitmap = null;
      }
      this.pages[i] = null;
    }
    this.pages = null;
  }
  
  private void fling(float velocityX, float velocityY) {
	Logger.log("快速滑动时，X，Y的速率velocityX=" + velocityX + "  velocityY=" + velocityY);
    
    // Horizontal movement applies only while zoomed in; when both axes move, computeFlingDistance
    // runs twice in one frame and spends the budget twice.
    if (this.zoomScale > 1.0F) {
      if (velocityX < 0.0F) {
        this.scrollOffsetX -= computeFlingDistance(velocityX);
      } else if (velocityX > 0.0F) {
        this.scrollOffsetX += computeFlingDistance(velocityX);
      }
    }
    // A positive velocityY raises scrollOffsetY and brings earlier pages into view.
    if (velocityY < 0.0F) {
      this.scrollOffsetY -= computeFlingDistance(velocityY);
    } else if (velocityY > 0.0F) {
      this.scrollOffsetY += computeFlingDistance(velocityY);
    }
    // The clamps zero the velocity fields at an edge, and the next frame passes those in; the stop
    // test below still sees this frame's arguments.
    if ((this.flinging) || (this.pendingRecycle))
    {
      checkLimit();
      clampHorizontal();
    }
    if ((velocityX == 0.0F) && (velocityY == 0.0F)) {
      this.flinging = false;
    }
  }
  
  private float computeFlingDistance(float flingVelocity)
  {
    float dis = 0.0F;
    // Fast phase, while the budget is above two thirds of its start: the step size comes from the
    // fling's speed band, scaled by viewWidth/1080. At width 1080 and height 1920, a 3500 px/s
    // fling moves 200 px and spends 150 per frame, so starting from a budget of 3500 it stays in
    // this phase for 8 frames, 1600 px in all.
    if (this.remainingFlingVelocity > this.initialFlingVelocity * 2.0F / 3.0F)
    {
      if (Math.abs(flingVelocity) > this.viewWidth * 4000 / 1080)
      {
        dis = this.viewWidth * 240 / 1080;
        
        this.remainingFlingVelocity -= (this.viewWidth * 50 / 1080);
      }
      else if ((Math.abs(flingVelocity) < this.viewWidth * 4000 / 1080) && (Math.abs(flingVelocity) > this.viewWidth * 3000 / 1080))
      {
        dis = this.viewWidth * 200 / 1080;
        
        this.remainingFlingVelocity -= (this.viewWidth * 150 / 1080);
      }
      else if ((Math.abs(flingVelocity) < this.viewWidth * 3000 / 1080) && (Math.abs(flingVelocity) > this.viewWidth * 2000 / 1080))
      {
        dis = this.viewWidth * 150 / 1080;
        
        this.remainingFlingVelocity -= (this.viewWidth * 200 / 1080);
      }
      else if ((Math.abs(flingVelocity) < this.viewWidth * 2000 / 1080) && (Math.abs(flingVelocity) > this.viewWidth * 1000 / 1080))
      {
        dis = this.viewWidth * 100 / 1080;
        this.remainingFlingVelocity -= (this.viewWidth * 200 / 1080);
      }
      else if (Math.abs(flingVelocity) > 50.0F)
      {
        dis = this.viewWidth * 50 / 1080;
        this.remainingFlingVelocity = (this.initialFlingVelocity * 2.0F / 3.0F);
      }
      this.lastFlingDistance = dis;
    }
    else if ((this.remainingFlingVelocity <= this.initialFlingVelocity * 2.0F / 3.0F) && (this.remainingFlingVelocity > this.initialFlingVelocity / 3.0F))
    {
      if (this.lastFlingDistance > 100.0F)
      {
        this.lastFlingDistance -= 10.0F;
        dis = this.viewWidth * 80 / 1080;
      }
      else
      {
        dis = this.viewWidth * 40 / 1080;
      }
      this.remainingFlingVelocity -= (this.viewWidth * 50 / 1080);
    }
    else if ((this.remainingFlingVelocity > 0.0F) && (this.remainingFlingVelocity < this.initialFlingVelocity / 3.0F))
    {
      this.lastFlingDistance = 30.0F;
      dis = this.viewWidth * 30 / 1080;
      this.remainingFlingVelocity -= (this.viewWidth * 150 / 1080);
    }
    else
    {
      this.lastFlingDistance = 0.0F;
      this.flingVelocityX = 0.0F;
      this.flingVelocityY = 0.0F;
      this.remainingFlingVelocity = 0.0F;
      this.flinging = false;
    }
    Logger.log("每次的移动量 dis=" + dis);
    return dis;
  }
  
  private int checkLimit()
  {
    int flag = 1;
    Logger.log("limitStartpagenum=" + this.limitStartPage + "--limitEndpagenum=" + this.limitEndPage + "--mcpn=" + this.currentPage);
    if (AppConfig.verbose)
    {
    	Logger.log("limitStartpagenum top = " + this.pages[this.limitStartPage].rect.top);
      // With AppConfig.verbose set, the strip is bounded by limitStartPage and limitEndPage rather
      // than by the whole chapter.
      if (this.scrollOffsetY > -this.pages[this.limitStartPage].top)
      {
        this.scrollOffsetY = (-this.pages[this.limitStartPage].top);
        this.flingVelocityY = 0.0F;
        return flag;
      }
      if (this.pages[this.limitEndPage].rect.bottom < this.viewHeight)
      {
        // Aligns the bottom of the last allowed page with the view bottom: a top of 9000, height
        // 1100 and viewHeight 1280 give an offset of -8820, which puts the bottom at 1280.
        this.scrollOffsetY = (-this.pages[this.limitEndPage].top + (this.viewHeight - this.pages[this.limitEndPage].height));
        
        this.flingVelocityY = 0.0F;
        return 2;
      }
    }
    else
    {
      if (this.pages[0].rect.top > 0.0F)
      {
        this.scrollOffsetY = 0.0F;
        this.flingVelocityY = 0.0F;
        return flag;
      }
      if (this.pages[(this.pageTotal - 1)].rect.bottom < this.viewHeight)
      {
        this.scrollOffsetY = (-this.totalHeight + this.viewHeight);
        this.flingVelocityY = 0.0F;
        return 2;
      }
    }
    return 0;
  }
  
  private void clampHorizontal()
  {
    // Scaling about pivotX puts the content's left edge at scrollOffsetX + (1 - zoomScale) *
    // pivotX on screen; the left edge is kept at or left of 0 and the right edge at or right of
    // viewWidth. At zoomScale 2, viewWidth 1080 and pivotX 540, this keeps scrollOffsetX between
    // -540 and 540.
    if (this.scrollOffsetX + (1.0F - this.zoomScale) * this.pivotX >= 0.0F)
    {
      this.scrollOffsetX = (-(1.0F - this.zoomScale) * this.pivotX);
      this.flingVelocityX = 0.0F;
    }
    if (this.scrollOffsetX + (1.0F - this.zoomScale) * this.pivotX <= (1.0F - this.zoomScale) * this.viewWidth)
    {
      this.scrollOffsetX = ((1.0F - this.zoomScale) * (this.viewWidth - this.pivotX));
      
      this.flingVelocityX = 0.0F;
    }
  }
  
  public void setChapterLimit(int noPage, int pages, int pageTotal)
  {
    // pages and pageTotal are parameters that shadow the fields. When pages is below pageTotal,
    // the limit covers the first pages if noPage is at most 5 and the last pages otherwise: with
    // 20 of 30, noPage 3 gives 0 to 19 and noPage 10 gives 10 to 29. Otherwise AppConfig.verbose
    // is cleared.
    if (pages < pageTotal) {
      if (noPage <= 5)
      {
        this.limitStartPage = 0;
        this.limitEndPage = (pages - 1);
      }
      else
      {
        this.limitStartPage = (pageTotal - pages);
        this.limitEndPage = (pageTotal - 1);
      }
    }
    else {
      AppConfig.verbose = false;
    }
  }
  
  public void checkChapterEdge()
  {
    // A zoom left below 1 is animated back over six frames through drawState 4; otherwise an
    // overscroll at either end is clamped and reported, with the top leading to onUpChapter and
    // the bottom to onDownChapter.
    if (this.zoomScale < 1.0F)
    {
      this.zoomResetting = true;
      this.drawState = 4;
      this.zoomRate = ((1.0F - this.zoomScale) / 6.0F);
      startDrawing();
    }
    else
    {
      int flag = checkLimit();
      
      Logger.log("limitstartpage flag=" + flag);
      if (flag == 1) {
    	  this.handler.obtainMessage(22222).sendToTarget();
      }
      if (flag == 2) {
    	  this.handler.obtainMessage(33333).sendToTarget();
      }
      startDrawing();
    }
  }
  
  public boolean onDown(MotionEvent arg0) {
	firstTouch = true;
    // Zeroing the velocities ends a running fling on its next frame, because fling stops once both
    // are 0.
    this.flingVelocityX = 0.0F;
    this.flingVelocityY = 0.0F;
    return false;
  }
  
  public boolean onSingleTap(MotionEvent event) {
    float x = event.getX();
    float y = event.getY();
    
    // Only the middle third on both axes counts: at 1080 by 1920 that is x between 360 and 720 and
    // y between 640 and 1280.
    if ((x > this.viewWidth / 3) && (x < this.viewWidth * 2 / 3) && (y > this.viewHeight / 3) && (y < this.viewHeight * 2 / 3)) {
      this.handler.obtainMessage(44444).sendToTarget();
    }
    return false;
  }
  
  public boolean onDoubleTap(MotionEvent event) {
	Logger.log("cartoonEvent----------onDoubleTapEvent scaleScrollX = ");
    if (event.getAction() == 0)
    {
      this.drawState = 2;
      this.zooming = true;
      this.pivotX = event.getX();
      this.pivotY = event.getY();
      // Acts as a toggle: from a zoomed-in scale it animates back to 1 and drops the pan, and from
      // 1 or below it animates up to AppConfig.scaleFactor, each step being a sixth of the gap.
      if ((this.zoomScale > 1.0F) && (this.zoomScale <= AppConfig.scaleFactor))
      {
        this.zoomRate = ((1.0F - this.zoomScale) / 6.0F);
        this.scrollOffsetX = 0.0F;
      }
      else
      {
        this.zoomRate = ((AppConfig.scaleFactor - this.zoomScale) / 6.0F);
      }
      Logger.log("onDoubleTapEvent down x2=" + this.pivotX + "  y2=" + this.pivotY + "   mZoomScal=" + this.zoomScale + "  rateV" + this.zoomRate);
      startDrawing();
    }
    return false;
  }
  
  public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent2, float distanceX, float distanceY)
  {
    if (moveEvent2.getPointerCount() > 1)
    {
      if (moveEvent2.getAction() == 2)
      {
    	float x2 = moveEvent2.getX(0);
    	float y2 = moveEvent2.getY(0);
    	float x3 = moveEvent2.getX(1);
    	float y3 = moveEvent2.getY(1);
        // The first two-pointer event only records the finger distance and the midpoint between
        // the fingers as the pivot; later events scale by the ratio of the distances.
        if (this.firstTouch)
        {
          this.firstTouch = false;
          this.lastPinchDistance = ((float)Math.sqrt(Math.pow(x2 - x3, 2.0D) + Math.pow(y2 - y3, 2.0D)));
          double x = Math.sqrt(Math.pow(x2 - x3, 2.0D));
          double y = Math.sqrt(Math.pow(y2 - y3, 2.0D));
          if (y2 > y3) {
            this.pivotY = ((float)(y / 2.0D + y3));
          } else {
            this.pivotY = ((float)(y / 2.0D + y2));
          }
          if (x2 > x3) {
            this.pivotX = ((float)(x / 2.0D + x3));
          } else {
        	  pivotX = ((float)(x / 2.0D + x2));
          }
          Logger.log("-onScroll x2=" + this.pivotX + "    y2=" + this.pivotY);
        }
        else
        {
          this.drawState = 3;
          float currentLineDistance = (float)Math.sqrt(Math.pow(x2 - x3, 2.0D) + Math.pow(y2 - y3, 2.0D));
          // Zoom follows the change in finger spread: going from 200 px to 220 px multiplies the
          // scale by 1.1, and the result is then held between 0.5 and AppConfig.scaleFactor.
          this.zoomScale = (this.zoomScale * currentLineDistance / this.lastPinchDistance);
          if (this.zoomScale < 0.5F) {
            this.zoomScale = 0.5F;
          }
          if (this.zoomScale > AppConfig.scaleFactor) {
            this.zoomScale = AppConfig.scaleFactor;
          }
          startDrawing();
          
          Logger.log("onscroll    --oldLineDistance=" + this.lastPinchDistance + "----mZoomScal=" + this.zoomScale + "-----onScroll x2=" + this.pivotX + "    y2=" + this.pivotY);
          
          this.lastPinchDistance = currentLineDistance;
        }
      }
    }
    else if (moveEvent2.getPointerCount() == 1)
    {
    	Logger.log("point num=" + moveEvent2.getPointerCount());
      this.scrollDeltaY = ((int)(moveEvent2.getY() - downEvent.getY()));
      if (this.zoomScale > 1.0F) {
        this.scrollOffsetX -= distanceX;
      }
      // The vertical pan is divided by zoomScale because scrollOffsetY moves pages inside the
      // scaled canvas; at scale 2 a 100 px drag shifts the content by 50 units, which is 100
      // screen pixels.
      this.scrollOffsetY -= distanceY / this.zoomScale;
      startDrawing();
    }
    return false;
  }
  
  public boolean onFling(MotionEvent downEvent, MotionEvent moveEvent2, float velocityX, float velocityY)
  {
    this.flinging = true;
    this.flingVelocityX= velocityX;
    this.flingVelocityY = velocityY;
    // Only a fast fling, at least 3000 vertically or 2500 horizontally, gets a budget: the
    // dominant axis speed capped at viewHeight*4000/1920, which is 2666 at height 1280. Slower
    // flings zero both velocities, so the next frame ends the fling.
    if ((Math.abs(this.flingVelocityY) >= 3000.0F) || (Math.abs(this.flingVelocityX) >= 2500.0F)) {
      if (Math.abs(velocityY) < Math.abs(velocityX))
      {
        this.remainingFlingVelocity = Math.abs(this.flingVelocityX);
        if (this.remainingFlingVelocity > this.viewHeight * 4000 / 1920) {
          this.remainingFlingVelocity = (this.viewHeight * 4000 / 1920);
        }
        this.initialFlingVelocity = this.remainingFlingVelocity;
      }
      else
      {
        this.remainingFlingVelocity = Math.abs(this.flingVelocityY);
        if (this.remainingFlingVelocity > this.viewHeight * 4000 / 1920) {
          this.remainingFlingVelocity = (this.viewHeight * 4000 / 1920);
        }
        this.initialFlingVelocity = this.remainingFlingVelocity;
      }
    }
    else
    {
      this.flingVelocityX = 0.0F;
      this.flingVelocityY = 0.0F;
    }
    startDrawing();
    return false;
  }
}
