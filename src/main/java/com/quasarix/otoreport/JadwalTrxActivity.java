/*
 * Lists the user's scheduled transactions, opens a form to create or edit a schedule, changes a
 * schedule's status from a row menu, and hosts a bottom-sheet menu. Pages are fetched by
 * loadSchedules through DataRequest, and ScheduleListCallback hands each reply back to onSuccess.
 * onSuccess fills the items list shared with the list adapter and appends a show-more row while
 * more rows remain. showScheduleDialog builds the form and copies every choice into fields such as
 * scheduleType, repeatType, startDate, startTime, dayOfWeek and dayOfMonth, which submitSchedule
 * then sends; ScheduleSubmitCallback and ScheduleActionCallback report results and reload from
 * offset 0. onCreate must run before the form opens, since it builds the spinner adapters, date
 * formats and frequency labels the form reads.
 */
package com.quasarix.otoreport;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.app.TimePickerDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasarix.otoreport.library.GlobalVariables;
import com.quasarix.otoreport.library.DialogHelper;
import com.quasarix.otoreport.library.ToastHelper;
import com.quasarix.otoreport.library.MemberData;
import com.quasarix.otoreport.library.setting;
import com.quasarix.otoreport.library.MenuEntry;
import com.quasarix.otoreport.network.Api;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.otoreport.sukapayapp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import app.activity.BaseEventActivity;
import app.home.BalanceViewModel;
import app.home.MenuNavigator;
import app.home.ResultCallback;
import app.home.ScheduleAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import request.DataRequest;
import request.ScheduleRequest;

/**
 * Serves as its own ResultCallback, reached through resultHandler, and as the item-selected
 * listener for both spinners in the form, which it tells apart by view id.
 */
public class JadwalTrxActivity extends BaseEventActivity implements ResultCallback, AdapterView.OnItemSelectedListener {
    private Toolbar toolbar;
    private Window window;
    private SearchableInfo searchableInfo;
    private ListView listView;
    private ScheduleAdapter adapter;
    private ArrayList<HashMap<String, String>> items;
    private MenuNavigator menuController;
    GlobalVariables globalVariables;
    /**
     * totalCount is the running row count reported with the last page and is sent back as the next
     * offset. shownCount records the totalCount at the last show-more tap, so a second tap before
     * the reply does not remove another row.
     */
    private int totalCount = 0, shownCount = 0;
    private String backTarget = "";
    private MemberData session = new MemberData();
    /**
     * Guards the first load, so the session observer, which can emit more than once, triggers the
     * initial search or listing only once.
     */
    private boolean searchHandled = false;
    private String searchQuery = "";
    /**
     * Set to this activity in onCreate; ScheduleListCallback calls onSuccess through it, so it
     * must be set before the first reply arrives.
     */
    ResultCallback resultHandler = null;
    /**
     * Rebuilt each time the form opens; the click lambda reads this field, so it always reaches
     * the adapter of the current dialog.
     */
    private FrequencyAdapter scheduleAdapter;
    /**
     * Filled once in onCreate with three labels, plus a fourth only when setting.language is "id";
     * a label's position plus one is the repeatType it selects.
     */
    private final ArrayList<String> frequencyLabels = new ArrayList<>();
    private ArrayAdapter dayAdapter, dateAdapter;
    private DatePickerDialog.OnDateSetListener dateSetListener;
    private SimpleDateFormat dateFormat, timeFormat, dateTimeFormat;
    /**
     * Form state read by submitSchedule. scheduleType "1" goes with radio_sekali and needs
     * startDate and startTime; "2" goes with radio_berulang and needs repeatType and startTime.
     * dialogMode is "B" for a new schedule and "E" for an edit of scheduleId. dayOfWeek runs "1"
     * to "7" and dayOfMonth "1" to "28", each being spinner position plus one.
     */
    private String scheduleType = "1", startDate = "", repeatType = "2", startTime = "", dayOfWeek = "", dayOfMonth = "", dialogMode = "", scheduleId = "";
    /**
     * Created with the activity and moved only by the date picker, so form defaults and picker
     * start values come from that instant or from the last picked date.
     */
    private Calendar calendar = Calendar.getInstance();
    private BottomSheetBehavior bottomSheet;
    /**
     * Only one form dialog exists at a time: showScheduleDialog dismisses the old one first, and
     * the submit and action callbacks dismiss it after success.
     */
    AlertDialog dialog;
    /**
     * Mirrors whether the bottom sheet is expanded, kept in step by its state callback; back
     * presses and touches on the list layout read it to decide whether to close the sheet.
     */
    private boolean sheetExpanded = false;
    private String userName = "";
    /**
     * Product and destination data for the form; filled from intent extras in onCreate and
     * overwritten each time showScheduleDialog opens.
     */
    private String productCode = "", destination = "", endUser = "", qty = "", descNote = "", endUserTitle = "", qtyTitle = "";
    BalanceViewModel viewModel;

    // Menampilkan dialog form jadwal transaksi
    private void showScheduleDialog(final String kodescheduler, String kodeproduk, String namaprovider, String namaproduk, String tujuan, String qty, String enduser, String descnotujuan, String titleqty, String titlenoenduser, String jenis, String frekuensi, String tgl, String hari, String bln) {
        // Copies the row or intent values into fields first, because submitSchedule reads only the
        // fields, never these parameters.
        productCode = kodeproduk;
        destination = tujuan;
        this.qty = qty;
        this.endUser = enduser;
        this.descNote = descnotujuan;
        this.qtyTitle = titleqty;
        this.endUserTitle = titlenoenduser;
        // An empty jenis marks a new schedule: mode "B", type "1" and no id. Any other value opens
        // an edit of kodescheduler with the saved type.
        if (jenis.isEmpty()) {
            this.dialogMode = "B";
            this.scheduleType = "1";
            this.scheduleId = "";
        } else {
            this.dialogMode = "E";
            this.scheduleType = jenis;
            this.scheduleId = kodescheduler;
        }
        // Dismisses a form still on screen, so a second call, such as an edit opened from the
        // list, replaces it instead of stacking on top of it.
        if (dialog != null) {
            dialog.dismiss();
        }
        // Inflates a fresh form every time, so views and listeners never carry over between
        // openings; only the activity fields keep earlier values.
        dialog = new AlertDialog.Builder(JadwalTrxActivity.this).create();
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_jadwaltrxedit, null);
        TextView operator = dialogView.findViewById(R.id.operator);
        TextView kode = dialogView.findViewById(R.id.kodeproduk);
        TextView keteranganproduk = dialogView.findViewById(R.id.keteranganproduk);
        TextView judulBarang = dialogView.findViewById(R.id.JudulSection);
        TextView pesanCP = dialogView.findViewById(R.id.textmasukkannomor);
        TextView nomorTujuan = dialogView.findViewById(R.id.nomordipilih);
        TextView title_qty = dialogView.findViewById(R.id.textqty);
        final TextView jumlah_qty = dialogView.findViewById(R.id.jumlahqty);
        TextView title_enduser = dialogView.findViewById(R.id.textenduser);
        final TextView nomor_enduser = dialogView.findViewById(R.id.nomorenduser);
        final LinearLayout lay_qty = dialogView.findViewById(R.id.tampilqty);
        final LinearLayout lay_enduser = dialogView.findViewById(R.id.tampilenduser);

