/*
 * Shows account-info rows from a list of HashMaps in the listinfoakun_row layout. getView fills
 * three TextViews from the keys "iddata", "setkiri" and "setkanan". It then picks the right-hand
 * text colour from the row's "iddata" and, for "statusakun" rows, from "colortext". Last, it sets
 * the row background by position parity.
 */
package app.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.otoreport.sukapayapp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AccountInfoAdapter extends BaseAdapter{

    private final Activity activity;
    private final ArrayList items;
    private LayoutInflater inflater=null;
    int rowBackgroundRes;


    public AccountInfoAdapter(Activity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
        inflater =  (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }



    // cek alternate row
    boolean isAlternateRow(int position) {
        // Odd positions are the alternate rows. For example, 3 & 1 = 1, so row 3 gets bgrow, while
        // 4 & 1 = 0, so row 4 gets bgrow2.
        return (position & 1) != 0;
    }


    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the row's map.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        // A non-null convertView is reused without inflation, so every text, colour and background
        // below must be set on each call, or the recycled row keeps values from the row it showed
        // before.
        if(convertView==null) vi = inflater.inflate(R.layout.listinfoakun_row, null);
        TextView iddata = vi.findViewById(R.id.iddata);  // iddata
        TextView setkiri = vi.findViewById(R.id.infokiri);  // setkiri
        TextView setkanan = vi.findViewById(R.id.infokanan);  // setkanan
        // Layout UI item
        View parentLayout = vi.findViewById(R.id.parentlist);

        // Each element must be a HashMap whose values under these keys are CharSequence, or the
        // casts below throw ClassCastException.
        HashMap data = (HashMap) items.get( position );

        iddata.setText((CharSequence) data.get("iddata"));
        setkiri.setText((CharSequence) data.get("setkiri"));
        setkanan.setText((CharSequence) data.get("setkanan"));

        if("klaimreff".equals(data.get("iddata")))
        {
            setkanan.setTextColor( ContextCompat.getColor(activity, R.color.warnatextstatusproses) );
            setkanan.setText( R.string.klaimreferral );
        }
        else if("statusakun".equals(data.get("iddata")))
        {
            // These known colour strings map to theme colour resources. "-" means the normal
            // content colour.
            if("-".equals(data.get("colortext")))
            {
                setkanan.setTextColor( ContextCompat.getColor(activity, R.color.warnatextkonten) );
            }
            else if("#19862e".equals(data.get("colortext")))
            {
                setkanan.setTextColor( ContextCompat.getColor(activity, R.color.warnatextstatussukses) );
            }
            else if("#236ca6".equals(data.get("colortext")))
            {
                setkanan.setTextColor( ContextCompat.getColor(activity, R.color.warnatextstatusproses) );
            }
            else if("#b53939".equals(data.get("colortext")))
            {
                setkanan.setTextColor( ContextCompat.getColor(activity, R.color.warnatextstatusgagal) );
            }
            else
            {
                // Any other value goes to Color.parseColor, so it must be a colour string that
                // method accepts, such as "#RRGGBB".
                setkanan.setTextColor( Color.parseColor((String) data.get("colortext")) );
            }
        }
        else
        {
            // Rows that aren't special still reset the colour, because a recycled view may carry a
            // status colour from an earlier row.
            setkanan.setTextColor( ContextCompat.getColor(activity, R.color.warnatextkonten) );
        }


        // Mengatur Background list
        if (this.isAlternateRow(position)) {
            rowBackgroundRes = R.drawable.bgrow;
        } else {
            rowBackgroundRes = R.drawable.bgrow2;
        }
        parentLayout.setBackgroundResource(rowBackgroundRes);

        return vi;
    }

}
