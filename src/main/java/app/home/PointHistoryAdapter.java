/*
 * Fills rows of a points-redemption history list from HashMap entries, reusing a row view when the
 * list passes one in. A row whose "kodedata" is "showmore" is styled as a centred, non-bold
 * prompt. Other rows get a background and status text colour chosen from "selesai", and have that
 * centring undone, because a recycled row may have been a showmore row before.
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

public class PointHistoryAdapter extends BaseAdapter {
    private final Activity activity;
    private final ArrayList items;
    private LayoutInflater inflater;

    public PointHistoryAdapter(Activity activity, ArrayList items) {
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
            vi = inflater.inflate(R.layout.listhistorytukarpoin_row, null);
        }

        TextView kodehadiah = vi.findViewById(R.id.kodehadiah);
        TextView keterangan = vi.findViewById(R.id.keterangan);
        TextView tgl_tukar = vi.findViewById(R.id.waktu);
        TextView kodedata = vi.findViewById(R.id.kodedata);
        TextView poin = vi.findViewById(R.id.jmlpoin);
        View parentlist = vi.findViewById(R.id.parentlist);
        // "selesai" is read before the showmore test but is used only by regular rows.
        HashMap hm = (HashMap) this.items.get(position);
        String selesai = (String)hm.get("selesai");
        parentlist.setPadding(parentlist.getPaddingLeft(), parentlist.getPaddingTop(), parentlist.getPaddingRight(), parentlist.getPaddingBottom());
        kodehadiah.setText((CharSequence)hm.get("hadiah"));
        tgl_tukar.setText((CharSequence)hm.get("tgl_tukar"));
        poin.setText((CharSequence)hm.get("poin"));
        kodedata.setText((CharSequence)hm.get("kodedata"));
        keterangan.setText((CharSequence)hm.get("keterangan"));
        // The text itself was already filled in above. This branch only restyles the gift-code
        // view and returns early, so the status colouring below is skipped.
        if ("showmore".equals(hm.get("kodedata"))) {
            kodehadiah.setGravity(Gravity.CENTER);
            kodehadiah.setGravity(Gravity.CENTER);
            kodehadiah.setTextColor(ContextCompat.getColor(this.activity, R.color.warnatextshowmore));
            kodehadiah.setTypeface(null, Typeface.NORMAL);
            parentlist.setBackgroundResource(R.drawable.bgshowmore);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)kodehadiah.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            kodehadiah.setLayoutParams(params);
            return vi;
        }

        int txtcolor;
        // "0" gets the waiting background and the in-process colour. "1" gets the success colour,
        // and any other value, including a missing one, gets the failure colour. Those two cases
        // alternate the row background: even positions get bgrow and odd positions get none.
        if ("0".equals(selesai)) {
            parentlist.setBackgroundResource(R.drawable.menunggu);
            txtcolor=R.color.warnatextstatusproses;
        } else if ("1".equals(selesai)) {
            parentlist.setBackgroundResource(this.isOddPosition(position) ? 0 : R.drawable.bgrow);
            txtcolor=R.color.warnatextstatussukses;
        } else {
            parentlist.setBackgroundResource(this.isOddPosition(position) ? 0 : R.drawable.bgrow);
            txtcolor=R.color.warnatextstatusgagal;
        }

        keterangan.setTextColor(ContextCompat.getColor(this.activity, txtcolor));
        kodehadiah.setTextColor(ContextCompat.getColor(this.activity, R.color.warnatextkonten));
        kodehadiah.setTypeface(null, Typeface.BOLD);
        kodehadiah.setGravity(Gravity.TOP | Gravity.START);
        RelativeLayout.LayoutParams paramsx = (RelativeLayout.LayoutParams)kodehadiah.getLayoutParams();
        // A value of 0 removes the centring rules that a showmore row may have added to this
        // recycled view.
        paramsx.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
        paramsx.addRule(RelativeLayout.CENTER_VERTICAL, 0);
        kodehadiah.setLayoutParams(paramsx);
        return vi;
    }
}
