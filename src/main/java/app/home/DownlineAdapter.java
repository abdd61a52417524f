/*
 * Shows downline entries from HashMap rows in the listtrxdownline_row layout. Each row fills ten
 * TextViews from the map. It colours the status text green only for status "1", and sets a parity
 * background. A row whose "iddata" is "showmore" hides the three panels kiri, tengah and kanan,
 * shows the showmore text instead, and returns early. Normal rows make the panels visible again
 * and hide showmore, since a recycled view may last have shown a showmore row.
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

public class DownlineAdapter extends BaseAdapter{

    private final Activity activity;
    private final ArrayList items;
    private LayoutInflater inflater=null;


    public DownlineAdapter(Activity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
        inflater =  (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }



    // cek alternate row
    boolean isAlternateRow(int position) {
        // Odd positions are alternate rows, for example 9 & 1 = 1.
        return (position & 1) != 0;
    }


    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        // Returns the boxed position rather than the row's map.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        // Only a null convertView is inflated. A reused view keeps panel visibility, colours and
        // rules from its last row.
        if(convertView==null) vi = inflater.inflate(R.layout.listtrxdownline_row, null);
        // Layout UI item
        View parentLayout = vi.findViewById(R.id.parentlist);
        parentLayout.setPadding(
                parentLayout.getPaddingLeft(),   // Tinggi asal
                parentLayout.getPaddingTop(),   // Tinggi asal
                parentLayout.getPaddingRight(),   // Tinggi asal
                parentLayout.getPaddingBottom()   // Tinggi asal
        );
        TextView kodereseller = vi.findViewById(R.id.kodereseller);  // kodereseller
        TextView showmore = vi.findViewById(R.id.showmore);  // showmore
        TextView nama = vi.findViewById(R.id.nama);  // nama
        TextView saldo = vi.findViewById(R.id.saldo);  // saldo
        TextView status = vi.findViewById(R.id.status);  // status
        TextView upline = vi.findViewById(R.id.upline);  // upline
        TextView trxsukses = vi.findViewById(R.id.trxsukses);
        TextView trxgagal = vi.findViewById(R.id.trxgagal);
        TextView downline = vi.findViewById(R.id.downline);
        TextView iddata = vi.findViewById(R.id.iddata);

        // Each element must be a HashMap whose text values are CharSequence, or the casts below
        // throw.
        HashMap infodownline = (HashMap) items.get( position );

        kodereseller.setText((CharSequence) infodownline.get("kodereseller"));
        kodereseller.setText((CharSequence) infodownline.get("kodereseller"));
        // The showmore text takes the "kodereseller" value, so a showmore row's label comes from
        // that key.
        showmore.setText((CharSequence) infodownline.get("kodereseller"));
        iddata.setText((CharSequence) infodownline.get("iddata"));
        nama.setText((CharSequence) infodownline.get("nama"));
        saldo.setText((CharSequence) infodownline.get("saldo"));
        upline.setText((CharSequence) infodownline.get("upline"));
        trxsukses.setText((CharSequence) infodownline.get("trxtoday"));
        trxgagal.setText((CharSequence) infodownline.get("trxgagaltoday"));
        downline.setText((CharSequence) infodownline.get("downline"));
        // The status text comes from "keterangan", while its colour is chosen from "status".
        status.setText((CharSequence) infodownline.get("keterangan"));
        // Only "1" gets the success colour. Any other value, or a missing key, gets the failure
        // colour.
        if("1".equals(infodownline.get("status")))
        {
            status.setTextColor( ContextCompat.getColor(activity, R.color.warnatextstatussukses) );
        }
        else
        {
            status.setTextColor( ContextCompat.getColor(activity, R.color.warnatextstatusgagal) );
        }




        // Baris showmore - Using RelativeLayout
        if("showmore".equals(infodownline.get("iddata")))
        {
            RelativeLayout layoutkiri = vi.findViewById(R.id.kiri);
            RelativeLayout layouttengah = vi.findViewById(R.id.tengah);
            RelativeLayout layoutkanan = vi.findViewById(R.id.kanan);
            // Hiding the three panels leaves only the showmore text visible for this row.
            layoutkiri.setVisibility(View.GONE);
            layouttengah.setVisibility(View.GONE);
            layoutkanan.setVisibility(View.GONE);
            showmore.setVisibility(View.VISIBLE);
            showmore.setGravity(Gravity.CENTER);
            showmore.setGravity(Gravity.CENTER);
            showmore.setTextColor( ContextCompat.getColor(activity, R.color.warnatextshowmore) );
            showmore.setTypeface(null, Typeface.NORMAL);
            // The early return skips the parity background and the panel and rule reset below.
            return vi;
        }

        // Mengatur Background list
        if(this.isAlternateRow(position))
        {
            parentLayout.setBackgroundResource(R.drawable.bgrow2);
        }
        else
        {
            parentLayout.setBackgroundResource(R.drawable.bgrow);
        }
        RelativeLayout layoutkiri = vi.findViewById(R.id.kiri);
        RelativeLayout layouttengah = vi.findViewById(R.id.tengah);
        RelativeLayout layoutkanan = vi.findViewById(R.id.kanan);
        // The panels are made visible and showmore hidden on every normal row, undoing what a
        // showmore row set on this recycled view.
        layoutkiri.setVisibility(View.VISIBLE);
        layouttengah.setVisibility(View.VISIBLE);
        layoutkanan.setVisibility(View.VISIBLE);
        showmore.setVisibility(View.GONE);
        kodereseller.setTextColor( ContextCompat.getColor(activity, R.color.warnatextkonten) );
        kodereseller.setTypeface(null, Typeface.BOLD);

        // RelativeLayout layout parameter
        RelativeLayout.LayoutParams layoutkodereseller = (RelativeLayout.LayoutParams) kodereseller.getLayoutParams();
        // A value of 0 removes the rule, so any centring on kodereseller, including from the
        // layout file, is cleared.
        layoutkodereseller.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
        layoutkodereseller.addRule(RelativeLayout.CENTER_VERTICAL, 0);
        kodereseller.setLayoutParams(layoutkodereseller);

        return vi;
    }

}
