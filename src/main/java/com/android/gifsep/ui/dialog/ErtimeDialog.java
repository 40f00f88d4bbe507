/*
 * Bottom-docked purchase dialog that shows the price from the shared SDKCMActivity.statHelper and
 * two checkboxes that exclude each other. Ticking one shows its text and unticks the other,
 * through InfoCheckListener and ExplainCheckListener. ErtimeSureListener then takes one of two
 * paths. It either runs ErtimePayTask, which queries with statHelper.payment and clears
 * MmsSendParams.feeRequired on success, or it clears the flag directly and reports onSuccess.
 * Cancel, Back and the end of the pay task each dismiss the parent dialog too and call onClose, so
 * setListener must be called before the user can act.
 */
package com.android.gifsep.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.android.gifsep.api.ApiRequester;
import com.android.gifsep.sdk.R;
import com.android.gifsep.sdk.SDKCMActivity;
import com.android.gifsep.util.DeviceInfo;

import cn.quaveza.mms.MmsSendParams;

import java.util.Map;

public class ErtimeDialog extends Dialog {

    /**
     * These are package-visible so the check listeners can swap which text is shown.
     */
    TextView explainText, infoText;
    CheckBox explainCheck, infoCheck;
    
    /**
     * Optional dialog underneath this one; every close path dismisses it along with this dialog.
     */
    Dialog parentDialog;
    Button cancelButton;
    Button sureButton;
    private Context context;
    /**
     * Set through setListener after construction; the cancel, Back and pay-result paths call it
     * with no null check, so it must be set first.
     */
    uiHandler listener;
    
    private TextView nameText;
    private TextView moreText;
    private TextView moneyText;
    
    public ErtimeDialog(Context context, Dialog parentDialog, MmsSendParams params) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.parentDialog = parentDialog;
        
        //inflate the custom dialog layout
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_ertime_layout, null);
        this.setContentView(view);
        
        // now adjust the layout params
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        // The width is widened to the full screen only when DeviceInfo has an instance; otherwise
        // the theme's width stays.
        DeviceInfo instance = DeviceInfo.getInstance();
        if(instance!= null){
        	lp.width = instance.getScreenWidthPx();
        }
        // Bottom gravity with zero x and y offsets docks the dialog to the bottom edge of the
        // screen.
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        
        this.initViews(view);
        this.setupData(params);
    }
    
    private void setupData(MmsSendParams params) {
	}

	private void initViews(View view) {
    	// Reads the globally shared purchase data, which must be filled in before this dialog is
    	// built.
    	JingpinHelper info = SDKCMActivity.statHelper;
    	moneyText = (TextView) view.findViewById(R.id.ertime_money);
    	String price = info.price;
    	// A missing price is shown as 0, so the label never prints null.
    	if (price == null) {
    		price = "0";
    	}
    	moneyText.setText("单次购买："+price+"元");
		explainText = (TextView) view.findViewById(R.id.ertime_explain);
		nameText = (TextView) view.findViewById(R.id.ertime_name);
		infoText = (TextView) view.findViewById(R.id.ertime_info);
		infoCheck = (CheckBox) view.findViewById(R.id.cb_ertime_info);
		// The info checkbox and the name are hidden by default. They appear only when kind parses
		// to a number other than 3. A kind that is not numeric makes parseInt throw
		// NumberFormatException.
		infoCheck.setVisibility(View.GONE);
		nameText.setVisibility(View.GONE);
		if(info.kind != null && Integer.parseInt(info.kind) != 3){
			infoCheck.setVisibility(View.VISIBLE);
			nameText.setVisibility(View.VISIBLE);
			nameText.setText(info.name);
			infoCheck.setOnCheckedChangeListener(new InfoCheckListener(this, info));
		}
		explainCheck = (CheckBox) view.findViewById(R.id.cb_ertime_explain);
		explainCheck.setOnCheckedChangeListener(new ExplainCheckListener(this, info));
		// Syncs any box the layout starts ticked: info is applied first, then explain if it is
		// still ticked. Unticking the other box fires its listener, which does nothing because its
		// box is now unchecked.
		if(info.kind != null && Integer.parseInt(info.kind) != 3){
			if(infoCheck.isChecked()){
				explainText.setVisibility(View.GONE);
				infoText.setVisibility(View.VISIBLE);
				infoText.setText(info.info);
				explainCheck.setChecked(false);
			}
		}
		
		if(explainCheck.isChecked()){
			infoText.setVisibility(View.GONE);
			explainText.setVisibility(View.VISIBLE);
			explainText.setText(info.explain);
			infoCheck.setChecked(false);
		}
		
    	// cancel button
        cancelButton = (Button) view.findViewById(R.id.btn_ertime_cancel);
        cancelButton.setOnClickListener(new ErtimeCancelListener(this));
        
        // sure button
        sureButton = (Button) view.findViewById(R.id.btn_ertime_sure);
        sureButton.setOnClickListener(new ErtimeSureListener(this));
        
        // The extra content view is always hidden.
        this.moreText = ((TextView)view.findViewById(R.id.more_content));
        this.moreText.setVisibility(View.GONE);
    }

	public void setListener(uiHandler listener)
    {
        this.listener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the first Back press is handled here; repeats from a held key go to the default
        // handling. Returning true stops the default Back behaviour.
        if ((KeyEvent.KEYCODE_BACK == keyCode) && (event.getRepeatCount() == 0))
        {
            if (this.parentDialog != null) {
                this.parentDialog.dismiss();
            }
            dismiss();
            this.listener.onClose();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
	/**
	 * Runs the payment query off the UI thread; ErtimeSureListener starts it after locking both
	 * buttons.
	 */
	class ErtimePayTask extends AsyncTask<String, String, Object> {
	    ErtimePayTask(){}
	    
	    protected Object doInBackground(String[] params) {
	    	return requestPay(params);
	    }
	    
	    protected void onPostExecute(Object object) {
	      handlePayResult((Map<String, Object>)object);
	    }
	    
	    protected Map<String, Object> requestPay(String[] paramss) {
			// The String arguments are ignored; the request depends only on the payment stored in
			// the shared helper.
			Map<String, Object> result = ApiRequester.getInstance().queryResourceByParams(context, SDKCMActivity.statHelper.payment);
			return result;
		}
	    
	    protected void handlePayResult(Map<String, Object> paramMap) {
	      // The fee flag is cleared only on success. The dialogs close and onClose fires on either
	      // outcome, with the server's message shown as a short toast.
	      if (Boolean.valueOf((Boolean)paramMap.get("success"))) {
	    	  MmsSendParams.feeRequired = false;
	      }
	      if(parentDialog != null){
	    	  parentDialog.dismiss();
	      }
	      dismiss();
	      Toast.makeText(context, (CharSequence)paramMap.get("message"), 0).show();
	      // Releases the lock that ErtimeSureListener set before starting the task.
	      sureButton.setClickable(true);
	      cancelButton.setClickable(true);
	      listener.onClose();
	    }
	  }
}
