package standin.comic;

import com.caucho.hessian.io.HessianInput;
import com.caucho.hessian.io.HessianOutput;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import standin.comic.ComicAccounts.Account;

import static standin.comic.ComicAccounts.fail;
import static standin.comic.ComicAccounts.ok;
import static standin.comic.ComicAccounts.q;

/**
 * Stand-in for the login library's server (com.melvenia.loginsdk): the Hessian service
 * IUserAuthHandler.execute(method, params) returning JSON text, at /auth/hessian. It shares the
 * accounts and SMS codes of {@link ComicAccounts}. A signed call carries app_id, timestamp and
 * md5str = md5(app_id + app_key + timestamp) of an app it knows. checkApp is the library's licence
 * check for the host app: it always answers "not passed". Carrier logins (CMWAP, SMS) have no
 * gateway here and are refused.
 */
public class CardLoginService {

    /** The one host app registered with the service: the id and key the card SDK is set up with. */
    static final Map<String, String> APPS = Map.of("YOUR_APP_ID", "YOUR_APP_SECRET");

    private final ComicAccounts accounts;
    private int visitors = 1;

    public CardLoginService(ComicAccounts accounts) {
        this.accounts = accounts;
    }

    /** One Hessian call (the request body) to its Hessian reply. */
    public byte[] handle(InputStream body) throws IOException {
        HessianInput in = new HessianInput(body);
        in.readCall();
        in.readMethod();
        String method = (String) in.readObject();
        Map<?, ?> params = (Map<?, ?>) in.readObject();
        in.completeCall();
        String json = execute(method, params == null ? new HashMap<>() : params);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        HessianOutput out = new HessianOutput(bytes);
        out.startReply();
        out.writeObject(json);
        out.completeReply();
        out.flush();
        return bytes.toByteArray();
    }

    synchronized String execute(String method, Map<?, ?> p) {
        if ("checkTime".equals(method)) {
            return "{\"code\":0,\"msg\":\"\",\"currentTimeMillis\":" + System.currentTimeMillis() + "}";
        }
        String appKey = APPS.get(s(p, "app_id"));
        if (appKey == null || !ComicCrypto.md5(s(p, "app_id") + appKey + s(p, "timestamp")).equals(s(p, "md5str"))) {
            return fail(1, "应用校验失败");
        }
        switch (method) {
        case "checkApp":
            return "{\"code\":0,\"msg\":\"\",\"pass\":0}";
        case "checkVersion":
            return "{\"code\":0,\"msg\":\"\",\"version\":\"1.0\",\"url\":\"\"}";
        case "loginByAccount": {
            Account a = accounts.byName(s(p, "account"));
            String pwd = ComicCrypto.decrypt(ComicCrypto.USER_KEY, s(p, "password"));
            if (a == null || pwd == null || !pwd.equals(a.password)) {
                return fail(3, "账号或密码错误");
            }
            return login(a);
        }
        case "loginByKey": {
            Account a = accounts.byName(s(p, "account"));
            if (a == null || !key(a).equals(s(p, "key"))) {
                return fail(3, "登录已失效，请重新登录");
            }
            return login(a);
        }
        case "loginByCmwap":
        case "loginBySms":
        case "loginBySmsForWap":
            return fail(1, "无法识别本机号码，请使用账号登录");
        case "loginByVisitor": {
            String id = s(p, "anonymousId");
            return "{\"code\":0,\"msg\":\"\",\"userType\":\"NONE\",\"anonymousId\":"
                    + q(id.length() > 0 ? id : "v" + (visitors++)) + "}";
        }
        case "getCAPTCHA": {
            Map<String, String> form = new HashMap<>();
            form.put("phone", s(p, "phone"));
            form.put("type", s(p, "type"));
            return accounts.handle("sms_code", form, new com.sun.net.httpserver.Headers());
        }
        case "getImgCAPTCHA":
            return accounts.handle("image_captcha", new HashMap<>(), new com.sun.net.httpserver.Headers());
        case "register":
            return accounts.handle("register_phone", form(p, "phone", "phone", "password", "password", "verify_code",
                    "code"), new com.sun.net.httpserver.Headers());
        case "registerWithEmail":
            return accounts.handle("register_email", form(p, "email", "email", "password", "password"),
                    new com.sun.net.httpserver.Headers());
        case "getBackPassword":
            return accounts.handle("reset_password", form(p, "phone", "phone", "password", "password", "verify_code",
                    "code"), new com.sun.net.httpserver.Headers());
        case "getBackEmailPassword":
            return accounts.handle("reset_password_email", form(p, "email", "email"),
                    new com.sun.net.httpserver.Headers());
        case "changePassword": {
            Account a = accounts.byName(s(p, "phone"));
            String old = ComicCrypto.decrypt(ComicCrypto.USER_KEY, s(p, "oldPassword"));
            String pwd = ComicCrypto.decrypt(ComicCrypto.USER_KEY, s(p, "newPassword"));
            if (a == null || old == null || !old.equals(a.password)) {
                return fail(1, "原密码错误");
            }
            if (pwd == null || pwd.length() < 6) {
                return fail(1, "密码不能少于6位");
            }
            a.password = pwd;
            return ok("密码修改成功");
        }
        default:
            return fail(1, "未知的请求：" + method);
        }
    }

    private String login(Account a) {
        String type = a.phone.length() == 0 ? "EMAIL" : a.phone.matches("13[4-9]\\d{8}|15[0-27-9]\\d{8}|18[2378]\\d{8}")
                ? "CMCC" : "OTHER_PHONE";
        return "{\"code\":0,\"msg\":\"登录成功\",\"phoneNum\":" + q(a.phone.length() > 0 ? a.phone : a.email)
                + ",\"encryPassword\":" + q(key(a)) + ",\"userType\":" + q(type) + "}";
    }

    /** The login key handed out instead of the password: it stops working when the password changes. */
    private static String key(Account a) {
        return ComicCrypto.md5(a.userId + "#" + a.password);
    }

    private static Map<String, String> form(Map<?, ?> p, String... pairs) {
        Map<String, String> form = new HashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            form.put(pairs[i], s(p, pairs[i + 1]));
        }
        return form;
    }

    private static String s(Map<?, ?> p, String key) {
        Object v = p.get(key);
        return v == null ? "" : String.valueOf(v);
    }
}
