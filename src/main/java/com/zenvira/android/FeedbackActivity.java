/*
 * Shows a feedback screen. onCreate inflates the layout and finds its views by resource names,
 * looked up at run time through reflection on the app's generated R classes. It then fills the age
 * and gender spinners with option lists, attaches a LoadThread to the submit button and lists the
 * feedback already stored in AgentDatabase. Every lookup goes through the static appContext, so
 * setContext must be called before the activity is created. onResume and onPause open and close a
 * statistics session through StatsApi.
 */
package com.zenvira.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class FeedbackActivity extends Activity {
    /**
     * Static, so a single context set through setContext serves all instances of this activity.
     */
    static Context appContext;
    FeedbackListAdapter feedbackAdapter;
    ArrayList<FeedbackItem> feedbackList;
    Spinner ageSpinner;
    Spinner genderSpinner;
    EditText feedbackText;
    private Button submitButton;
    ListView feedbackListView;

    /**
     * Loads the nested R class for the given type, such as R$layout in the context's package,
     * reads the named public field and parses its value as an int. Any failure, including a
     * missing class or field or a null context, is logged and yields 0.
     */
    private static int resourceId(Context context, String type, String name) {
        int res = 0;
        try {
            Class cls = Class.forName(context.getPackageName() + ".R$" + type);
            Field fld = cls.getField(name);
            String nameStr = fld.getName();
            // The argument is ignored for a static field, so this reads the resource id itself.
            Object resourceObj = fld.get(nameStr);
            res = Integer.parseInt(resourceObj.toString());
        } catch (Exception ex) {
            com.zenvira.android.common.Logger.error("MobileAgent", ex.getMessage());
        }
        return res;
    }

    public static void setContext(Context context) {
        appContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(resourceId(appContext, "layout", "mobileagent_feedback"));
        ageSpinner = (Spinner) findViewById(resourceId(appContext, "id", "feedback_age_spinner"));
        genderSpinner = (Spinner) findViewById(resourceId(appContext, "id", "feedback_gender_spinner"));
        feedbackText = (EditText) findViewById(resourceId(appContext, "id", "feedback_edittext"));
        submitButton = (Button) findViewById(resourceId(appContext, "id", "feedback_submit"));
        feedbackListView = (ListView) findViewById(resourceId(appContext, "id", "feedback_show_listview"));
        // A divider height of zero draws the list rows without dividers.
        feedbackListView.setDividerHeight(0);
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, com.zenvira.android.util.FeedbackOptions.getAgeOptions(this));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ageSpinner.setAdapter(adapter);
        adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, com.zenvira.android.util.FeedbackOptions.getGenderOptions(this));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        genderSpinner.setAdapter(adapter);
        submitButton.setOnClickListener(new LoadThread(this));
        AgentDatabase agentDb = AgentDatabase.getInstance(this);
        this.feedbackList = agentDb.getFeedbacks();
        if (this.feedbackList != null) {
            this.feedbackAdapter = new FeedbackListAdapter(this, this.feedbackList);
            this.feedbackListView.setAdapter(this.feedbackAdapter);
            // Scrolls the list to its last entry.
            this.feedbackListView.setSelection(this.feedbackList.size() - 1);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatsApi.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatsApi.startDefaultSession(this);
    }
}
