/*
 * Plays one of several show or hide animations on a view, chosen by an integer type code, and
 * pairs each with a visibility change. Entry types set the view VISIBLE before starting, so there
 * is something to draw. Exit types start the animation and then set the view GONE. Most types load
 * an XML animation resource; types 12, 17 and 18 build a TranslateAnimation in code inside an
 * AnimationSet.
 */
package com.brinevik.plugin.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import com.brinevik.android.R;

public class AnimationUtil
{
    /**
     * The context is used only to load animation resources. An aType with no case does nothing,
     * leaving the view's visibility and animation as they were.
     */
    public static void setViewAnimation(Context context, View v, int aType)
    {
        // Used only by the translate cases 12, 17 and 18; the other cases leave these unused.
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation animation = null;
        Animation anim = null;
        switch (aType)
        {
        case 10:
            v.setVisibility(View.VISIBLE);
            anim = new AnimationUtils().loadAnimation(context,
                    R.anim.comic_anim_top_in);
            v.startAnimation(anim);
            break;
        case 19:
            v.setVisibility(View.VISIBLE);
            anim = new AnimationUtils().loadAnimation(context,
                    R.anim.comic_anim_bottom_in);
            v.startAnimation(anim);
            break;
        case 11:
            anim = new AnimationUtils().loadAnimation(context,
                    R.anim.comic_anim_top_out);
            v.startAnimation(anim);
            v.setVisibility(View.GONE);
            break;
        case 20:
            anim = new AnimationUtils().loadAnimation(context,
                    R.anim.comic_anim_bottom_out);
            v.startAnimation(anim);
            v.setVisibility(View.GONE);
            break;
        // Slides up from one view height below into place over 150 ms; for a 120 px view the y
        // offset goes 120 to 0. If the view has never been laid out, getHeight() is 0 and the view
        // does not move.
        case 12:
            v.setVisibility(View.VISIBLE);
            // ---位移
            animation = new TranslateAnimation(0, 0, v.getHeight(), 0);
            animationSet.addAnimation(animation);
            animationSet.setDuration(150);
            v.startAnimation(animationSet);
            break;
        // The 500 ms duration overrides whatever the XML sets. Only a GONE view is made visible;
        // an INVISIBLE view stays invisible.
        case 13:
            anim = new AnimationUtils().loadAnimation(context,
                    R.anim.comic_category_in);
            anim.setDuration(500);
            v.startAnimation(anim);
            if (v.getVisibility() == View.GONE)
            {
                v.setVisibility(View.VISIBLE);
            }
            break;
        // Only a VISIBLE view is hidden, so an INVISIBLE view keeps its state.
        case 14:
            anim = new AnimationUtils().loadAnimation(context,
                    R.anim.comic_category_out);
            anim.setDuration(500);
            v.startAnimation(anim);
            if (v.getVisibility() == View.VISIBLE)
            {
                v.setVisibility(View.GONE);
            }
            break;
        // Slides from its place down by its own height, e.g. 0 to 120 for a 120 px view, before
        // being set GONE.
        case 18:
            // ---位移
            animation = new TranslateAnimation(0, 0, 0, v.getHeight());
            animationSet.addAnimation(animation);
            v.startAnimation(animationSet);
            v.setVisibility(View.GONE);
            break;
        case 15:
            v.setVisibility(View.VISIBLE);
            anim = new AnimationUtils().loadAnimation(context,
                    R.anim.comic_exit_bgview);
            anim.setFillEnabled(true);
            anim.setFillAfter(true);// 不回到起始位置
            v.startAnimation(anim);
            break;
        case 16:
            anim = new AnimationUtils().loadAnimation(context,
                    R.anim.comic_normal_bgview);
            v.startAnimation(anim);
            v.setVisibility(View.GONE);
            break;
        // Unlike case 12, the slide is a fixed 100 pixels up over 150 ms, whatever the view's
        // height.
        case 17:
            v.setVisibility(View.VISIBLE);
            animation = new TranslateAnimation(0, 0, 100, 0);
            animationSet.setDuration(150);
            animationSet.addAnimation(animation);
            v.startAnimation(animationSet);
            break;
        default:
            break;
        }
    }
}
