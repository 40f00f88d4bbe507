package standin.bus;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the "xmApi" accounts server: form posts with target=login | codelogin |
 * sendrandcode | register | findpwd | changepwd | modifyinfo | newspush, answered in XML (or JSON with
 * format=json) with code 1001 for success. Users and SMS codes live in memory; a code that would
 * go out by SMS is printed and kept for {@link #lastCode(String)}.
 */
class XmApi {

    static class User {
        String mobile, username, sex, password, session;
    }

    private final Map<String, User> users = new HashMap<String, User>();
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Random random = new Random();
    private final BusServer server;
    private int sessions = 0;

    XmApi(BusServer server) {
        this.server = server;
    }

    /** The last SMS code sent to the mobile, or null. */
    synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }

    synchronized byte[] handle(Map<String, String> q) {
        String target = q.getOrDefault("target", "");
        String mobile = q.getOrDefault("mobile", "").trim();
        Map<String, String> r = new LinkedHashMap<String, String>();
        switch (target) {
            case "sendrandcode":
                if (send(mobile)) {
                    ok(r, "验证码已发送");
                } else {
                    fail(r, "1002", "手机号码不正确");
                }
                break;
            case "register": {
                if (!checkCode(mobile, q.get("smscode") != null ? q.get("smscode") : q.get("randcode"))) {
                    fail(r, "1003", "验证码错误");
                } else if (users.containsKey(mobile)) {
                    fail(r, "1004", "该手机号已注册");
                } else {
                    User u = new User();
                    u.mobile = mobile;
                    u.username = q.getOrDefault("username", "");
                    u.sex = q.getOrDefault("sex", "1");
                    u.password = q.getOrDefault("password", "");
                    users.put(mobile, u);
                    ok(r, "注册成功");
                }
                break;
            }
            case "login": {
                String name = q.getOrDefault("username", "").trim();
                User u = users.get(name);
                if (u == null) {
                    for (User x : users.values()) {
                        if (x.username.equals(name)) {
                            u = x;
                        }
                    }
                }
                if (u == null || !u.password.equals(q.getOrDefault("password", ""))) {
                    fail(r, "1005", "用户名或密码错误");
                } else {
                    login(r, u);
                }
                break;
            }
            case "codelogin": {
                if (!checkCode(mobile, q.get("code"))) {
                    fail(r, "1003", "验证码错误");
                } else {
                    User u = users.get(mobile);
                    if (u == null) {
                        u = new User();
                        u.mobile = mobile;
                        u.username = "";
                        u.sex = "1";
                        u.password = "";
                        users.put(mobile, u);
                    }
                    login(r, u);
                }
                break;
            }
            case "findpwd":
                if (!users.containsKey(mobile)) {
                    fail(r, "1006", "该手机号未注册");
                } else {
                    send(mobile);
                    ok(r, "验证码已发送到您的手机");
                }
                break;
            case "changepwd": {
                User u = users.get(mobile);
                String pw = q.getOrDefault("password", "");
                if (u == null) {
                    fail(r, "1006", "该手机号未注册");
                } else if (!checkCode(mobile, q.get("randCode"))) {
                    fail(r, "1003", "验证码错误");
                } else if (pw.isEmpty() || !pw.equals(q.getOrDefault("password2", ""))) {
                    fail(r, "1007", "两次输入的密码不一致");
                } else {
                    u.password = pw;
                    ok(r, "密码修改成功");
                }
                break;
            }
            case "modifyinfo":
                modifyInfo(r, q, mobile);
                break;
            case "newspush":
                return newsPush(q);
            default:
                fail(r, "1009", "未知请求");
        }
        return "json".equalsIgnoreCase(q.get("format")) ? json(r) : xml(r);
    }

    /**
     * modifyinfo: a logged-in user (sessionid) changes user name and sex after an SMS code check.
     * Its failures carry the codes ModifyInfoHandler reads: -2001 no phone, -2003 not a mobile
     * number, -2009 a wrong code, -2000 otherwise (not registered or not logged in).
     */
    private void modifyInfo(Map<String, String> r, Map<String, String> q, String mobile) {
        User u = users.get(mobile);
        if (mobile.isEmpty()) {
            fail(r, "-2001", "手机号码为空");
        } else if (!mobile.matches("1\\d{10}")) {
            fail(r, "-2003", "手机号码格式不正确");
        } else if (u == null || u.session == null || !u.session.equals(q.getOrDefault("sessionid", ""))) {
            fail(r, "-2000", "请先登录");
        } else if (!checkCode(mobile, q.get("randcode"))) {
            fail(r, "-2009", "验证码错误");
        } else {
            u.username = q.getOrDefault("username", u.username);
            u.sex = q.getOrDefault("sex", u.sex);
            ok(r, "修改成功");
        }
    }

    /**
     * The phone client's login: session, user name and result as three UTF strings; result "5"
     * is success, "3" a wrong password, "4" an unknown user.
     */
    synchronized byte[] clientLogin(Map<String, String> q) {
        User u = users.get(q.getOrDefault("username", "").trim());
        Wire w = new Wire();
        if (u == null) {
            return w.utf("").utf("").utf("4").toBytes();
        }
        // Registration kept the password as the accounts server takes it (Base64); this login sends it plain
        if (!u.password.equals(java.util.Base64.getEncoder().encodeToString(q.getOrDefault("password", "").getBytes(StandardCharsets.UTF_8)))) {
            return w.utf("").utf("").utf("3").toBytes();
        }
        u.session = "S" + (++sessions) + Long.toHexString(random.nextLong());
        return w.utf(u.session).utf(u.username).utf("5").toBytes();
    }

    private boolean send(String mobile) {
        if (!mobile.matches("1\\d{10}")) {
            return false;
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        System.out.println("[bus stand-in] SMS to " + mobile + ": " + code);
        return true;
    }

    /** A code is good once. */
    private boolean checkCode(String mobile, String code) {
        String c = codes.get(mobile);
        if (c == null || code == null || !c.equals(code.trim())) {
            return false;
        }
        codes.remove(mobile);
        return true;
    }

    private void login(Map<String, String> r, User u) {
        u.session = "S" + (++sessions) + Long.toHexString(random.nextLong());
        ok(r, "登录成功");
        r.put("sessionid", u.session);
        r.put("username", u.username);
        r.put("sex", u.sex);
        r.put("mobile", u.mobile);
    }

    private static void ok(Map<String, String> r, String detail) {
        r.put("code", "1001");
        r.put("detail", detail);
        r.put("result", detail);
    }

    private static void fail(Map<String, String> r, String code, String detail) {
        r.put("code", code);
        r.put("detail", detail);
        r.put("result", detail);
    }

    private byte[] newsPush(Map<String, String> q) {
        int num = 3;
        try {
            num = Integer.parseInt(q.getOrDefault("num", "3"));
        } catch (NumberFormatException e) {
        }
        StringBuilder b = new StringBuilder("{\"code\":\"1001\",\"result\":{\"list\":[");
        List<CityData.News> news = server.city.news;
        for (int i = 0; i < news.size() && i < num; i++) {
            CityData.News n = news.get(i);
            b.append(i == 0 ? "" : ",").append("{\"id\":").append(n.id).append(",\"title\":\"").append(esc(n.title))
                    .append("\",\"url\":\"").append(server.baseUrl()).append("/news/").append(n.id).append(".html\"}");
        }
        b.append("]}}");
        return b.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] xml(Map<String, String> r) {
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response>");
        for (Map.Entry<String, String> e : r.entrySet()) {
            b.append('<').append(e.getKey()).append('>').append(xmlText(e.getValue())).append("</").append(e.getKey()).append('>');
        }
        return b.append("</response>").toString().getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] json(Map<String, String> r) {
        StringBuilder b = new StringBuilder("{");
        for (Map.Entry<String, String> e : r.entrySet()) {
            b.append(b.length() > 1 ? "," : "").append('"').append(e.getKey()).append("\":\"").append(esc(e.getValue())).append('"');
        }
        return b.append('}').toString().getBytes(StandardCharsets.UTF_8);
    }

    static String esc(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    static String xmlText(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
