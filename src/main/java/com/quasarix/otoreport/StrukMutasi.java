/*
 * Builds a receipt preview from server replies and prints the same text to a paired Bluetooth
 * printer. onCreate reads the stored custom header and footer and the signed-in member, then sends
 * either one "struk" request or a batch of "struktext" requests through MultiRequestTask. Batch
 * replies reach processReceipt, which grows printText and the row list and refreshes
 * templateStore. run later reads both of these on its own thread. The preferences "setprinter" and
 * "kertasprinter" keep the printer and the paper width, and "fiturautocut" decides whether run
 * ends with the cut bytes.
 */
package com.quasarix.otoreport;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasarix.otoreport.library.CipherHelper;
import com.quasarix.otoreport.library.MemberData;
import com.quasarix.otoreport.library.MultiRequestTask;
import com.quasarix.otoreport.library.ToastHelper;
import com.quasarix.otoreport.network.Api;
import com.otoreport.sukapayapp.R;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import adapter.ReceiptRowAdapter;
import app.home.BalanceViewModel;

import org.json.JSONArray;

/**
 * The receipt screen. Opened with the extra "idtrx" it shows one receipt (MutasiResponseHandler
 * fills it); with "idtrxlist" it loads several at once (BatchResponseListener hands each to
 * processReceipt). Printing connects to the chosen Bluetooth printer on a thread of its own (run).
 */
public class StrukMutasi extends AppCompatActivity implements Runnable {
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    BalanceViewModel userData;
    SharedPreferences preferences;
    /**
     * printText holds every batch receipt joined so far, and run sends whatever it holds when
     * printing starts.
     */
    String printText = "", secondaryPrintText = "", receiptData;
    String printerDevice = "", paperSize = "", logoUri = "";
    String customHeader = "", customFooter = "";
    /**
     * Shared between processReceipt on the main thread and run on the print thread; each update
     * replaces both header and footer.
     */
    final TemplateStore templateStore = new TemplateStore();
    int headerMargin;

    View contentLayout;
    ImageView logoView;
    TextView header1View, header2View, header3View, header4View, footerView;
    RecyclerView rowList;
    ArrayList<HashMap<String, Object>> rows = new ArrayList<>();
    ReceiptRowAdapter rowAdapter;
    JSONArray bodyArray;

    BluetoothAdapter bluetoothAdapter;
    BluetoothDevice bluetoothDevice;
    BluetoothSocket socket;
    /**
     * When true, choosing a paper size in selectPaper clicks the print button again, so the
     * interrupted print goes on.
     */
    boolean pendingSetup;
    AlertDialog deviceDialog, connectingDialog, loadingDialog;

    /** The custom header and footer printed around the receipt text. */
    static class TemplateStore {
        String header = "", footer = "";

        /**
         * The three replacements run longest first so that the tag takes its line break with it:
         * "[header]\r\nShop" becomes "Shop", whereas removing the bare tag first would leave
         * "\r\nShop".
         */
        void update(String header, String footer) {
            // "[header]" stands for the server's header line, which the receipt text already holds.
            this.header = header.replace("[header]\r\n", "").replace("[header]\n", "").replace("[header]", "");
            this.footer = footer;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_struk_mutasi);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        userData = new ViewModelProvider(this).get(BalanceViewModel.class);
        headerMargin = (int) (10 * getResources().getDisplayMetrics().density);
        // A missing preference gives an empty string; only the batch path passes these two on, to
        // BatchResponseListener.
        customHeader = preferences.getString("headerstruk", "");
        customFooter = preferences.getString("footerstruk", "");

        contentLayout = findViewById(R.id.contentstruk);
        logoView = findViewById(R.id.logostruk);
        header1View = findViewById(R.id.header1);
        header2View = findViewById(R.id.header2);
        header3View = findViewById(R.id.header3);
        header4View = findViewById(R.id.header4);
        footerView = findViewById(R.id.footerstruk);
        rowList = findViewById(R.id.rowsstruk);
        // A RecyclerView shows no rows without a layout manager, so this is set before any adapter
        // fills it.
        rowList.setLayoutManager(new LinearLayoutManager(this));

        MemberData member = userData.getUserInfo();
        String[] ids = getIntent().getStringArrayExtra("idtrxlist");
        if (ids == null) {
            Map<String, String> params = new HashMap<>();
            params.put("iduser", member.getIdMember());
            params.put("authkey", member.getAuthKey());
            params.put("idtrx", getIntent().getStringExtra("idtrx"));
            // Passing false as cacheable makes Api clear its whole reply cache before sending.
            Api.post("struk", params, false, new MutasiResponseHandler(this));
            // Returns before the batch setup, so in single mode rowAdapter stays null and
            // processReceipt must not be called.
            return;
        }

