/*
 * Builds and sends the two schedule forms. `submit` sends every schedule field to "jadwal", and
 * `changeStatus` sends one action on one schedule to "jadwalstatus". Both put the user id and auth
 * key first. Both pass the cache flag as false, so the reply is never taken from Api's cache.
 */
package request;

import android.app.Activity;

import com.quasarix.otoreport.network.Api;
import com.quasarix.otoreport.network.ApiListener;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends the schedule form (mode "B" new, "E" edit) and the status changes of a schedule
 * ("D" delete, "A" activate, "N" deactivate) to the server.
 */
public class ScheduleRequest {

    /**
     * Every field is passed on as the given string, with no checks, so empty or null values reach
     * the form unchanged.
     */
    public static void submit(Activity activity, String userId, String authKey, String mode, String scheduleId,
                              String scheduleType, String productCode, String destination, String qty,
                              String endUser, String descNote, String endUserTitle, String qtyTitle,
                              String startDate, String repeatType, String startTime, String dayOfWeek,
                              String dayOfMonth, ApiListener listener) {
        // A LinkedHashMap keeps insertion order, so the fields are added to the form in the order
        // written below.
        Map<String, String> form = new LinkedHashMap<>();
        form.put("iduser", userId);
        form.put("authkey", authKey);
        form.put("mode", mode);
        form.put("idjadwal", scheduleId);
        form.put("jenis", scheduleType);
        form.put("kodeproduk", productCode);
        form.put("tujuan", destination);
        form.put("qty", qty);
        form.put("enduser", endUser);
        form.put("descnotujuan", descNote);
        form.put("textnoenduser", endUserTitle);
        form.put("textqty", qtyTitle);
        form.put("tanggal", startDate);
        form.put("frekuensi", repeatType);
        form.put("jam", startTime);
        form.put("hari", dayOfWeek);
        form.put("tgl", dayOfMonth);
        // The "jadwal" endpoint receives both new and edited schedules; the mode field tells them
        // apart.
        Api.post("jadwal", form, false, listener);
    }

    /**
     * `action` is one of the single-letter codes from the class comment, and `id` names the
     * schedule it applies to.
     */
    public static void changeStatus(Activity activity, String userId, String authKey, String action, String id, ApiListener listener) {
        Map<String, String> form = new LinkedHashMap<>();
        form.put("iduser", userId);
        form.put("authkey", authKey);
        form.put("aksi", action);
        // Only the user, key, action and schedule id are sent; no other schedule field is needed
        // for a status change.
        form.put("idjadwal", id);
        Api.post("jadwalstatus", form, false, listener);
    }
}
