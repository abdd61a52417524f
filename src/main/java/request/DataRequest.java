package request;

import android.app.Activity;
import android.database.Cursor;

import com.quasarix.otoreport.network.Api;
import com.quasarix.otoreport.network.ApiListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import app.home.BalanceViewModel;

/**
 * Asks the server for a list of data, such as the schedule list (code "jdwl"), with the caller's
 * parameters in order; the auth key is the signed-in account's from the table "user".
 */
public class DataRequest {

    // cache: 1 lets the reply be served from Api's cache (until clearCache or a request that
    // changes data), any other value always asks the server.
    public static void fetch(Activity activity, String userId, String code, ArrayList<String> params, int cache, ApiListener listener) {
        String authKey = "";
        try (BalanceViewModel.UserDatabase database = new BalanceViewModel.UserDatabase(activity);
             Cursor row = database.getReadableDatabase().rawQuery("SELECT authkey FROM user WHERE idmember = ?", new String[]{userId})) {
            if (row.moveToFirst()) {
                authKey = row.getString(0);
            }
        }
        Map<String, String> form = new LinkedHashMap<>();
        form.put("iduser", userId);
        form.put("authkey", authKey);
        form.put("kode", code);
        for (int i = 0; i < params.size(); i++) {
            form.put("p" + (i + 1), params.get(i));
        }
        Api.post("data", form, cache == 1, listener);
    }
}
