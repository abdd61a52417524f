/*
 * The horizontal frequency chips of the schedule form in JadwalTrxActivity: one text chip per
 * label, the chip at the selected position highlighted. A tap hands the position, label and chip
 * view to the listener, which selects it and updates the form.
 */
package com.quasarix.otoreport;

import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.otoreport.sukapayapp.R;

import java.util.List;

public class FrequencyAdapter extends RecyclerView.Adapter<FrequencyAdapter.ViewHolder> {

    /**
     * The listener receives the bound position, the chip's label and the chip view. The adapter
     * changes no state on a tap; the highlight moves only after setSelectedPosition and a rebind.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, String label, View itemView);
    }

    private final List<String> labels;
    private final OnItemClickListener listener;
    /**
     * A position past the last label highlights no chip.
     */
    private int selectedPosition = -1;

    public FrequencyAdapter(List<String> labels, OnItemClickListener listener) {
        this.labels = labels;
        this.listener = listener;
    }

    /**
     * This only stores the value and notifies nothing. The caller must rebind the old and new
     * chips, for example with notifyDataSetChanged, before the highlight changes on screen.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Sizes are given in dp, multiplied by the density and truncated to whole pixels. At
        // density 2.75 the 4 dp margin is 11 px and the 14 dp padding is 38 px.
        float density = parent.getResources().getDisplayMetrics().density;
        // The chip is built in code without a layout file. The holder keeps only this view, and
        // binding casts itemView back to TextView.
        TextView chip = new TextView(parent.getContext());
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins((int) (4 * density), (int) (4 * density), (int) (4 * density), (int) (4 * density));
        chip.setLayoutParams(params);
        chip.setPadding((int) (14 * density), (int) (6 * density), (int) (14 * density), (int) (6 * density));
        chip.setGravity(Gravity.CENTER);
        return new ViewHolder(chip);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String label = labels.get(position);
        TextView chip = (TextView) holder.itemView;
        chip.setText(label);
        // A fresh drawable is made on each bind, and both branches set the colour, text colour and
        // typeface. This way a recycled chip never keeps the look of the position it showed
        // before.
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(16 * chip.getResources().getDisplayMetrics().density);
        if (position == selectedPosition) {
            background.setColor(ContextCompat.getColor(chip.getContext(), R.color.colorPrimary));
            chip.setTextColor(ContextCompat.getColor(chip.getContext(), R.color.warnanamaaplikasi));
            chip.setTypeface(null, Typeface.BOLD);
        } else {
            background.setColor(ContextCompat.getColor(chip.getContext(), R.color.warnanamaaplikasi));
            // The unselected outline is one density unit wide, for example 3 px at density 3.0.
            // The int cast makes it 0 px below density 1.0.
            background.setStroke((int) chip.getResources().getDisplayMetrics().density, ContextCompat.getColor(chip.getContext(), R.color.colorPrimary));
            chip.setTextColor(ContextCompat.getColor(chip.getContext(), R.color.warnatextkonten));
            chip.setTypeface(null, Typeface.NORMAL);
        }
        chip.setBackground(background);
        // The lambda captures this bind's position and label, so the listener gets the values from
        // this chip's latest onBindViewHolder.
        chip.setOnClickListener(v -> listener.onItemClick(position, label, v));
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
