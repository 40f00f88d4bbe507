/*
 * Base for list adapters backed by a replaceable ArrayList: count and item lookup read that list,
 * ids are positions, and subclasses supply only getView.
 */
package com.android.gifsep.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class BaseListAdapter<T> extends BaseAdapter {
	public Context context;
	protected ArrayList<T> items;
	protected LayoutInflater inflater;
	
	public BaseListAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before setItems is called.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public abstract View getView(int position, View convertView,
			ViewGroup parent);

	public void setItems(ArrayList<T> items){
		this.items = items;
		// The caller's list itself is kept, not a copy, and the view is told to redraw from it.
		notifyDataSetChanged();
	}
	
	public ArrayList<T> getItems(){
		return this.items;
	}
}
