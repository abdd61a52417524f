/*
 * Shows categories from HashMap rows in kategorilist_row and supports text search. Two lists are
 * kept: items holds the full list given to the constructor, and filteredItems is what getCount,
 * getItem and getView read. A row's image comes through Glide from "gambar". That value is either
 * a URL or the name of a mipmap resource. The filter builds a new list from items by matching the
 * search text, then swaps it into filteredItems and notifies the list. An empty search restores
 * items itself.
 */
package app.home;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.otoreport.sukapayapp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CategoryAdapter extends BaseAdapter implements Filterable {

    private final Activity activity;
    private final ArrayList items;
    /**
     * Starts as the same reference as items and is replaced only by the filter's results.
     */
    private ArrayList filteredItems;
    private LayoutInflater inflater = null;
    private CategoryFilter filter;

    public CategoryAdapter(Activity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
        this.filteredItems = items;
        inflater = (LayoutInflater)activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Creates the filter up front. The return value is not needed here.
        getFilter();
    }

    public int getCount() {
        return filteredItems.size();
    }

    @Override
    public HashMap getItem(int position) {
        // Positions refer to the current filtered list, so the same position can return a
        // different map after a search.
        return (HashMap) filteredItems.get(position);
    }

    public long getItemId(int position) {
        return position;
    }



    public View getView(int position, View convertView, ViewGroup parent) {

        ImageView gambarProvider;
        Drawable drawableImage = null;
        View vi = convertView;
        if (convertView == null)
            vi = inflater.inflate(R.layout.kategorilist_row, null);
        TextView iditemproduk = vi.findViewById(R.id.iddata);  // iditemproduk
        TextView textprovider = vi.findViewById(R.id.provider);  // provider
        TextView textketerangan = vi.findViewById(R.id.keterangan);  // keterangan
        gambarProvider = vi.findViewById(R.id.gambarprovider);
        ImageView imageBaru = vi.findViewById(R.id.imagebaru);
        // Layout UI item
        View parentLayout = vi.findViewById(R.id.parentlist);


        HashMap dataprovider = getItem(position);


        iditemproduk.setText((CharSequence) dataprovider.get("itemId"));
        textprovider.setText((CharSequence) dataprovider.get("nama"));
        textketerangan.setText((CharSequence) dataprovider.get("keterangan"));

            // Mengatur Background list
            if (this.isAlternateRow(position)) {
                parentLayout.setBackgroundResource(R.drawable.bgrow2);
            } else {
                parentLayout.setBackgroundResource(R.drawable.bgrow);
            }


            // When the layout has no gambarprovider view, the whole image block is skipped.
            if(gambarProvider != null) {

                // Display density turns dp into pixels. For example, density 2.0 makes the 70 dp
                // height below 140 px.
                float scalefactor = activity.getApplicationContext().getResources().getDisplayMetrics().density;
                if(dataprovider.get("gambar") != null && !"".equals(dataprovider.get("gambar"))) {
                    ViewGroup.LayoutParams params = gambarProvider.getLayoutParams();
                    // Changes the height to the specified *pixels*
                    params.height = (int) (70 * scalefactor);
                    // The test runs on the lowercased value; the address is loaded as written,
                    // since its path is case-sensitive.
                    if (((String) dataprovider.get("gambar")).toLowerCase().contains("http")) {
                        String imagestring = (String) dataprovider.get("gambar");
                        Glide.with(activity.getApplicationContext()).load(imagestring).into(gambarProvider);
                    } else {
                        Resources r = activity.getApplicationContext().getResources();
                        // Resource names are lowercase, so a value like "Abc" looks up "abc".
                        // getIdentifier returns 0 when no mipmap has that name.
                        int resImage = r.getIdentifier(((String) dataprovider.get("gambar")).toLowerCase(),
                                "mipmap", activity.getApplicationContext().getPackageName());

                        if (resImage != 0) {
                            try {
                                drawableImage = ResourcesCompat.getDrawable(activity.getApplicationContext().getResources(),
                                        resImage,
                                        activity.getApplicationContext().getTheme());
                            } catch (Resources.NotFoundException e) {
                                // drawableImage stays null when the lookup throws, and the load
                                // below still runs.
                                Log.e("exxx", "Drawable not found", e);
                            }
                            Glide.with(activity.getApplicationContext()).load(drawableImage).fitCenter()
                                    .into(gambarProvider);
                        } else {
                            // Clearing stops a recycled row from showing the previous row's image.
                            Glide.with(activity.getApplicationContext()).clear(gambarProvider);
                        }
                    }
                }
                else
                {
                    // apabila tidak ada gambar
                    Glide.with(activity.getApplicationContext()).clear(gambarProvider);
                }
            }

        // The badge shows only when "baru" is exactly "1". Every other value hides it.
        if("1".equals(dataprovider.get("baru")))
        {
            imageBaru.setVisibility( View.VISIBLE );
        }
        else
        {
            imageBaru.setVisibility( View.GONE );
        }

        return vi;
    }

    // cek alternate row
    boolean isAlternateRow(int position) {
        // Odd positions return true. Row 1 gives 1 & 1 = 1 and gets bgrow2.
        return (position & 1) != 0;
    }

    @Override
    public Filter getFilter() {
        // Built once and reused on later calls.
        if (filter == null){
            filter = new CategoryFilter();
        }

        return filter;
    }

    /**
     * Filter - Search pada listview
     */
    private class CategoryFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            if(constraint != null && constraint.length()>0) {
                ArrayList<HashMap> tempList = new ArrayList<HashMap>();

                // cari pada nama lalu keterangan
                for(Object item : items) {
                    HashMap filterdata = (HashMap) item;
                    if( ((String) filterdata.get("nama")).toLowerCase().contains(constraint.toString().toLowerCase())) {
                        tempList.add(filterdata);
                    }else if( ((String) filterdata.get("keterangan")).toLowerCase().contains(constraint.toString().toLowerCase())) {
                        tempList.add(filterdata);
                    }
                }

                filterResults.count = tempList.size();
                filterResults.values = tempList;
            } else {
                // A null or empty constraint returns the original items list, not a copy.
                filterResults.count = items.size();
                filterResults.values = items;
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The list is swapped before notifyDataSetChanged, so the redraw reads the new rows.
            filteredItems = (ArrayList) results.values;
            notifyDataSetChanged();
        }
    }
    /**
     * End Filter
     */


}
