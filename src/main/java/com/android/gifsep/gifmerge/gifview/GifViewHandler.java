/*
 * Handler that acts on two message codes for a GifView whose fields it reads directly. Code 1 puts
 * the view's current frame bitmap on its frame view as the background, and falls back to
 * redrawFrame when there is no usable bitmap. Code 2 opens the view's image uri through the
 * content resolver and sets the decoded drawable as the image. Failures in either branch are
 * logged or printed and then swallowed, and any other code does nothing.
 */
package com.android.gifsep.gifmerge.gifview;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.InputStream;

class GifViewHandler extends Handler
{
  final GifView gifView;

  GifViewHandler(GifView paramGifView)
  {
    this.gifView = paramGifView;
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 1:
      // show the current frame as background, or redraw when it is not available
      try
      {
        // A recycled bitmap cannot be drawn, so this check sends that case to redrawFrame instead
        // of wrapping it.
        if ((this.gifView.frameView != null) && (this.gifView.frameBitmap != null) && (!this.gifView.frameBitmap.isRecycled()))
        {
          this.gifView.frameView.setBackgroundDrawable(new BitmapDrawable(this.gifView.frameBitmap));
          break;
        }
        this.gifView.redrawFrame();
        break;
      }
      catch (Exception localException)
      {
        Log.e("GifView", localException.toString());
        break;
      }
    case 2:
      // load the image behind the uri as a plain drawable
      if (this.gifView.imageUri != null)
        try
        {
          InputStream localInputStream = this.gifView.context.getContentResolver().openInputStream(this.gifView.imageUri);
          if (localInputStream != null)
          {
            Drawable localDrawable = Drawable.createFromStream(localInputStream, null);
            this.gifView.setImageDrawable(localDrawable);
          }
        }
        catch (OutOfMemoryError localOutOfMemoryError)
        {
          // Catching out-of-memory while decoding a large image keeps the handler running and
          // leaves the current image in place.
          localOutOfMemoryError.printStackTrace();
        }
        catch (Exception localException)
        {
          localException.printStackTrace();
        }
      break;
    default:
      break;
    }
  }
}
