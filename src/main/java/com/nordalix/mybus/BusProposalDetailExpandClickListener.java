package com.nordalix.mybus;

import android.view.View;

import java.util.Map;

// [PT] Δήλωση κλάσης Java — PT
class BusProposalDetailExpandClickListener implements View.OnClickListener{
	// [PT] Αναφορά στο αντικείμενο — PT
	final BusProposalDetailActivity.RouteAdapter adapter;
	// [PT] Αναφορά στο αντικείμενο — PT
	private final BusProposalDetailActivity.RouteAdapter.ViewHolder holder;
	// [PT] Αναφορά στο αντικείμενο — PT
	private final int position;

	// [PT] Δημιουργία ενός νέου αντικειμένου — PT
	BusProposalDetailExpandClickListener(BusProposalDetailActivity.RouteAdapter routeadapter, BusProposalDetailActivity.RouteAdapter.ViewHolder viewholder, int i) {
		// Bound to one row's holder and position, so it toggles only that row and only for its
		// three expand views.
		super();
		// [PT] Εκτέλεση κώδικα — PT
		adapter = routeadapter;
		// [PT] Εκτέλεση κώδικα — PT
		holder = viewholder;
		// [PT] Εκτέλεση κώδικα — PT
		position = i;
	}

	// [PT] Δήλωση μεθόδου — PT
	public void onClick(View v) {
		// [PT] Έλεγχος πρόσθετης συνθήκης — PT
		if(v==holder.expandIcon || v==holder.expandIconV || v==holder.displayCommentsLayout){
		    // [PT] Δήλωση και αρχικοποίηση μεταβλητής — PT
		    Map<String,Object> itemInfo = adapter.activity.detailItems.get(position);
			// [PT] Εκτέλεση κώδικα — PT
			String displayComments;
			// [PT] Έλεγχος πρόσθετης συνθήκης — PT
			if(itemInfo.get("DisplayComments").toString().equals("0")){ // 以前是折叠状态
				// DisplayComments "0" means collapsed. Expanding adds the route number to
				// expandedRoutes and shows the up arrow.
				displayComments = "1";
				adapter.activity.expandedRoutes.add(itemInfo.get("RouteNumber").toString());
				itemInfo.put("UpDownArrow", com.nordalix.mybusfj.R.drawable.group_arrow_up);
			}else{
				// Collapsing reverses both: the route number leaves expandedRoutes and the arrow
				// points down. notifyDataSetChanged then redraws the list.
				displayComments = "0";
				adapter.activity.expandedRoutes.remove(itemInfo.get("RouteNumber").toString());
				itemInfo.put("UpDownArrow", com.nordalix.mybusfj.R.drawable.group_arrow_down);
			}
			// [PT] Κλήση μεθόδου — PT
			itemInfo.put("DisplayComments", displayComments);
			// [PT] Κλήση μεθόδου — PT
			adapter.activity.routeAdapter.notifyDataSetChanged(); 
		}
	}

}
