/*
 * Pairs onSuccess and onFailure callbacks; each takes a JSON object and the same three strings.
 */
package app.home;

import org.json.JSONObject;

public interface ExtendedResultCallback {
    void onSuccess(JSONObject payload, String resCan, String token, String tipe);
    void onFailure(JSONObject error, String resCan, String token, String tipe);
}
