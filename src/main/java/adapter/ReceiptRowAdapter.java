/*
 * Binds a list of row maps to struk_row views, one view per map. RecyclerView reuses holders and
 * calls onBindViewHolder to fill a holder's two text views from the map at that position. The
 * adapter reads the list it was given on every call, so the row count and the texts follow
 * whatever that list holds.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.otoreport.sukapayapp.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of the receipt preview: the "setkiri" text on the left, the "setkanan" text on the right.
 */
public class ReceiptRowAdapter extends RecyclerView.Adapter<ReceiptRowAdapter.RowHolder> {
    /**
     * This is the caller's own list, not a copy, so changes to it appear once the RecyclerView is
     * notified of them.
     */
    private final ArrayList<HashMap<String, Object>> rows;

    public ReceiptRowAdapter(ArrayList<HashMap<String, Object>> rows) {
        this.rows = rows;
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.struk_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        HashMap<String, Object> row = rows.get(position);
        // Both values are cast to CharSequence, so an entry holding any other object type throws
        // ClassCastException here. A missing key gives null, which the TextView shows as empty
        // text.
        holder.kiri.setText((CharSequence) row.get("setkiri"));
        holder.kanan.setText((CharSequence) row.get("setkanan"));
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        /**
         * These views are looked up once per inflated row, so rebinding a recycled holder needs no
         * findViewById.
         */
        final TextView kiri, kanan;

        RowHolder(View itemView) {
            super(itemView);
            kiri = itemView.findViewById(R.id.setkiri);
            kanan = itemView.findViewById(R.id.setkanan);
        }
    }
}