        pesanCP.setText(descnotujuan);
        nomorTujuan.setText(tujuan);
        // The qty row shows only for a non-empty value other than "0"; for example qty "3" shows
        // it titled with titleqty, while "" or "0" hide it.
        if (!qty.isEmpty() && !"0".equals(qty)) {
            lay_qty.setVisibility(View.VISIBLE);
            title_qty.setText(titleqty);
            jumlah_qty.setText(qty);
        } else {
            lay_qty.setVisibility(View.GONE);
        }
        // The end-user row shows only when enduser is non-empty.
        if (!enduser.isEmpty()) {
            lay_enduser.setVisibility(View.VISIBLE);
            title_enduser.setText(titlenoenduser);
            nomor_enduser.setText(enduser);
        } else {
            lay_enduser.setVisibility(View.GONE);
        }

        operator.setText(namaprovider);
        kode.setText(productCode);
        keteranganproduk.setText(namaproduk);

        final LinearLayout setsekali = dialogView.findViewById(R.id.setsekali);
        final LinearLayout setberulang = dialogView.findViewById(R.id.setberulang);
        final LinearLayout formsetharian = dialogView.findViewById(R.id.formsetharian);
        final LinearLayout formsetmingguan = dialogView.findViewById(R.id.formsetmingguan);
        final LinearLayout formsetbulanan = dialogView.findViewById(R.id.formsetbulanan);
        final TextView pilihbulanan = dialogView.findViewById(R.id.txtpilihbulanan);

        RecyclerView recyclerView = dialogView.findViewById(R.id.recyclerView);
        // set data on recycler view
        scheduleAdapter = new FrequencyAdapter(frequencyLabels, (position, label, itemView) -> {
            scheduleAdapter.setSelectedPosition(position);
            scheduleAdapter.notifyDataSetChanged();
            if (position == 0) {
                repeatType = "1";
                formsetharian.setVisibility(View.VISIBLE);
                formsetmingguan.setVisibility(View.GONE);
                formsetbulanan.setVisibility(View.GONE);
            } else if (position == 1) {
                repeatType = "2";
                formsetharian.setVisibility(View.GONE);
                formsetmingguan.setVisibility(View.VISIBLE);
                formsetbulanan.setVisibility(View.GONE);
            } else if (position == 2) {
                repeatType = "3";
                formsetharian.setVisibility(View.GONE);
                formsetmingguan.setVisibility(View.GONE);
                formsetbulanan.setVisibility(View.VISIBLE);
                pilihbulanan.setText(getApplicationContext().getString(R.string.pilihfrekuensibulanan));
            } else if (position == 3) {
                repeatType = "4";
                formsetharian.setVisibility(View.GONE);
                formsetmingguan.setVisibility(View.GONE);
                formsetbulanan.setVisibility(View.VISIBLE);
                pilihbulanan.setText(getApplicationContext().getString(R.string.pilihfrekuensiper28hari));
            }
        });

        // Without a saved weekday the default is today. Calendar counts Sunday as 1 and Monday as
        // 2, so subtracting 2 gives Monday 0 and Sunday -1, which wraps to 6; adding 1 stores "1"
        // for Monday through "7" for Sunday, matching the seven spinner entries.
        if (hari.isEmpty()) {
            int daynumber = calendar.get(Calendar.DAY_OF_WEEK);
            daynumber = daynumber - 2;
            if (daynumber == -1) {
                daynumber = 6;
            }
            this.dayOfWeek = String.valueOf(daynumber + 1);
        } else {
            this.dayOfWeek = hari;
        }
        //Spinner hrn
        Spinner spinnerhrn = dialogView.findViewById(R.id.spinner);


        //Spinner tgl
        Spinner spinnertgl = dialogView.findViewById(R.id.spinnertgl);

        spinnerhrn.setAdapter(dayAdapter);
        // Selects entry dayOfWeek minus 1; a non-numeric saved hari makes parseInt throw before
        // the dialog is shown.
        spinnerhrn.setSelection(Integer.parseInt(this.dayOfWeek) - 1);
        spinnerhrn.setOnItemSelectedListener(this);

        // The default day of month is today, kept within the 28 spinner entries: the 15th stores
        // "15", while the 29th to 31st give indexes 28 to 30, which are above 27 and fall back to
        // "1".
        if (bln.isEmpty()) {
            int daynumber = calendar.get(Calendar.DAY_OF_MONTH) - 1;
            if (daynumber > 27) {
                daynumber = 0;
            }
            this.dayOfMonth = String.valueOf(daynumber + 1);
        } else {
            this.dayOfMonth = bln;
        }

        // Selects entry dayOfMonth minus 1, so a saved tgl must be "1" to "28".
        spinnertgl.setAdapter(dateAdapter);
        spinnertgl.setSelection(Integer.parseInt(this.dayOfMonth) - 1);
        spinnertgl.setOnItemSelectedListener(this);

        // The frequency labels scroll in a single horizontal row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(scheduleAdapter);

        final RadioGroup rgpilihotomatis = dialogView.findViewById(R.id.radio_jenisjadwal);
        final RadioButton rbmanual = dialogView.findViewById(R.id.radio_sekali);
        final RadioButton rbotomatis = dialogView.findViewById(R.id.radio_berulang);

