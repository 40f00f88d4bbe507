/*
 * A confirmation dialog for quick login. It sets a title, a message, a do-not-prompt check box, a
 * cancel button and an allow button. The check box writes its state to SharedPreferencesHelp, and
 * cancel writes false. The overridden setters ignore the listener passed to them and install these
 * preference writers instead. Only the allow button runs the caller's listener.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CompoundButton;

import com.brinevik.android.R;
import com.brinevik.android.help.SharedPreferencesHelp;

/**
 * 快速登录验证对话框
 * 
 */
public class QuickLoginVerifyDialog extends BaseDialog{

	private CompoundButton.OnCheckedChangeListener checkedChangeListener = null;
	private CustomDialog.OnDialogButtonClick negativeButtonListener = null;
	
	/**
	 * Sets none of the text or buttons that the two-argument constructor sets.
	 */
	public QuickLoginVerifyDialog(Context context) {
		super(context);
	}
	
	public QuickLoginVerifyDialog(Context context,CustomDialog.OnDialogButtonClick check)
	{
		
		super(context);
		super.setTitle(R.string.dialog_title_confirm);
		super.setMessage(R.string.quick_login_verify_message);
		super.setCheckText(R.string.txt_btn_not_prompt);
		
		// The override below installs its own listener, so the field passed here has no effect.
		setCheckListener(checkedChangeListener);
		
		setNegativeButton(R.string.dialog_btn_cancel, negativeButtonListener);
		// The only listener from the caller, run when the allow button is tapped.
		super.setPositiveButton(R.string.dialog_btn_allow, check);
	}
	
	@Override
	public void show() {
		super.show();
	}

	
	@Override
	public CustomDialog setCheckListener(CompoundButton.OnCheckedChangeListener listener) {
		return (CustomDialog) super.setCheckListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Saves the check box state, so ticking it records that the prompt should not
				// appear again.
				SharedPreferencesHelp.setQuickLoginVerifyIsNotPrompt(isChecked);
				
			}
		});
	}

	
	@Override
	public CustomDialog setNegativeButton(int textId,
			CustomDialog.OnDialogButtonClick listener) {
		return (CustomDialog) super.setNegativeButton(textId, new CustomDialog.OnDialogButtonClick(){
			@Override
			public void onClick(DialogInterface dialog, View v, int which) {
				// Cancel always resets the do-not-prompt preference to false, whatever the check
				// box shows.
				SharedPreferencesHelp.setQuickLoginVerifyIsNotPrompt(false);
			}
		});
	}
}
