/*
 * Supplies complaint rows to a list widget from a list of HashMaps with string fields. getView
 * reuses or inflates a row view, copies six text fields into it and then styles it in one of two
 * ways. A row whose iddata is "showmore" becomes a centered show-more entry; any other row gets a
 * ticket style colored by its status and read flag. Each branch sets or undoes what the other
 * changes, because a recycled view keeps the previous row's color, typeface, layout rules and
 * label.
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

import com.otoreport.sukapayapp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ComplaintListAdapter extends BaseAdapter {

    private final Activity activity;
    private final ArrayList items;
    private LayoutInflater inflater = null;

    /**
     * Tests the lowest bit, e.g. position 5 is odd and 4 is even.
     */
    boolean isOddRow(int pos) {
        return (pos & 1) != 0;
    }

    public ComplaintListAdapter(Activity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the map, so callers must index the list to get
        // the row's data.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        // Inflated without a parent only when there is no view to reuse; a reused view keeps old
        // state, so every styled property below is set on each call.
        if(convertView==null)
            vi = inflater.inflate(R.layout.listkomplain_row, null);

        TextView notiket = vi.findViewById(R.id.notiket);
        TextView idtiketcp = vi.findViewById(R.id.idtiketcp);
        TextView judul = vi.findViewById(R.id.judul);
        TextView isipesan = vi.findViewById(R.id.isipesan);
        TextView waktu = vi.findViewById(R.id.waktu);
        View parentlist = vi.findViewById(R.id.parentlist);
        TextView iddata = vi.findViewById(R.id.iddata);
        TextView belumdibaca = vi.findViewById(R.id.belumdibaca);

        // Every item must be a HashMap, or this cast throws; missing keys give null texts.
        HashMap map = (HashMap) items.get(position);
        String stsnya = (String) map.get("status");
        String stsread = (String) map.get("dibaca");

        // Setting all values in listview
        parentlist.setPadding(parentlist.getPaddingLeft(), parentlist.getPaddingTop(), parentlist.getPaddingRight(),parentlist.getPaddingBottom());
        notiket.setText((CharSequence)map.get("notiket"));
        idtiketcp.setText((CharSequence)map.get("idtiketcp"));
        judul.setText((CharSequence)map.get("judul"));
        isipesan.setText((CharSequence)map.get("isipesan"));
        waktu.setText((CharSequence)map.get("waktu"));
        iddata.setText((CharSequence)map.get("iddata"));

        // The show-more entry centers the ticket-number text, applies the show-more background and
        // color, and clears the status label.
        if("showmore".equals((CharSequence)map.get("iddata"))){
            int warna = R.color.warnatextshowmore;
            notiket.setGravity(Gravity.CENTER);
            notiket.setGravity(Gravity.CENTER);
            notiket.setTextColor(androidx.core.content.ContextCompat.getColor(activity, warna));
            notiket.setTypeface(null, Typeface.NORMAL);
            parentlist.setBackgroundResource(R.drawable.bgshowmore);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) notiket.getLayoutParams();
            // Menetapkan posisi teks ke tengah layar
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            notiket.setLayoutParams(params);
            belumdibaca.setText("");

        } else {
            int warna = R.color.warnatextstatussukses;
            // Status "0" shows open, "2" hold, "3" closed, and any other non-null value shows
            // replied. The stripe background alternates by position, e.g. position 3 gets bgrow2
            // and position 4 gets bgrow.
            if (stsnya != null) {
                parentlist.setBackgroundResource((isOddRow(position)) ? R.drawable.bgrow2 : R.drawable.bgrow);
                if ("0".equals(stsnya)) {
                    warna = R.color.warnatextstatussukses;
                    belumdibaca.setText("("+ activity.getString(R.string.statusopen) +")");
                } else if ("2".equals(stsnya)) {
                    warna = R.color.warnatextstatusproses;
                    belumdibaca.setText("("+ activity.getString(R.string.statushold) +")");
                } else if ("3".equals(stsnya)) {
                    warna = R.color.warnatextkonten;
                    belumdibaca.setText("("+ activity.getString(R.string.statusclosed) +")");
                } else {
                    // For the replied case, dibaca "0" replaces the stripe with the menunggu
                    // background and the failure color; any other read value keeps the stripe.
                    if("0".equals(stsread)){
                        parentlist.setBackgroundResource(R.drawable.menunggu);
                        warna = R.color.warnatextstatusgagal;
                        belumdibaca.setText("("+ activity.getString(R.string.statusdibalas) +")");
                    }else{
                        warna = R.color.warnatextkonten;
                        belumdibaca.setText("("+ activity.getString(R.string.statusdibalas) +")");
                    }
                }
            } else {
                // A row with no status gets the gagal background and an empty label.
                warna = R.color.warnatextkonten;
                parentlist.setBackgroundResource(R.drawable.gagal);
                belumdibaca.setText("");
            }

            belumdibaca.setTextColor(androidx.core.content.ContextCompat.getColor(activity, warna));


            // Puts back the bold typeface and content color, and sets both centering rules to 0 so
            // a recycled show-more view loses its centering.
            notiket.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.warnatextkonten));
            notiket.setTypeface(null, Typeface.BOLD);
            notiket.setGravity(Gravity.TOP | Gravity.START);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) notiket.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
            params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            notiket.setLayoutParams(params);
        }
        return vi;
    }
}