        // Type "1" hides the repeat section and clears the frequency highlight by selecting 100,
        // an index past the at most four labels.
        if ("1".equals(this.scheduleType)) {
            rbmanual.setChecked(true);
            rbotomatis.setChecked(false);
            setsekali.setVisibility(View.VISIBLE);
            setberulang.setVisibility(View.GONE);
            scheduleAdapter.setSelectedPosition(100);
            scheduleAdapter.notifyDataSetChanged();
            formsetharian.setVisibility(View.GONE);
            formsetmingguan.setVisibility(View.GONE);
            formsetbulanan.setVisibility(View.GONE);
        } else {
            rbotomatis.setChecked(true);
            rbmanual.setChecked(false);
            setsekali.setVisibility(View.GONE);
            setberulang.setVisibility(View.VISIBLE);
            // A recurring schedule with no saved frequency defaults to repeatType "2" at position
            // 1; otherwise the saved frequency selects position frekuensi minus 1, for example "3"
            // selects position 2.
            if (frekuensi.isEmpty()) {
                this.repeatType = "2";
                scheduleAdapter.setSelectedPosition(1);
                formsetharian.setVisibility(View.GONE);
                formsetmingguan.setVisibility(View.VISIBLE);
                formsetbulanan.setVisibility(View.GONE);
            } else {
                this.repeatType = frekuensi;
                scheduleAdapter.setSelectedPosition(Integer.parseInt(frekuensi) - 1);
                if ("1".equals(repeatType)) {
                    formsetharian.setVisibility(View.VISIBLE);
                    formsetmingguan.setVisibility(View.GONE);
                    formsetbulanan.setVisibility(View.GONE);
                }
                if ("2".equals(repeatType)) {
                    formsetharian.setVisibility(View.GONE);
                    formsetmingguan.setVisibility(View.VISIBLE);
                    formsetbulanan.setVisibility(View.GONE);
                }
                if ("3".equals(repeatType)) {
                    formsetharian.setVisibility(View.GONE);
                    formsetmingguan.setVisibility(View.GONE);
                    formsetbulanan.setVisibility(View.VISIBLE);
                }
                if ("4".equals(repeatType)) {
                    formsetharian.setVisibility(View.GONE);
                    formsetmingguan.setVisibility(View.GONE);
                    formsetbulanan.setVisibility(View.VISIBLE);
                    pilihbulanan.setText(getApplicationContext().getString(R.string.pilihfrekuensiper28hari));
                }
            }
            scheduleAdapter.notifyDataSetChanged();
        }
        // Switching type updates scheduleType and resets the frequency highlight: back to none for
        // radio_sekali, to position 1 (repeatType "2") with formsetmingguan shown for any other
        // button.
        rgpilihotomatis.setOnCheckedChangeListener((radioGroup, i) -> {
            if (i == R.id.radio_sekali) {
                scheduleType = "1";
                setsekali.setVisibility(View.VISIBLE);
                setberulang.setVisibility(View.GONE);
                scheduleAdapter.setSelectedPosition(100);
                scheduleAdapter.notifyDataSetChanged();
                formsetharian.setVisibility(View.GONE);
                formsetmingguan.setVisibility(View.GONE);
                formsetbulanan.setVisibility(View.GONE);
            } else {
                scheduleType = "2";
                repeatType = "2";
                setsekali.setVisibility(View.GONE);
                setberulang.setVisibility(View.VISIBLE);
                scheduleAdapter.setSelectedPosition(1);
                scheduleAdapter.notifyDataSetChanged();
                formsetharian.setVisibility(View.GONE);
                formsetmingguan.setVisibility(View.VISIBLE);
                formsetbulanan.setVisibility(View.GONE);
            }
        });
        final EditText etdate = dialogView.findViewById(R.id.tanggal);
        final EditText ettime = dialogView.findViewById(R.id.jam);
        final EditText etharianjam = dialogView.findViewById(R.id.jamharian);
        final EditText etmingguanjam = dialogView.findViewById(R.id.jammingguan);
        final EditText etbulanantjam = dialogView.findViewById(R.id.jambulanan);

        // A new form proposes five minutes after the calendar instant; for example 23:58 gives
        // 00:03 and the next day's date. A saved tanggal is parsed with dateTimeFormat and split
        // into date and time; if parsing fails, startDate and startTime keep their previous
        // values.
        if (tgl.isEmpty()) {
            this.startDate = dateFormat.format(calendar.getTimeInMillis() + TimeUnit.MINUTES.toMillis(5));
            this.startTime = timeFormat.format(calendar.getTimeInMillis() + TimeUnit.MINUTES.toMillis(5));
        } else {
            Date date = null;
            try {
                date = dateTimeFormat.parse(tgl);
            } catch (ParseException e) {
                Log.e("exxx", "error exception", e);
            }
            if (date != null) {
                this.startDate = dateFormat.format(date);
                this.startTime = timeFormat.format(date);
            }
        }
        // All four time fields start with the same startTime, and every time picker writes back
        // into that one field, so the time picked last in any of them is the one submitted.
        etdate.setText(this.startDate);
        ettime.setText(this.startTime);
        etharianjam.setText(this.startTime);
        etmingguanjam.setText(this.startTime);
        etbulanantjam.setText(this.startTime);

        // Moves the shared calendar, so the next picker opens on the chosen day and a later new
        // form bases its default on it too, then formats the date with the same pattern as
        // dateFormat.
        dateSetListener = (view, year, monthOfYear, dayOfMonth) -> {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            // jadikan date di edittext
            String myFormat = "d MMM yyyy";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
            startDate = sdf.format(calendar.getTimeInMillis());
            etdate.setText(startDate);
        };

        etdate.setOnClickListener(view -> {
            DatePickerDialog datePickerDialog = new DatePickerDialog(JadwalTrxActivity.this, dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            // Days before today cannot be picked, so startDate from the picker is never an earlier
            // day.
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
            datePickerDialog.show();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
        });

        // Seeds the picker, in 12-hour mode, from the field's current "H:mm" text. Picked values
        // are joined without zero padding, for example 9 and 5 give "9:5", which still splits back
        // into 9 and 5 on the next open.
        ettime.setOnClickListener(view -> {
            String[] jam = ettime.getText().toString().split(":");
            int jamnow = Integer.parseInt(jam[0]);
            int menitnow = Integer.parseInt(jam[1]);

            TimePickerDialog timePicker = new TimePickerDialog(JadwalTrxActivity.this, (timePicker1, selectedHour, selectedMinute) -> {
                startTime = selectedHour + ":" + selectedMinute;
                ettime.setText(startTime);
            }, jamnow, menitnow, false);
            timePicker.show();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
        });

        // Same picker flow for the jamharian field, writing into the shared startTime.
        etharianjam.setOnClickListener(view -> {
            String[] jam = etharianjam.getText().toString().split(":");
            int jamnow = Integer.parseInt(jam[0]);
            int menitnow = Integer.parseInt(jam[1]);

            TimePickerDialog timePicker = new TimePickerDialog(JadwalTrxActivity.this, (timePicker1, selectedHour, selectedMinute) -> {
                startTime = selectedHour + ":" + selectedMinute;
                etharianjam.setText(startTime);
            }, jamnow, menitnow, false);
            timePicker.show();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
        });

        // Same picker flow for the jammingguan field, writing into the shared startTime.
        etmingguanjam.setOnClickListener(view -> {
            String[] jam = etmingguanjam.getText().toString().split(":");
            int jamnow = Integer.parseInt(jam[0]);
            int menitnow = Integer.parseInt(jam[1]);

            TimePickerDialog timePicker = new TimePickerDialog(JadwalTrxActivity.this, (timePicker1, selectedHour, selectedMinute) -> {
                startTime = selectedHour + ":" + selectedMinute;
                etmingguanjam.setText(startTime);
            }, jamnow, menitnow, false);
            timePicker.show();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
        });

        // Same picker flow for the jambulanan field, writing into the shared startTime.
        etbulanantjam.setOnClickListener(view -> {
            String[] jam = etbulanantjam.getText().toString().split(":");
            int jamnow = Integer.parseInt(jam[0]);
            int menitnow = Integer.parseInt(jam[1]);

            TimePickerDialog timePicker = new TimePickerDialog(JadwalTrxActivity.this, (timePicker1, selectedHour, selectedMinute) -> {
                startTime = selectedHour + ":" + selectedMinute;
                etbulanantjam.setText(startTime);
            }, jamnow, menitnow, false);
            timePicker.show();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
        });

        Button btnBatal = dialogView.findViewById(R.id.btnCancel);
        Button btnSubmit = dialogView.findViewById(R.id.btnSubmit);

        // The title depends on whether an id was passed, separately from dialogMode, which depends
        // on jenis.
        if (kodescheduler.isEmpty()) {
            judulBarang.setText(R.string.tambahjadwal);
        } else {
            judulBarang.setText(R.string.editjadwal);
        }

        // Cancel closes without sending; the fields keep whatever was entered until the next
        // opening overwrites them.
        btnBatal.setOnClickListener(view -> dialog.dismiss());

        // After confirmation a type is required, and a new schedule also needs a product code; an
        // edit does not. Type "1" then needs startDate and startTime, type "2" needs repeatType
        // and startTime. Only then does submitSchedule send the fields; otherwise a toast asks for
        // all fields.
        btnSubmit.setOnClickListener(view -> DialogHelper.showConfirm(JadwalTrxActivity.this, getApplicationContext().getString(R.string.konfirmasi), getApplicationContext().getString(R.string.andayakin), getApplicationContext().getString(R.string.ya), () -> {
            if (scheduleType.isEmpty() || (kodescheduler.isEmpty() && productCode.isEmpty())) {
                ToastHelper.show(JadwalTrxActivity.this, R.string.semuawajibdiisi);
            } else if (("1".equals(scheduleType) && !startDate.isEmpty() && !startTime.isEmpty()) || ("2".equals(scheduleType) && !repeatType.isEmpty() && !startTime.isEmpty())) {
                submitSchedule();
            } else {
                ToastHelper.show(JadwalTrxActivity.this, R.string.semuawajibdiisi);
            }
        }, getApplicationContext().getString(R.string.tidak), () -> {}));

        dialog.setView(dialogView);
        dialog.show();

    }

