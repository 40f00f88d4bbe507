package standin.gifsep;

import java.util.List;

/** JSON text for the card server stand-in's answers. */
public final class Json {
    private Json() {
    }

    public static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    public static String str(String name, Object value) {
        return quote(name) + ":" + quote(String.valueOf(value));
    }

    public static String num(String name, long value) {
        return quote(name) + ":" + value;
    }

    public static String raw(String name, String json) {
        return quote(name) + ":" + json;
    }

    public static String array(List<String> objects) {
        return "[" + String.join(",", objects) + "]";
    }

    public static String object(String... members) {
        return "{" + String.join(",", members) + "}";
    }

    /** The success members: code 000000, message and extends. */
    public static String ok() {
        return str("code", "000000") + "," + str("message", "成功") + "," + str("extends", "");
    }

    public static String fail(String code, String message) {
        return object(str("code", code), str("message", message), str("extends", ""));
    }
}
