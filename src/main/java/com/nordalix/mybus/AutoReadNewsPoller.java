package com.nordalix.mybus;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.NewsItem;
import com.nordalix.mybus.defines.StationInfo;
import com.nordalix.mybus.net.HttpRequest;

import java.util.Vector;

// [PT] Δήλωση κλάσης Java — PT
class AutoReadNewsPoller implements Runnable{
	// [PT] Αναφορά στο αντικείμενο — PT
	final AutoReadNewsService service;

	// [PT] Δημιουργία ενός νέου αντικειμένου — PT
	AutoReadNewsPoller(AutoReadNewsService autoreadnewsservice) {
		// Runs on a background thread until the service sets destroyed. Each round waits 10
		// seconds, polls once unless polling is disabled, then sleeps an hour.
		super();
		// [PT] Εκτέλεση κώδικα — PT
		service = autoreadnewsservice;
	}

	// [PT] Δήλωση μεθόδου — PT
	public void run() {
		// [PT] Έλεγχος συνθήκης επανάληψης — PT
		while(!service.destroyed){
			// An interrupt or failure ends only the current round; the loop then rechecks
			// destroyed.
			try {
				// [PT] Κλήση μεθόδου — PT
				Thread.sleep(10 * 1000); //休眠10秒
				// [PT] Εκχώρηση τιμής σε μεταβλητή — PT
				service.reading = AppConfig.isPollingDisabled(service);
				// [PT] Έλεγχος πρόσθετης συνθήκης — PT
				if(!service.reading){
					// [PT] Δήλωση και αρχικοποίηση μεταβλητής — PT
					Vector<NewsItem> newsList = AppConfig.readRouteList(service, AppConfig.getSubscribedListName(), AppConfig.getListStoreName()); //当前订阅列表
					// Subscribed route IDs joined by commas, e.g. 12, 7 and 30 give "12,7,30"; an
					// empty list sends "". notifyTask is posted to the service handler rather than
					// run on this thread.
					String routes = ""; //线路ID的字符串，用逗号隔开
					// [PT] Εκτέλεση επαναλαμβανόμενης εντολής — PT
					for(int i=0;i<newsList.size();i++){
					    // [PT] Εκχώρηση τιμής σε μεταβλητή — PT
					    int routeId = newsList.elementAt(i).getRouteId();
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
					StationInfo params = new StationInfo();
					// [PT] Κλήση μεθόδου — PT
					params.setName(routes);
					// [PT] Εκχώρηση τιμής σε μεταβλητή — PT
					service.netRequest = new HttpRequest(AppConfig.cityServerUrl,1012,params,service);
					// [PT] Κλήση μεθόδου — PT
					service.handler.post(service.notifyTask);
				}
				// [PT] Κλήση μεθόδου — PT
				Thread.sleep(60 * 60 * 1000);//休眠1小时
			} catch (Exception e) {
			}
		}
	}
}
