package com.quasarix.otoreport.library;

import com.quasarix.otoreport.network.Api;
import com.quasarix.otoreport.network.ApiListener;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Sends several requests to one server path and, once every reply is in, hands the reply texts
 * to the listener in the order of the requests; onError instead when any of them fails. All
 * listener calls come on the main thread.
 */
public class MultiRequestTask {
    public interface ResultListener {
        void onResult(String[] results);
        void onProgress(int done, int remaining, int total);
        void onError();
    }

    private final String path;
    private final List<Map<String, String>> requests;
    private final ResultListener listener;
    private final String[] results;
    private int done;
    private boolean failed;

    public MultiRequestTask(String path, List<Map<String, String>> requests, ResultListener listener) {
        this.path = path;
        this.requests = requests;
        this.listener = listener;
        this.results = new String[requests.size()];
    }

    public void run() {
        for (int i = 0; i < requests.size(); i++) {
            final int index = i;
            Api.post(path, requests.get(i), false, new ApiListener() {
                @Override
                public void onResponse(JSONObject response) {
                    if (failed) return;
                    results[index] = response.toString();
                    done++;
                    listener.onProgress(done, results.length - done, results.length);
                    if (done == results.length) {
                        listener.onResult(results);
                    }
                }

                @Override
                public void onFailure(String error) {
                    if (failed) return;
                    failed = true;
                    listener.onError();
                }
            });
        }
    }
}
