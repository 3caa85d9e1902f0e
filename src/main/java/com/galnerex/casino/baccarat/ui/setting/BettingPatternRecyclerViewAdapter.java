/*
 * The casino's stored patterns are read once by setCasino, which the constructor calls and which
 * callers call again before notifying. Each row then binds one pattern map through fill, which
 * draws one line of images per key. The pattern list and colour are shared by every bind.
 */
package com.galnerex.casino.baccarat.ui.setting;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.galnerex.casino.baccarat.R;
import com.galnerex.casino.pojo.Casino;

import java.util.List;
import java.util.Map;

/**
 * Lists the betting patterns stored in a casino's setting, one row each: the one-row pattern
 * (player, banker and tie images in the casino's colours) and the China 1-3 patterns (same and
 * different images).
 */
public class BettingPatternRecyclerViewAdapter extends RecyclerView.Adapter<BettingPatternRecyclerViewAdapter.BettingPatternViewHolder> {
    /**
     * Each map holds the keys "aone", "china1", "china2" and "china3", each with a list of "P",
     * "B" or "T" values. A key may be missing.
     */
    private List<Map<String, List<String>>> patterns;
    /**
     * A value of 2 selects the "_2" player and banker drawables. Any other value uses the basic
     * ones.
     */
    private int color;

    /**
     * The casino must not be null, since setCasino reads from it straight away.
     */
    public BettingPatternRecyclerViewAdapter(Casino casino) {
        setCasino(casino);
    }

    /**
     * Reads the casino's patterns again; the caller notifies the adapter.
     */
    public void setCasino(Casino casino) {
        // Both fields are replaced together, so the rows always pair a pattern list with its own
        // casino's colour.
        patterns = casino.getSettingBettingPattern();
        color = casino.getSettingColor();
    }

    @Override
    public BettingPatternViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.betting_pattern_row, parent, false);
        return new BettingPatternViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BettingPatternViewHolder holder, int position) {
        Map<String, List<String>> pattern = patterns.get(position);
        fill(holder.linearLayoutOne, pattern.get("aone"), color == 2 ? R.drawable.player_basic_2 : R.drawable.player_basic,
                color == 2 ? R.drawable.banker_basic_2 : R.drawable.banker_basic);
        // The China rows pass the "diff" image as pImage and the "same" image as bImage, so "P"
        // draws diff and "B" draws same.
        fill(holder.linearLayoutChina1, pattern.get("china1"), R.drawable.diff_pic1, R.drawable.same_pic1);
        fill(holder.linearLayoutChina2, pattern.get("china2"), R.drawable.diff_pic2, R.drawable.same_pic2);
        fill(holder.linearLayoutChina3, pattern.get("china3"), R.drawable.diff_pic3, R.drawable.same_pic3);
    }

    /**
     * "P" shows pImage, "B" bImage and "T" the tie image, as the pattern dialog drew them.
     */
    private void fill(LinearLayout row, List<String> values, int pImage, int bImage) {
        // Rows are recycled, so the old images are cleared first. Without this, each bind would
        // add to the images already there.
        row.removeAllViews();
        // A missing key hides its row instead of leaving an empty strip.
        row.setVisibility(values == null ? View.GONE : View.VISIBLE);
        if (values == null) return;
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, row.getResources().getDisplayMetrics());
        for (String value : values) {
            ImageView imageView = new ImageView(row.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
            // Any value other than "P" or "B", including "T", draws the tie image.
            imageView.setImageResource(value.equals("P") ? pImage : value.equals("B") ? bImage : R.drawable.tie_basic);
            row.addView(imageView);
        }
    }

    @Override
    public int getItemCount() {
        // A casino with no stored patterns shows no rows.
        return patterns == null ? 0 : patterns.size();
    }

    public class BettingPatternViewHolder extends RecyclerView.ViewHolder {
        protected LinearLayout linearLayoutOne, linearLayoutChina1, linearLayoutChina2, linearLayoutChina3;

        public BettingPatternViewHolder(View view) {
            super(view);
            linearLayoutOne = view.findViewById(R.id.linearLayoutRowOne);
            linearLayoutChina1 = view.findViewById(R.id.linearLayoutRowChina1);
            linearLayoutChina2 = view.findViewById(R.id.linearLayoutRowChina2);
            linearLayoutChina3 = view.findViewById(R.id.linearLayoutRowChina3);
        }
    }
}
