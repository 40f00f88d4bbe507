/*
 * Bottom-docked picture captcha dialog for a send, driven by MmsSendParams.validSeq, validImgTxt
 * and the static checkValidSeq flag. The constructor sizes the window to screen width and decodes
 * the Base64 image from the shared params. GraphicSubmitListener locks cancel, submit and refresh,
 * then starts GraphicVerifyTask. That task's handler unlocks them and either clears checkValidSeq,
 * dismisses and calls onSuccess, or keeps the flag set and shows the replacement captcha.
 * GraphicRefreshListener starts GraphicRefreshTask. Cancel and Back also dismiss the parent dialog
 * and call onClose, so setListener must come first.
 */
package com.android.gifsep.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.gifsep.api.ApiRequester;
import com.android.gifsep.sdk.R;
import com.android.gifsep.util.DeviceInfo;
import android.util.Base64;

import cn.quaveza.mms.MmsSendOperation;
import cn.quaveza.mms.MmsSendParams;

import java.util.Map;

/**
 * 图片验证码校验对话框。
 */
public class SendFailDialog extends Dialog {
	
	/**
	 * Package-visible so the Graphic listeners can lock and unlock these controls around
	 * verification.
	 */
	Button cancelButton;
    Button sureButton;
    EditText codeInput;
    private ImageView captchaImage;
    TextView refreshText;
    /**
     * Set through setListener; cancel, Back and a successful verify call it with no null check.
     */
    uiHandler listener;
    /**
     * Optional dialog underneath this one; it is closed together with this dialog on cancel or
     * Back.
     */
    Dialog parentDialog;
    Context context;
    /**
     * Shared send state. It supplies validImgTxt, validSeq, bgId and validPhones, and it receives
     * the outcome and any replacement captcha.
     */
    private MmsSendParams captchaData;
    
    /**
     * 初始化验证码界面
     */
	public SendFailDialog(Context paramContext, Dialog parentDialog, MmsSendParams msgbean) {
	    super(paramContext, R.style.MyDialog);
	    
	    this.context = paramContext;
	    this.parentDialog = parentDialog;
	    this.captchaData = msgbean;
	    
	    //inflate the custom dialog layout
	    View view = LayoutInflater.from(paramContext).inflate(R.layout.caiman_graphic_dialog,null);
	    this.setContentView(view);
	    
	    // now adjust the layout params
	    Window dialogWindow = getWindow();
	    dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
	    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
	    lp.x = 0;
	    lp.y = 0;
	    // The width is set to the screen width only when DeviceInfo has an instance; otherwise the
	    // theme's width stays.
	    DeviceInfo instance = DeviceInfo.getInstance();
        if(instance!= null){
        	lp.width = instance.getScreenWidthPx();
        }
	    // Bottom gravity with zero offsets docks the dialog to the bottom edge of the screen.
	    lp.gravity = Gravity.BOTTOM;
	    dialogWindow.setAttributes(lp);
	    
	    this.initViews(view);
	}	
	
    /**
     * 初始化界面元素
     */
	private void initViews(View paramView) {
		// cancel button
		this.cancelButton = (Button)paramView.findViewById(R.id.bt_cancel);
		this.cancelButton.setOnClickListener(new GraphicCancelListener(this));
		
		// sure button
		this.sureButton = (Button)paramView.findViewById(R.id.bt_sure);
		this.sureButton.setOnClickListener(new GraphicSubmitListener(this));
		
		this.codeInput = (EditText)paramView.findViewById(R.id.et_graphic_num);		
		this.captchaImage = (ImageView)paramView.findViewById(R.id.iv_graphic);
		
		// validImgTxt must be non-null when the dialog is built, because it is decoded here with
		// no check.
		byte[] bm = Base64.decode(this.captchaData.validImgTxt, Base64.DEFAULT);
        
        Bitmap bitmap = null;
        // A decode that throws or gives no image leaves bitmap null, which only blanks the image
        // view.
        try{
            bitmap = decodeImage(bm);
        }catch (Exception e) {
        }
        
        this.captchaImage.setImageBitmap(bitmap);
        
		this.refreshText = ((TextView)paramView.findViewById(R.id.tv_again_graphic));
		// underline
		this.refreshText.getPaint().setFlags(8);
		this.refreshText.setOnClickListener(new GraphicRefreshListener(this));
	}
	
	/**
	 * Returns null for zero bytes without calling BitmapFactory; an empty Base64 text therefore
	 * shows no image.
	 */
	public Bitmap decodeImage(byte[] src)
    {
        return src.length != 0 ? BitmapFactory.decodeByteArray(src, 0, src.length) : null;
    }

    /**
     * Resets the send status in the background, then redraws the captcha on the UI thread.
     */
    public class GraphicRefreshTask extends AsyncTask<String, String, Object>
    {
        protected Object doInBackground(String... params)
        {
            return fetchCaptcha(params);
        }

