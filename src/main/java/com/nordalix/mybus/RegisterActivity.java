/*
 * Runs the sign-in screen. When AppConfig.checkLoggedIn passes, it binds the phone and password
 * fields and the buttons, and each login then runs on a background thread. attemptLogin checks the
 * fields, copies them into static account and password fields shared with other classes, shows a
 * blocking progress dialog and starts the task for the checked login mode. The quick-login button
 * instead sends a text message and starts a polling task. Results from the registration and
 * web-view screens come back through onActivityResult, which closes the dialog first; static
 * helpers open related screens, start reporting threads and build a home page address from the
 * city code.
 */
package com.nordalix.mybus;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.BaseActivity;
import com.nordalix.mybus.defines.MessageDialog;
import com.nordalix.mybus.defines.ParamStore;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybusfj.R;

public class RegisterActivity extends BaseActivity {
    /**
     * Cleared both in onCreate and each time showLoginProgress opens a dialog.
     */
    static boolean loginInProgress = false;
    private TextView passwordInputView;
    TextView loginInputView;
    Button registerButton = null;
    private Button loginButton = null;
    private Button cancelButton = null;
    private Button repassButton = null;
    RadioGroup loginModeGroup;
    private TextView tipTextView;
    private Button quickLoginButton = null;
    private TextView quickLoginTip = null;
    private EditText passwordEdit;
    EditText phoneEdit;
    int selectedMode;

    /**
     * attemptLogin writes account and password from the trimmed fields. onCreate resets all five
     * only when its login check passes, so values from an earlier visit stay until then.
     */
    public static String account;
    public static String userName = "";
    public static String loginType = "1";
    public static String password = "";
    public static String extraInfo = "";

    /**
     * Holds the showing progress dialog; null means none is showing, which lets
     * dismissLoginProgress be called repeatedly without effect.
     */
    private MessageDialog.Builder progressDialog = null;
    /**
     * When this is 0, onCreate hides the login-mode radio group whatever the city code is.
     */
    public static int wxcsEnabled = 0;

    /**
     * Always returns false as written, and never reads the context.
     */
    public static boolean isLoginDisabled(Context context) {
        return false;
    }

    /** Result code of the phone-client login (MybusAuthRunnable), handed to loginHandler. */
    int unusedCounter = 0;

