/*
 * Turns request results into feedback on ModifyPersonalInfoActivity. The progress indicator is
 * always dismissed first. While the static cancelled flag is set, nothing else happens. arg1 == 1
 * selects the code-request branch; anything else is an info-update result keyed by msg.what.
 */
package com.nordalix.mybus;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.nordalix.mybus.defines.MessageDialog;
import com.nordalix.mybus.net.HttpRequest;

class ModifyInfoHandler extends Handler {

	final ModifyPersonalInfoActivity activity;
	
	ModifyInfoHandler(ModifyPersonalInfoActivity activity) {
		this.activity= activity;
	}
	
	public void handleMessage(Message msg) {
		
		activity.dismissProgress();
		
		if ( !ModifyPersonalInfoActivity.cancelled ) {
			
			if ( msg.arg1 == 1 ) {
				String message = "获取验证码失败!";
				String title = null;
				
				if ( msg.obj != null ) {
					message = msg.obj.toString();					
				}
				// If what is 1, the toast shows the sent notice. Otherwise it shows msg.obj's
				// text, or the default failure text when obj is null.
				if ( msg.what == 1 ) {
					title = "发送成功，请注意查收短信";					
				}
				else {
					title = message;
				}
				Toast.makeText(activity, title , Toast.LENGTH_SHORT).show();
			}
			else {
				String message = "修改个人信息失败!";
				
				// Code 1001 shows the saved phone, user name and gender, where mode "2" reads as
				// female and anything else as male. Returning skips super.handleMessage.
				if (msg.what == 1001) {
					message = "手机号："
							+ HttpRequest.primaryPhone
							+ "\n用户名："
							+ HttpRequest.lastPhone
							+ "\n性别："
							+ (HttpRequest.mode.equals("2") ? "女" : "男");
					
					MessageDialog.Builder builder = new MessageDialog.Builder(
							activity);
					builder.setTitle("帐号信息");
					builder.setMessageCentered(false);
					builder.setMessage(message);
					builder.setPositiveButton("知道了",
							new FinishActivityListener(this));
					builder.create().show();
					
					return;
				}				
	
				if ( msg.what == -2000 ) {
					message = "修改个人信息失败!";
				}
				else if ( msg.what == -2001 ) {
					message = "手机号码为空";
				}
				else if ( msg.what == -2003 ) {
					message = "手机号码格式不正确";
				}
				else if ( msg.what == -2005 ) {
					message = "系统忙，请稍后再试";
				}
				else if ( msg.what == -2008 ) {
					message = "修改失败，可能为短信系统或者数据出错，请稍候再试";
				}
				else if ( msg.what == -2009 ) {
					message = "验证码错误";
				}
				else if ( msg.what == -2010 ) {
					message = "短信验证码超时";
				}
				
				// Unlisted codes keep the default failure text; for example, -2009 shows the
				// verification-code error.
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();							
			}	
			
			super.handleMessage(msg);
		}				
	}
	
}
