/*
 * Business contact form that checks that name, contact and content are all filled in, then sends
 * them as a type 400 request. Name and contact travel together in the name field, joined by "##",
 * and the content goes in the code field. submitTask is registered through initActivity before the
 * layout is set.
 */
package com.nordalix.mybus;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.BaseActivity;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybusfj.R;

public class BusinessActivity extends BaseActivity implements OnClickListener,com.nordalix.mybus.defines.DataCallback {

    private Button submitButton;
    private EditText nameInput;
    private EditText contactInput;
    private EditText contentInput;
    Runnable submitTask=new BusinessSubmitResultRunnable(BusinessActivity.this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState, submitTask);

        // requestWindowFeature must run before setContentView below, or the platform throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (AppConfig.checkReady(this)) {

            setContentView(R.layout.business);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            this.submitButton = (Button) findViewById(R.id.submit);
            this.submitButton.setOnClickListener(this);

            this.nameInput = (EditText) findViewById(R.id.name);
            this.contactInput = (EditText) findViewById(R.id.contact);
            this.contentInput = (EditText) findViewById(R.id.content);

            initTitleBar();

        }

    }

    public void onClick(View v) {
        if (v.getId() == this.submitButton.getId()) {
            String name = this.nameInput.getText().toString();
            String contact = this.contactInput.getText().toString();
            String content = this.contentInput.getText().toString();

            // Each field must contain non-whitespace text. A contact of "  " fails the check and
            // shows the toast instead.
            if (name != null && content != null && content != null
                    && name.trim().length() != 0
                    && contact.trim().length() != 0
                    && content.trim().length() != 0) {
                // The progress dialog is shown before the request is built and started.
                showProgressDialog(false, this.getResources().getString(
                        R.string.is_submiting_data));
                com.nordalix.mybus.defines.StationInfo businessItem = new com.nordalix.mybus.defines.StationInfo();
                // For example, name "A" and contact "123" are sent as "A##123".
                businessItem.setName(name + "##" + contact);
                businessItem.setCode(content);

                request = new HttpRequest(AppConfig.cityServerUrl, 400,
                        businessItem, this);

                startRequest();
            } else {
                Toast.makeText(this,
                        "请将内容、称呼、电话号码填写完整！",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

}
