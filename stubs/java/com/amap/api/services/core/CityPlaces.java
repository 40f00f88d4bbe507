// Part of the AMap search SDK stand-in (no such class in the SDK): the small data set that its
// searches work over, the points of interest of one fictional city (the same city as the bus
// stand-in server's), and the distance between two points.
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CityPlaces {
    public static final String PROVINCE = "福建省";
    public static final String CITY = "青岚市";
    public static final String CITY_SHORT = "青岚";
    public static final String CITY_CODE = "0990";
    public static final String AD_CODE = "350990";

    /** name | type | district | address | phone | latitude | longitude */
    private static final String[] DATA = {
        "青岚火车站|交通设施服务;火车站|湖滨区|站前路1号|0990-12306|24.4700|118.0800",
        "人民广场(公交站)|交通设施服务;公交车站|湖滨区|人民路|0990-2201000|24.4760|118.0860",
        "市政府(公交站)|交通设施服务;公交车站|湖滨区|中山路|0990-2201000|24.4880|118.0980",
        "东港码头|交通设施服务;港口码头|东港区|东港路88号|0990-5678123|24.4700|118.1160",
        "青岚机场|交通设施服务;机场|北山区|机场路1号|0990-96363|24.5060|118.0800",
        "大学城(公交站)|交通设施服务;公交车站|北山区|大学路|0990-2201000|24.5000|118.1100",
        "科技园停车场|交通设施服务;停车场|东港区|科技路20号|0990-5510020|24.4770|118.1045",
        "青岚大酒楼|餐饮服务;中餐厅|湖滨区|人民路18号|0990-2201188|24.4765|118.0872",
        "海滨海鲜馆|餐饮服务;中餐厅|东港区|海滨路66号|0990-5512345|24.4795|118.1078",
        "湖畔咖啡|餐饮服务;咖啡厅|湖滨区|湖滨北路3号|0990-2233456|24.4826|118.0931",
        "老街面馆|餐饮服务;快餐厅|湖滨区|中山路102号|0990-2209876|24.4872|118.0965",
        "学苑快餐|餐饮服务;快餐厅|北山区|大学路9号|0990-7712345|24.5005|118.1092",
        "东港茶餐厅|餐饮服务;中餐厅|东港区|东港路12号|0990-5533221|24.4712|118.1148",
        "北山烧烤|餐饮服务;中餐厅|北山区|北山路45号|0990-7788990|24.5008|118.0871",
        "青岚宾馆|住宿服务;宾馆酒店|湖滨区|中山路8号|0990-2288888|24.4885|118.0990",
        "海景大酒店|住宿服务;宾馆酒店|东港区|海滨路1号|0990-5566666|24.4788|118.1062",
        "站前快捷酒店|住宿服务;宾馆酒店|湖滨区|站前路9号|0990-2277777|24.4708|118.0812",
        "湖景青年旅舍|住宿服务;旅馆招待所|北山区|湖心路5号|0990-7766554|24.5055|118.1035",
        "青岚影城|体育休闲服务;娱乐场所;电影院|湖滨区|人民路50号|0990-2244556|24.4772|118.0880",
        "文化宫|体育休闲服务;娱乐场所;文化宫|湖滨区|文化路1号|0990-2255667|24.4940|118.0920",
        "欢唱KTV|体育休闲服务;娱乐场所;KTV|东港区|科技路8号|0990-5599887|24.4755|118.1030",
        "体育中心|体育休闲服务;运动场馆;体育馆|北山区|体育路1号|0990-7700112|24.5000|118.0980",
        "青岚公园|风景名胜;公园广场;公园|湖滨区|湖滨北路1号|0990-2200300|24.4820|118.0920",
        "青岚湖风景区|风景名胜;风景名胜|北山区|湖心路1号|0990-7700999|24.5060|118.1040",
        "中心医院|医疗保健服务;综合医院|东港区|健康路1号|0990-2120120|24.4940|118.1040",
        "青岚邮政局|生活服务;邮局|湖滨区|中山路66号|0990-11185|24.4890|118.0950",
        "洁雅洗衣店|生活服务;洗衣店|湖滨区|南湖路12号|0990-2266778|24.4648|118.0925",
        "青岚通信营业厅|生活服务;营业厅|湖滨区|人民路30号|0990-2266000|24.4762|118.0866",
        "青岚市政府|政府机构及社会团体;政府机关|湖滨区|中山路1号|0990-12345|24.4880|118.0980",
        "青岚银行中山路支行|金融保险服务;银行|湖滨区|中山路20号|0990-95500|24.4878|118.0992",
        "青岚银行人民路支行|金融保险服务;银行|湖滨区|人民路22号|0990-95500|24.4768|118.0858",
        "海港银行东港支行|金融保险服务;银行|东港区|东港路30号|0990-95511|24.4720|118.1150",
        "海港银行大学城自助银行|金融保险服务;银行;自助银行|北山区|大学路15号|0990-95511|24.4998|118.1108",
        "青岚百货|购物服务;商场|湖滨区|人民路1号|0990-2211223|24.4758|118.0865",
        "惠民超市|购物服务;超市|湖滨区|南湖路20号|0990-2233112|24.4642|118.0918",
        "东港海产市场|购物服务;综合市场|东港区|东港路50号|0990-5577889|24.4705|118.1170",
        "科技园数码城|购物服务;家电电子卖场|东港区|科技路1号|0990-5511009|24.4760|118.1040",
        "北山书店|购物服务;书店|北山区|北山路12号|0990-7711223|24.5002|118.0862",
        "青岚大学|科教文化服务;学校;高等院校|北山区|大学路1号|0990-7700001|24.5010|118.1110",
        "南湖小学|科教文化服务;学校;小学|湖滨区|南湖路5号|0990-2200112|24.4636|118.0930",
    };

    private static List<PoiItem> places;

    private CityPlaces() {
    }

    /** A fresh copy of every place of the city, in data set order. */
    public static synchronized List<PoiItem> all() {
        if (places == null) {
            List<PoiItem> list = new ArrayList<PoiItem>();
            for (int i = 0; i < DATA.length; i++) {
                String[] f = DATA[i].split("\\|", -1);
                PoiItem p = new PoiItem(String.format("B0990%05d", i + 1),
                        new LatLonPoint(Double.parseDouble(f[5]), Double.parseDouble(f[6])), f[0], f[3]);
                p.setTypeDes(f[1]);
                p.setAdName(f[2]);
                p.setTel(f[4]);
                list.add(p);
            }
            places = Collections.unmodifiableList(list);
        }
        List<PoiItem> copy = new ArrayList<PoiItem>();
        for (PoiItem p : places) {
            PoiItem c = new PoiItem(p.getPoiId(), new LatLonPoint(p.getLatLonPoint().getLatitude(),
                    p.getLatLonPoint().getLongitude()), p.getTitle(), p.getSnippet());
            c.setTypeDes(p.getTypeDes());
            c.setAdName(p.getAdName());
            c.setTel(p.getTel());
            copy.add(c);
        }
        return copy;
    }

    /** Whether a city given to a search names this city ("" names any city). */
    public static boolean isThisCity(String city) {
        if (city == null) return true;
        String c = city.trim();
        return c.length() == 0 || c.equals(CITY) || c.equals(CITY_SHORT) || c.equals(CITY_CODE) || c.equals(AD_CODE);
    }

    /** The distance between two points in metres (haversine). */
    public static double distance(LatLonPoint a, LatLonPoint b) {
        double p1 = Math.toRadians(a.getLatitude()), p2 = Math.toRadians(b.getLatitude());
        double dp = p2 - p1, dl = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dp / 2) * Math.sin(dp / 2)
                + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371008.8 * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }
}
