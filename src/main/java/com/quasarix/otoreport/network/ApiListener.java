package com.quasarix.otoreport.network;

import org.json.JSONObject;

/**
 * Receives the server's reply to one request: the parsed JSON, or the reason it failed.
 */
public interface ApiListener {
    void onResponse(JSONObject response);
    void onFailure(String error);
}
