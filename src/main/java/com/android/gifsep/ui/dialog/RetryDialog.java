/*
 * Bottom-docked captcha dialog for the daily spending limit. The constructor inflates the layout,
 * sets the window to screen width and decodes the Base64 image held in the shared MmsSendParams.
 * SubmitClickListener locks the three controls and starts CaptchaVerifyTask. That task's result
 * handler unlocks them, updates the static checkDayLimitSeq flag, and either dismisses with
 * onSuccess or shows the replacement image. Cancel and Back dismiss the parent dialog too and call
 * onClose, so setListener must be called before the user can act.
 */
package com.android.gifsep.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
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
 * 日消费限额验证码Dialog，用以校验用户。
 */
public class RetryDialog extends Dialog {
	
    /**
     * Package-visible so the listener classes can lock and unlock these controls around a verify
     * request.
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
     * Optional dialog underneath this one; cancel and Back dismiss it together with this dialog.
     */
    Dialog parentDialog;
    Context context;
    /**
     * Shared send state. It supplies the image text, sequence, bgId and phone list, and it
     * receives the verify outcome and any new captcha.
     */
    private MmsSendParams captchaData;
    
    /**
     * 初始化互动界面
     */
    public RetryDialog(Context context, Dialog dialog, MmsSendParams captchaData) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.parentDialog = dialog;
        this.captchaData = captchaData;
        
        //inflate the custom dialog layout
        View view = LayoutInflater.from(context).inflate(R.layout.caiman_daygraphic_dialog, null);
        this.setContentView(view);
        
