/*
 * Shows inbox messages from HashMap rows in the daftarkanagen_row layout. Each row shows "idinbox"
 * and "pesan", and a "tanggal" value that may hold a sender and a time joined by "|". A status
 * label reads success for status "20" or "21" and failure for any other value. A row whose
 * "idinbox" is "showmore" is drawn as a centred row with its own background, and getView returns
 * early for it. Because views are recycled, the normal-row path clears the centring rules that the
 * showmore path adds.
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

public class InboxAdapter extends BaseAdapter{

    private final Activity activity;
    private final ArrayList items;
    private LayoutInflater inflater=null;


    public InboxAdapter(Activity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
        inflater =  (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }



    // cek alternate row
    boolean isAlternateRow(int position) {
        // Odd positions return true. Row 5 gives 5 & 1 = 1.
        return (position & 1) != 0;
    }


    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        // Returns the position itself, not the row's map.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        // Only a null convertView is inflated. A reused view keeps the state of its last row, so
        // every branch below must reset what it changes.
        if(convertView==null) vi = inflater.inflate(R.layout.daftarkanagen_row, null);
        TextView idinbox = vi.findViewById(R.id.idinbox);  // idinbox
        TextView pesan = vi.findViewById(R.id.pesan);  // pesan
        TextView tanggal = vi.findViewById(R.id.tanggal);  // tanggal
        TextView pengirim = vi.findViewById(R.id.pengirim);  // pengirim
        TextView status = vi.findViewById(R.id.status);  // status
        // Layout UI item
        View parentLayout = vi.findViewById(R.id.parentlist);
        parentLayout.setPadding(
                parentLayout.getPaddingLeft(),   // Tinggi asal
                parentLayout.getPaddingTop(),   // Tinggi asal
                parentLayout.getPaddingRight(),   // Tinggi asal
                parentLayout.getPaddingBottom()   // Tinggi asal
        );


        HashMap data = (HashMap) items.get( position );

        idinbox.setText((CharSequence) data.get("idinbox"));
        pesan.setText((CharSequence) data.get("pesan"));
        // split takes a regex, and "|" alone means alternation there, so it is escaped. For
        // example, "x | y" splits into ["x ", " y"], which after trimming gives sender "x" and
        // time "y". A value without "|" yields one element, which becomes the time, and the sender
        // view is hidden. "tanggal" must be a non-null String.
        String[] tglpengirim = ((String) data.get("tanggal")).split("\\|");
        String tgljadwal = "";
        String pengirimtext = "";
        if(tglpengirim.length>1)
        {
            pengirimtext = tglpengirim[0].trim();
            tgljadwal = tglpengirim[1].trim();
            pengirim.setVisibility(View.VISIBLE);
        }
        else
        {
            pengirim.setVisibility(View.GONE);
            tgljadwal = tglpengirim[0].trim();
        }
        tanggal.setText(tgljadwal);
        // The sender text is set even when the view is hidden, so a recycled row never keeps an
        // old sender.
        pengirim.setText(pengirimtext);

        // Baris showmore - Using RelativeLayout
        if("showmore".equals(data.get("idinbox")))
        {
            // The one-argument setTextSize takes scaled pixels (sp).
            status.setTextSize(17);
            status.setText((CharSequence) data.get("status"));
            status.setGravity(Gravity.CENTER);
            status.setGravity(Gravity.CENTER);
            status.setTextColor( ContextCompat.getColor(activity, R.color.warnatextshowmore) );
            status.setTypeface(null, Typeface.NORMAL);
            // Mengatur Background list
            parentLayout.setBackgroundResource(R.drawable.bgshowmore);

            // RelativeLayout layout parameter
            RelativeLayout.LayoutParams layoutStatus = (RelativeLayout.LayoutParams) status.getLayoutParams();
            layoutStatus.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutStatus.addRule(RelativeLayout.CENTER_VERTICAL);
            status.setLayoutParams(layoutStatus);
            // The early return skips the status logic below, so the showmore row keeps bgshowmore
            // and NORMAL type.
            return vi;
        }

        // Only "20" and "21" count as success. Any other value, or a missing key, falls to the
        // failure branch.
        if ("20".equals(data.get("status")) || "21".equals(data.get("status"))) {
            status.setText(R.string.berhasil);
            status.setTextColor( ContextCompat.getColor(activity, R.color.warnatextstatussukses) );
            // Mengatur Background list
            if(this.isAlternateRow(position))
            {
                parentLayout.setBackgroundResource(R.drawable.bgrow2);
            }
            else
            {
                parentLayout.setBackgroundResource(R.drawable.bgrow);
            }
        } else {
            status.setText(R.string.gagal);
            status.setTextColor( ContextCompat.getColor(activity, R.color.warnatextstatusgagal) );
            // Failed rows always use the gagal background, whatever their position.
            parentLayout.setBackgroundResource(R.drawable.gagal);
        }
        status.setTypeface(null, Typeface.BOLD);
        status.setTextSize(TypedValue.COMPLEX_UNIT_PX, tanggal.getTextSize());
        status.setGravity(Gravity.TOP | Gravity.START);

        // RelativeLayout layout parameter
        RelativeLayout.LayoutParams layoutStatus = (RelativeLayout.LayoutParams) status.getLayoutParams();
        // A value of 0 clears the rule. This undoes centring left on a view that last showed a
        // showmore row.
        layoutStatus.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
        layoutStatus.addRule(RelativeLayout.CENTER_VERTICAL, 0);
        status.setLayoutParams(layoutStatus);

        return vi;
    }

}
