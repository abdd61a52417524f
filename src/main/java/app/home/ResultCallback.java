/*
 * Declares one callback that takes a JSON payload and the strings resCan, token and tipe.
 */
package app.home;

import org.json.JSONObject;

public interface ResultCallback {
    void onSuccess(JSONObject payload, String resCan, String token, String tipe);
}
