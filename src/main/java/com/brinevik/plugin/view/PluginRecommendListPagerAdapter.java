/*
 * Feeds the recommendation pager an endless strip of pages built from a short list of works.
 * getCount reports Integer.MAX_VALUE, and instantiateItem maps each position to list index
 * position % size, so a pager started far from zero can scroll both ways. Each page is an inflated
 * item view returned as its own key, which isViewFromObject compares by identity and destroyItem
 * removes. Entries with an image URL load it and get a click listener that receives the wrapped
 * index.
 */
package com.brinevik.plugin.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.framwork.image.ImageFetcher;
import com.brinevik.pluginInterface.OpusEntity;

import java.util.List;

public class PluginRecommendListPagerAdapter extends PagerAdapter {
    List<OpusEntity> list;
    private Context mContext;
    private LayoutInflater mInflater;
    OnPagerAdapterItemClickListener mListener;

    public PluginRecommendListPagerAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setList(List<OpusEntity> l)
    {
        // The list is stored by reference, not copied, and must be non-empty before any page is
        // created, because instantiateItem divides by its size.
        list = l;
    }
    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Example: with nine works, position 800000 becomes index 8.
        position %= list.size();
        View v=getView(position);
        container.addView(v);
        return v;
    }

    private View getView(int pos) {
        FrameLayout itemLayout = (FrameLayout)mInflater.inflate(R.layout.plugin_exit_recom_item, null);
        ImageView opusImgView = (ImageView)itemLayout.findViewById(R.id.opusImageView);
        TextView opusNameTextView = (TextView)itemLayout.findViewById(R.id.opusNameTextView);
        OpusEntity opusEntity = list.get(pos);
        if (!TextUtils.isEmpty(opusEntity.opusUrl)) {
            ImageFetcher.displayImage(opusEntity.opusUrl, opusImgView, R.drawable.favorite_simple);
            setListener(opusImgView, pos);
        }
        opusNameTextView.setText(opusEntity.opusName);
        return itemLayout;
    }

    private void setListener(ImageView opusImageView , int pos) {
        opusImageView.setOnClickListener(new RecommendPagerItemClickListener(this, pos));
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public void setOnPagerAdapterItemClickListener(OnPagerAdapterItemClickListener listener) {
        mListener = listener;
    }

    public interface OnPagerAdapterItemClickListener {
        void onPagerItemClickListener(OpusEntity opusEntity);
    }
}
