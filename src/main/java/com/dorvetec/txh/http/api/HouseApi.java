/*
 * Builds house and project requests. House lists can be filtered by city and paged, and single
 * houses and projects are fetched by id under "houses/{id}" and "projects/{id}". The paged
 * overloads funnel into getHouses(cityid, page, pageSize), where a city id of 0 means no city
 * filter.
 */
package com.dorvetec.txh.http.api;

import com.loopj.android.http.ResponseHandlerInterface;

public class HouseApi extends BaseApi {

    protected static final String HOUSES = "houses";

    protected static final String PROJECT_DETAIL = "projects";

    protected static final String HOUSES_CITY = "houses?city=%s";

    protected static final String HOUSES_CITY_PAGE = "houses?city=%s&page=%s&per_page=%s";

    protected static final String HOUSES_PAGE = "houses?page=%s&per_page=%s";

    /**
     * Any cityid <= 0 selects the unfiltered list; positive ids give "houses?city={id}".
     */
    public void getHouses(long cityid, ResponseHandlerInterface responseHandler) {
        if (cityid <= 0) {
            get(HOUSES, responseHandler);
        } else {
            get(String.format(HOUSES_CITY, cityid), responseHandler);
        }
    }

    public void getHouse(ResponseHandlerInterface responseHandler) {
        get(HOUSES, responseHandler);
    }

    public void getHouses(long cityid, int page, int pageSize, ResponseHandlerInterface responseHandler) {
        // Only exactly 0 selects the unfiltered paged path here; a negative id is formatted into
        // the city query. Page values are not checked.
        if (cityid == 0) {
            get(String.format(HOUSES_PAGE, page, pageSize), responseHandler);
        } else {
            get(String.format(HOUSES_CITY_PAGE, cityid, page, pageSize), responseHandler);
        }
    }

    /**
     * Passes city 0, so page 2 and pageSize 10 give "houses?page=2&per_page=10".
     */
    public void getHouses(int page, int pageSize, ResponseHandlerInterface responseHandler) {
        getHouses(0, page, pageSize, responseHandler);
    }

    public void getHouseDetail(long houseid, ResponseHandlerInterface responseHandler) {
        get(String.format("%s/%s", HOUSES, houseid), responseHandler);
    }

    public void getProjectDetail(long projectid, ResponseHandlerInterface responseHandler) {
        get(String.format("%s/%s", PROJECT_DETAIL, projectid), responseHandler);
    }
}
