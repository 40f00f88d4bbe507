package standin.gifsep;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The browsing paths of the card server stand-in: pages (banners and recommends), places,
 * the category tree, figures and the images of a category or a figure, paged as asked. All lists
 * are computed from catalog.txt (beside this file).
 */
public class Catalog {
    static final String TIME = "2015-02-10 10:00:00";

    static class Cat { String id, parent, name, desc; }
    static class Fig { String id, name, acronym; }
    static class Img { String id, category, figure, type, extType; }
    static class Place { String id, page, title, desc, category, subjectState, text; }
    static class Banner { String page, id, name, link; }
    static class Rec { String page, id, name, link, categories; }

    final Map<String, Cat> cats = new LinkedHashMap<String, Cat>();
    final List<Fig> figs = new ArrayList<Fig>();
    final List<Img> imgs = new ArrayList<Img>();
    final Map<String, Place> places = new LinkedHashMap<String, Place>();
    final List<Banner> banners = new ArrayList<Banner>();
    final List<Rec> recs = new ArrayList<Rec>();
    private final CardServer server;

    Catalog(CardServer server) {
        this.server = server;
        load();
        server.register("/client/active", (h, b) -> Json.object(Json.ok()));
        server.register("/client/page", (h, b) -> page(b.get("id")));
        server.register("/client/place", (h, b) -> place(b.get("id")));
        server.register("/client/getPlacesByPageId", (h, b) -> placesOfPage(b.get("pageId")));
        server.register("/resource/category", (h, b) -> children(b.get("parentId")));
        server.register("/resource/figure", (h, b) -> figures());
        server.register("/resource/category/imagesBycategoryIdForPage", (h, b) -> categoryImages(b));
        server.register("/resource/image/relation", (h, b) -> relations(b));
        server.register("/resource/image/imageExt", (h, b) -> frames(b.get("mojiId")));
    }

