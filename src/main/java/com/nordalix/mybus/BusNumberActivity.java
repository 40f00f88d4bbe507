/*
 * Takes a bus plate number by typing, speech input or the history list, then opens RTimeActivity
 * with it. onCreate wires the input, buttons and history list. onResume reloads the history every
 * time so new entries appear. searchBus normalises the text, saves it and adds it to history
 * before launching the result screen. onActivityResult handles request 0 (history selector) and
 * request 1 (speech recognizer).
 */
package com.nordalix.mybus;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.BaseActivity;
import com.nordalix.mybus.history.HistorySelectorActivity;
import com.nordalix.mybus.history.HistorySelectorActivity1;
import com.nordalix.mybusfj.R;

public class BusNumberActivity extends BaseActivity implements com.nordalix.mybus.defines.HistorySelectListener {

    private Button okButton = null;
    private AutoCompleteTextView busNumberInput = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.setContentView(R.layout.busnumberparam);

        // If this check fails, none of the views below are bound.
        if(AppConfig.checkReady(this))
        {
            // Pan mode keeps the focused input visible above the soft keyboard without resizing
            // the layout.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            busNumberInput = (AutoCompleteTextView) this.findViewById(R.id.busNumber);

            // getBusNumber runs before AppConfig.bindPhoneNumber and AppConfig.userNickName are
            // read into the views below.
            AppConfig.getBusNumber(this);

            TextView sampleTextView = (TextView) this
                    .findViewById(R.id.BusNumberSample);
            sampleTextView.setText(AppConfig.bindPhoneNumber);
            busNumberInput.setText(AppConfig.userNickName);
            setupAutoComplete(busNumberInput);
            busNumberInput.setOnEditorActionListener(new BusNumberEditorActionListener(this));
            busNumberInput.setOnFocusChangeListener(new BusNumberFocusChangeListener(this));
            okButton = (Button) this.findViewById(R.id.button_ok);
            okButton.setOnClickListener(new SearchClickListener());




            // Places the cursor after the pre-filled text so typing continues from the end.
            moveCursorToEnd(busNumberInput);

            ImageView imageView = (ImageView) findViewById(R.id.btn_speak);
            imageView.setOnClickListener(new BusNumberFirstClickListener(this));

            // 获取屏幕的宽和高
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);

            // History
            initCommonViews();
            historyListView = (ListView) this.findViewById(R.id.textLV);
            // historyType is an inherited field that onSecondButtonClick later passes to the
            // history dialog.
            historyType = com.nordalix.mybus.history.HistoryStore.TYPE_BUS_NUMBER;

            initHistoryList();

            deleteHistoryButton = this.findViewById(R.id.btn_del_history);

