/*
 * Declares one callback that takes a JSON payload and the strings queryString, idproduk and getdata.
 */
package app.home;

import org.json.JSONObject;

public interface ResultCallback {
    void onSuccess(JSONObject payload, String queryString, String idproduk, String getdata);
}
