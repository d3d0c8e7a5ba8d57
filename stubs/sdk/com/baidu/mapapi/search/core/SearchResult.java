/*
 * Stand-in for the Baidu search SDK's result base: every answer carries its error code.
 */
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND,
        /** The request lacked what the search needs (a city, keyword or point). */
        SEARCH_OPTION_ERROR
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