        protected void onPostExecute(Object ret)
        {
            Map<String, Object> rett = (Map<String, Object>) ret;
            showCaptcha(rett);
        }

		/**
		 * 重新获取验证码
		 */
		protected Map<String, Object> fetchCaptcha(String[] params) {
			Map<String, Object> rets = new ArrayMap<String, Object>();
			
			// The reset runs in doInBackground and is handed to onPostExecute under the key op.
			MmsSendParams ops = MmsSendOperation.resetSendStatus(context, SendFailDialog.this.captchaData);
            rets.put("op", ops);
            
            return rets;
		}

		/**
		 * 显示相应的验证码
		 */
		protected void showCaptcha(Map<String, Object> reslt) {
			MmsSendParams ops = (MmsSendParams)reslt.get("op");
            
            // Only null fails this test, because an empty string passes the first half. Null shows
            // the failure toast; empty text clears the picture.
            if ((ops.validImgTxt != null) || ("".equals(ops.validImgTxt)))
            {
                // The picture comes from captchaData, not ops, so it changes only if the reset
                // updated that same object.
                byte[] bm = Base64.decode(SendFailDialog.this.captchaData.validImgTxt, Base64.DEFAULT);
                
                Bitmap bitmap = null;
                try{
                    bitmap = decodeImage(bm);
                }catch (Exception e) {
                }
                
                SendFailDialog.this.captchaImage.setImageBitmap(bitmap);
            }
            else
            {
                Toast.makeText(context, "重新获取验证码失败，请重试！", 0).show();
            }
		}
    }

    /**
     * Verifies the typed code in the background and applies the result on the UI thread, where the
     * controls are unlocked.
     */
    public class GraphicVerifyTask extends AsyncTask<String, String, Object>
    {
        protected Object doInBackground(String... params)
        {
            return requestVerify(params);
        }

        protected void onPostExecute(Object ret)
        {
            Map<String, Object> rett = (Map<String, Object>) ret;
            handleVerifyResult(rett);
        }

		/**
		 * 请求认证
		 */
		protected Map<String, Object> requestVerify(String[] params) {
			// The send sequence and the code go in the two slots after bgId, and the two before
			// validPhones stay empty. RetryDialog uses the opposite pair for its day-limit
			// sequence.
			Map<String, Object> msgCfg = ApiRequester.getInstance().submitValidCode(context, "", "", "",
			        SendFailDialog.this.captchaData.bgId,
			        SendFailDialog.this.captchaData.validSeq,
			        codeInput.getText().toString(),
			        "",
			        "",
			        SendFailDialog.this.captchaData.validPhones);
            return msgCfg;
		}

		protected void handleVerifyResult(Map<String, Object> ret) {
			// The response must carry a Boolean under success, because the branch below unboxes
			// it.
			Boolean success = (Boolean) ret.get("success");
            String echo = (String) ret.get("message");
            
            // Copies the verdict and any error_message into the shared params.
            SendFailDialog.this.captchaData.success = (Boolean) ret.get("success");
            SendFailDialog.this.captchaData.errorMessage = (String) ret.get("error_message");
            
            if (success)
            {
                // 验证码通过后取消对验证码的需求
            	MmsSendParams.checkValidSeq = false;
                
                // 取消该对话框
                SendFailDialog.this.dismiss();
                
                // 执行回调
                SendFailDialog.this.listener.onSuccess();
            }
            else
            {
                // 清空输入框
                SendFailDialog.this.codeInput.setText("");
                
                // 输出提示
                Toast.makeText(SendFailDialog.this.getContext(), "验证码错误，请重试！", 0).show();
                
                // 更新图片
                SendFailDialog.this.captchaData.validSeq = (String)ret.get("validSeq");
                // The failed response supplies the next sequence and image, so the retry is
                // checked against the new captcha.
                SendFailDialog.this.captchaData.validImgTxt = (String)ret.get("validImgTxt");
                
                // If the response has no image, the old picture stays while validSeq has already
                // been replaced.
                if ((SendFailDialog.this.captchaData.validImgTxt != null) || ("".equals(SendFailDialog.this.captchaData.validImgTxt)))
                {
                    byte[] bm = Base64.decode(SendFailDialog.this.captchaData.validImgTxt, Base64.DEFAULT);
                    
                    Bitmap bitmap = null;
                    try{
                        bitmap = decodeImage(bm);
                    }catch (Exception e) {
                    }
                    
                    SendFailDialog.this.captchaImage.setImageBitmap(bitmap);
                }
                
            	// 需要验证码
            	MmsSendParams.checkValidSeq = true;
            }
            
            // Runs on both outcomes and releases the lock that GraphicSubmitListener set.
            SendFailDialog.this.cancelButton.setClickable(true);
            SendFailDialog.this.sureButton.setClickable(true);
            SendFailDialog.this.refreshText.setClickable(true);
		}
    }

    public void setListener(uiHandler listener)
    {
        this.listener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the first Back press is handled; returning true stops the default Back handling,
        // and held-key repeats fall through to it.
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
}
