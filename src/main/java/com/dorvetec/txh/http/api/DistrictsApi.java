/*
 * Requests the district hierarchy in three levels. Provinces come from "districts", cities from
 * "districts/{province}" and districts from "districts/{province}/{city}". The caller feeds ids
 * from each level into the next.
 */
package com.dorvetec.txh.http.api;

import com.loopj.android.http.ResponseHandlerInterface;

public class DistrictsApi extends BaseApi {
    protected static final String PROVINCE = "districts";

    protected static final String CITY_FORMAT = "districts/%s";

    protected static final String DISTRICT_FORMAT = "districts/%s/%s";

    public void getProvince(ResponseHandlerInterface responseHandle){
        get(PROVINCE, responseHandle);
    }

    public void getCity(long provinceid,ResponseHandlerInterface responseHandle){
        get(String.format(CITY_FORMAT, provinceid), responseHandle);
    }

    /**
     * Both ids are required; provinceid 11 and cityid 1101 give "districts/11/1101".
     */
    public void getDistricts(long provinceid,long cityid,ResponseHandlerInterface responseHandle){
        get(String.format(DISTRICT_FORMAT, provinceid,cityid), responseHandle);
    }
}
