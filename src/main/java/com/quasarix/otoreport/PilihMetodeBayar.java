/*
 * The payment screen. The intent names what is paid for (kodeproduk, tujuan). On opening it asks
 * the server for the info banner (PaymentInfoCallback) and the account's saldo (ErrorAwareCallback,
 * quietly, into handleResponse). The pay button sends the check (RetryCallback), whose "00" sends
 * the transaction (TransactionCallback) under the request id kept in the preference "uuid", which
 * each opened payment screen renews, since each is a new request.
 */
package com.quasarix.otoreport;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import com.quasarix.otoreport.library.GlobalVariables;
import com.quasarix.otoreport.library.MemberData;
import com.quasarix.otoreport.network.Api;
import com.otoreport.sukapayapp.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import app.home.BalanceViewModel;
import app.home.MenuNavigator;

public class PilihMetodeBayar extends AppCompatActivity {
    // The info banner as the last info reply gave it; PaymentInfoCallback fills these.
    String infoText1 = "";
    String infoText2 = "";
    String infoImage = "";
    String infoType = "";
    String infoTarget = "";
    String infoLoaded = "0";
    TextView infoText1View;
    TextView infoText2View;
    ImageView infoImageView;
    TextView saldoView;

    MenuNavigator targetHandler;
    BalanceViewModel userData;
    /** Set before a finished payment returns to MainActivity. */
    final RefreshFlag refreshFlag = new RefreshFlag();

    String kodeproduk;
    String tujuan;

    class RefreshFlag {
        void update(boolean value) {
            ((GlobalVariables) getApplicationContext()).setBackToMain(value);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pilihmetodebayar);
        infoText1View = findViewById(R.id.infotext1);
        infoText2View = findViewById(R.id.infotext2);
        infoImageView = findViewById(R.id.infogambar);
        saldoView = findViewById(R.id.saldo);

        kodeproduk = getIntent().getStringExtra("kodeproduk");
        tujuan = getIntent().getStringExtra("tujuan");

        userData = new ViewModelProvider(this).get(BalanceViewModel.class);
        targetHandler = new MenuNavigator(this, userData.getUserInfo());

        renewUuid(() -> {});

        Api.post("infobayar", params(), false, new PaymentInfoCallback(this));
        Api.post("saldo", params(), false, new ErrorAwareCallback(this, false));

        findViewById(R.id.bayar).setOnClickListener(v -> {
            Map<String, String> params = params();
            params.put("uuid", uuid());
            Api.post("cektrx", params, false, new RetryCallback(this, () -> sendTransaction("0")));
        });
    }

    /** Shows the saldo of the reply to the saldo request. */
    void handleResponse(JSONObject response) throws JSONException {
        saldoView.setText(getString(R.string.saldoanda, response.getString("saldo")));
    }

    /** Keeps a new request id under "uuid", then runs next. */
    void renewUuid(Runnable next) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
        editor.putString("uuid", UUID.randomUUID().toString());
        editor.commit();
        next.run();
    }

    /** Sends the transaction; ulang "1" says the user confirmed sending the same one again. */
    void sendTransaction(String ulang) {
        Map<String, String> params = params();
        params.put("uuid", uuid());
        params.put("ulang", ulang);
        Api.post("transaksi", params, false, new TransactionCallback(this));
    }

    private String uuid() {
        return PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("uuid", "");
    }

    private Map<String, String> params() {
        MemberData member = userData.getUserInfo();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("iduser", member.getIdMember());
        params.put("authkey", member.getAuthKey());
        params.put("versi", String.valueOf(versionCode()));
        params.put("kodeproduk", kodeproduk);
        params.put("tujuan", tujuan);
        return params;
    }

    private int versionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
