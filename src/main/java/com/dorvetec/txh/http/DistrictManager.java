/*
 * Caches a three-level region hierarchy: provinces, the cities under a province, and the districts
 * under a city, fetching each level from DistrictsApi on demand. Provinces are held only in
 * memory. Cities and districts are looked up first in a map keyed by parent id, then in the local
 * District table, and fetched from the server only when both come back empty. Fetches are
 * asynchronous, so the init methods return what is already available and announce later arrivals
 * with a DistrictEvent carrying the parent id. The get methods then read the new data from the
 * cache.
 */
package com.dorvetec.txh.http;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvetec.txh.bean.event.DistrictEvent;
import com.dorvetec.txh.db.CommonDaoFactory;
import com.dorvetec.txh.db.District;
import com.dorvetec.txh.db.DistrictDao;
import com.dorvetec.txh.http.api.DistrictsApi;
import com.dorvetec.txh.http.respondehandler.TxhHttpResponseHandler;
import com.dorvetec.txh.tool.JsonHepler;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class DistrictManager {
    protected static final String TAG = DistrictManager.class.getName();
    private static DistrictManager instance = null;
    /**
     * Starts as an empty list, but a response without a data array can set it to null, which the
     * readers below check for.
     */
    protected List<District> mProvices = new ArrayList<District>();
    /**
     * Shared by city and district lookups. The key is the parent's id: a province id for cities
     * and a city id for districts.
     */
    protected Map<Long, List<District>> mCache = new HashMap<Long, List<District>>();

    /**
     * Lazily creates the single shared instance on the first call.
     */
    public static DistrictManager getInstance() {
        if (instance == null) {
            synchronized (DistrictManager.class) {
                instance = new DistrictManager();
            }
        }
        return instance;
    }

    /**
     * Returns null for an index at or past the end, and before any provinces have loaded.
     */
    public District getProvince(int index) {
        return (mProvices != null && mProvices.size() > index) ? mProvices.get(index) : null;
    }

    /**
     * Replaces the province list with the server's data. No event is posted, so callers see the
     * result only on a later read.
     */
    public void generProvince() {
        new DistrictsApi().getProvince(new TxhHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    if (responseString != null) {
                        JSONObject json = new JSONObject(responseString);
                        String dataArray = JsonHepler.getString(json, "data");
                        Type type = new TypeToken<ArrayList<District>>() { }.getType();
                        Gson gson = new Gson();
                        mProvices = gson.fromJson(dataArray, type);
                        if (mProvices != null) {
                            // provinces are top level and have no parent
                            for (District district : mProvices) {
                                district.setParentid(-1L);
                            }
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailureMessage(int statusCode, String responseString,
                                         Throwable throwable) {

            }
        });
    }

    /**
     * Returns the cities already known for the province, or null when none are and a fetch has
     * been started; the fetched list arrives later through a DistrictEvent.CITY carrying this
     * parentid.
     */
    public List<District> initCity(final long parentid) {
        List<District> citys = getCitys(parentid);
        if (citys == null || citys.size() == 0) {
            new DistrictsApi().getCity(parentid, new TxhHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    try {
                        if (responseString != null) {
                            JSONObject json = new JSONObject(responseString);
                            String dataArray = JsonHepler.getString(json, "data");
                            Type type = new TypeToken<ArrayList<District>>() { }.getType();
                            Gson gson = new Gson();
                            List<District> array = gson.fromJson(dataArray, type);
                            if (array != null) {
                                for (District district : array) {
                                    district.setParentid(parentid);
                                    // Fetched cities are also written to the District table, so a
                                    // later getCitys can find them through the table query even
                                    // without the memory cache.
                                    CommonDaoFactory.getInstance().getDistrictDao().insertOrReplace(district);
                                }
                            }
                            // Cached even when the data array parsed to null; later lookups for
                            // this parent then return null straight from the cache without
                            // querying the table.
                            mCache.put(parentid, array);
                            EventBus.getDefault().post(new DistrictEvent(DistrictEvent.CITY, parentid));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailureMessage(int statusCode, String responseString,
                                             Throwable throwable) {

                }
            });
        }
        return citys;
    }
    /**
     * Checks the memory cache first, then the District table. Only a non-empty table result is
     * cached, so an empty one is re-queried on every call and returned as null.
     */
    public List<District> getCitys(long parentid) {

        List<District> citys = null;

        if (mCache.containsKey(parentid)) {
            citys = mCache.get(parentid);
        } else {
            QueryBuilder<District> queryBuilder = CommonDaoFactory.getInstance().getDistrictDao().queryBuilder();
            queryBuilder.where(DistrictDao.Properties.Parentid.eq(parentid));
            citys = queryBuilder.list();
            if (citys != null && citys.size() > 0 ) {
                mCache.put(parentid,citys);
            } else {
                citys = null;
            }
        }

        return citys;
    }

    public District getCity(long parentid,int index) {
        List<District> list = getCitys(parentid);
        if (list != null && list.size() > index) {
            return list.get(index);
        }
        return null;
    }

    /**
     * Only cityid is used for the lookup; proviceid plays no part in the cache key or the query.
     */
    public List<District> getDistricts(long proviceid,long cityid) {
        List<District> districts = null;
        if (mCache.containsKey(cityid)) {
            districts = mCache.get(cityid);
        } else {
            QueryBuilder<District> queryBuilder = CommonDaoFactory.getInstance().getDistrictDao().queryBuilder();
            queryBuilder.where(DistrictDao.Properties.Parentid.eq(cityid));
            districts = queryBuilder.list();
            if (districts != null && districts.size() > 0) {
                mCache.put(cityid, districts);
            } else {
                districts = null;
            }

        }
        return districts;
    }

    /**
     * Names are in the same order as getDistricts, so array index i matches getDistrict with index
     * i; returns null when no districts are known.
     */
    public String[] getDistrictArray(long proviceid,long cityid) {
        List<District> districts = getDistricts(proviceid, cityid);
        if (districts != null) {
            String[] array = new String[districts.size()];
            int i = 0;
            for (District district : districts) {
                array[i++] = district.getName();
            }
            return array;
        }
        return null;
    }


    public District getDistrict(long proviceid,long cityid,int index) {
        List<District> list = getDistricts(proviceid, cityid);
        if (list != null && list.size() > index) {
            return list.get(index);
        }
        return null;
    }


    /**
     * Unlike cities, fetched districts are kept only in the memory cache and not written to the
     * table, so a new instance has to fetch them again.
     */
    public List<District> initDistricts(final long proviceid,final long parentid) {
        List<District> districts = getDistricts(proviceid, parentid);
        if (districts == null || districts.size() == 0) {
            new DistrictsApi().getDistricts(proviceid,parentid,new TxhHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    try {
                        if (responseString != null) {
                            JSONObject json = new JSONObject(responseString);
                            String dataArray = JsonHepler.getString(json, "data");
                            Type type = new TypeToken<ArrayList<District>>() { }.getType();
                            Gson gson = new Gson();
                            List<District> array = gson.fromJson(dataArray, type);
                            if (array != null) {
                                for (District district : array) {
                                    district.setParentid(parentid);
                                    Log.v(TAG, district.getName());
                                }
                            }
                            mCache.put(parentid, array);
                            EventBus.getDefault().post(new DistrictEvent(DistrictEvent.DISTRICT, parentid));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailureMessage(int statusCode, String responseString,
                                             Throwable throwable) {

                }
            });
        } else {
            mCache.put(parentid, districts);
        }
        return districts;
    }

    /**
     * Returns null when getCitys finds nothing; otherwise returns names by index, so entry i
     * matches getCity with index i.
     */
    public String[] getCityArray(long parentid) {
        List<District> array = getCitys(parentid);
        if (array == null) {
            return null;
        }
        String[] city = new String[array.size()];
        int i = 0;
        for (District district : array) {
            city[i++] = district.getName();
        }
        return city;
    }

    /**
     * Returns an empty array before provinces load, and null only when a response has set the list
     * itself to null.
     */
    public String[] getProviceArray() {
        int i = 0;
        String[] array = (mProvices == null) ? null : new String[mProvices.size()];

        if (mProvices == null) {
            return array;
        }
        for (District district : mProvices) {
            array[i++] = district.getName();
        }
        return array;
    }


    /**
     * Always returns true. It starts a fetch only when the province list is null or empty and does
     * not wait for the result.
     */
    public boolean initProvices() {
        if (mProvices == null || mProvices.size() == 0) {
            generProvince();
        }

        return true;

    }
}
