/*
 * Shows a confirm dialog as its own activity, taking its title, message, button labels and
 * optional checkbox from intent extras. Clicks are reported through the static dialogCallback.
 * Positive calls onStart and closes, negative calls onCancel and closes, and the checkbox reports
 * its state through onResult without closing.
 */
package com.nordalix.mybus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.nordalix.mybusfj.R;

public class DialogActivity extends Activity implements OnClickListener {

    private TextView titleView;
    private TextView messageView;
    private Button positiveButton;
    private Button negativeButton;
    private CheckBox checkBox;

    /**
     * Static and shared by every instance, so the caller must set it before starting this
     * activity. Starting another dialog replaces the callback.
     */
    public static com.nordalix.mybus.defines.TaskCallback dialogCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog);

        titleView = (TextView) findViewById(com.nordalix.mybus.R.id.title);
        messageView = (TextView) findViewById(R.id.message);
        positiveButton = (Button) findViewById(R.id.positiveButton);
        negativeButton = (Button) findViewById(R.id.negativeButton);
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);

        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String message = intent.getStringExtra("message");
        String positiveText = intent.getStringExtra("positiveButton");
        String negativeText = intent.getStringExtra("negativeButton");
        // The checkbox stays hidden unless the caller passes a visibility in "checkBoxVisibility",
        // because the default is GONE.
        int checkBoxVisibility=intent.getIntExtra("checkBoxVisibility",android.view.View.GONE);
        String checkbox1Msg=intent.getStringExtra("checkBoxMsg");
        checkBox=(CheckBox)this.findViewById(R.id.checkBox1);
        checkBox.setText(checkbox1Msg);
        checkBox.setVisibility(checkBoxVisibility);
        checkBox.setOnClickListener(this);
        titleView.setText(title);
        messageView.setText(message);
        positiveButton.setText(positiveText);
        negativeButton.setText(negativeText);


    }
    /**
     * Every branch dereferences dialogCallback, so a click with no callback set throws.
     */
    public void onClick(View v) {
        if (v.getId()==R.id.positiveButton){
            dialogCallback.onStart();
            finish();
        }else if (v.getId()==R.id.negativeButton){
            dialogCallback.onCancel();
            finish();
        }
        else if(v.getId()==R.id.checkBox1)
        {
            // A checkbox click reports the new state and leaves the dialog open.
            dialogCallback.onResult(checkBox.isChecked());
        }
    };

}