    private void submitSchedule() {
        // Sends every form field with the session's user id and auth key; ScheduleSubmitCallback
        // reports the outcome and, on success, closes the form and reloads.
        ScheduleRequest.submit(this, session.getIdMember(), session.getAuthKey(), dialogMode, scheduleId, scheduleType, productCode, destination, qty, endUser, descNote, endUserTitle, qtyTitle, startDate, repeatType, startTime, dayOfWeek, dayOfMonth, new ScheduleSubmitCallback(this));
    }

    private void sendScheduleAction(String action, String jadwalId) {
        // action is "D", "A" or "N" from the row menu; ScheduleActionCallback keeps it to decide
        // whether to close the form after success.
        ScheduleRequest.changeStatus(this, session.getIdMember(), session.getAuthKey(), action, jadwalId, new ScheduleActionCallback(this, action));
    }

    /**
     * Stores the term so the clear button knows a filter was active; an empty term is stored but
     * loads nothing.
     */
    private void search(String query) {
        searchQuery = query;
        if (!query.isEmpty()) {
            // Filters by destination only, starting from the first page.
            loadSchedules("0", "tujuan=" + query, "", "");
        }
    }

    /**
     * Packs offset, filter string, product id and extra flag in that order. The last three also go
     * to ScheduleListCallback, which hands them back to onSuccess so the show-more row can repeat
     * the same query.
     */
    public void loadSchedules(String offset, String queryString, String idproduk, String getdata) {
        ArrayList<String> params = new ArrayList<>();
        params.add(offset);
        params.add(queryString);
        params.add(idproduk);
        params.add(getdata);
        DataRequest.fetch(this, session.getIdMember(), "jdwl", params, 1, new ScheduleListCallback(this, queryString, idproduk, getdata));
    }

