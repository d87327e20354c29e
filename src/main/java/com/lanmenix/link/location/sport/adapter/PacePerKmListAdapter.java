/*
 * Lists one pace value per kilometre, each as a row with a horizontal bar, preceded by a header
 * row. setPaces puts a zero placeholder at index 0, so row positions and kilometre numbers
 * coincide. The highlight and lightning setters shift their data index by one for the same reason.
 * Each row's bar is scaled against the value from setMaxValue. formatPace reuses one StringBuilder
 * for the minutes-and-seconds text.
 */
package com.lanmenix.link.location.sport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.link.location.R;
import com.lanmenix.link.location.databinding.ItemPacePerKmLayoutBinding;

import java.util.ArrayList;
import java.util.List;

public class PacePerKmListAdapter extends RecyclerView.Adapter {
    /**
     * Index 0 holds a placeholder for the header row, and kilometre n sits at index n.
     */
    private List<Integer> paces = new ArrayList<>();
    private Context context;
    private int maxValue;
    private int highlightPosition;
    private int lightningPosition;
    /**
     * Part of the bar that every data row shows before its pace adds to it; it is set to one fifth
     * of maxValue.
     */
    private int barOffset;
    private StringBuilder paceBuilder = new StringBuilder();
    private String headerText;

    public PacePerKmListAdapter(Context context) {
        this.context = context;
    }

    public void setPaces(List<Integer> paces) {
        this.paces.clear();
        // Placeholder for the header row, so paces.size() counts the header too. No change
        // notification is sent here.
        this.paces.add(0);
        this.paces.addAll(paces);
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        // Example: a maxValue of 600 gives a barOffset of 120. bind reads both values, so this
        // should be set before rows are bound.
        barOffset = (int) ((maxValue) * 0.2f);
    }

    public void setHighlightPosition(int position) {
        // Callers pass a data index. Adding one turns it into the row position, because row 0 is
        // the header.
        highlightPosition = position + 1;
        notifyDataSetChanged();
    }

    public void setLightningPosition(int position) {
        lightningPosition = position + 1;
        notifyDataSetChanged();
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreatePaceViewHolder(parent, viewType);
    }

    public PacePerKmListViewHolder onCreatePaceViewHolder(ViewGroup parent, int viewType) {
        ItemPacePerKmLayoutBinding binding = ItemPacePerKmLayoutBinding.inflate(LayoutInflater.from(context));
        return new PacePerKmListViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindPaceViewHolder((PacePerKmListViewHolder) holder, position);
    }

    public void onBindPaceViewHolder(PacePerKmListViewHolder viewHolder, int position) {
        viewHolder.bind(position);
    }

    @Override
    public int getItemCount() {
        return paces.size();
    }

    private String formatPace(int pace) {
        // Returns the same text the general path would produce for zero, without touching the
        // shared builder.
        if (pace == 0) {
            return "0'0\"";
        }
        // Pace is split into minutes and remaining seconds: 330 gives 5'30". Seconds are not
        // zero-padded, so 305 gives 5'5".
        int minutes = pace / 60;
        // The builder is shared across calls, so it is cleared first. toString hands back a
        // separate String.
        paceBuilder.delete(0, paceBuilder.length());
        paceBuilder.append(minutes).append("'")
                .append(pace - 60 * minutes).append("\"");
        return paceBuilder.toString();
    }

    class PacePerKmListViewHolder extends RecyclerView.ViewHolder {
        private ItemPacePerKmLayoutBinding binding;
        public PacePerKmListViewHolder(ItemPacePerKmLayoutBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(int position) {
            // Row 0 is the header: it shows column titles instead of values, and its bar is
            // INVISIBLE so it still keeps its space.
            if (position == 0) {
                binding.symbol.setVisibility(View.GONE);
                binding.distanceValue.setText(headerText);
                binding.paceValue.setText(R.string.sport_pace);
                binding.paceValue.setTextColor(context.getResources().getColor(R.color.black));
                binding.paceProgressBar.setVisibility(View.INVISIBLE);
            } else {
                int pace = paces.get(position);
                // The row position doubles as the kilometre number.
                binding.distanceValue.setText(String.valueOf(position));
                binding.symbol.setVisibility(View.GONE);
                binding.paceValue.setText(formatPace(pace));
                binding.paceValue.setTextColor(context.getResources().getColor(R.color.white));

                binding.paceProgressBar.setVisibility(View.VISIBLE);
                binding.paceProgressBar.setMax(maxValue);
                // The bar starts at barOffset, and the pace fills the remaining range in
                // proportion to maxValue. Example: maxValue 600 and pace 300 give an offset of
                // 120, a range of 480 and a progress of 240, so the bar is set to 360 of 600.
                int barRange = maxValue - barOffset;
                int progress = (int) ((1f * pace / maxValue) * (barRange));
                binding.paceProgressBar.setProgress(barOffset + progress);
            }

            // The highlighted row gets a different progress drawable and shows the symbol that
            // both branches above hid.
            if (position == highlightPosition) {
                binding.paceProgressBar.setProgressDrawable(context.getDrawable(R.drawable.pace_progressbar_horizontal4d000000));
                binding.symbol.setVisibility(View.VISIBLE);
            } else {
                binding.paceProgressBar.setProgressDrawable(context.getDrawable(R.drawable.pace_progressbar_horizontal));
            }

            // Adds the lightning image to this row's bar through the bar view's own
            // setImageAndPadding method.
            if (position == lightningPosition) {
                binding.paceProgressBar.setImageAndPadding(R.drawable.ic_lightning, 12);
            }
        }
    }
}
