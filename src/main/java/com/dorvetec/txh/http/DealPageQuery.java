/*
 * Keeps one shared in-memory paged deal list and a separate paged search result list. Each is
 * filled from DealApi responses and announced to listeners through EventBus DealEvent posts. A
 * pull-down call resets its page to 0 and replaces the list, and a pull-up call requests the next
 * page and appends to it, so a pull-up relies on an earlier pull-down having filled the list. The
 * selected Status filters both flows, and its choices come from the status dictionary that only
 * the browse pull-down parses. The request methods return nothing, so callers read results through
 * the getters after the matching event arrives.
 */
package com.dorvetec.txh.http;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvetec.txh.bean.Deal;
import com.dorvetec.txh.bean.Page;
import com.dorvetec.txh.bean.Status;
import com.dorvetec.txh.bean.event.DealEvent;
import com.dorvetec.txh.http.api.DealApi;
import com.dorvetec.txh.http.respondehandler.TxhHttpResponseHandler;
import com.dorvetec.txh.tool.JsonHepler;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class DealPageQuery {

    /**
     * Created lazily by getInstance, so every screen shares the same lists, pages and selected
     * status through this one object.
     */
    private static DealPageQuery instance = null;
    public static String TAG = DealPageQuery.class.getName();
    /**
     * Paging metadata for the browse list. It is replaced wholesale by the object parsed from each
     * response, so current_page and per_page reflect what the server last reported.
     */
    public Page page = new Page();
    /**
     * Same role as page but for keyword search, kept separate so a search does not move the browse
     * position.
     */
    public Page searchPage = new Page();
    protected List<Deal> mList = null;
    protected List<Deal> mSearchList = null;
    /**
     * Status choices parsed from the dicts.deal_status array of a browse pull-down, and null until
     * the first one succeeds.
     */
    public List<Status> mStatusList = null;
    protected boolean refresh = false;
    /**
     * The selected filter; null means no filter, which the request methods send to the API as -1.
     */
    public Status status = null;

    private DealPageQuery() {

    }

    public static DealPageQuery getInstance() {
        if (instance == null) {
            synchronized (DealPageQuery.class) {
                instance = new DealPageQuery();
            }
        }
        return instance;
    }

    /**
     * Empties the browse list in place and drops the status filter, leaving the search list and
     * both pages as they are.
     */
    public void clear() {
        if (mList != null) {
            mList.clear();
        }
        status = null;
    }

    /**
     * Indexes into mStatusList, so a browse pull-down must already have loaded it and position
     * must be within its size.
     */
    public void setStatus(int position) {
        status = mStatusList.get(position);
    }

    public String getStatusText() {
        return status != null ? status.text : "";
    }

    public List<Deal> getList() {
        return mList;
    }

    public List<Status> getStatusList() {
        return mStatusList;
    }

    public void clearStatus() {
        this.status = null;
    }

    public void onPullToRefresh(String keyword) {
        // The status filter sent with the request, for example 3 when the selected status has
        // value 3, or -1 when none is selected.
        int statu = -1;
        if (status != null) {
            statu = status.value;
        }
        // Starts from the first page; the page object is then replaced by the paging fields in the
        // response.
        searchPage.current_page = 0;
        new DealApi().searchDeals(searchPage.current_page, searchPage.per_page, statu, keyword, new TxhHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (responseString != null) {
                    Log.i(TAG, "responseStr:" + responseString);
                }

                try {
                    JSONObject json = new JSONObject(responseString);
                    Gson gson = new Gson();

                    // The response nests the paging fields and the data array under list; Gson
                    // maps the paging fields onto Page and the data array onto Deal objects.
                    JSONObject arrayJson = json.getJSONObject("list");
                    searchPage = gson.fromJson(arrayJson.toString(), Page.class);
                    String dataArray = JsonHepler.getString(arrayJson, "data");
                    Type type = new TypeToken<ArrayList<Deal>>() { }.getType();
                    // Replaces the previous search results rather than appending to them.
                    mSearchList = gson.fromJson(dataArray, type);
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs from finally, so listeners get the success event even when a
                    // JSONException aborts parsing; the fields then keep whatever was assigned
                    // before the failure.
                    refresh = true;
                    EventBus.getDefault().post(new DealEvent(DealEvent.SEARCH_PULL_DOWN_SUCCEE));
                }
            }

            @Override
            public void onFailureMessage(int statusCode, String responseString,
                                         Throwable throwable) {
                EventBus.getDefault().post(new DealEvent(DealEvent.SEARCH_PULL_DOWN_ERROR, responseString));
            }
        });
    }

    public void onPullUpToRefresh(String keyword) {
        int statu = -1;
        if (status != null) {
            statu = status.value;
        }

        // When the last response reports no further page, no request is made and no event is
        // posted.
        if (searchPage.hasNextPage()) {
            // Asks for the page after the one last reported; for example, after a response with
            // current_page 2, this requests page 3 with the same per_page.
            new DealApi().searchDeals(searchPage.current_page + 1, searchPage.per_page, statu, keyword, new TxhHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    try {
                        JSONObject json = new JSONObject(responseString);
                        Gson gson = new Gson();
                        JSONObject arrayJson = json.getJSONObject("list");
                        searchPage = gson.fromJson(arrayJson.toString(), Page.class);
                        String dataArray = JsonHepler.getString(arrayJson, "data");
                        Type type = new TypeToken<ArrayList<Deal>>() { }.getType();
                        List<Deal> array = gson.fromJson(dataArray, type);
                        if (array != null) {
                            // Appends to the list from the last search pull-down. Any exception
                            // here, including one from a list that was never loaded, is logged and
                            // the success event is still posted.
                            mSearchList.addAll(array);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        EventBus.getDefault().post(new DealEvent(DealEvent.SEARCH_PULL_UP_SUCCEE));
                    }

                }

                @Override
                public void onFailureMessage(int statusCode, String responseString,
                                             Throwable throwable) {
                    EventBus.getDefault().post(new DealEvent(DealEvent.SEARCH_PULL_UP_ERROR, responseString));
                }
            });
        }
    }

    /**
     * Browse counterpart of the keyword pull-down, and the only call that also refreshes
     * mStatusList from the response's dicts object.
     */
    public void onPullToRefresh() {

        int statu = -1;
        if (status != null) {
            statu = status.value;
        }
        page.current_page = 0;
        new DealApi().getDeals(page.current_page, page.per_page, statu, new TxhHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.v(TAG, String.format("responseStr=%s", responseString));
                try {
                    JSONObject json = new JSONObject(responseString);
                    Gson gson = new Gson();
                    // The status dictionary is parsed before the list, so a JSONException on a
                    // missing list still leaves fresh status choices in place.
                    JSONObject dictJson = json.getJSONObject("dicts");
                    String statusArray = JsonHepler.getString(dictJson, "deal_status");
                    Type type = new TypeToken<CopyOnWriteArrayList<Status>>() { }.getType();
                    mStatusList = gson.fromJson(statusArray, type);

                    JSONObject arrayJson = json.getJSONObject("list");
                    page = gson.fromJson(arrayJson.toString(), Page.class);
                    String dataArray = JsonHepler.getString(arrayJson, "data");
                    type = new TypeToken<ArrayList<Deal>>() { }.getType();
                    mList = gson.fromJson(dataArray, type);

                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    refresh = true;
                    EventBus.getDefault().post(new DealEvent(DealEvent.PULL_DOWN_SUCCEE));
                }
            }

            @Override
            public void onFailureMessage(int statusCode, String responseString,
                                         Throwable throwable) {
                EventBus.getDefault().post(new DealEvent(DealEvent.PULL_DOWN_ERROR, responseString));

            }

        });
    }

    public void onPullUpToRefresh() {
        int statu = -1;
        if (status != null) {
            statu = status.value;
        }

        // Applies the same next-page rule as the search pull-up, using the browse page and
        // appending to mList.
        if (page.hasNextPage()) {
            new DealApi().getDeals(page.current_page + 1, page.per_page, statu, new TxhHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    Log.v(TAG, String.format("responseStr=%s", responseString));
                    try {
                        JSONObject json = new JSONObject(responseString);
                        Gson gson = new Gson();
                        JSONObject arrayJson = json.getJSONObject("list");
                        page = gson.fromJson(arrayJson.toString(), Page.class);
                        String dataArray = JsonHepler.getString(arrayJson, "data");
                        Type type = new TypeToken<ArrayList<Deal>>() {
                        }.getType();
                        List<Deal> array = gson.fromJson(dataArray, type);
                        if (array != null) {
                            mList.addAll(array);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        EventBus.getDefault().post(new DealEvent(DealEvent.PULL_UP_SUCCEE));
                    }
                }

                @Override
                public void onFailureMessage(int statusCode, String responseString,
                                             Throwable throwable) {
                    EventBus.getDefault().post(new DealEvent(DealEvent.PULL_UP_ERROR, responseString));

                }

            });

        }
    }

    /**
     * Reports on the browse page only; searchHasNextPage answers for search results.
     */
    public boolean hasNextPage() {
        return page.hasNextPage();
    }


    public Status getStatus() {
        return status;
    }

    public boolean isRefresh() {
        return false;
    }

    /**
     * Stores the flag, which the pull-down callbacks also set to true after each response.
     */
    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public List<Deal> getSearchList() {
        return mSearchList;
    }

    public boolean searchHasNextPage() {
        return searchPage.hasNextPage();
    }
}
