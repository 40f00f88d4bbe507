package standin.bus;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the download server and the content pages: the version file (GB2312 JSON array
 * that AppUpdater and SelectCity read: release, city list), the APK it names, ad images, the ad
 * bid (/bid), the news pages and the wireless-city page (/wxcs/), all made from the data set.
 */
class Downloads {

    private final BusServer server;

    Downloads(BusServer server) {
        this.server = server;
    }

    void handle(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        CityData c = server.city;
        if (path.endsWith(".apk")) {
            BusServer.reply(ex, 200, apk(), "application/vnd.android.package-archive");
        } else if (path.startsWith("/ads/") && path.endsWith(".png")) {
            BusServer.reply(ex, 200, image(path.hashCode()), "image/png");
        } else if (path.startsWith("/news/") && path.endsWith(".html")) {
            CityData.News n = news(path.substring(6, path.length() - 5));
            String title = n == null ? c.cityName + "公交" : n.title;
            String text = n == null ? "欢迎乘坐" + c.cityName + "公交" : n.text;
            String html = "<html><head><meta charset=\"UTF-8\"><title>" + XmApi.xmlText(title) + "</title></head><body><h3>"
                    + XmApi.xmlText(title) + "</h3><p>" + XmApi.xmlText(text) + "</p></body></html>";
            BusServer.reply(ex, 200, html.getBytes(StandardCharsets.UTF_8), "text/html; charset=UTF-8");
        } else if (path.startsWith("/wxcs")) {
            StringBuilder html = new StringBuilder("<html><head><meta charset=\"UTF-8\"><title>" + c.cityName
                    + "无线城市</title></head><body><h3>" + c.cityName + "无线城市</h3>");
            for (CityData.News n : c.news) {
                html.append("<p><a href=\"/news/").append(n.id).append(".html\">").append(XmApi.xmlText(n.title)).append("</a></p>");
            }
            html.append("<p>客服电话：").append(c.servicePhone).append("</p><p>").append(XmApi.xmlText(c.company)).append("</p></body></html>");
            BusServer.reply(ex, 200, html.toString().getBytes(StandardCharsets.UTF_8), "text/html; charset=UTF-8");
        } else if (path.startsWith("/bid")) {
            BusServer.reply(ex, 200, bid(q).getBytes(StandardCharsets.UTF_8), "application/json; charset=UTF-8");
        } else if (path.endsWith("version.txt") || path.contains("version")) {
            BusServer.reply(ex, 200, versionFile().getBytes(Charset.forName("GB2312")), "text/plain; charset=GB2312");
        } else {
            BusServer.reply(ex, 404, new byte[0], "text/plain");
        }
    }

    /** The ad bid: one banner per news item of kind 活动, linking to its page. */
    String bid(Map<String, String> q) {
        StringBuilder b = new StringBuilder();
        for (CityData.News n : server.city.news) {
            if (n.kind.equals("活动")) {
                b.append(b.length() == 0 ? "" : ",").append("{\"src\":\"").append(server.baseUrl()).append("/ads/bid")
                        .append(n.id).append(".png\",\"curl\":\"").append(server.baseUrl()).append("/news/").append(n.id)
                        .append(".html\"}");
            }
        }
        return "{\"status\":\"" + (b.length() == 0 ? "1" : "0") + "\",\"ads\":[" + b + "]}";
    }

    CityData.News news(String id) {
        for (CityData.News n : server.city.news) {
            if (String.valueOf(n.id).equals(id)) {
                return n;
            }
        }
        return null;
    }

    /** Element 0 holds the release and the served cities (flag 1 = new). */
    String versionFile() {
        CityData c = server.city;
        int kb = Math.max(1, apk().length / 1024);
        StringBuilder cities = new StringBuilder("{\"city\":\"" + c.cityName + "\",\"flag\":\"1\"}");
        for (String name : c.servedCities) {
            cities.append(",{\"city\":\"").append(name).append("\",\"flag\":\"1\"}");
        }
        return "[{\"verCode\":\"" + c.releaseCode + "\",\"verName\":\"" + c.releaseName + "\",\"mustUpdate\":\""
                + c.mustUpdate + "\",\"size\":\"" + kb + "KB\",\"tips\":\"" + XmApi.esc(c.releaseTips)
                + "\",\"citys\":[" + cities + "],\"mybusloginflag\":\"0\","
                + "\"max_tip_update_interval\":\"7\",\"max_tip_register_count\":\"3\",\"xmchoujiang\":\"0\","
                + "\"xmchoujiangurl\":\"\",\"lahuo_url\":\"" + server.baseUrl() + "/download/mybus.apk\"}]";
    }

    /** A small zip standing for the release package. */
    byte[] apk() {
        try {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            ZipOutputStream z = new ZipOutputStream(b);
            z.putNextEntry(new ZipEntry("assets/release.txt"));
            StringBuilder s = new StringBuilder();
            s.append(server.city.cityName).append("公交 ").append(server.city.releaseName).append('\n');
            for (int i = 0; i < 200; i++) {
                s.append(server.city.releaseTips).append(' ').append(i).append('\n');
            }
            z.write(s.toString().getBytes(StandardCharsets.UTF_8));
            z.closeEntry();
            z.close();
            return b.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A solid 320x80 banner whose colour follows from the key. */
    static byte[] image(int key) throws IOException {
        BufferedImage img = new BufferedImage(320, 80, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((key & 0xff) / 255f, 0.6f, 0.8f));
        g.fillRect(0, 0, 320, 80);
        g.dispose();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(img, "png", b);
        return b.toByteArray();
    }
}