    private void load() {
        try (InputStream in = Catalog.class.getResourceAsStream("catalog.txt")) {
            BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;
            while ((line = r.readLine()) != null) {
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] f = Arrays.copyOf(line.split("\\|", -1), 9);
                switch (f[0]) {
                case "cat": Cat c = new Cat(); c.id = f[1]; c.parent = f[2]; c.name = f[3]; c.desc = f[4]; cats.put(c.id, c); break;
                case "fig": Fig g = new Fig(); g.id = f[1]; g.name = f[2]; g.acronym = f[3]; figs.add(g); break;
                case "img": Img i = new Img(); i.id = f[1]; i.category = f[2]; i.figure = f[3]; i.type = f[4]; i.extType = f[5]; imgs.add(i); break;
                case "place": Place p = new Place(); p.id = f[1]; p.page = f[2]; p.title = f[3]; p.desc = f[4]; p.category = f[5];
                    p.subjectState = f[6]; p.text = f[7]; places.put(p.id, p); break;
                case "banner": Banner n = new Banner(); n.page = f[1]; n.id = f[2]; n.name = f[3]; n.link = f[4]; banners.add(n); break;
                case "rec": Rec e = new Rec(); e.page = f[1]; e.id = f[2]; e.name = f[3]; e.link = f[4]; e.categories = f[5]; recs.add(e); break;
                default: break;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("catalog.txt", e);
        }
    }

    String imageUrl(String name) {
        return "http://127.0.0.1:" + server.port() + CardServer.CONTEXT + "/" + imagePath(name);
    }

    /** A banner's picture as the app names it: a path under its base address (KeyProvider.getBasePath). */
    static String imagePath(String name) {
        return "img/" + name + ".png";
    }

    /** The category and all categories below it. */
    Set<String> subtree(String id) {
        Set<String> ids = new HashSet<String>();
        ids.add(id);
        boolean grew = true;
        while (grew) {
            grew = false;
            for (Cat c : cats.values()) {
                if (ids.contains(c.parent) && ids.add(c.id)) {
                    grew = true;
                }
            }
        }
        return ids;
    }

    String treeRelation(Cat c) {
        String rel = c.id;
        for (Cat p = cats.get(c.parent); p != null; p = cats.get(p.parent)) {
            rel = p.id + "," + rel;
        }
        return rel;
    }

    String page(String id) {
        List<String> pops = new ArrayList<String>();
        for (Banner n : banners) {
            if (n.page.equals(id)) {
                pops.add(Json.object(Json.num("id", Long.parseLong(n.id)), Json.str("popularizeName", n.name),
                        Json.str("popularizeDescript", n.name), Json.str("popularizeBanner", imagePath("banner" + n.id)),
                        Json.num("popularizeStatus", 1), Json.str("popularizeCreateTime", TIME), Json.str("popularizeModifyTime", TIME),
                        Json.num("popularizeSort", pops.size()), Json.num("popularizeType", 0), Json.str("popularizeLinkUrl", n.link),
                        Json.str("popularizePlace", id), Json.num("popularizePresent", 1)));
            }
        }
        List<String> items = new ArrayList<String>();
        for (Rec e : recs) {
            if (e.page.equals(id)) {
                List<String> rel = new ArrayList<String>();
                for (String cid : e.categories.isEmpty() ? new String[0] : e.categories.split(",")) {
                    Cat c = cats.get(cid);
                    rel.add(Json.object(Json.num("categoryId", Long.parseLong(c.id)), Json.str("categoryName", c.name),
                            Json.str("categoryDesc", c.desc), Json.num("categoryParentId", Long.parseLong(c.parent)),
                            Json.str("categoryTreeRelation", treeRelation(c)), Json.num("categorySort", rel.size()),
                            Json.str("categoryCreateTime", TIME), Json.str("categoryModifyTime", TIME), Json.num("categoryStatus", 1)));
                }
                items.add(recommend(e.id, e.name, e.link, e.categories.isEmpty() ? 0 : 4, Json.array(rel), id));
            }
        }
        if (pops.isEmpty() && items.isEmpty()) {
            return Json.fail("100201", "页面不存在");
        }
        String page = Json.object(Json.num("pageId", Long.parseLong(id)), Json.num("pageType", 1), Json.num("pageClient", 2),
                Json.str("pageLayout", "default"), Json.str("pageTitle", "page" + id), Json.str("pageDescript", ""),
                Json.str("pageAccessUrl", ""), Json.str("pageCreateTime", TIME), Json.str("pageModifyTime", TIME),
                Json.num("pageStatus", 1), Json.raw("viewPlaceList", Json.array(Arrays.asList(
                        section(id + "1", "banner", "banner", "[]", Json.array(pops)),
                        section(id + "2", "recommend", "recommend", Json.array(items), "[]")))));
        return Json.object(Json.ok(), Json.raw("pages", Json.array(Arrays.asList(page))));
    }

    static String recommend(String id, String name, String link, int type, String relations, String place) {
        return Json.object(Json.num("recommendId", Long.parseLong(id)), Json.str("recommendName", name),
                Json.str("recommendDescript", name), Json.str("recommendBanner", ""), Json.num("recommendType", type),
                Json.num("recommendStatus", 1), Json.raw("relationList", relations), Json.num("recommendSort", 0),
                Json.str("recommendCreateTime", TIME), Json.str("recommendModifyTime", TIME),
                Json.str("recommendPlace", place), Json.str("recommendLinkUrl", link), Json.num("recommendPresent", 1));
    }

    static String section(String id, String title, String desc, String recommends, String popularizes, String... extra) {
        List<String> m = new ArrayList<String>(Arrays.asList(Json.num("placeId", Long.parseLong(id)), Json.num("placeType", 1),
                Json.str("placeTitle", title), Json.str("placeDescript", desc), Json.num("placePresent", 1),
                Json.str("placeShowLimit", ""), Json.str("placeAccessUrl", ""), Json.str("placeCreateTime", TIME),
                Json.str("placeModifyTime", TIME), Json.num("placeStatus", 1),
                Json.raw("resRecommendList", recommends), Json.raw("resPopularizeList", popularizes)));
        m.addAll(Arrays.asList(extra));
        return Json.object(m.toArray(new String[0]));
    }

    String place(String id) {
        Place p = places.get(id);
        if (p == null) {
            return Json.fail("100301", "专题不存在");
        }
        Cat c = cats.get(p.category);
        String rel = Json.array(Arrays.asList(Json.object(Json.num("categoryId", Long.parseLong(c.id)), Json.str("categoryName", c.name))));
        String rec = Json.object(Json.num("recommendId", Long.parseLong(p.id)), Json.str("recommendName", p.title),
                Json.str("recommendDescript", p.desc), Json.str("recommendBanner", imagePath("place" + p.id)),
                Json.str("recommendModifyTime", TIME), Json.raw("relationList", rel));
        String ext = Json.raw("placeExtension", Json.object(Json.str("subjectState", p.subjectState), Json.str("textContent", p.text)));
        String section = section(p.id, p.title, p.desc, Json.array(Arrays.asList(rec)), "[]", ext);
        return Json.object(Json.ok(), Json.raw("places", Json.array(Arrays.asList(section))));
    }

    String placesOfPage(String pageId) {
        List<String> list = new ArrayList<String>();
        for (Place p : places.values()) {
            if (p.page.equals(pageId)) {
                list.add(Json.object(Json.num("placeId", Long.parseLong(p.id)), Json.str("placeTitle", p.title),
                        Json.str("placeDescript", p.desc)));
            }
        }
        return Json.object(Json.ok(), Json.raw("place", Json.array(list)));
    }

    String children(String parentId) {
        if (parentId == null || !cats.containsKey(parentId)) {
            return Json.fail("100101", "分类不存在");
        }
        List<String> list = new ArrayList<String>();
        for (Cat c : cats.values()) {
            if (c.parent.equals(parentId)) {
                boolean leaf = subtree(c.id).size() == 1;
                list.add(Json.object(Json.str("id", c.id), Json.str("name", c.name), Json.str("desc", c.desc),
                        Json.str("categoryBanner", imageUrl("cat" + c.id)), Json.str("leaf", leaf ? "1" : "0"),
                        Json.str("treeRelation", treeRelation(c)), Json.str("status", "1"),
                        Json.str("createTime", TIME), Json.str("modifyTime", TIME)));
            }
        }
        return Json.object(Json.str("code", "000000"), Json.raw("message", Json.array(list)), Json.str("extends", ""));
    }

    String figures() {
        List<String> list = new ArrayList<String>();
        for (Fig g : figs) {
            list.add(Json.object(Json.str("id", g.id), Json.str("name", g.name), Json.str("acronymCode", g.acronym),
                    Json.str("acronymName", g.acronym), Json.str("desc", g.name), Json.str("owner", ""),
                    Json.str("path", imageUrl("fig" + g.id)), Json.str("sort", String.valueOf(list.size())),
                    Json.str("status", "1"), Json.str("createTime", TIME), Json.str("modifyTime", TIME)));
        }
        return Json.object(Json.str("code", "000000"), Json.raw("message", Json.array(list)), Json.str("extends", ""));
    }

    /** categoryId: one id or a comma list; each takes the images of its whole subtree. */
    String categoryImages(Map<String, String> b) {
        Set<String> ids = new HashSet<String>();
        for (String id : b.getOrDefault("categoryId", "").split(",")) {
            if (!cats.containsKey(id.trim())) {
                return Json.fail("100101", "分类不存在");
            }
            ids.addAll(subtree(id.trim()));
        }
        int size = Integer.parseInt(b.getOrDefault("pageRecorders", "12"));
        int start = (Integer.parseInt(b.getOrDefault("currentPage", "1")) - 1) * size;
        List<Img> found = new ArrayList<Img>();
        for (Img i : imgs) {
            if (ids.contains(i.category) && (!b.containsKey("imageType") || i.type.equals(b.get("imageType")))) {
                found.add(i);
            }
        }
        return images(found, start, size);
    }

    String relations(Map<String, String> b) {
        String figure = b.get("figureId");
        List<Img> found = new ArrayList<Img>();
        for (Img i : imgs) {
            if (i.figure.equals(figure) && (!b.containsKey("imageType") || i.type.equals(b.get("imageType")))) {
                found.add(i);
            }
        }
        return images(found, Integer.parseInt(b.getOrDefault("start", "0")), Integer.parseInt(b.getOrDefault("limit", "12")));
    }

    /** The frames of a multi-frame card (extType 1), three per card, by the card's mojiImgId. */
    String frames(String mojiId) {
        for (Img i : imgs) {
            if (String.valueOf(Long.parseLong(i.id) + 4000).equals(mojiId) && "1".equals(i.extType)) {
                List<String> list = new ArrayList<String>();
                for (int n = 1; n <= 3; n++) {
                    list.add(Json.object(Json.num("id", Long.parseLong(i.id) * 10 + n), Json.num("type", Long.parseLong(i.type)),
                            Json.str("name", mojiId + "_" + n + ".png")));
                }
                return Json.object(Json.ok(), Json.raw("imageExts", Json.array(list)));
            }
        }
        return Json.fail("100401", "图片不存在");
    }

    String images(List<Img> found, int start, int size) {
        List<String> list = new ArrayList<String>();
        for (int n = start; n < Math.min(found.size(), start + size); n++) {
            Img i = found.get(n);
            String moji = String.valueOf(Long.parseLong(i.id) + 4000);
            list.add(Json.object(Json.str("id", i.id), Json.str("mojiImgId", moji), Json.str("oldImgId", i.id),
                    Json.str("accessUrl", imageUrl("img" + i.id)), Json.str("fileName", moji + ".gif"),
                    Json.str("filePath", "/images/" + moji), Json.str("fileSize", "2048"), Json.str("fileType", "gif"),
                    Json.str("property", ""), Json.str("sort", String.valueOf(n)), Json.str("status", "1"),
                    Json.str("type", i.type), Json.str("extType", i.extType),
                    Json.str("createTime", TIME), Json.str("modifyTime", TIME)));
        }
        return Json.object(Json.ok(), Json.num("totalCount", found.size()), Json.raw("images", Json.array(list)));
    }
}