        // Several receipts: each reply's "0011" is the receipt text, encrypted.
        rowAdapter = new ReceiptRowAdapter(rows);
        rowList.setAdapter(rowAdapter);
        findViewById(R.id.btnPrint).setOnClickListener(v -> selectPrinter());
        loadingDialog = new AlertDialog.Builder(this).setCancelable(false).create();
        View dialogLayout = getLayoutInflater().inflate(R.layout.dialog_download, null);
        loadingDialog.setView(dialogLayout);
        ((TextView) dialogLayout.findViewById(R.id.texttitle)).setText(R.string.memuatstruk);
        loadingDialog.show();
        List<Map<String, String>> requests = new ArrayList<>();
        for (String id : ids) {
            Map<String, String> params = new HashMap<>();
            params.put("iduser", member.getIdMember());
            params.put("authkey", member.getAuthKey());
            params.put("idtrx", id);
            requests.add(params);
        }
        // MultiRequestTask posts every request at once and reports on the main thread, with the
        // results in request order or a single onError on the first failure.
        new MultiRequestTask("struktext", requests, new BatchResponseListener(this, new CipherHelper(), customHeader, customFooter)).run();
    }

    /** Adds one decrypted receipt of the batch to the preview and to the text to print. */
    void processReceipt(String receipt, String header, String footer) {
        // Each call replaces the template, so after a batch the header and footer of the receipt
        // handled last are the ones printed.
        templateStore.update(header, footer);
        // Receipts are separated by one blank line: "A" then "B" gives "A\n\nB".
        printText = printText.isEmpty() ? receipt : printText + "\n\n" + receipt;

        HashMap<String, Object> row = new HashMap<>();
        row.put("setkiri", receipt);
        row.put("setkanan", "");
        rows.add(row);
        // This is the position of the row just added, e.g. 2 after the third receipt. Notifying a
        // single insert avoids rebinding the earlier rows.
        rowAdapter.notifyItemInserted(rows.size() - 1);
        contentLayout.setVisibility(View.VISIBLE);
    }

    /** Lists the paired devices ("name", then the 17-character address); a tap goes to DeviceClickListener. */
    @SuppressLint("MissingPermission")
    void selectPrinter() {
        // From Android 12 the connect permission is granted at run time; without it the method
        // only asks for it (request code 1) and returns without listing devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN}, 1);
            return;
        }
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            ToastHelper.show(this, R.string.nobluetooth);
            return;
        }
        ArrayList<String> devices = new ArrayList<>();
        // Only devices that are already paired are listed; no discovery is started.
        for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
            // The address is the last line of each entry, after the name.
            devices.add(device.getName() + "\n" + device.getAddress());
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, devices));
        list.setOnItemClickListener(new DeviceClickListener(this));
        deviceDialog = new AlertDialog.Builder(this).setTitle(R.string.pilihprinter).setView(list).create();
        deviceDialog.show();
    }

    /** Lets the user pick the paper width and stores it; a pending print then goes on. */
    void selectPaper() {
        String[] sizes = {"58mm", "80mm"};
        new AlertDialog.Builder(this).setTitle(R.string.pilihkertas).setItems(sizes, (dialog, which) -> {
            paperSize = sizes[which];
            preferences.edit().putString("kertasprinter", paperSize).apply();
            if (pendingSetup) {
                // Cleared before the click, so that a second pass through this dialog doesn't
                // click print again.
                pendingSetup = false;
                findViewById(R.id.btnPrint).performClick();
            }
        }).show();
    }

    /** Connects to bluetoothDevice, stores it as the printer, and prints the receipt. */
    @SuppressLint("MissingPermission")
    @Override
    public void run() {
        try {
            // bluetoothDevice must already hold the chosen device. connect blocks until the link
            // is up or fails, which is why this runs off the main thread.
            socket = bluetoothDevice.createRfcommSocketToServiceRecord(SPP_UUID);
            socket.connect();
            // The printer is saved only after a successful connection, so a device that fails to
            // connect is not remembered.
            preferences.edit().putString("setprinter", printerDevice).apply();

            OutputStream out = socket.getOutputStream();
            out.write(new byte[]{0x1B, 0x40});
            // Carriage returns are stripped so every line ends in one line feed. A header without
            // a final line feed gets one, so "SHOP" is sent as "SHOP\n" and the receipt starts on
            // its own line.
            String header = templateStore.header.replace("\r", "");
            if (!header.isEmpty()) {
                out.write((header.endsWith("\n") ? header : header + "\n").getBytes());
            }
            out.write(printText.replace("\r", "").getBytes());
            if (!templateStore.footer.isEmpty()) {
                out.write(("\n" + templateStore.footer.replace("\r", "")).getBytes());
            }
            out.write("\n\n\n".getBytes());
            // The default is the "aktif" string itself, so the cut bytes are sent unless the
            // setting holds some other value.
            if (preferences.getString("fiturautocut", getString(R.string.aktif)).equals(getString(R.string.aktif))) {
                out.write(new byte[]{0x1D, 0x56, 0x42, 0x00});
            }
            out.flush();
            socket.close();
        } catch (IOException e) {
            Log.e("exxx", "Gagal error", e);
            runOnUiThread(() -> ToastHelper.show(this, R.string.gagalkonekblutut));
        }
        // Runs after success and failure alike; the null check covers a print started without the
        // connecting dialog.
        runOnUiThread(() -> {
            if (connectingDialog != null && connectingDialog.isShowing()) {
                connectingDialog.dismiss();
            }
        });
    }
}
