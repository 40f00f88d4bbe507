package com.nordalix.mybus;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.NewsItem;
import com.nordalix.mybus.defines.NewsItemList;
import com.nordalix.mybus.defines.StationInfo;
import com.nordalix.mybus.net.HttpRequest;

import java.util.Vector;

// [PT] Δήλωση κλάσης Java — PT
class AutoReadNewsRunnable2 implements Runnable{
	// [PT] Αναφορά στο αντικείμενο — PT
	final AutoReadNewsService service;

	// [PT] Δημιουργία ενός νέου αντικειμένου — PT
	AutoReadNewsRunnable2(AutoReadNewsService autoreadnewsservice) {
		// Handles a reply of type 1012 in two stages. While readIndex is 0 it sends the
		// unsubscribed list as a follow-up request; afterwards it notifies and marks the collected
		// news as read.
		super();
		// [PT] Εκτέλεση κώδικα — PT
		service = autoreadnewsservice;
	}

	// [PT] Δήλωση μεθόδου — PT
	public void run() {
		// [PT] Δήλωση μεταβλητών — PT
		Vector<NewsItem> newsList;
		// Comma-joined route IDs, e.g. 4 and 9 give "4,9".
		String routes = ""; //线路ID的字符串，用逗号隔开
		NewsItem item;
		StationInfo params;
		int routeId;
		// readIndex is set to 3 before the follow-up request, so the reply to it takes the notify
		// branch instead of requesting again.
		try {
			// [PT] Έλεγχος πρόσθετης συνθήκης — PT
			if(service.msgType==1012 && service.payload!=null && service.payload.length!=0){
				// [PT] Δήλωση και αρχικοποίηση μεταβλητής — PT
				NewsItemList list = NewsItemList.fromBytes(service.payload);
				// Items from every reply are appended to service.newsList and nothing here clears
				// it, so the notify stage counts items from both requests.
				for(int i=0;i<list.getItems().size();i++){
					service.newsList.addElement((NewsItem) list.getItems().elementAt(i));
				}
				// [PT] Έλεγχος πρόσθετης συνθήκης — PT
				if(service.readIndex==0){
					// [PT] Εκχώρηση τιμής σε μεταβλητή — PT
					service.readIndex = 3;
					// [PT] Εκχώρηση τιμής σε μεταβλητή — PT
					newsList = AppConfig.readRouteList(service, AppConfig.getUnsubscribedListName(), AppConfig.getListStoreName()); //取消订阅列表
					// [PT] Εκτέλεση επαναλαμβανόμενης εντολής — PT
					for(int i=0;i<newsList.size();i++){
					    // [PT] Εκχώρηση τιμής σε μεταβλητή — PT
					    routeId = newsList.elementAt(i).getRouteId();
						// [PT] Έλεγχος πρόσθετης συνθήκης — PT
						if(i==0){
							// [PT] Εκχώρηση τιμής σε μεταβλητή — PT
							routes = "" + routeId;
						}else{
							// [PT] Εκχώρηση τιμής σε μεταβλητή — PT
							routes += "," + routeId;
						}
					}
					// [PT] Εκτέλεση κώδικα — PT
					params = new StationInfo();
					// [PT] Κλήση μεθόδου — PT
					params.setName(routes);
					// [PT] Εκχώρηση τιμής σε μεταβλητή — PT
					service.netRequest = new HttpRequest(AppConfig.cityServerUrl,1012,params,service);
					// [PT] Κλήση μεθόδου — PT
					service.handler.post(service.notifyTask);
				}else{
					// [PT] Έλεγχος πρόσθετης συνθήκης — PT
					if(AppConfig.hasUnreadNews(service,service.newsList,AppConfig.getNewsPageName(),AppConfig.getNoticePageName(),AppConfig.getReadStoreName())){
						// [PT] Κλήση μεθόδου — PT
						RTimeActivity.postNotification(service, "提示", service.getResources().getString(R.string.app_name) + "共有" + service.newsList.size() + "条未读消息资讯...", service.getResources().getString(R.string.app_name) + "有新消息", true);
						// [PT] Εκτέλεση επαναλαμβανόμενης εντολής — PT
						for(int i=0;i<service.newsList.size();i++){
							// [PT] Εκχώρηση τιμής σε μεταβλητή — PT
							item = service.newsList.elementAt(i);
							// Each item is saved under the notice page name when its kind is
							// noticeKind, else the news page name, matching the two names given to
							// hasUnreadNews.
							String pageStr = AppConfig.getNewsPageName();
							// [PT] Έλεγχος πρόσθετης συνθήκης — PT
							if(item.getKind()==AppConfig.noticeKind){
							    pageStr = AppConfig.getNoticePageName();
							}
							// [PT] Κλήση μεθόδου — PT
							AppConfig.saveReadNews(service,item,pageStr,AppConfig.getReadStoreName());
						}
					}
				}
			}
		}catch (Exception e) {
		}
	}
}
