/*
 * Fills rows of a balance-transfer list from HashMap entries, reusing a row view when the list
 * passes one in. The "tanggal" field carries an optional sender before a pipe, and the sender view
 * is hidden when there is none. A row whose "iddata" is "showmore" shows its raw status text large
 * and centred. Other rows show a success or failure label chosen from the status code, and reset
 * size, weight, gravity and layout rules, since the recycled view may have been a showmore row.
 */
package app.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.otoreport.sukapayapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class TransferSaldoAdapter extends BaseAdapter {
    private final Activity activity;
    private final ArrayList items;
    private LayoutInflater inflater;

    public TransferSaldoAdapter(Activity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Tests the lowest bit, so 3 gives true and 4 gives false.
     */
    boolean isOddPosition(int position) {
        return (position & 1) != 0;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    /**
     * Returns the position itself, not the row's map.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View vi = view;
        if (view == null) {
            vi = inflater.inflate(R.layout.transfersaldo_row, null);
        }

        TextView iddata = vi.findViewById(R.id.iddata);
        TextView pesan = vi.findViewById(R.id.pesan);
        TextView tanggal = vi.findViewById(R.id.tanggal);
        TextView pengirim = vi.findViewById(R.id.pengirim);
        TextView status = vi.findViewById(R.id.status);
        View parentlist = vi.findViewById(R.id.parentlist);
        parentlist.setPadding(parentlist.getPaddingLeft(), parentlist.getPaddingTop(), parentlist.getPaddingRight(), parentlist.getPaddingBottom());
        HashMap hm = (HashMap) this.items.get(position);
        iddata.setText((CharSequence)hm.get("iddata"));
        pesan.setText((CharSequence)hm.get("pesan"));
        String data = (String)hm.get("tanggal");
        // A row without "tanggal" throws NullPointerException here instead of rendering.
        Objects.requireNonNull(data);
        // "sender|date" or just "date"
        String[] tgl_trx = data.split("\\|");
        String pengirimtext;
        String tanggaltext;
        if (tgl_trx.length > 1) {
            pengirimtext = tgl_trx[0].trim();
            tanggaltext = tgl_trx[1].trim();
            pengirim.setVisibility(View.VISIBLE);
        } else {
            tanggaltext = tgl_trx[0].trim();
            pengirimtext = "";
            pengirim.setVisibility(View.GONE);
        }

        tanggal.setText(tanggaltext);
        pengirim.setText(pengirimtext);
        if ("showmore".equals(hm.get("iddata"))) {
            // The single-argument setTextSize takes scaled pixels, so this is 17 sp.
            status.setTextSize(17.0F);
            status.setText((CharSequence)hm.get("status"));
            status.setGravity(Gravity.CENTER);
            status.setGravity(Gravity.CENTER);
            status.setTextColor(ContextCompat.getColor(this.activity, R.color.warnatextshowmore));
            status.setTypeface(null, Typeface.NORMAL);
            parentlist.setBackgroundResource(R.drawable.bgshowmore);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)status.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            status.setLayoutParams(params);
            return vi;
        }

        int txtcolor;
        // Only status codes "20" and "21" count as success. Any other value, or a missing one,
        // shows the failure label and background.
        if (!"20".equals(hm.get("status")) && !"21".equals(hm.get("status"))) {
            status.setText(R.string.gagal);
            parentlist.setBackgroundResource(R.drawable.gagal);
            txtcolor = R.color.warnatextstatusgagal;
        } else {
            status.setText(R.string.berhasil);
            // Successful rows alternate backgrounds: odd positions get bgrow2 and even positions
            // get bgrow.
            parentlist.setBackgroundResource(this.isOddPosition(position) ? R.drawable.bgrow2 : R.drawable.bgrow);
            txtcolor = R.color.warnatextstatussukses;
        }

        status.setTextColor(ContextCompat.getColor(this.activity, txtcolor));

        status.setTypeface(null, Typeface.BOLD);
        // Matches the date text size in raw pixels, replacing the 17 sp a recycled showmore row
        // may have set.
        status.setTextSize(TypedValue.COMPLEX_UNIT_PX, tanggal.getTextSize());
        status.setGravity(Gravity.TOP | Gravity.START);
        RelativeLayout.LayoutParams paramsx = (RelativeLayout.LayoutParams)status.getLayoutParams();
        paramsx.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
        // A value of 0 removes the centring rules that a showmore row may have added.
        paramsx.addRule(RelativeLayout.CENTER_VERTICAL, 0);
        status.setLayoutParams(paramsx);
        return vi;
    }
}