    /**
     * Runs on the UI thread with a data reply; queryString, idproduk and getdata are the request's
     * own values, reused when the show-more row is tapped.
     */
    @Override
    public void onSuccess(JSONObject data, String queryString, String idproduk, String getdata) {
        // Stays 0 when the reply is not usable, which also keeps the show-more row from being
        // added below.
        int totallimit = 0;
        DialogHelper dialogHelper = new DialogHelper();
        try {
            // A usable page needs key 0101 to pass isValidJson and key 1001 to be positive;
            // otherwise the list and adapter are replaced by empty ones, the count starts again at
            // 0 so the empty list is bound, and the no-data text is shown.
            if (dialogHelper.isValidJson(data.getString("0101")) && data.getInt("1001") > 0) {
                String namajadwal;
                namajadwal = data.getString("0111");
                totallimit = data.getInt("1001");
                totalCount = data.getInt("0110");
                ((TextView) JadwalTrxActivity.this.findViewById(R.id.hasilpencarian)).setText(namajadwal);
                // A reported count of 20 or fewer is treated as the first page, and the list,
                // adapter and shownCount are reset. Larger counts keep the existing list, so rows
                // append to what is shown; for example 20 then 40 gives one list of 40 rows.
                if (totalCount <= 20) {
                    items = new ArrayList<>();
                    adapter = new ScheduleAdapter(this, items);
                    shownCount = 0;
                }
                JSONArray dtjadwal = data.getJSONArray("0101");
                if (dtjadwal.length() > 0) {
                    for (int i = 0; i < dtjadwal.length(); i++) {
                        JSONObject jadwaldata = dtjadwal.getJSONObject(i);
                        // Copies every server field as a string; infotujuan fills both keterangan
                        // and pesancp, and pesancp is the text the copy actions put on the
                        // clipboard. A missing field throws JSONException, which ends the loop but
                        // keeps the rows already added.
                        HashMap<String, String> map = new HashMap<>();
                        map.put("iddata", jadwaldata.getString("id"));
                        map.put("kodereseller", jadwaldata.getString("kode_reseller"));
                        map.put("keterangan", jadwaldata.getString("infotujuan"));
                        map.put("pesancp", jadwaldata.getString("infotujuan"));
                        map.put("jenisjadwal", jadwaldata.getString("jenistxt"));
                        map.put("waktujadwal", jadwaldata.getString("infowaktu"));
                        map.put("jenis", jadwaldata.getString("jenis"));
                        map.put("frekuensi", jadwaldata.getString("frekuensi"));
                        map.put("tanggal", jadwaldata.getString("tanggal"));
                        map.put("tgl", jadwaldata.getString("tgl"));
                        map.put("hari", jadwaldata.getString("hari"));
                        map.put("status", jadwaldata.getString("status"));
                        map.put("kodeproduk", jadwaldata.getString("kodeproduk"));
                        map.put("tujuan", jadwaldata.getString("tujuan"));
                        map.put("qty", jadwaldata.getString("qty"));
                        map.put("enduser", jadwaldata.getString("enduser"));
                        map.put("namaproduk", jadwaldata.getString("namaproduk"));
                        map.put("namaprovider", jadwaldata.getString("namaprovider"));
                        map.put("descnotujuan", jadwaldata.getString("descnotujuan"));
                        map.put("textnoenduser", jadwaldata.getString("textnoenduser"));
                        map.put("textqty", jadwaldata.getString("textqty"));
                        items.add(map);
                    }
                }
            } else {
                items = new ArrayList<>();
                adapter = new ScheduleAdapter(this, items);
                totalCount = 0;
                ((TextView) JadwalTrxActivity.this.findViewById(R.id.hasilpencarian)).setText(getString(R.string.nodata));
            }
        } catch (JSONException e) {
            Log.e("exxx", "Gagal error", e);
        }
        // Appends a row with iddata "showmore" while the running count is below 1001, for example
        // 20 of 45. It carries every key a real row has, all empty except jenisjadwal, so map
        // lookups on it return empty strings instead of null.
        if ((totalCount > 0) && (totalCount < totallimit)) {
            HashMap<String, String> addshowmore = new HashMap<>();
            addshowmore.put("iddata", "showmore");
            addshowmore.put("kodereseller", "");
            addshowmore.put("keterangan", "");
            addshowmore.put("keterangan2", "");
            addshowmore.put("pesancp", "");
            addshowmore.put("jenisjadwal", getString(R.string.showmore));
            addshowmore.put("waktujadwal", "");
            addshowmore.put("jenis", "");
            addshowmore.put("frekuensi", "");
            addshowmore.put("tanggal", "");
            addshowmore.put("tgl", "");
            addshowmore.put("hari", "");
            addshowmore.put("status", "");
            addshowmore.put("kodeproduk", "");
            addshowmore.put("tujuan", "");
            addshowmore.put("qty", "");
            addshowmore.put("enduser", "");
            addshowmore.put("namaproduk", "");
            addshowmore.put("namaprovider", "");
            addshowmore.put("descnotujuan", "");
            addshowmore.put("textnoenduser", "");
            addshowmore.put("textqty", "");
            items.add(addshowmore);
        }
        // Notifies even after a parse exception, so rows added before it are still shown.
        adapter.notifyDataSetChanged();
        // Listeners are reinstalled on every reply so they capture this reply's query values; a
        // long press copies the row's visible pesancp text.
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            String copypesan = ((TextView) view.findViewById(R.id.pesancp)).getText().toString();
            ClipboardManager myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData myClip = ClipData.newPlainText("dikopi", copypesan);
            myClipboard.setPrimaryClip(myClip);
            ToastHelper.showText(JadwalTrxActivity.this, copypesan + " " + getApplicationContext().getString(R.string.dikopi));
            return true;
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
            ArrayList<HashMap<String, String>> itemjadwal = items;
            // The show-more row is recognised by the idData text in its view, while row data is
            // read from items by position.
            String iddata = ((TextView) view.findViewById(R.id.idData)).getText().toString();
            HashMap row = itemjadwal.get(position);
            // Requests the next page at offset totalCount with the same filter and removes the
            // show-more row at once; the shownCount check keeps a second tap with the same
            // totalCount from removing another row.
            if ("showmore".equals(iddata)) {
                loadSchedules(Integer.toString(totalCount), queryString, idproduk, getdata);
                if (shownCount != totalCount) {
                    items.remove(position);
                }
                shownCount = totalCount;
                adapter.notifyDataSetChanged();
            } else {
                TextView tx = view.findViewById(R.id.waktujadwal);
                PopupMenu popup = new PopupMenu(JadwalTrxActivity.this.getApplicationContext(), tx);
                // Status "9" and "1" each get their own menu resource; any other status gets
                // menujadwaltrx.
                if ("9".equals(row.get("status"))) {
                    popup.getMenuInflater().inflate(R.menu.menujadwaltrxaktifkan, popup.getMenu());
                } else if ("1".equals(row.get("status"))) {
                    popup.getMenuInflater().inflate(R.menu.menujadwaltrxselesai, popup.getMenu());
                } else {
                    popup.getMenuInflater().inflate(R.menu.menujadwaltrx, popup.getMenu());
                }

                popup.show();

                popup.setOnMenuItemClickListener(item -> {
                    // Reads the row by position from the list captured when the row was tapped.
                    HashMap gabung = itemjadwal.get(position);

                    if (item.getItemId() == R.id.copypesan) {
                        String copypesan = (String) gabung.get("pesancp");
                        ClipboardManager myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        ClipData myClip = ClipData.newPlainText("dikopi", copypesan);
                        myClipboard.setPrimaryClip(myClip);
                        ToastHelper.showText(JadwalTrxActivity.this, copypesan + " " + getApplicationContext().getString(R.string.dikopi2));
                        return true;
                    } else if (item.getItemId() == R.id.editjadwal) {
                        // Edit passes the saved row fields: tanggal becomes the start date-time,
                        // tgl the day of month and hari the weekday. requireNonNull throws before
                        // the dialog opens if the row has no jenis, and a non-empty jenis opens
                        // the form in edit mode.
                        final String kodescheduler1 = (String) gabung.get("iddata");
                        String kodeproduk1 = (String) gabung.get("kodeproduk");
                        String namaprovider1 = (String) gabung.get("namaprovider");
                        String namaproduk1 = (String) gabung.get("namaproduk");
                        String tujuan1 = (String) gabung.get("tujuan");
                        String qty1 = (String) gabung.get("qty");
                        String enduser1 = (String) gabung.get("enduser");
                        String descnotujuan1 = (String) gabung.get("descnotujuan");
                        String textqty1 = (String) gabung.get("textqty");
                        String textenduser1 = (String) gabung.get("textnoenduser");
                        String jenis1 = (String) gabung.get("jenis");
                        Objects.requireNonNull(jenis1);
                        String frekuensi1 = (String) gabung.get("frekuensi");
                        String tgl1 = (String) gabung.get("tanggal");
                        String bln1 = (String) gabung.get("tgl");
                        String hari1 = (String) gabung.get("hari");
                        showScheduleDialog(kodescheduler1, kodeproduk1, namaprovider1, namaproduk1, tujuan1, qty1, enduser1, descnotujuan1, textqty1, textenduser1, jenis1, frekuensi1, tgl1, hari1, bln1);
                    } else if (item.getItemId() == R.id.hapusjadwal) {
                        // Each menu action stores the row id in scheduleId before sending;
                        // hapusjadwal asks for confirmation before sending "D", while
                        // aktifkanjadwal sends "A" and nonaktifkanjadwal sends "N" at once.
                        scheduleId = (String) gabung.get("iddata");
                        DialogHelper.showConfirm(JadwalTrxActivity.this, getApplicationContext().getString(R.string.konfirmasi), getApplicationContext().getString(R.string.andayakin), getApplicationContext().getString(R.string.ya), () -> sendScheduleAction("D", scheduleId), getApplicationContext().getString(R.string.tidak), () -> {});
                    } else if (item.getItemId() == R.id.aktifkanjadwal) {
                        scheduleId = (String) gabung.get("iddata");
                        sendScheduleAction("A", scheduleId);
                    } else if (item.getItemId() == R.id.nonaktifkanjadwal) {
                        scheduleId = (String) gabung.get("iddata");
                        sendScheduleAction("N", scheduleId);
                    }
                    return true;
                });
            }
        });
        // Only a first page binds the adapter to the list; later pages just notify the adapter
        // that already holds the shared list.
        if (totalCount <= 20) {
            listView.setAdapter(adapter);
        }
    }

    /**
     * Builds the screen, then opens the form at once when the intent carries a product, which
     * relies on the adapters and formats built earlier in this method.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Edge-to-edge is switched on only for API 35 and up, and before super.onCreate.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            EdgeToEdge.enable(this);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jadwal_transaksi);
        window = this.getWindow();
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Looks up the searchable configuration off the main thread; onCreateOptionsMenu falls
        // back to a direct lookup if this has not finished.
        new Thread(() -> {
            SearchManager searchManager = (SearchManager) this.getSystemService(Context.SEARCH_SERVICE);
            searchableInfo = searchManager.getSearchableInfo(this.getComponentName());
        }).start();
        // Registers this activity with the application-wide GlobalVariables; onResume repeats it
        // whenever the activity returns.
        globalVariables = (GlobalVariables) getApplicationContext();
        globalVariables.setCurrentActivity(this);
        toolbar.setNavigationIcon(R.mipmap.ic_home_white);

        // The home icon flags a return to main and starts MainActivity.
        toolbar.setNavigationOnClickListener(view -> {
            globalVariables.setBackToMain(Boolean.TRUE);
            Intent main = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(main);
        });

        listView = findViewById(R.id.list);

        final Intent intent = getIntent();

        // A back extra of "main" makes the back press open MainActivity instead of leaving through
        // the default handling.
        if (intent.getStringExtra("back") != null && "main".equals(intent.getStringExtra("back"))) {
            backTarget = "main";
        }
        // A search intent resets the guard so the observer runs the search once a session arrives.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            searchHandled = false;
        }

        viewModel = new ViewModelProvider(this).get(BalanceViewModel.class);
        // Loading waits for a session with a non-empty user id, which every request sends. The
        // first such emission either runs the intent's search term or loads the full list from
        // offset 0; later emissions only refresh session and userName.
        viewModel.getSession().observe(this, member -> {
            session = member;
            if (!session.getIdMember().isEmpty()) {
                userName = session.getNama();
                if (!searchHandled) {
                    searchHandled = true;
                    if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
                        String term = intent.getStringExtra(SearchManager.QUERY);
                        if (term != null) {
                            JadwalTrxActivity.this.search(term);
                        }

                    } else {
                        JadwalTrxActivity.this.loadSchedules("0", "", "", "");
                    }
                }
            }
        });


        // Membuat object navigasi menu
        menuController = new MenuNavigator(this, session, "1");
        // Each menu view dispatches its own id to MenuNavigator and is recorded with its excluded
        // levels for the visibility pass below; only the last entry lists any levels.
        final ArrayList<MenuEntry> ListMenu = new ArrayList<>();

        final LinearLayout menu526118 = findViewById(R.id.menu526118);
        menu526118.setOnClickListener(v -> menuController.dispatchAction("526118"));
        ListMenu.add(new MenuEntry("526118", "", menu526118));

        final LinearLayout menu526119 = findViewById(R.id.menu526119);
        menu526119.setOnClickListener(v -> menuController.dispatchAction("526119"));
        ListMenu.add(new MenuEntry("526119", "", menu526119));

        final LinearLayout menu526120 = findViewById(R.id.menu526120);
        menu526120.setOnClickListener(v -> menuController.dispatchAction("526120"));
        ListMenu.add(new MenuEntry("526120", "", menu526120));

        final LinearLayout menu526135 = findViewById(R.id.menu526135);
        menu526135.setOnClickListener(v -> menuController.dispatchAction("526135"));
        ListMenu.add(new MenuEntry("526135", "", menu526135));

        final LinearLayout menu526133 = findViewById(R.id.menu526133);
        menu526133.setOnClickListener(v -> menuController.dispatchAction("526133"));
        ListMenu.add(new MenuEntry("526133", "", menu526133));

        final LinearLayout menu526129 = findViewById(R.id.menu526129);
        menu526129.setOnClickListener(v -> menuController.dispatchAction("526129"));
        ListMenu.add(new MenuEntry("526129", "", menu526129));

        final LinearLayout menu526136 = findViewById(R.id.menu526136);
        menu526136.setOnClickListener(v -> menuController.dispatchAction("526136"));
        ListMenu.add(new MenuEntry("526136", "", menu526136));

        final LinearLayout menu526141 = findViewById(R.id.menu526141);
        menu526141.setOnClickListener(v -> menuController.dispatchAction("526141"));
        ListMenu.add(new MenuEntry("526141", "", menu526141));

        final LinearLayout menu526139 = findViewById(R.id.menu526139);
        menu526139.setOnClickListener(v -> menuController.dispatchAction("526139"));
        ListMenu.add(new MenuEntry("526139", "", menu526139));

        final LinearLayout menu526137 = findViewById(R.id.menu526137);
        menu526137.setOnClickListener(v -> menuController.dispatchAction("526137"));
        ListMenu.add(new MenuEntry("526137", "", menu526137));

        final LinearLayout menu533102 = findViewById(R.id.menu533102);
        menu533102.setOnClickListener(v -> menuController.dispatchAction("533102"));
        ListMenu.add(new MenuEntry("533102", "", menu533102));

        final LinearLayout menu526144 = findViewById(R.id.menu526144);
        menu526144.setOnClickListener(v -> menuController.dispatchAction("526144"));
        ListMenu.add(new MenuEntry("526144", "", menu526144));

        final LinearLayout menu526151 = findViewById(R.id.menu526151);
        menu526151.setOnClickListener(v -> menuController.dispatchAction("526151"));
        ListMenu.add(new MenuEntry("526151", "", menu526151));

        final LinearLayout menu526152 = findViewById(R.id.menu526152);
        menu526152.setOnClickListener(v -> menuController.dispatchAction("526152"));
        ListMenu.add(new MenuEntry("526152", "", menu526152));

        final LinearLayout menu526155 = findViewById(R.id.menu526155);
        menu526155.setOnClickListener(v -> menuController.dispatchAction("526155"));
        ListMenu.add(new MenuEntry("526155", "", menu526155));

        final LinearLayout menu526156 = findViewById(R.id.menu526156);
        menu526156.setOnClickListener(v -> menuController.dispatchAction("526156"));
        ListMenu.add(new MenuEntry("526156", "", menu526156));

        final LinearLayout menu526333 = findViewById(R.id.menu526333);
        menu526333.setOnClickListener(v -> menuController.dispatchAction("526333"));
        ListMenu.add(new MenuEntry("526333", "", menu526333));

        final LinearLayout menu526337 = findViewById(R.id.menu526337);
        menu526337.setOnClickListener(v -> menuController.dispatchAction("526337"));
        ListMenu.add(new MenuEntry("526337", "|A|APK|H|K|L|M|MD|R|T|TG|TGH|TP|", menu526337));

        // Sembunyikan menu yang tidak boleh diakses oleh level user
        for (int i = 0; i < ListMenu.size(); i++) {
            // The user's level is wrapped in pipes to match the pipe-delimited excluded list; a
            // match hides the view, otherwise it is shown.
            if (DialogHelper.containsText(ListMenu.get(i).getLevels(), "|" + viewModel.getUserInfo().getLevel() + "|")) {
                ListMenu.get(i).getView().setVisibility(View.GONE);
            } else {
                ListMenu.get(i).getView().setVisibility(View.VISIBLE);
            }
        }

        // Any touch on the main layout closes an expanded sheet and the keyboard; returning false
        // lets the touch go on to the list.
        findViewById(R.id.layoutJadwalTrx).setOnTouchListener((view, event) -> {
            if (sheetExpanded) {
                bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
                sheetExpanded = false;
            }
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
            return false;
        });

        // The sheet starts hidden; its callback keeps sheetExpanded in step and calls setDraggable with
        // false while expanded and true in any other state.
        View bottomsheet = findViewById(R.id.bottom_sheet);
        bottomSheet = BottomSheetBehavior.from(bottomsheet);
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        bottomSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View sheet, float slideOffset) {
            }

            @Override
            public void onStateChanged(View sheet, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_EXPANDED: {
                        bottomSheet.setDraggable(false);
                        sheetExpanded = true;
                        break;
                    }
                    default: {
                        bottomSheet.setDraggable(true);
                        sheetExpanded = false;
                        break;
                    }
                }

            }
        });

        // The expand button toggles the sheet between expanded and hidden.
        findViewById(R.id.bt_expand).setOnClickListener(view -> {
            if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            } else {
                bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
            }

        });

        // An empty list and adapter exist before any reply, so onSuccess has something to append
        // to even if its first reply reports more than 20 rows.
        items = new ArrayList<>();

        adapter = new ScheduleAdapter(this, items);

        // Label order fixes the rule that position plus one is the repeatType the form stores.
        frequencyLabels.add(getApplicationContext().getString(R.string.harian));
        frequencyLabels.add(getApplicationContext().getString(R.string.mingguan));
        frequencyLabels.add(getApplicationContext().getString(R.string.bulanan));
        if ("id".equals(setting.language)) {
            frequencyLabels.add(getApplicationContext().getString(R.string.per28hari));
        }

        // Seven entries in the order the form's weekday arithmetic assumes: the first entry is
        // dayOfWeek "1", reached from Calendar's Monday.
        List<String> dayArray = new ArrayList<String>();
        dayArray.add(getApplicationContext().getString(R.string.senin));
        dayArray.add(getApplicationContext().getString(R.string.selasa));
        dayArray.add(getApplicationContext().getString(R.string.rabu));
        dayArray.add(getApplicationContext().getString(R.string.kamis));
        dayArray.add(getApplicationContext().getString(R.string.jumat));
        dayArray.add(getApplicationContext().getString(R.string.sabtu));
        dayArray.add(getApplicationContext().getString(R.string.minggu));

        dayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, dayArray);
        dayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Only days 1 to 28 are offered, matching the dayOfMonth default that folds the 29th to
        // 31st back to 1.
        String[] dateArray = new String[28];
        dateArray[0] = "   1 ";
        dateArray[1] = "   2 ";
        dateArray[2] = "   3 ";
        dateArray[3] = "   4 ";
        dateArray[4] = "   5 ";
        dateArray[5] = "   6 ";
        dateArray[6] = "   7 ";
        dateArray[7] = "   8 ";
        dateArray[8] = "   9 ";
        dateArray[9] = "  10  ";
        dateArray[10] = "  11  ";
        dateArray[11] = "  12  ";
        dateArray[12] = "  13  ";
        dateArray[13] = "  14  ";
        dateArray[14] = "  15  ";
        dateArray[15] = "  16  ";
        dateArray[16] = "  17  ";
        dateArray[17] = "  18  ";
        dateArray[18] = "  19  ";
        dateArray[19] = "  20  ";
        dateArray[20] = "  21  ";
        dateArray[21] = "  22  ";
        dateArray[22] = "  23  ";
        dateArray[23] = "  24  ";
        dateArray[24] = "  25  ";
        dateArray[25] = "  26  ";
        dateArray[26] = "  27  ";
        dateArray[27] = "  28  ";

        dateAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, dateArray);
        dateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // dateFormat and timeFormat build the form defaults and dateTimeFormat parses a saved
        // tanggal; they must exist before showScheduleDialog runs, which is why the intent-driven
        // form calls come after this point.
        dateFormat = new SimpleDateFormat("d MMM yyyy", Locale.US);
        timeFormat = new SimpleDateFormat("HH:mm", Locale.US);
        dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        shownCount = 0;
        resultHandler = this;
        // Extras prefill the form; a missing extra becomes "" through Objects.toString.
        productCode = Objects.toString(intent.getStringExtra("id"), "");
        String namaproduk = Objects.toString(intent.getStringExtra("namaproduk"), "");
        String namaprovider = Objects.toString(intent.getStringExtra("namaprovider"), "");
        destination = Objects.toString(intent.getStringExtra("tujuan"), "");
        qty = Objects.toString(intent.getStringExtra("qty"), "");
        endUser = Objects.toString(intent.getStringExtra("enduser"), "");
        descNote = Objects.toString(intent.getStringExtra("descnotujuan"), "");
        qtyTitle = Objects.toString(intent.getStringExtra("titleqty"), "");
        endUserTitle = Objects.toString(intent.getStringExtra("titlenoenduser"), "");
        // With a non-empty output extra, the JSON list under 0101 is searched for the entry whose
        // kode equals the id extra, and the form opens for the first match using that entry's
        // names; no match opens nothing. Without output, the form opens directly only when id and
        // tujuan are both non-empty.
        if (intent.hasExtra("output") && !"".equals(intent.getStringExtra("output"))) {
            try {
                JSONObject dato = new JSONObject(intent.getStringExtra("output"));
                JSONArray kategori = dato.getJSONArray("0101");
                if (kategori.length() > 0) {
                    for (int i = 0; i < kategori.length(); i++) {
                        JSONObject ktgr = kategori.getJSONObject(i);
                        if (productCode.equals(ktgr.getString("kode"))) {
                            showScheduleDialog("", ktgr.getString("kode"), ktgr.getString("bnama"), ktgr.getString("nama"), destination, qty, endUser, descNote, qtyTitle, endUserTitle, "", "", "", "", "");
                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                Log.e("exxx", "Gagal error", e);
            }
        } else if (intent.hasExtra("id") && intent.hasExtra("tujuan")) {
            if (!"".equals(intent.getStringExtra("id")) && !"".equals(intent.getStringExtra("tujuan"))) {
                showScheduleDialog("", productCode, namaprovider, namaproduk, destination, qty, endUser, descNote, qtyTitle, endUserTitle, "", "", "", "", "");
            }
        }

        // Back first closes an expanded sheet. Otherwise it opens MainActivity when the activity
        // came from main, or it disables this callback, redispatches so the default back handling
        // runs, and enables it again.
        final OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (JadwalTrxActivity.this.sheetExpanded) {
                    sheetExpanded = false;
                    bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
                } else {
                    if ("main".equals(backTarget)) {
                        globalVariables.setBackToMain(Boolean.TRUE);
                        Intent main = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(main);
                    } else {
                        setEnabled(false);
                        JadwalTrxActivity.this.getOnBackPressedDispatcher().onBackPressed();
                        setEnabled(true);
                    }
                }
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);

        // Insets are handled only when the layout has layoututama; decor fitting is switched off
        // so this listener supplies all the padding.
        LinearLayout mainView = findViewById(R.id.layoututama);
        if (mainView != null) {
            WindowCompat.setDecorFitsSystemWindows(window, false);

            // Ambil view dari layout awal yang termasuk ke tengah
            LinearLayout kontenmenu = bottomsheet.findViewById(R.id.kontenmenumenu);
            // density is truncated to an int, for example 2.75 becomes 2, so the 20 factor below
            // gives 40 px on such a screen.
            int density = (int) Resources.getSystem().getDisplayMetrics().density;

            ViewCompat.setOnApplyWindowInsetsListener(mainView, (v, insets) -> {
                Insets navBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars() | WindowInsetsCompat.Type.displayCutout());
                int screenWidth = DialogHelper.getScreenWidth(JadwalTrxActivity.this);
                int screenHeight = DialogHelper.getScreenHeight(JadwalTrxActivity.this);
                // Landscape pads both sides by the wider of the left and right bar insets, for
                // example 0 and 126 give 126, and narrows the sheet with margins of that size. The
                // scroll area takes 7/11 of the height and the menu content 5/9 of the width plus
                // 20 px, centred; a 2200 by 1080 screen gives 687 and 1242.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // Pad left and right so the content clears the system bars
                    int borda = Math.max(navBars.left, navBars.right);
                    v.setPadding(borda, 0, borda, 0);
                    toolbar.setPadding(borda, 0, borda, 0);
                    View scroll = bottomsheet.findViewById(R.id.scroll);
                    ViewGroup.LayoutParams skroll = scroll.getLayoutParams();
                    skroll.height = (screenHeight * 7) / 11;
                    bottomsheet.setPadding(0, 0, 0, 0);
                    // Fix margin kiri kanan dinamis sesuai inset
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bottomsheet.getLayoutParams();
                    params.leftMargin = borda;
                    params.rightMargin = borda;
                    bottomsheet.setLayoutParams(params);
                    ViewGroup.LayoutParams params2 = kontenmenu.getLayoutParams();
                    params2.width = (screenWidth * 5) / 9 + 20;
                    ((FrameLayout.LayoutParams) kontenmenu.getLayoutParams()).gravity = android.view.Gravity.CENTER_HORIZONTAL;
                    kontenmenu.setPadding(0, 0, 0, (density * 50));
                } else {
                    mainView.setPadding(0, 0, 0, 0);
                    toolbar.setPadding(0, 0, 0, 0);
                    View scroll = bottomsheet.findViewById(R.id.scroll);
                    ViewGroup.LayoutParams skroll = scroll.getLayoutParams();
                    skroll.height = screenHeight / 2;
                    bottomsheet.setPadding(0, 0, 0, 0);
                    // Fix margin kiri kanan dinamis sesuai inset
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bottomsheet.getLayoutParams();
                    params.leftMargin = 0;
                    params.rightMargin = 0;
                    bottomsheet.setLayoutParams(params);
                    ViewGroup.LayoutParams params2 = kontenmenu.getLayoutParams();
                    params2.width = screenWidth;
                    ((FrameLayout.LayoutParams) kontenmenu.getLayoutParams()).gravity = android.view.Gravity.START;
                    kontenmenu.setPadding(0, 0, 0, navBars.bottom + (density * 20));
                }
                // Returns consumed insets so child views do not apply them a second time.
                return WindowInsetsCompat.CONSUMED;
            });

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Builds the search action: text colours, clear behaviour, searchable info and the query
        // listener.
        getMenuInflater().inflate(R.menu.searchjadwal, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        final SearchView searchView = (SearchView) searchItem.getActionView();
        if (searchView != null) {
            searchView.setMaxWidth(Integer.MAX_VALUE);
            EditText searchPlate = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
            searchPlate.setHintTextColor(ContextCompat.getColor(this, R.color.warnanamaaplikasi));
            searchPlate.setTextColor(ContextCompat.getColor(this, R.color.warnanamaaplikasi));
            searchPlate.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

            ImageView clearbtn = searchView.findViewById(androidx.appcompat.R.id.search_close_btn);
            // Clearing empties the box, reloads the full list only if a search term was stored,
            // and collapses the view.
            clearbtn.setOnClickListener(view -> {
                EditText search = findViewById(androidx.appcompat.R.id.search_src_text);
                search.setText("");
                if (searchQuery != null && !searchQuery.isEmpty()) {
                    JadwalTrxActivity.this.loadSchedules("0", "", "", "");
                }
                searchView.setQuery("", false);
                searchView.onActionViewCollapsed();
            });

            //SearchableInfo agar petunjuk pencarian dan informasi tentang pencarian semuanya ditampilkan
            if (searchableInfo != null) {
                searchView.setSearchableInfo(searchableInfo);
            } else {
                // Looks the searchable info up on the main thread when the background lookup in
                // onCreate has not finished yet.
                SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
                searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            }
            searchView.setQueryHint(getString(R.string.search));
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // onQueryTextSubmit forwards any non-null query to search and returns true.
                    if (query != null) {
                        JadwalTrxActivity.this.search(query);
                    }
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    // onQueryTextChange returns false and does nothing else.
                    return false;
                }
            });
            // IME_FLAG_NO_EXTRACT_UI
            searchView.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity again on every resume, as onCreate does on creation.
        globalVariables.setCurrentActivity(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Both spinners share this listener: the view id picks the field, the shown text is
        // recoloured, and the stored value is position plus one, so position 0 gives "1".
        Spinner spin = (Spinner) parent;
        if (spin.getId() == R.id.spinner) {
            ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.warnatextinput));
            this.dayOfWeek = String.valueOf(position + 1);
        } else if (spin.getId() == R.id.spinnertgl) {
            ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.warnatextinput));
            this.dayOfMonth = String.valueOf(position + 1);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Another interface callback
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // tambahdata expands the bottom-sheet menu; refresh clears the Api cache and then reloads
        // from offset 0.
        if (item.getItemId() == R.id.tambahdata) {
            bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else if (item.getItemId() == R.id.refresh) {
            Api.clearCache();
            loadSchedules("0", "", "", "");
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

}
