/*
 * Stand-in for the Baidu search SDK's place search, a server here: searchInCity answers from the
 * known places (PlaceTable) in the city whose name or address holds the keyword, ten a page;
 * none is RESULT_NOT_FOUND, a missing city or keyword SEARCH_OPTION_ERROR. The answer goes to
 * the listener on the main thread, unless destroy() came first.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.mapapi.search.PlaceTable;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    private static final int PAGE_SIZE = 10;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** Starts the search; false when there is no listener to answer. */
    public boolean searchInCity(PoiCitySearchOption option) {
        if (listener == null) {
            return false;
        }
        final PoiResult result = new PoiResult();
        if (TextUtils.isEmpty(option.city) || TextUtils.isEmpty(option.keyword)) {
            result.error = SearchResult.ERRORNO.SEARCH_OPTION_ERROR;
        } else {
            List<PlaceTable.Place> found = PlaceTable.search(option.city, option.keyword);
            int from = option.pageNum * PAGE_SIZE;
            if (from >= found.size()) {
                result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            } else {
                result.allPoi = new ArrayList<>();
                for (PlaceTable.Place place : found.subList(from, Math.min(found.size(), from + PAGE_SIZE))) {
                    result.allPoi.add(new PoiInfo(place));
                }
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    /** Drops the listener: answers still under way are not delivered. */
    public void destroy() {
        listener = null;
    }
}
