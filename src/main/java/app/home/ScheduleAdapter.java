/*
 * Shows scheduled transactions from HashMap rows in the listjadwaltrx_row layout. getView copies
 * five text fields from the row map into the views. It then derives a status label and colour for
 * keterangan2 from the "status" code. A row whose "iddata" is "showmore" gets a centred
 * jenisjadwal and its own background, then returns early. Normal rows get a parity background,
 * content colour, bold type and cleared centring rules. Because views are recycled, each path
 * resets the state the other one changes.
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

public class ScheduleAdapter extends BaseAdapter{

    private final Activity activity;
    private final ArrayList items;
    private LayoutInflater inflater=null;


    public ScheduleAdapter(Activity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
        inflater =  (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }



    // cek alternate row
    boolean isAlternateRow(int position) {
        // Parity test: odd positions are alternate rows, for example 7 & 1 = 1.
        return (position & 1) != 0;
    }


    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        // Returns the boxed position, not the row's map.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        // Only a null convertView is inflated. A recycled view arrives carrying the previous row's
        // texts, colours and layout rules.
        if(convertView==null) vi = inflater.inflate(R.layout.listjadwaltrx_row, null);
        TextView jenisjadwal = vi.findViewById(R.id.jenisjadwal);  // jenisjadwal
        TextView pesancp = vi.findViewById(R.id.pesancp);  // pesancp
        TextView keterangan = vi.findViewById(R.id.keterangan);  // keterangan
        TextView keterangan2 = vi.findViewById(R.id.keterangan2);  // keterangan2
        TextView waktujadwal = vi.findViewById(R.id.waktujadwal);  // waktujadwal

        View parentLayout = vi.findViewById(R.id.parentlist);
        TextView iddata = vi.findViewById(R.id.idData);  // iddata

        // Each element must be a HashMap whose text values are CharSequence, or the casts throw.
        HashMap infolist = (HashMap) items.get( position );
        parentLayout.setPadding(
                parentLayout.getPaddingLeft(),   // Tinggi asal
                parentLayout.getPaddingTop(),   // Tinggi asal
                parentLayout.getPaddingRight(),   // Tinggi asal
                parentLayout.getPaddingBottom()   // Tinggi asal
        );


        jenisjadwal.setText((CharSequence) infolist.get("jenisjadwal"));
        pesancp.setText((CharSequence) infolist.get("pesancp"));
        keterangan.setText((CharSequence) infolist.get("keterangan"));
        waktujadwal.setText((CharSequence) infolist.get("waktujadwal"));
        iddata.setText((CharSequence) infolist.get("iddata"));

        // "1" means jadwalselesai in content colour, "8" transaksidibatalkan and "9"
        // jadwalnonaktif in failure colour. An empty string blanks the label. Any other value,
        // including a missing key that reads as null, falls to jadwalaktif in success colour.
        if("1".equals(infolist.get("status")))
        {
            keterangan2.setText( activity.getString( R.string.jadwalselesai ) );
            keterangan2.setTextColor( ContextCompat.getColor(activity, R.color.warnatextkonten) );
        }
        else if("8".equals(infolist.get("status")))
        {
            keterangan2.setText( activity.getString( R.string.transaksidibatalkan ) );
            keterangan2.setTextColor( ContextCompat.getColor(activity, R.color.warnatextstatusgagal) );
        }
        else if("9".equals(infolist.get("status")))
        {
            keterangan2.setText( activity.getString( R.string.jadwalnonaktif ) );
            keterangan2.setTextColor( ContextCompat.getColor(activity, R.color.warnatextstatusgagal) );
        }
        else if("".equals(infolist.get("status")))
        {
            // The empty status still writes "" so a recycled view's previous label is cleared.
            keterangan2.setText( "" );
            keterangan2.setTextColor( ContextCompat.getColor(activity, R.color.warnatextstatusgagal) );
        }
        else
        {
            keterangan2.setText( activity.getString( R.string.jadwalaktif ) );
            keterangan2.setTextColor( ContextCompat.getColor(activity, R.color.warnatextstatussukses) );
        }



        // Baris showmore - Using RelativeLayout
        if("showmore".equals(infolist.get("iddata")))
        {
            jenisjadwal.setGravity(Gravity.CENTER);
            jenisjadwal.setGravity(Gravity.CENTER);
            jenisjadwal.setTextColor( ContextCompat.getColor(activity, R.color.warnatextshowmore) );
            jenisjadwal.setTypeface(null, Typeface.NORMAL);
            // Mengatur Background list
            parentLayout.setBackgroundResource(R.drawable.bgshowmore);

            // RelativeLayout layout parameter
            RelativeLayout.LayoutParams layoutjenisjadwal = (RelativeLayout.LayoutParams) jenisjadwal.getLayoutParams();
            layoutjenisjadwal.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutjenisjadwal.addRule(RelativeLayout.CENTER_VERTICAL);
            jenisjadwal.setLayoutParams(layoutjenisjadwal);
            // Returning here skips the parity background and the BOLD type set below.
            return vi;
        }

        // Odd positions get bgrow2 and even positions get bgrow.
        if(this.isAlternateRow(position))
        {
            parentLayout.setBackgroundResource(R.drawable.bgrow2);
        }
        else
        {
            parentLayout.setBackgroundResource(R.drawable.bgrow);
        }
        // Restores the content colour, since a recycled view may still carry the showmore colour.
        jenisjadwal.setTextColor( ContextCompat.getColor(activity, R.color.warnatextkonten) );
        jenisjadwal.setTypeface(null, Typeface.BOLD);
        jenisjadwal.setGravity(Gravity.TOP | Gravity.START);

        // RelativeLayout layout parameter
        RelativeLayout.LayoutParams layoutjenisjadwal = (RelativeLayout.LayoutParams) jenisjadwal.getLayoutParams();
        // Passing 0 removes the rule.
        layoutjenisjadwal.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
        layoutjenisjadwal.addRule(RelativeLayout.CENTER_VERTICAL, 0);
        jenisjadwal.setLayoutParams(layoutjenisjadwal);

        return vi;
    }

}
