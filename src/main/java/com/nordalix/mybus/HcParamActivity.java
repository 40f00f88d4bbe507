/*
 * Runs a station-to-station query form in which the user fills a start and an end station by
 * typing, voice, map pick, picker list or history, then opens HcResultActivity with both names.
 * searchStations is the single path to a result: it validates both fields and, when they don't
 * resolve, hands off to StationSelectorActivity under a request code. onActivityResult fills the
 * matching field from each returned screen and, for some request codes, calls searchStations
 * again. Every successful query saves the pair with AppConfig and adds it to history, which
 * onResume reloads so the list is current on return.
 */
package com.nordalix.mybus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.AppConstants;
import com.nordalix.mybus.defines.BaseActivity;
import com.nordalix.mybus.defines.BookInfo;
import com.nordalix.mybus.defines.MyTextView;
import com.nordalix.mybus.history.HistoryItem;
import com.nordalix.mybus.history.HistorySelectorActivity;
import com.nordalix.mybus.history.HistorySelectorActivity1;
import com.nordalix.mybus.history.HistoryStore;
import com.nordalix.mybus.mapsearch.MapSearchActivity;
import com.nordalix.mybusfj.R;

public class HcParamActivity extends BaseActivity implements com.nordalix.mybus.defines.HistorySelectListener {
	
	AutoCompleteTextView startStationInput=null;
	AutoCompleteTextView endStationInput=null;
	private View startMapButton = null;
	private View endMapButton = null;
	private Button okButton = null;
	private View swapButton = null;
	private int inActivityGroup = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentLayout(R.layout.hcparam, true);
		// When the login check fails, the rest of setup is skipped and the fields and listeners
		// below are not created.
		if (!AppConfig.checkLoggedIn(this)) return;

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		inActivityGroup = getIntent().getIntExtra("IsInActivityGroup", 0);
		startStationInput = (AutoCompleteTextView)findViewById(R.id.startStationACTV);
		endStationInput = (AutoCompleteTextView)findViewById(R.id.endStationACTV);
		endStationInput.setOnEditorActionListener(new EndStationEditorActionListener(this));
		endStationInput.setOnItemClickListener(new EndStationItemClickListener(this));
		startStationInput.setOnClickListener(new StartStationClickListener(this)); 
		endStationInput.setOnClickListener(new EndStationClickListener(this));
		startStationInput.addTextChangedListener(new StartStationTextWatcher(this));
		startStationInput.setOnFocusChangeListener(new StartStationFocusListener(this));
		endStationInput.addTextChangedListener(new EndStationTextWatcher(this));
		endStationInput.setOnFocusChangeListener(new EndStationFocusListener(this));

		// Index 0 is the start station and index 1 the end station, the same order searchStations
		// passes to saveHcStations.
		String []savedOptions = AppConfig.getHcStations(this);
		endStationInput.setText(savedOptions[1]);
		startStationInput.setText(savedOptions[0]);

		setupAutoComplete(startStationInput);
		setupAutoComplete(endStationInput);

		startMapButton = this.findViewById(R.id.sel_station_map1);
		startMapButton.setOnClickListener(new StartMapSearchListener());
		
		endMapButton = this.findViewById(R.id.sel_station_map2);
		endMapButton.setOnClickListener(new EndMapSearchListener());
		
		this.okButton = (Button)this.findViewById(R.id.button_ok);
		this.okButton.setOnClickListener(new OkClickListener());
		
		swapButton = this.findViewById(R.id.button_jiaohuan);
		swapButton.setOnClickListener(new SwapStationsListener());
		
		initCommonViews();
		// Without a cached station adapter, both inputs share a plain list of station names;
		// otherwise loadStationAdapters uses the shared adapters and falls back on error.
		if (AppConfig.stationAdapterCache == null) {
			this.loadDefaultStations();
		} else {
			this.loadStationAdapters();
		}
		ImageView speakButton = (ImageView)findViewById(R.id.btn_speak1);
		speakButton.setOnClickListener(new StartSpeakClickListener(this));
			
		speakButton = (ImageView)findViewById(R.id.btn_speak2);
		speakButton.setOnClickListener(new EndSpeakClickListener(this));

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		adjustLayout();
		initSpeech();

