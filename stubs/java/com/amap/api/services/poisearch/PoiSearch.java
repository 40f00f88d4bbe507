// Stand-in for the AMap search SDK's place search. AMap's search server can't be had, so the search
// runs here over the stand-in's data set (CityPlaces): every keyword must appear in the place's
// name, address or type, the type filter ("a|b") in its type, and the place must lie within the
// bound; results are ordered by distance when the bound asks for it, and paged (pages count from
// 0). A city other than the data set's gives no places, but the data set's city as a suggestion
// when it has matches. rCode 0 is success.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.CityPlaces;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
    }

    public static class Query {
        private final String query;
        private final String category;
        private final String city;
        private int pageNum;
        private int pageSize = 20;
        private boolean limitDiscount;
        private boolean limitGroupbuy;

        public Query(String query, String category, String city) {
            this.query = query == null ? "" : query;
            this.category = category == null ? "" : category;
            this.city = city == null ? "" : city;
        }

        public String getQueryString() {
            return query;
        }

        public String getCategory() {
            return category;
        }

        public String getCity() {
            return city;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /**
         * Kept only for equals here and filters no place, whereas AMap returns only places that
         * offer discounts.
         */
        public void setLimitDiscount(boolean limitDiscount) {
            this.limitDiscount = limitDiscount;
        }

        /**
         * Likewise unused in matching; AMap returns only places with group buying.
         */
        public void setLimitGroupbuy(boolean limitGroupbuy) {
            this.limitGroupbuy = limitGroupbuy;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Query)) return false;
            Query q = (Query) o;
            return query.equals(q.query) && category.equals(q.category) && city.equals(q.city)
                    && pageNum == q.pageNum && pageSize == q.pageSize
                    && limitDiscount == q.limitDiscount && limitGroupbuy == q.limitGroupbuy;
        }

        @Override
        public int hashCode() {
            return ((query.hashCode() * 31 + category.hashCode()) * 31 + city.hashCode()) * 31 + pageNum * 7 + pageSize;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;
        private final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radius = radiusInMeters;
            this.distanceSort = isDistanceSort;
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return radius;
        }

        public boolean isDistanceSort() {
            return distanceSort;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public SearchBound getBound() {
        return bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public PoiResult searchPOI() {
        List<PoiItem> matches = match(query, bound);
        if (!CityPlaces.isThisCity(query.getCity())) {
            List<SuggestionCity> suggestions = new ArrayList<SuggestionCity>();
            if (!matches.isEmpty()) {
                suggestions.add(new SuggestionCity(CityPlaces.CITY, CityPlaces.CITY_CODE, CityPlaces.AD_CODE, matches.size()));
            }
            return new PoiResult(query, bound, new ArrayList<PoiItem>(), 0, suggestions);
        }
        int size = Math.max(1, query.getPageSize());
        int pageCount = (matches.size() + size - 1) / size;
        int from = Math.max(0, query.getPageNum()) * size;
        List<PoiItem> page = from >= matches.size() ? new ArrayList<PoiItem>()
                : new ArrayList<PoiItem>(matches.subList(from, Math.min(matches.size(), from + size)));
        return new PoiResult(query, bound, page, pageCount, new ArrayList<SuggestionCity>());
    }

    public void searchPOIAsyn() {
        final OnPoiSearchListener l = listener;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            public void run() {
                final PoiResult result = searchPOI();
                if (l == null) return;
                main.post(new Runnable() {
                    public void run() {
                        l.onPoiSearched(result, 0);
                    }
                });
            }
        }, "poi-search").start();
    }

    static List<PoiItem> match(Query query, final SearchBound bound) {
        String[] words = query.getQueryString().trim().toLowerCase().split("\\s+");
        String[] types = query.getCategory().trim().split("\\|");
        List<PoiItem> result = new ArrayList<PoiItem>();
        for (PoiItem p : CityPlaces.all()) {
            String text = (p.getTitle() + " " + p.getAdName() + p.getSnippet() + " " + p.getTypeDes()).toLowerCase();
            boolean ok = true;
            for (String w : words) {
                if (w.length() > 0 && !text.contains(w)) {
                    ok = false;
                    break;
                }
            }
            if (!ok) continue;
            boolean typeOk = true;
            for (String t : types) {
                typeOk = false;
                if (t.trim().length() == 0 || p.getTypeDes().contains(t.trim())) {
                    typeOk = true;
                    break;
                }
            }
            if (!typeOk) continue;
            if (bound != null && bound.getCenter() != null) {
                double d = CityPlaces.distance(bound.getCenter(), p.getLatLonPoint());
                if (d > bound.getRange()) continue;
                p.setDistance((int) Math.round(d));
            }
            result.add(p);
        }
        if (bound != null && bound.isDistanceSort()) {
            Collections.sort(result, new Comparator<PoiItem>() {
                public int compare(PoiItem a, PoiItem b) {
                    return a.getDistance() - b.getDistance();
                }
            });
        }
        return result;
    }
}