    /**
     * Built at field initialisation with this activity, so it exists before onCreate runs;
     * attemptLogin passes it to the task that startWxcsLoginThread starts.
     */
    Handler loginHandler = new RegisterHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.register);
        // All view lookup and listener wiring happens only when this check passes. Otherwise the
        // layout is shown but no button has a listener, and phoneEdit, passwordEdit and
        // loginModeGroup stay null.
        boolean loginOk = AppConfig.checkLoggedIn(this);
        if (loginOk) {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // Clears the shared static login state so the next login does not reuse an earlier
            // attempt's account or password.
            RegisterActivity.account = "";
            RegisterActivity.userName = "";
            RegisterActivity.loginType = "1";
            RegisterActivity.password = "";
            RegisterActivity.extraInfo = "";
            RegisterActivity.loginInProgress = false;

            updateTitle();

            setBottomBarVisibility(View.GONE);
            this.loginInputView = ((TextView) findViewById(R.id.tv_loginInput));
            this.passwordInputView = ((TextView) findViewById(R.id.tv_passwordInput));
            this.phoneEdit = ((EditText) findViewById(R.id.phone));
            // Fills in the stored primary phone and moves the cursor after it, so the user can
            // edit or submit it at once.
            if (HttpRequest.hasPhoneValue()) {
                this.phoneEdit.setText(HttpRequest.primaryPhone);
                moveCursorToEnd(this.phoneEdit);
            }
            this.phoneEdit
                    .setOnEditorActionListener(new PhoneEditorActionListener(
                            this));
            this.passwordEdit = ((EditText) findViewById(R.id.password));
            this.passwordEdit
                    .setOnEditorActionListener(new PasswordEditorActionListener(
                            this));

            this.registerButton = ((Button) findViewById(R.id.register));
            this.registerButton.setOnClickListener(new RegisterListener());

            this.repassButton = ((Button) findViewById(R.id.repass));
            this.repassButton.setOnClickListener(new RepassListener());
            // The button opens FindPWDActivity through openResetPassword; only its label comes
            // from AppConfig.
            this.repassButton.setText(AppConfig.getPasswordActionLabel());

            this.loginButton = ((Button) findViewById(R.id.login));
            this.loginButton.setOnClickListener(new LoginListener());
            this.cancelButton = ((Button) findViewById(R.id.cancel));
            this.cancelButton.setOnClickListener(new CancelListener());

            this.quickLoginButton = ((Button) findViewById(R.id.quicklogin));
            this.quickLoginButton
                    .setOnClickListener(new QuickLoginListener());

            loginModeGroup = (RadioGroup) this.findViewById(R.id.mRadioGroup);
            // Pre-selects the wxcs mode. The group may be hidden below, and then this default is
            // what attemptLogin uses.
            loginModeGroup.check(R.id.radioButton_wxcs);

            loginModeGroup
                    .setOnCheckedChangeListener(new LoginModeChangeListener(
                            this));
            this.tipTextView = (TextView) this.findViewById(R.id.tip_textview);

            // The group stays visible only when wxcsEnabled is non-zero and the city code is
            // exactly "0592"; for example, wxcsEnabled 1 with "0591" still hides it.
            if (wxcsEnabled == 0 || !AppConfig.cityCode.equals("0592")) {
                // 不显示登录方式的可选项
                loginModeGroup.setVisibility(View.GONE);
            }
            this.quickLoginButton = ((Button) findViewById(R.id.quicklogin));
            this.quickLoginTip = ((TextView) findViewById(R.id.quicklogintip));
            // Appends a note to the quick-login tip for any city code starting with "059"; the
            // null check guards the startsWith call.
            if (AppConfig.cityCode != null
                    && AppConfig.cityCode.startsWith("059")) {
                this.quickLoginTip.setText(this.quickLoginTip.getText()
                        + "（目前该功能仅限福建移动用户使用）");
            }
            isPaused = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume and onCreate clear this flag again.
        isPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
    }

    /**
     * Always returns true.
     */
    public static boolean isFeatureEnabled() {
        return true;
    }

    /**
     * Ignores its argument and starts the activity from this one with request code 1.
     * onActivityResult uses that code to refill the fields and log in.
     */
    public void openRegisterUser(Context paramContext) {
        Intent localIntent = new Intent();
        localIntent.setClass(this, RegisterUserActivity.class);
        startActivityForResult(localIntent, 1);
    }

    /**
     * Opens FindPWDActivity from the caller's context with no extras and expects no result;
     * openResetPassword below does exactly the same.
     */
    public static void openFindPassword(Context paramContext) {
        Intent localIntent = new Intent();
        localIntent.setClass(paramContext, FindPWDActivity.class);
        paramContext.startActivity(localIntent);
    }

    public static void openResetPassword(Context paramContext) {
        Intent localIntent = new Intent();
        localIntent.setClass(paramContext, FindPWDActivity.class);
        paramContext.startActivity(localIntent);
    }

    /**
     * Reads and trims both fields into the static account and password. An empty value is rejected
     * only when its field is visible, so a hidden field lets an empty value through. After
     * validation it shows the progress dialog and branches on the checked radio button; if neither
     * id is checked, the dialog shows but no thread starts.
     */
    final void attemptLogin() {
        account = phoneEdit.getText().toString().trim();
        password = passwordEdit.getText().toString().trim();

        if (phoneEdit.getVisibility() == View.VISIBLE
                && account.trim().equals("")) {
            Toast.makeText(this, "请输入用户名或手机号", 0).show();
        } else if (passwordEdit.getVisibility() == View.VISIBLE
                && password.trim().equals("")) {
            Toast.makeText(this, "请输入密码", 0).show();
        } else {
            showLoginProgress();
            // With the group hidden, the pre-selected wxcs button is still checked, so the request
            // goes to AutoLoginTask together with loginHandler.
            if (loginModeGroup.getCheckedRadioButtonId() == R.id.radioButton_wxcs) {
                startWxcsLoginThread(this, loginHandler, account, password);
            } else if (loginModeGroup.getCheckedRadioButtonId() == R.id.radioButton_mybus) {
                loginViaMybus();
            }
        }
    }

    /**
     * Hands this activity itself to MybusAuthRunnable, whereas the static starters below take
     * explicit credentials, a handler and a context.
     */
    private void loginViaMybus() {
        new Thread(new MybusAuthRunnable(this), "启动登录鉴权线程").start();
    }

    /**
     * Static so callers elsewhere can start MybusLoginRunnable with their own handler and context;
     * it returns at once without waiting for the thread.
     */
    public static void startLoginThread(Context context, Handler handler,
            String username, String password) {
        new Thread(new MybusLoginRunnable(username, password, handler, context),
                "启动登录鉴权线程").start();
    }

    /**
     * Same pattern as startLoginThread but runs AutoLoginTask; attemptLogin uses this path for the
     * wxcs mode.
     */
    public static void startWxcsLoginThread(Context context, Handler handler,
            String username, String password) {
        new Thread(new AutoLoginTask(username, password, handler, context),
                "启动登录鉴权线程").start();
    }

    /**
     * Picks a page address by city code, keeping the first one for any code not tested. It opens
     * WebViewActivity with that address and a true flag under request code 0, which routes the
     * outcome to the first branch of onActivityResult. Exceptions are only printed.
     */
    @SuppressWarnings("unused")
    private void openLoginWebView() {
        try {
            // 广西的不同地市请求链接都不同。
            String serurl = "http://wap.gx.10086.cn/wxcs/component/tongyong/logReturn.jsp?apn=null&areaCode=440100&dirId=3260&url=/wxcs/component/tongyong/searchresoult.3.jsp?areaid=440100&amp;content=%E6%8E%8C%E4%B8%8A%E5%85%AC%E4%BA%A4&amp;page=2&amp;version=3&amp;serurl=/wxcs/nanning/wxcs.3.jsp&appurl=SNN09398890201206211731180289&needVisitP=1";
            // 柳州
            if (AppConfig.cityCode.equals("0772")) {
                serurl = "http://wap.gx.10086.cn/wxcs/component/tongyong/logReturn.jsp?apn=null&areaCode=440300&dirId=4097&url=/wxcs/component/tongyong/searchresoult.3.jsp?areaid=440300&amp;content=%E6%8E%8C%E4%B8%8A%E5%85%AC%E4%BA%A4%E7%99%BB%E5%BD%95&amp;page=2&amp;version=3&amp;serurl=/wxcs/liuzhou/wxcs.3.jsp&appurl=SLZ12807301201209181940140151&needVisitP=1";
            } else if (AppConfig.cityCode.equals("0775")) {
                // 玉林
                serurl = "http://wap.gx.10086.cn/wxcs/component/tongyong/logReturn.jsp?apn=null&areaCode=440700&dirId=4564&url=/wxcs/component/tongyong/searchresoult.3.jsp?areaid=440700&amp;content=%E6%8E%8C%E4%B8%8A%E5%85%AC%E4%BA%A4%E7%99%BB%E5%BD%95&amp;page=2&amp;version=3&amp;serurl=/wxcs/yulin/wxcs.3.jsp&appurl=SYL12807330201209181943270992&needVisitP=1";
            }

            Intent localIntent = new Intent();
            localIntent.putExtra("HomeUrl", serurl);
            localIntent.putExtra("GuangXiLogin", true);
            localIntent.setClass(this, WebViewActivity.class);
            startActivityForResult(localIntent, 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the default not-signed-in title unless HttpRequest reports a stored phone value.
     */
    private void updateTitle() {
        String title = "  您尚未登录";
        if (HttpRequest.hasPhoneValue()) {
            title = "登录系统";
        }
        ((TextView) findViewById(com.nordalix.mybus.R.id.title)).setText(title);
    }

    class QuickLoginListener implements View.OnClickListener {
        final RegisterActivity activity = RegisterActivity.this;
        private QuickLoginListener() {
        }

        @Override
        public void onClick(View v) {
            // The message body is the generated code, a "#" and the app name; for example, code
            // "4821" with app name "X" gives "4821#X".
            String verifyCode = AppConfig.generateRandomCode();
            String content = verifyCode + "#" + getString(com.nordalix.mybus.R.string.app_name);
            String phoneNumber = "10650000000";

            PendingIntent sentPI = PendingIntent.getBroadcast(
                    RegisterActivity.this, 0, new Intent(), 0);

            SmsManager smsManager = SmsManager.getDefault();
            smsManager.sendTextMessage(phoneNumber, null, content, sentPI, null);

            // After sending, shows the progress dialog and starts SmsPollTask with this listener
            // on a background thread; the dialog stays until dismissLoginProgress runs.
            showLoginProgress();
            new Thread(new SmsPollTask(this)).start();
        }
    }

    private class RegisterListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            openRegisterUser(RegisterActivity.this);
        }
    }

    private class RepassListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            openResetPassword(RegisterActivity.this);

        }
    }

    private class LoginListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            attemptLogin();
        }
    }

    private class CancelListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Closes the screen without setting a result.
            finish();
        }
    }

    /**
     * Static so other screens can open ModifyPersonalInfoActivity from their own context.
     */
    public static void openPersonalInfo(Context paramContext) {
        Intent localIntent = new Intent();
        localIntent.setClass(paramContext, ModifyPersonalInfoActivity.class);
        paramContext.startActivity(localIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every returning activity closes the progress dialog before its result is examined.
        dismissLoginProgress();
        if (requestCode == 0) {
            boolean loginSuccess = false;
            switch (resultCode) {
            // -1 is RESULT_OK, and only then does a non-empty PhoneNumber count as success. That
            // path stores the number as primaryPhone, resets lastSearchType to 0, persists it
            // through ParamStore.save and sends two actions; a cancel or any other code counts as
            // failure.
            case -1:
                Bundle bundle = data.getExtras();
                String phoneNumber = bundle.getString("PhoneNumber");
                if (phoneNumber != null && !phoneNumber.equals("")) {
                    loginSuccess = true;
                    AppConfig.lastSearchType = 0;
                    HttpRequest.primaryPhone = phoneNumber;
                    ParamStore.save(this);
                    new ActionLogger(this)
                            .sendAction(AppConfig.resetCollectionAction);
                    new ActionLogger(this)
                            .sendAction(AppConfig.hasGetUserIdAction);
                }
                break;
            case 0:
            default:
                loginSuccess = false;
            }
            // The toast and finish run for every request-0 result, whether it succeeded or not.
            Toast.makeText(this, loginSuccess ? "登录成功!" : "登录失败!", 0).show();
            finish();
        } else if (requestCode == 1) {
            switch (resultCode) {
            case -1:
                Bundle bundle = data.getExtras();
                String phoneNumber = bundle.getString("PhoneNumber");
                String name = bundle.getString("UserName");
                String sex = bundle.getString("Sex");
                String password = bundle.getString("PassWord");
                if (phoneNumber != null && !phoneNumber.equals("")
                        && password != null && !password.equals("")) {
                    phoneEdit.setText(phoneNumber);
                    passwordEdit.setText(password);
                    attemptLogin();
                }
                break;
            default:
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Starts PvReportRunnable on its own thread with the four strings and returns at once; the
     * caller gets no result.
     */
    public static void startPvReport(String phoneNumber, String oldUser,
            String user, String pass) {
        new Thread(new PvReportRunnable(phoneNumber, oldUser, user, pass),
                "到中央集中平台的PV自动发送线程").start();
    }

    /**
     * Starts WapAccessRunnable on its own thread for the given address and returns at once.
     */
    public static void accessWapUrl(String url) {
        new Thread(new WapAccessRunnable(url), "实现对WAP地址访问线程").start();
    }

    public static String getHomeUrl() {
        String homeUrl = "";
        try {
            if (AppConfig.cityCode != null
                    && AppConfig.cityCode.startsWith("079")) {
                // 南昌
                homeUrl = "http://nanchang.wap.wxcs.cn/bcp-server/ajax/AppPageServlet?version=m&resCode=SV360000000184&columnId=12773&areaId=360100&type=2&commentEnable=0&areaName=nanchang&jumpType=1";
            } else if (AppConfig.cityCode != null
                    && AppConfig.cityCode.equals("0717")) {
                homeUrl = "http://wxcs.cn/Sbq6za2";
            } else if (AppConfig.cityCode != null
                    && AppConfig.cityCode.equals("0716")) {
                // 荆州
                homeUrl = "http://jingzhou.wxcs.cn/App/appPage?resCode=SV420000001554";
            } else if (AppConfig.cityCode != null
                    && (AppConfig.cityCode.startsWith("071") || AppConfig.cityCode
                            .equals("027"))) {
                if (AppConfig.wxcsHost != null) {
                    homeUrl = "http://" + AppConfig.wxcsHost
                            + ".wap.wxcs.cn/m/index";
                }
            } else if (AppConfig.cityCode != null
                    && AppConfig.cityCode.startsWith("059")) {
                if (AppConfig.wxcsHost != null) {
                    homeUrl = "http://" + AppConfig.wxcsHost
                            + ".wap.wxcs.cn/m/index";
                }
            } else if (AppConfig.cityCode != null
                    && AppConfig.cityCode.startsWith("037")) {
                if (AppConfig.wxcsHost != null) {
                    homeUrl = "http://" + AppConfig.wxcsHost
                            + ".wap.wxcs.cn/m/index";
                }
            } else if (SelectCityActivity.isGuangdongAreaCode(AppConfig.cityCode)) {
                // 这是广东的。
                homeUrl = "";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return homeUrl;
    }

    /**
     * Clears loginInProgress and shows a new dialog that Back cannot dismiss. Its only button runs
     * RegisterDismissListener. Any exception is swallowed, leaving progressDialog as it was.
     */
    private void showLoginProgress() {
        try {
            loginInProgress = false;
            progressDialog = new MessageDialog.Builder(this)
                    .setMessage("正在登录，请稍等。。。").setPositiveButton(R.string.cancel,
                            new RegisterDismissListener(this))
                    .setCancelable(false).showDialog();
        } catch (Exception ex) {
        }
    }

    /**
     * Nulls the reference after dismissing, so later calls do nothing; exceptions from dismiss are
     * swallowed.
     */
    public void dismissLoginProgress() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the dialog before teardown so it is not left attached to a window that is going
        // away.
        dismissLoginProgress();
        super.onDestroy();
    }

    @SuppressWarnings("unused")
    void showMessageDialog(String message) {
        try {
            MessageDialog.Builder builder = new MessageDialog.Builder(this)
                    .setMessage(message).setTitle("提示")
                    .setPositiveButton("确定", new RegisterNoopClickListener(
                            this));
            builder.create().show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