		this.historyListView = (ListView) findViewById(R.id.textLV);
		// Records the history type used by initHistoryList; onResume reloads the same type.
		historyType = HistoryStore.HISTORY_TYPE_ZHANZHAN;
		this.initHistoryList();
	}
		@Override
		protected void onResume(){
			super.onResume();
			// History is reloaded on every resume, so a pair added by searchStations before it
			// opened the result screen is listed when the user comes back.
			this.historyList = HistorySelectorActivity1.loadHistory(this, HistoryStore.HISTORY_TYPE_ZHANZHAN);
			HistorySelectorActivity1.bindHistoryList(this, this.historyList, this.historyListView);
			HistorySelectorActivity1.setHistoryItemListener(this, this.historyListView, HistoryStore.HISTORY_TYPE_ZHANZHAN, this);
			TextView tip = (TextView)findViewById(R.id.no_history_tip);
			// The empty-history tip and the list are mutually exclusive: the tip shows only at
			// zero items.
			if (this.historyList.size() == 0) tip.setVisibility(View.VISIBLE);
			else tip.setVisibility(View.GONE);
	}
		/**
		 * History items store the start station in url and the end station in title, mirroring how
		 * searchStations builds them, so selecting one restores both fields and reruns the query.
		 */
		@Override
		public void onHistorySelected(com.nordalix.mybus.history.HistoryItem selected){
			if (selected != null) {
				endStationInput.setText(selected.getTitle());
				startStationInput.setText(selected.getUrl());
				searchStations();
			}
	}

	
	
	/**
	 * Routes a click to openHistory, which shows the history selector or a toast when there is no
	 * history.
	 */
	private class OpenHistoryListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			HcParamActivity.this.openHistory();
		}
	}
	
	private class SwapStationsListener implements View.OnClickListener { 
		public void onClick(View v) {
			// Both texts are read before either field is written, so the second setText does not
			// read a value the first one just replaced.
			Editable startTxt = startStationInput.getText();
			Editable endTxt = endStationInput.getText();
			endStationInput.setText(startTxt);
			startStationInput.setText(endTxt);
		}
	}
	
	private class OkClickListener implements View.OnClickListener { 
		public void onClick(View v) {
			HcParamActivity.this.searchStations();
		}
	}
	
	@Override
	public void onReload(){
		super.onReload();
		loadStationAdapters();
	}
	
	private class StartMapSearchListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(HcParamActivity.this, MapSearchActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("SearchStation", true);
            bundle.putBoolean("AutoTrackMe", true);
            intent.putExtras(bundle);
            // Request code VALUE_20 + 2 marks a start-station map pick; onActivityResult only
            // fills the field and does not search. Only the start-station map request asks for
            // AutoTrackMe.
            HcParamActivity.this.startActivityForResult(intent, com.nordalix.mybus.defines.AppConstants.VALUE_20 + 2);
            startStationInput.requestFocus();
        }
    }
	
	private class EndMapSearchListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(HcParamActivity.this, MapSearchActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("SearchStation", true);
            intent.putExtras(bundle);
            // VALUE_20 + 3 marks an end-station map pick, handled like the start pick but written
            // to the end field.
            HcParamActivity.this.startActivityForResult(intent, com.nordalix.mybus.defines.AppConstants.VALUE_20 + 3);
            endStationInput.requestFocus();
        }
    }
		
	/**
	 * One adapter instance is attached to both inputs, so both show the same suggestion list.
	 */
	private void loadDefaultStations(){
		ArrayAdapter<CharSequence> adapter1= new ArrayAdapter<CharSequence>(
				this, R.layout.simple_dropdown_item_line, AppConfig.getStationNames(this));
		startStationInput.setAdapter(adapter1);
		endStationInput.setAdapter(adapter1);
	}
	
	/**
	 * Any exception while fetching either adapter drops back to the plain name list. The usage tip
	 * is shown only when both custom adapters were set.
	 */
	private void loadStationAdapters() {
		try {
			startStationInput.setAdapter(AppConfig.getStationAdapter(this));
			endStationInput.setAdapter(AppConfig.getStationAdapter(this));
			MyTextView tv = (MyTextView)findViewById(R.id.fun_use_tip);
			tv.setVisibility(View.VISIBLE);
		} catch (Exception ee) {
			loadDefaultStations();
		}
	}

	/**
	 * The selector is opened only if the stored history has at least one item. Its result comes
	 * back under VALUE_20 + 4.
	 */
	private void openHistory() {
		if (HistoryStore.load(this, HistoryStore.HISTORY_TYPE_ZHANZHAN).getItems().size() > 0) {
			Intent intent = new Intent();
	        intent.setClass(this, HistorySelectorActivity.class);
	        Bundle bundle = new Bundle();
	        bundle.putString("Title", this.getResources().getString(R.string.dianzizhanpai) + "的历史记录");
	        bundle.putInt("HistoryType", HistoryStore.HISTORY_TYPE_ZHANZHAN);
	        intent.putExtras(bundle);
	        startActivityForResult(intent, AppConstants.VALUE_20 + 4);
		} else {
			Toast.makeText(this, "没有历史记录", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	
	
	/**
	 * Validates and launches a query. Station matching runs only when the name list has more than
	 * 10 entries. A match result of 0 stops with a toast or a sync prompt, and 1 opens a picker
	 * and returns. For example, if the start text gives 1, the end field is not checked until the
	 * picker returns and this method runs again. The pair is saved, stored in history and passed
	 * on only after every check passes.
	 */
	final void searchStations() {
		String []strings = new String[2];
		strings[0] = startStationInput.getText().toString().trim();
		strings[1] = endStationInput.getText().toString().trim();
		// The inputs are trimmed first, so whitespace-only text counts as empty. The start field
		// is checked before the end field.
		if(strings[0].equals("")){
			AppConfig.showToastWithSuffix(this,"请输入"+getResources().getString(R.string.startStation));
			return;
		}
		if(strings[1].equals("")){
			AppConfig.showToastWithSuffix(this,"请输入"+getResources().getString(R.string.endStation));
			return;
		}
		String []allStations = AppConfig.getStationNames(this);
		
		if (allStations != null && allStations.length > 10) {
			int startIndex = AppConfig.matchStationIndex(strings[0], allStations);
			if (startIndex == 0) {
				// With the map feature enabled, an unmatched name only shows a message. Otherwise
				// the user is offered a one-off station sync, since the list may be stale.
				if (AppConfig.isMapEnabled) {
					AppConfig.showToastWithSuffix(this, "没有 " + strings[0] + " 相关站点");
					return;
				}
				this.showSyncPrompt("没有相关站点，\n可能是由于您已关闭了自动同步站点数据选项，\n现在是否与服务器同步一次？");
				return;
			} else if (startIndex == 1) {
				Intent intent = new Intent();
				intent.setClass(this, com.nordalix.mybus.StationSelectorActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("Tips", this.getResources().getString(R.string.startStation));
				bundle.putString("InputText", strings[0]);
				bundle.putStringArray("StringArray", allStations);
				intent.putExtras(bundle);
				// Request code VALUE_20 marks a start-station pick; onActivityResult fills the
				// start field and calls this method again.
				this.startActivityForResult(intent, AppConstants.VALUE_20);
				return;
			}
			int endIndex = AppConfig.matchStationIndex(strings[1], allStations);
			if (endIndex == 0) {
				if (AppConfig.isMapEnabled) {
					AppConfig.showToastWithSuffix(this, "没有 " + strings[1] + " 相关站点");
					return;
				}
				this.showSyncPrompt("没有相关站点\n可能是由于您已关闭了自动同步站点数据的选项\n现在是否与服务器同步一次？");
				return;
			} else if (endIndex == 1) {
				Intent intent = new Intent();
				intent.setClass(this, com.nordalix.mybus.StationSelectorActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("Tips", this.getResources().getString(R.string.endStation));
				bundle.putString("InputText", strings[1]);
				bundle.putStringArray("StringArray", allStations);
				intent.putExtras(bundle);
				// VALUE_20 + 1 marks an end-station pick, handled the same way for the end field.
				this.startActivityForResult(intent, AppConstants.VALUE_20 + 1);
				return;
			} 
		}
		// The comparison ignores case, so "Abc" and "abc" are rejected as the same station.
		if(strings[0].equalsIgnoreCase(strings[1])){
			AppConfig.showToastWithSuffix(this, this.getResources().getString(R.string.startStation)
					+ "和" + this.getResources().getString(R.string.endStation)
					+ "不能一样");
			return;
		}
		AppConfig.saveHcStations(this, strings); 
		// The start name goes into url and the end name into title, the layout that
		// onHistorySelected and the VALUE_20 + 4 result branch read back.
		HistoryItem historyItem = new HistoryItem();
		historyItem.setUrl(strings[0]);
		historyItem.setTitle(strings[1]);
		HistoryStore.add(this, historyItem, HistoryStore.HISTORY_TYPE_ZHANZHAN);
		// BookInfo carries the start station as title and the end station as isbn, serialised to
		// bytes for HcResultActivity.
		BookInfo zjBookInfo = new BookInfo();
		zjBookInfo.setTitle(strings[0]);
		zjBookInfo.setIsbn(strings[1]);
		Intent intent = new Intent();
		intent.putExtra("ZhanZhanSearchParam", zjBookInfo.toBytes());
		intent.setClass(this, HcResultActivity.class);
		startActivity(intent);
		return;
		
	}
	
	 @Override
	    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
	        // Each branch acts only on RESULT_OK. The OK case falls through into default, which
	        // just breaks. Picker results (VALUE_20, VALUE_20 + 1) rerun the search, map results
	        // (VALUE_20 + 2, + 3) only fill a field, and history (VALUE_20 + 4) searches only when
	        // Flag is 1.
	        if (requestCode == com.nordalix.mybus.defines.AppConstants.VALUE_20) {
	            switch (resultCode) {
	            case Activity.RESULT_OK:
	                Bundle bundle = intent.getExtras();
	                String selectedText = bundle.getString("TextSelected");
	                startStationInput.setText(selectedText);
	                searchStations();
	            default:
	                break;
	            }
	        }
	        else if (requestCode == com.nordalix.mybus.defines.AppConstants.VALUE_20 + 1) {
	            switch (resultCode) {
	            case Activity.RESULT_OK:
	                Bundle bundle = intent.getExtras();
	                String selectedText = bundle.getString("TextSelected");
	                endStationInput.setText(selectedText);
	                searchStations();
	            default:
	                break;
	            }
	        }
	        else if (requestCode == com.nordalix.mybus.defines.AppConstants.VALUE_20 + 2) {
	            switch (resultCode) {
	            case Activity.RESULT_OK:
	                Bundle bundle = intent.getExtras();
	                String selectedText = bundle.getString("TextSelected");
	                startStationInput.setText(selectedText);
	            default:
	                break;
	            }
	        }
	        else if (requestCode == com.nordalix.mybus.defines.AppConstants.VALUE_20 + 3) {
	            switch (resultCode) {
	            case Activity.RESULT_OK:
	                Bundle bundle = intent.getExtras();
	                String selectedText = bundle.getString("TextSelected");
	                endStationInput.setText(selectedText);
	            default:
	                break;
	            }
	        }
	        else if (requestCode == com.nordalix.mybus.defines.AppConstants.VALUE_20 + 4) {
	            switch (resultCode) {
	            case Activity.RESULT_OK:
	                Bundle bundle = intent.getExtras();
	                // Restores the pair the same way onHistorySelected does: title to the end
	                // field and url to the start field.
	                HistoryItem historyItem = HistoryItem.fromBytes(bundle.getByteArray("HistoryItem"));
	                int nextActivityFlag = bundle.getInt("Flag");
	                endStationInput.setText(historyItem.getTitle());
	                startStationInput.setText(historyItem.getUrl());
	                if (nextActivityFlag == 1) {
	                	searchStations();
	                }
	                
	            default:
	                break;
	            }
	        }
	        // super runs for every request code, including ones this activity did not start.
	        super.onActivityResult(requestCode, resultCode, intent);
	    }	
	
	

	@Override
	public void setInputText(String input) {
		try {
			if(startStationInput.isFocused())
				startStationInput.setText(input);
			else if(endStationInput.isFocused())
				endStationInput.setText(input);
			else
				startStationInput.setText(input);
			super.setInputText(input);
		} catch (Exception e){}
	}
	
	
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Menu.FIRST is the id that onOptionsItemSelected checks to open the help screen.
			menu.add(Menu.NONE, Menu.FIRST, 0, "小贴士");
			super.onCreateOptionsMenu(menu);
			return true;
		}
		
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			switch (item.getItemId()) {
			case Menu.FIRST:{
				Intent intent = new Intent();
				// The text and icon arrays are parallel, three entries each, so entry i of one
				// matches entry i of the other.
				String []helpTexts = this.getHelpTexts();
				int []helpIcons = this.getHelpIcons();
				intent.putExtra("HelpInfo", helpTexts);
				intent.putExtra("HelpIcon", helpIcons);
				intent.setClass(this, GeneralHelpActivity.class);
				startActivity(intent);
			}break;
			}
			return super.onOptionsItemSelected(item);
		}
		
		private String []getHelpTexts(){
			String []allHelp=new String[3];
			allHelp[0]="可在站点输入框中，输入汉字，例如：'火车'，系统将自动弹出包含该输入的全部站点供选择";
			allHelp[1]="可在站点输入框中，输入拼音首字母，例如：'hc'，系统将自动弹出首拼音字母包含该输入的全部站点供选择";
			allHelp[2]="可长按某条历史查询记录将其删除";
			
			return allHelp;
		}
		
		private int []getHelpIcons(){
			int []allHelpIcons=new int[3];
			allHelpIcons[0]=R.drawable.icon_class_hospital;
			allHelpIcons[1]=R.drawable.icon_class_hospital;
			allHelpIcons[2]=R.drawable.icon_class_hospital;
			
			return allHelpIcons;
		}
	
	
}
