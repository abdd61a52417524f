/*
 * Fills rows of a transaction history list from HashMap entries, reusing a row view when the list
 * passes one in. The texts are filled first. A row whose "idtrx" is "showmore" then gets centred,
 * non-bold destination text and returns early. Other rows get a background, status colour and
 * optional receivable label chosen from "status", and their destination styling is reset, because
 * a recycled view may have been a showmore row.
 */
package app.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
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

public class TrxHistoryAdapter extends BaseAdapter {
    private final Activity activity;
    private final ArrayList items;
    private LayoutInflater inflater;

    public TrxHistoryAdapter(Activity activity, ArrayList items) {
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
            vi = inflater.inflate(R.layout.listtrx_row, null);
        }

        TextView notujuan = vi.findViewById(R.id.notujuan);
        TextView notujuancp = vi.findViewById(R.id.notujuancp);
        TextView keterangan = vi.findViewById(R.id.keterangan);
        TextView tanggal = vi.findViewById(R.id.waktu);
        View parentlist = vi.findViewById(R.id.parentlist);
        TextView idtrx = vi.findViewById(R.id.idtrx);
        TextView saldo = vi.findViewById(R.id.saldo);
        TextView statuspiutang = vi.findViewById(R.id.statuspiutang);
        TextView hargajual = vi.findViewById(R.id.hargajual);
        TextView keuntungan = vi.findViewById(R.id.profit);
        HashMap hm = (HashMap) this.items.get(position);
        String status = (String)hm.get("status");
        parentlist.setPadding(parentlist.getPaddingLeft(), parentlist.getPaddingTop(), parentlist.getPaddingRight(), parentlist.getPaddingBottom());
        String nomortujuan = (String)hm.get("notujuan");
        // Long destination numbers are wrapped at the dots
        if (nomortujuan != null && nomortujuan.length() > 22) {
            nomortujuan = nomortujuan.replace(".", "\n");
        }

        notujuan.setText(nomortujuan);
        notujuancp.setText((CharSequence)hm.get("notujuancp"));
        keterangan.setText((CharSequence)hm.get("keterangan"));
        // Drop the seconds from the time
        String wktu = ((String)hm.get("waktu")).replaceAll(":\\d{2}$", "");
        tanggal.setText(wktu);
        saldo.setText((CharSequence)hm.get("saldo"));
        idtrx.setText((CharSequence)hm.get("idtrx"));
        // A price of "-" hides both the price and the profit views. Any other value shows them. A
        // missing "hargajual" throws NullPointerException.
        if (((String)hm.get("hargajual")).equals("-")) {
            hargajual.setVisibility(View.GONE);
            keuntungan.setVisibility(View.GONE);
        } else {
            hargajual.setVisibility(View.VISIBLE);
            keuntungan.setVisibility(View.VISIBLE);
        }

        hargajual.setText((CharSequence)hm.get("hargajual"));
        keuntungan.setText((CharSequence)hm.get("keuntungan"));
        if ("showmore".equals(hm.get("idtrx"))) {
            notujuan.setGravity(Gravity.CENTER);
            notujuan.setGravity(Gravity.CENTER);
            notujuan.setTextColor(ContextCompat.getColor(this.activity, R.color.warnatextshowmore));
            notujuan.setTypeface(null, Typeface.NORMAL);
            parentlist.setBackgroundResource(R.drawable.bgshowmore);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)notujuan.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            notujuan.setLayoutParams(params);
            // The receivable label is cleared in every branch that does not set it, so text from a
            // recycled row does not carry over.
            statuspiutang.setText("");
            return vi;
        }

        // Failure is the default colour. It stays for a null status and for any code outside "0"
        // to "3" and "20".
        int txtcolor=R.color.warnatextstatusgagal;
        if (status != null) {
            // Codes "0" to "3" are pending and get the waiting background and the in-process
            // colour. "20" is success and alternates bgrow2 on odd positions with bgrow on even
            // ones. Only success shows the receivable label, and only when "piutang" is "1".
            if (!"0".equals(status) && !"1".equals(status) && !"2".equals(status) && !"3".equals(status)) {
                if ("20".equals(status)) {
                    parentlist.setBackgroundResource(this.isOddPosition(position) ? R.drawable.bgrow2 : R.drawable.bgrow);
                    if ("1".equals(hm.get("piutang"))) {
                        statuspiutang.setText("(" + this.activity.getString(R.string.piutang) + ")");
                    } else {
                        statuspiutang.setText("");
                    }

                    txtcolor=R.color.warnatextstatussukses;
                } else {
                    parentlist.setBackgroundResource(R.drawable.gagal);
                    statuspiutang.setText("");
                }
            } else {
                parentlist.setBackgroundResource(R.drawable.menunggu);
                statuspiutang.setText("");
                txtcolor=R.color.warnatextstatusproses;
            }
        } else {
            parentlist.setBackgroundResource(R.drawable.gagal);
            statuspiutang.setText("");
        }

        keterangan.setTextColor(ContextCompat.getColor(this.activity, txtcolor));
        notujuan.setTextColor(ContextCompat.getColor(this.activity, R.color.warnatextkonten));
        notujuan.setTypeface(null, Typeface.BOLD);
        notujuan.setGravity(Gravity.TOP | Gravity.START);
        RelativeLayout.LayoutParams paramsx = (RelativeLayout.LayoutParams)notujuan.getLayoutParams();
        paramsx.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
        // A value of 0 removes the centring rules that a showmore row may have added to this
        // recycled view.
        paramsx.addRule(RelativeLayout.CENTER_VERTICAL, 0);
        notujuan.setLayoutParams(paramsx);
        return vi;
    }
}