        // now adjust the layout params
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        // The width becomes the screen width only when DeviceInfo has an instance.
        DeviceInfo instance = DeviceInfo.getInstance();
        if(instance!= null){
        	lp.width = instance.getScreenWidthPx();
        }
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        
        this.initViews(view);
    }

    /**
     * 初始化界面元素
     */
    private void initViews(View view) {
    	// cancel button
        cancelButton = (Button) view.findViewById(R.id.bt_cancel);
        cancelButton.setOnClickListener(new CancelClickListener(this));
        
        // sure button
        sureButton = (Button) view.findViewById(R.id.bt_sure);
        sureButton.setOnClickListener(new SubmitClickListener(this));

        codeInput = (EditText) view.findViewById(R.id.et_daygraphic_num);
        captchaImage = (ImageView) view.findViewById(R.id.iv_daygraphic);
        
        // The image text must be non-null when the dialog is built, because it is decoded here
        // with no check.
        byte[] bm = Base64.decode(this.captchaData.dayConsumeLimitValidImgTxt, Base64.DEFAULT);
        
        Bitmap bitmap = null;
        // If decoding throws or yields nothing, bitmap stays null and the image view is left
        // empty, so construction still completes.
        try{
            bitmap = decodeImage(bm);
        }catch (Exception e) {
        }
        
        captchaImage.setImageBitmap(bitmap);

        refreshText = (TextView) view.findViewById(R.id.tv_again_daygraphic);
        refreshText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        refreshText.setOnClickListener(new RefreshClickListener(this));
    }
    
    /**
     * Returns null for an empty array instead of calling BitmapFactory. For example, an empty
     * Base64 string decodes to zero bytes, so no bitmap is made.
     */
    public Bitmap decodeImage(byte[] src)
    {
        return src.length != 0 ? BitmapFactory.decodeByteArray(src, 0, src.length) : null;
    }

    /**
     * Resets the send status off the UI thread, then redraws the captcha on the UI thread.
     */
    public class ImageRefreshTask extends AsyncTask<String, String, Object>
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

        protected Map<String, Object> fetchCaptcha(String[] params)
        {
            // The reset result is passed to onPostExecute under the key op.
            Map<String, Object> rets = new ArrayMap<String, Object>();
            
            MmsSendParams ops = MmsSendOperation.resetSendStatus(context, RetryDialog.this.captchaData);
            rets.put("op", ops);
            
            return rets;
        }

        protected void showCaptcha(Map<String, Object> reslt)
        {
            MmsSendParams ops = (MmsSendParams) reslt.get("op");
            
            // In effect this is only a null check, since an empty string already passes the first
            // test. Null text shows the failure toast; empty text decodes to zero bytes and blanks
            // the image.
            if ((ops.dayConsumeLimitValidImgTxt != null) || ("".equals(ops.dayConsumeLimitValidImgTxt)))
            {
                // This decodes from captchaData, not ops, so a new picture appears only if the
                // reset updated the text in that same object.
                byte[] bm = Base64.decode(RetryDialog.this.captchaData.dayConsumeLimitValidImgTxt, Base64.DEFAULT);
                
                Bitmap bitmap = null;
                try{
                    bitmap = decodeImage(bm);
                }catch (Exception e) {
                }
                
                RetryDialog.this.captchaImage.setImageBitmap(bitmap);
            }
            else
            {
                Toast.makeText(context, "重新获取验证码失败，请重试！", 0).show();
            }
        }
    }

    /**
     * Sends the typed code off the UI thread and applies the verdict on the UI thread; the
     * controls stay locked until handleVerifyResult ends.
     */
    public class CaptchaVerifyTask extends AsyncTask<String, String, Object>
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

        protected Map<String, Object> requestVerify(String[] params)
        {
            // The day-limit sequence and the code fill the two slots before validPhones, and the
            // two slots after bgId stay empty. SendFailDialog fills the opposite pair.
            Map<String, Object> msgCfg = ApiRequester.getInstance().submitValidCode(context, "", "", "",
                    RetryDialog.this.captchaData.bgId,
                    "",
                    "",
                    RetryDialog.this.captchaData.dayConsumeLimitValidSeq,
                    codeInput.getText().toString(),
                    RetryDialog.this.captchaData.validPhones);
            return msgCfg;
        }

        protected void handleVerifyResult(Map<String, Object> ret)
        {
        	// The response must hold a Boolean under success, because the branch below unboxes it.
        	Boolean success = (Boolean) ret.get("success");
            String echo = (String) ret.get("message");
            
            // Writes the verdict and any error_message back into the shared params.
            RetryDialog.this.captchaData.success = (Boolean) ret.get("success");
            RetryDialog.this.captchaData.errorMessage = (String) ret.get("error_message");
            
            if (success)
            {
                // 日限额下不再需要校验码
            	MmsSendParams.checkDayLimitSeq = false;
                
            	// 取消弹出框
            	RetryDialog.this.dismiss();
            	
                // 执行回调
                RetryDialog.this.listener.onSuccess();
            }
            else
            {
                // 清空输入框
            	RetryDialog.this.codeInput.setText("");
                
                // 输出提示
            	Toast.makeText(RetryDialog.this.getContext(), "验证码错误，请重试！", 0).show();
                
                // 更新图片
            	RetryDialog.this.captchaData.dayConsumeLimitValidSeq = (String) ret.get("dayConsumeLimitValidSeq");
                
            	// The response brings the replacement sequence and image, so the next attempt is
            	// checked against a new captcha.
            	RetryDialog.this.captchaData.dayConsumeLimitValidImgTxt = (String) ret.get("dayConsumeLimitValidImgTxt");
                
            	// Same null-only test as showCaptcha; when the response has no image, the previous
            	// picture stays on screen.
            	if ((RetryDialog.this.captchaData.dayConsumeLimitValidImgTxt != null) || ("".equals(RetryDialog.this.captchaData.dayConsumeLimitValidImgTxt)))
                {
                    byte[] bm = Base64.decode(RetryDialog.this.captchaData.dayConsumeLimitValidImgTxt, Base64.DEFAULT);
                    
                    Bitmap bitmap = null;
                    try{
                        bitmap = decodeImage(bm);
                    }catch (Exception e) {
                    }
                    
                    RetryDialog.this.captchaImage.setImageBitmap(bitmap);
                }
                
            	// 需要校验码
            	MmsSendParams.checkDayLimitSeq = true;
            }

            // Runs on both outcomes and undoes the lock that SubmitClickListener set.
            RetryDialog.this.cancelButton.setClickable(true);
            RetryDialog.this.sureButton.setClickable(true);
            RetryDialog.this.refreshText.setClickable(true);
        }
    }

    public void setListener(uiHandler listener)
    {
        this.listener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the first Back press is handled here; held-key repeats go to the default handling.
        // Returning true stops the default Back behaviour.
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