            deleteHistoryButton.setOnClickListener(new BusNumberSecondClickListener(this));

        }
    }

    private View deleteHistoryButton;


    @Override
    protected void onResume() {
        super.onResume();
        // History
        historyList = HistorySelectorActivity1.loadHistory(this, com.nordalix.mybus.history.HistoryStore.TYPE_BUS_NUMBER);
        // Rebinds the list and its item listener with the freshly loaded history, so plates saved
        // by searchBus show up when the user returns.
        HistorySelectorActivity1.bindHistoryList(this, historyList, historyListView);
        HistorySelectorActivity1.setHistoryItemListener(this, historyListView, com.nordalix.mybus.history.HistoryStore.TYPE_BUS_NUMBER, this);
    }

    @Override
    public void onHistorySelected(com.nordalix.mybus.history.HistoryItem historyItem) {
        // A null selection is ignored. Otherwise the plate is filled in and the search starts at
        // once.
        if (historyItem != null) {
            busNumberInput.setText(historyItem.getUrl());
            searchBus();
        }
    }

    private void openHistory() {
        if (com.nordalix.mybus.history.HistoryStore.load(this, com.nordalix.mybus.history.HistoryStore.TYPE_BUS_NUMBER).getItems().size() > 0) {
            Intent localIntent = new Intent();
            localIntent.setClass(this, HistorySelectorActivity.class);

            Bundle localBundle = new Bundle();
            localBundle.putString("Title", this.getResources().getString(
                    R.string.busnumber)
                    + "的历史记录");
            localBundle.putInt("HistoryType", com.nordalix.mybus.history.HistoryStore.TYPE_BUS_NUMBER);
            localIntent.putExtras(localBundle);
            startActivityForResult(localIntent, 0);
        } else {
            Toast.makeText(this, "没有历史记录", Toast.LENGTH_SHORT).show();
        }
    }

    /** The speak button: the platform's speech input, its text comes back as request 1. */
    void onFirstButtonClick() {
        // When no app handles the recognize-speech action, startActivityForResult throws. A toast
        // is shown instead.
        try {
            startActivityForResult(new Intent(android.speech.RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 1);
        } catch (android.content.ActivityNotFoundException e) {
            Toast.makeText(this, "没有可用的语音输入", Toast.LENGTH_SHORT).show();
        }
    }

    /** The delete button: asks to clear the plate-number history. */
    void onSecondButtonClick() {
        // Depends on historyType having been set in onCreate.
        showHistoryItemDialog(this, "", true, null, historyType);
    }

    /**
     * Trims and upper-cases the input, so " ab123 " becomes "AB123". The value is saved to
     * AppConfig before the empty check, so an empty input is saved too.
     */
    final void searchBus() {
        String busNumber = busNumberInput.getText().toString().trim()
                .toUpperCase();
        AppConfig.saveBusNumber(this, busNumber);
        if (busNumber.equals("")) {

            AppConfig.showToastWithSuffix(this, "请输入车号");


        } else {

            com.nordalix.mybus.history.HistoryItem historyItem = new com.nordalix.mybus.history.HistoryItem();
            historyItem.setUrl(busNumber);
            // The plate is added to history before navigating, so onResume lists it on return.
            com.nordalix.mybus.history.HistoryStore.add(this, historyItem, com.nordalix.mybus.history.HistoryStore.TYPE_BUS_NUMBER);

            Intent localIntent = new Intent();
            localIntent.putExtra("SearchedBusNumber", busNumber);
            // If RTimeActivity is already in the task, the activities above it are closed and it
            // is reused instead of a new copy being stacked.
            localIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            localIntent.setClass(this, RTimeActivity.class);

            startActivity(localIntent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int returnCode,
                                    Intent localIntent) {
        // The history selector returns the item as bytes under "HistoryItem". A Flag of 1 searches
        // at once; other values only fill the input. Return codes other than RESULT_OK are
        // ignored.
        if (requestCode == 0) {
            switch (returnCode) {
                case RESULT_OK:
                    Bundle localeBundle = localIntent.getExtras();
                    byte[] bytes = localeBundle.getByteArray("HistoryItem");
                    com.nordalix.mybus.history.HistoryItem item = com.nordalix.mybus.history.HistoryItem
                            .fromBytes(bytes);
                    int flag = localeBundle.getInt("Flag");
                    busNumberInput.setText(item.getUrl());
                    if (flag == 1)
                        searchBus();
                    break;
            }
        } else if (requestCode == 1 && returnCode == RESULT_OK && localIntent != null) {
            // Only the first recognized phrase is used, and an empty or missing list changes
            // nothing.
            java.util.ArrayList<String> words = localIntent.getStringArrayListExtra(android.speech.RecognizerIntent.EXTRA_RESULTS);
            if (words != null && words.size() > 0)
                onTextReceived(words.get(0));
        }

        super.onActivityResult(requestCode, returnCode, localIntent);
    }

    @Override
    public void onTextReceived(String msgContent) {
        // Exceptions are swallowed, so a null msgContent leaves the input unchanged and skips the
        // superclass call.
        try {
            this.busNumberInput.setText(msgContent.trim().toString());
            super.onTextReceived(msgContent);
        } catch (Exception ex) {

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, Menu.FIRST, 0, "小贴士");
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == Menu.FIRST) {
            Intent localIntent = new Intent();
            localIntent.putExtra("HelpInfo", this.getHelpTexts());
            localIntent.putExtra("HelpIcon", this.getHelpIcons());
            localIntent.setClass(this, GeneralHelpActivity.class);
            startActivity(localIntent);
        }

        return super.onOptionsItemSelected(item);
    }

    private String[] getHelpTexts() {
        // One help text paired with one icon below.
        return new String[]{"可长按某条历史查询记录将其删除"};
    }

    private int[] getHelpIcons() {
        return new int[]{R.drawable.icon_class_hospital};
    }

    private class SearchClickListener implements OnClickListener {

        @Override
        public void onClick(View arg0) {

            // Bound to the OK button in onCreate.
            searchBus();
        }
    }

    private class HistoryClickListener implements OnClickListener {

        @Override
        public void onClick(View arg0) {

            openHistory();
        }
    }
}
