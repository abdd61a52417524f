/*
 * Builds a DeviceInfo from a JSON object by copying four string fields, using a localized string
 * resource as the name fallback and empty strings for the other missing keys.
 */
package device.info;

import android.content.Context;

import com.otoreport.sukapayapp.R;

import org.json.JSONObject;

public class DeviceInfo {
    public String deviceName;
    public String deviceInfo1;
    public String deviceInfo2;
    public String deviceId;
    public static DeviceInfo fromJson(Context context, JSONObject json) {
        DeviceInfo deviceInfo = new DeviceInfo();
        // The fallback string is fetched from the Context on every call, even when "device_name"
        // is present.
        deviceInfo.deviceName = json.optString("device_name", context.getString(R.string.perangkattidakdikenal));
        deviceInfo.deviceInfo1 = json.optString("device_info1", "");
        deviceInfo.deviceInfo2 = json.optString("device_info2", "");
        deviceInfo.deviceId = json.optString("device_id", "");
        return deviceInfo;
    }
}
