/*
 * Builds baccarat bead-road grids in which each cell is a square TextView coloured by one
 * BaccaratTableNumber outcome and labelled with a running score from a staking progression over
 * valueChain. Every method is static and keeps all state in locals. Each walks the outcomes in
 * order, updates a score and an index into valueChain, puts one vertical LinearLayout per column
 * inside a horizontal LinearLayout, and returns a TreeMap with the final score under key 0 and
 * that layout under key 1. The One methods compare each hand with the previous non-tie hand, the
 * Second methods score on how many non-tie cells a column holds, and the Array methods cut a flat
 * list into columns of maxColumn cells and compare each cell with its column's first cell. The
 * Fibo and HKCruise variants change only how the index moves and how much is staked.
 */
package com.galnerex.casino.baccarat;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galnerex.casino.R;
import com.galnerex.casino.pojo.BaccaratTableNumber;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Holds only static builders with no fields, so calls share no state between them and may run in
 * any order.
 */
public class BettingValueView {
    /**
     * Scores each non-tie hand as a win when it repeats the previous non-tie hand and as a loss
     * otherwise. Either way it stakes valueChain[valueIdx] and steps the index forward, so the
     * stakes cycle through the chain whatever the results. Example with chain {1,2,3} and hands
     * B,B,P,P: the first B only sets the reference, then +1, -2 and +3 give labels 0, 1, -1, 2 and
     * a returned score of 2.
     */
    public static Map<Integer, Object> generateOneSame(Context mContext, int[] valueChain, List<List<BaccaratTableNumber>> listTableNumber, int pdSelect) {
        // Default backgrounds. A pdSelect of exactly 2 swaps in the second drawable set, and any
        // other value keeps these.
        int pdPlayerBack = R.drawable.blue_back;
        int pdBankerBack = R.drawable.red_back;
        int pdTieBack = R.drawable.green_back;
        if(pdSelect == 2){
            pdPlayerBack = R.drawable.player_back_2;
            pdBankerBack = R.drawable.banker_back_2;
            pdTieBack = R.drawable.tie_back_2;
        }

        // Outer container: each column becomes one vertical child, so columns run left to right
        // and hands run top to bottom.
        LinearLayout columnLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams vparams
                = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        columnLayout.setLayoutParams(vparams);
        columnLayout.setOrientation(LinearLayout.HORIZONTAL);

        // An empty reference means no non-tie hand has been seen yet. The first non-tie hand only
        // sets it, so scoring starts with the second non-tie hand.
        String prevValue = "";
        // valueIdx and result carry over from one column to the next. Columns only shape the
        // layout and do not restart the progression.
        int valueIdx = 0;
        int result = 0;

        for(List<BaccaratTableNumber> column: listTableNumber){
            LinearLayout rowLayout = new LinearLayout(mContext);
            LinearLayout.LayoutParams hparams
                    = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            rowLayout.setLayoutParams(hparams);
            rowLayout.setOrientation(LinearLayout.VERTICAL);
            for(BaccaratTableNumber row: column){
                String sValue = row.getValue();

                // Skips scoring until a reference exists. This also covers ties that come before
                // the first player or banker hand.
                if(prevValue.length()> 0){
                    // A tie neither wins nor loses and leaves the index where it is.
                    if(!sValue.equals("T")){
                        if(sValue.equals(prevValue)){
                            // A repeat of the reference wins the current stake.
                            result = result + valueChain[valueIdx];
                            valueIdx = valueIdx + 1;
                        }else{
                            // Any other non-tie value loses the current stake. The index moves
                            // forward just as it does on a win.
                            result = result - valueChain[valueIdx];
                            valueIdx = valueIdx + 1;
                        }
                    }
                    // Wraps the index after the last chain entry, so with a 3-entry chain the
                    // fourth scored hand stakes valueChain[0] again. An empty valueChain throws
                    // ArrayIndexOutOfBoundsException on the first scored hand.
                    if(valueIdx == valueChain.length){
                        valueIdx = 0;
                    }
                }
                // Only non-tie hands replace the reference, so in B,T,B the second B is compared
                // with the first and counts as a win.
                if(!sValue.equals("T")){
                    prevValue = sValue;
                }

                // Shrinks the font as the label gets wider. Below 10 in magnitude it uses 14sp;
                // -99..-10 and 10..99 use 13sp; 100..999 uses 10sp; -999..-100 uses 9sp;
                // 1000..9999 uses 8sp; -9999..-1000 uses 7sp. Magnitudes of 10000 or more match no
                // branch and keep 14sp.
                int fontSize = 14;
                if(Math.abs(result) >= 10) {
                    if (Math.abs(result) < 100) {
                        fontSize = 13;
                    } else if ((result >= 100) && (result < 1000)) {
                        fontSize = 10;
                    } else if ((result > -1000) && (result <= -100)) {
                        fontSize = 9;
                    } else if ((result >= 1000) && (result < 10000)) {
                        fontSize = 8;
                    } else if ((result > -10000) && (result <= -1000)) {
                        fontSize = 7;
                    }
                }
                // The cell is a fixed 20dp square, which is why the text size has to adapt to the
                // number of digits.
                int pWidth = 20;
                int pHeight = 20;
                TextView labelView = new TextView(mContext);
                // The label is the running score after this hand, so a tie cell repeats the
                // previous cell's score.
                labelView.setText(Integer.toString(result));
                labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
                labelView.setGravity(Gravity.CENTER);
                labelView.setIncludeFontPadding(false);
                labelView.setTextColor(ContextCompat.getColor(mContext, android.R.color.white));

                // applyDimension scales dp by the screen density; at density 2.625, 20dp becomes
                // 52.5px.
                double pxWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pWidth,
                        mContext.getResources().getDisplayMetrics()
                );

                double pxHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pHeight,
                        mContext.getResources().getDisplayMetrics()
                );

                // Casting to int truncates, so 52.5px becomes a 52px square.
                labelView.setLayoutParams(new ViewGroup.LayoutParams((int)pxWidth, (int)pxHeight));

                // Picks the background by outcome. Any value other than "P" or "B", not only "T",
                // gets the tie drawable.
                if(sValue.equals("P")){
                    labelView.setBackgroundResource(pdPlayerBack);
                }else if(sValue.equals("B")){
                    labelView.setBackgroundResource(pdBankerBack);
                }else{
                    labelView.setBackgroundResource(pdTieBack);
                }

                rowLayout.addView(labelView);
            }
            // Attaches the column after all of its cells, so an empty inner list still adds an
            // empty vertical layout.
            columnLayout.addView(rowLayout);
        }

        // Callers read key 0 as an Integer and key 1 as the LinearLayout. An empty input, or one
        // with a single non-tie hand, yields 0.
        Map<Integer, Object> mapObject = new TreeMap<>();
        mapObject.put(0, Integer.valueOf(result));
        mapObject.put(1, columnLayout);

        return mapObject;
    }

    /**
     * Uses the same pairing rule as generateOneSame, but a win steps the index back two while a
     * loss steps it forward one. Example with chain {1,1,2,3,5} and hands B,P,B,P,P: B sets the
     * reference, then three alternating losses give -1, -2 and -4 and leave the index at 3. The
     * final P repeats P and wins valueChain[3] = 3, giving -1 and index 1.
     */
    public static Map<Integer, Object> generateOneSameFibo(Context mContext, int[] valueChain, List<List<BaccaratTableNumber>> listTableNumber, int pdSelect) {
        int pdPlayerBack = R.drawable.blue_back;
        int pdBankerBack = R.drawable.red_back;
        int pdTieBack = R.drawable.green_back;
        if(pdSelect == 2){
            pdPlayerBack = R.drawable.player_back_2;
            pdBankerBack = R.drawable.banker_back_2;
            pdTieBack = R.drawable.tie_back_2;
        }

        LinearLayout columnLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams vparams
                = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        columnLayout.setLayoutParams(vparams);
        columnLayout.setOrientation(LinearLayout.HORIZONTAL);

        String prevValue = "";
        int valueIdx = 0;
        int result = 0;

        for(List<BaccaratTableNumber> column: listTableNumber){
            LinearLayout rowLayout = new LinearLayout(mContext);
            LinearLayout.LayoutParams hparams
                    = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            rowLayout.setLayoutParams(hparams);
            rowLayout.setOrientation(LinearLayout.VERTICAL);
            for(BaccaratTableNumber row: column){
                String sValue = row.getValue();

                if(prevValue.length()> 0){
                    if(!sValue.equals("T")){
                        if(sValue.equals(prevValue)){
                            result = result + valueChain[valueIdx];
                            // Stepping back two from index 0 or 1 goes negative; the bounds check
                            // below then clamps it to 0.
                            valueIdx = valueIdx - 2;
                        }else{
                            result = result - valueChain[valueIdx];
                            valueIdx = valueIdx + 1;
                        }
                    }
                    // Checks both bounds. A run of losses past the end restarts at index 0, and a
                    // win from a low index also lands on 0.
                    if(valueIdx == valueChain.length || valueIdx < 0){
                        valueIdx = 0;
                    }
                }
                if(!sValue.equals("T")){
                    prevValue = sValue;
                }

                int fontSize = 14;
                if(Math.abs(result) >= 10) {
                    if (Math.abs(result) < 100) {
                        fontSize = 13;
                    } else if ((result >= 100) && (result < 1000)) {
                        fontSize = 10;
                    } else if ((result > -1000) && (result <= -100)) {
                        fontSize = 9;
                    } else if ((result >= 1000) && (result < 10000)) {
                        fontSize = 8;
                    } else if ((result > -10000) && (result <= -1000)) {
                        fontSize = 7;
                    }
                }
                int pWidth = 20;
                int pHeight = 20;
                TextView labelView = new TextView(mContext);
                labelView.setText(Integer.toString(result));
                labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
                labelView.setGravity(Gravity.CENTER);
                labelView.setIncludeFontPadding(false);
                labelView.setTextColor(ContextCompat.getColor(mContext, android.R.color.white));

                double pxWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pWidth,
                        mContext.getResources().getDisplayMetrics()
                );

                double pxHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pHeight,
                        mContext.getResources().getDisplayMetrics()
                );

                labelView.setLayoutParams(new ViewGroup.LayoutParams((int)pxWidth, (int)pxHeight));

                if(sValue.equals("P")){
                    labelView.setBackgroundResource(pdPlayerBack);
                }else if(sValue.equals("B")){
                    labelView.setBackgroundResource(pdBankerBack);
                }else{
                    labelView.setBackgroundResource(pdTieBack);
                }

                rowLayout.addView(labelView);
            }
            columnLayout.addView(rowLayout);
        }

        Map<Integer, Object> mapObject = new TreeMap<>();
        mapObject.put(0, Integer.valueOf(result));
        mapObject.put(1, columnLayout);

        return mapObject;
    }

    /**
     * Inverts generateOneSame: a hand that differs from the previous non-tie hand wins and a
     * repeat loses. The index still advances on every scored hand. Example with chain {1,2} and
     * hands B,P,P: B sets the reference, P differs and wins +1 (index 1), and the next P repeats
     * and loses 2, giving a final score of -1 and index 0 after the wrap.
     */
    public static Map<Integer, Object> generateOneDiff(Context mContext, int[] valueChain, List<List<BaccaratTableNumber>> listTableNumber, int pdSelect) {
        int pdPlayerBack = R.drawable.blue_back;
        int pdBankerBack = R.drawable.red_back;
        int pdTieBack = R.drawable.green_back;
        if(pdSelect == 2){
            pdPlayerBack = R.drawable.player_back_2;
            pdBankerBack = R.drawable.banker_back_2;
            pdTieBack = R.drawable.tie_back_2;
        }

        LinearLayout columnLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams vparams
                = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        columnLayout.setLayoutParams(vparams);
        columnLayout.setOrientation(LinearLayout.HORIZONTAL);

        String prevValue = "";
        int valueIdx = 0;
        int result = 0;

        for(List<BaccaratTableNumber> column: listTableNumber){
            LinearLayout rowLayout = new LinearLayout(mContext);
            LinearLayout.LayoutParams hparams
                    = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            rowLayout.setLayoutParams(hparams);
            rowLayout.setOrientation(LinearLayout.VERTICAL);
            for(BaccaratTableNumber row: column){
                String sValue = row.getValue();

                if(prevValue.length()> 0){
                    if(!sValue.equals("T")){
                        // The negated test is the only scoring difference from generateOneSame.
                        if(!sValue.equals(prevValue)){
                            result = result + valueChain[valueIdx];
                            valueIdx = valueIdx + 1;
                        }else{
                            result = result - valueChain[valueIdx];
                            valueIdx = valueIdx + 1;
                        }
                    }
                    // The wrap keeps valueIdx inside 0..valueChain.length-1 before the next stake
                    // is read.
                    if(valueIdx == valueChain.length){
                        valueIdx = 0;
                    }
                }
                // As in generateOneSame, ties leave the reference unchanged, so a tie between two
                // B hands makes the second B a repeat, which counts as a loss here.
                if(!sValue.equals("T")){
                    prevValue = sValue;
                }

                int fontSize = 14;
                if(Math.abs(result) >= 10) {
                    if (Math.abs(result) < 100) {
                        fontSize = 13;
                    } else if ((result >= 100) && (result < 1000)) {
                        fontSize = 10;
                    } else if ((result > -1000) && (result <= -100)) {
                        fontSize = 9;
                    } else if ((result >= 1000) && (result < 10000)) {
                        fontSize = 8;
                    } else if ((result > -10000) && (result <= -1000)) {
                        fontSize = 7;
                    }
                }
                int pWidth = 20;
                int pHeight = 20;
                TextView labelView = new TextView(mContext);
                labelView.setText(Integer.toString(result));
                labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
                labelView.setGravity(Gravity.CENTER);
                labelView.setIncludeFontPadding(false);
                labelView.setTextColor(ContextCompat.getColor(mContext, android.R.color.white));

                double pxWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pWidth,
                        mContext.getResources().getDisplayMetrics()
                );

                double pxHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pHeight,
                        mContext.getResources().getDisplayMetrics()
                );

                labelView.setLayoutParams(new ViewGroup.LayoutParams((int)pxWidth, (int)pxHeight));

                if(sValue.equals("P")){
                    labelView.setBackgroundResource(pdPlayerBack);
                }else if(sValue.equals("B")){
                    labelView.setBackgroundResource(pdBankerBack);
                }else{
                    labelView.setBackgroundResource(pdTieBack);
                }

                rowLayout.addView(labelView);
            }
            columnLayout.addView(rowLayout);
        }

        Map<Integer, Object> mapObject = new TreeMap<>();
        mapObject.put(0, Integer.valueOf(result));
        mapObject.put(1, columnLayout);

        return mapObject;
    }

    /**
     * Combines the inverted pairing rule of generateOneDiff with the back-two and forward-one
     * index movement. Example with chain {1,1,2,3} and hands B,B,B,P: B sets the reference, the
     * two repeats lose 1 and 1 (score -2, index 2), and P differs and wins valueChain[2] = 2,
     * giving 0 and index 0.
     */
    public static Map<Integer, Object> generateOneDiffFibo(Context mContext, int[] valueChain, List<List<BaccaratTableNumber>> listTableNumber, int pdSelect) {
        int pdPlayerBack = R.drawable.blue_back;
        int pdBankerBack = R.drawable.red_back;
        int pdTieBack = R.drawable.green_back;
        if(pdSelect == 2){
            pdPlayerBack = R.drawable.player_back_2;
            pdBankerBack = R.drawable.banker_back_2;
            pdTieBack = R.drawable.tie_back_2;
        }

        LinearLayout columnLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams vparams
                = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        columnLayout.setLayoutParams(vparams);
        columnLayout.setOrientation(LinearLayout.HORIZONTAL);

        String prevValue = "";
        int valueIdx = 0;
        int result = 0;

        for(List<BaccaratTableNumber> column: listTableNumber){
            LinearLayout rowLayout = new LinearLayout(mContext);
            LinearLayout.LayoutParams hparams
                    = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            rowLayout.setLayoutParams(hparams);
            rowLayout.setOrientation(LinearLayout.VERTICAL);
            for(BaccaratTableNumber row: column){
                String sValue = row.getValue();

                if(prevValue.length()> 0){
                    if(!sValue.equals("T")){
                        if(!sValue.equals(prevValue)){
                            result = result + valueChain[valueIdx];
                            // Stepping back from index 0 or 1 goes negative and is clamped to 0
                            // just below.
                            valueIdx = valueIdx - 2;
                        }else{
                            result = result - valueChain[valueIdx];
                            valueIdx = valueIdx + 1;
                        }
                    }
                    // The lower bound matters only after a win and the upper bound only after a
                    // loss, because only a loss moves the index up.
                    if(valueIdx == valueChain.length || valueIdx < 0){
                        valueIdx = 0;
                    }
                }
                if(!sValue.equals("T")){
                    prevValue = sValue;
                }

                int fontSize = 14;
                if(Math.abs(result) >= 10) {
                    if (Math.abs(result) < 100) {
                        fontSize = 13;
                    } else if ((result >= 100) && (result < 1000)) {
                        fontSize = 10;
                    } else if ((result > -1000) && (result <= -100)) {
                        fontSize = 9;
                    } else if ((result >= 1000) && (result < 10000)) {
                        fontSize = 8;
                    } else if ((result > -10000) && (result <= -1000)) {
                        fontSize = 7;
                    }
                }
                int pWidth = 20;
                int pHeight = 20;
                TextView labelView = new TextView(mContext);
                labelView.setText(Integer.toString(result));
                labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
                labelView.setGravity(Gravity.CENTER);
                labelView.setIncludeFontPadding(false);
                labelView.setTextColor(ContextCompat.getColor(mContext, android.R.color.white));

                double pxWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pWidth,
                        mContext.getResources().getDisplayMetrics()
                );

                double pxHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pHeight,
                        mContext.getResources().getDisplayMetrics()
                );

                labelView.setLayoutParams(new ViewGroup.LayoutParams((int)pxWidth, (int)pxHeight));

                if(sValue.equals("P")){
                    labelView.setBackgroundResource(pdPlayerBack);
                }else if(sValue.equals("B")){
                    labelView.setBackgroundResource(pdBankerBack);
                }else{
                    labelView.setBackgroundResource(pdTieBack);
                }

                rowLayout.addView(labelView);
            }
            columnLayout.addView(rowLayout);
        }

        Map<Integer, Object> mapObject = new TreeMap<>();
        mapObject.put(0, Integer.valueOf(result));
        mapObject.put(1, columnLayout);

        return mapObject;
    }

    /**
     * Scores on column length, counting only non-tie cells. A column that reaches a second non-tie
     * cell wins valueChain[valueIdx] at that cell. A column with exactly one non-tie cell loses
     * the next stake, which is charged when the following column starts. The index advances on
     * both outcomes. Example with chain {1,2,3} and columns [B,B,B],[P],[B,B]: +1 at the first
     * column's second cell, -2 when [B,B] starts, then +3 at its second cell, giving a score of 2.
     */
    public static Map<Integer, Object> generateSecond(Context mContext, int[] valueChain, List<List<BaccaratTableNumber>> listTableNumber, int pdSelect) {
        int pdPlayerBack = R.drawable.blue_back;
        int pdBankerBack = R.drawable.red_back;
        int pdTieBack = R.drawable.green_back;
        if(pdSelect == 2){
            pdPlayerBack = R.drawable.player_back_2;
            pdBankerBack = R.drawable.banker_back_2;
            pdTieBack = R.drawable.tie_back_2;
        }

        LinearLayout columnLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams vparams
                = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        columnLayout.setLayoutParams(vparams);
        columnLayout.setOrientation(LinearLayout.HORIZONTAL);

        // There is no reference value here; only the count of non-tie cells in a column matters,
        // not which outcome they show.
        int valueIdx = 0;
        int result = 0;

        // Starting at -1 means the first column has no predecessor and so no loss is charged
        // before it.
        int columnLength = -1;
        for(List<BaccaratTableNumber> column: listTableNumber){
            LinearLayout rowLayout = new LinearLayout(mContext);
            LinearLayout.LayoutParams hparams
                    = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            rowLayout.setLayoutParams(hparams);
            rowLayout.setOrientation(LinearLayout.VERTICAL);

            // The previous column's loss shows on this column's first cell. A one-cell last column
            // is never charged because no column follows it, and columns that hold only ties count
            // 0 and are not charged.
            if(columnLength == 1) {
                result = result - valueChain[valueIdx];
                valueIdx = valueIdx + 1;
            }

            // The count restarts for each column. It is read at the next column's start, which is
            // why it is declared outside the loop.
            columnLength = 0;
            for(BaccaratTableNumber row: column){
                String sValue = row.getValue();
                // Ties do not lengthen the column.
                if(!sValue.equals("T")) {
                    columnLength = columnLength + 1;
                }
                // Fires once per column, at the cell that brings the count to 2. A later tie keeps
                // the count at 2 but fails the inner test, and a third non-tie cell pushes the
                // count to 3.
                if(columnLength == 2){
                    if(!sValue.equals("T")) {
                        result = result + valueChain[valueIdx];
                        valueIdx = valueIdx + 1;
                    }
                }

                int fontSize = 14;
                if(Math.abs(result) >= 10) {
                    if (Math.abs(result) < 100) {
                        fontSize = 13;
                    } else if ((result >= 100) && (result < 1000)) {
                        fontSize = 10;
                    } else if ((result > -1000) && (result <= -100)) {
                        fontSize = 9;
                    } else if ((result >= 1000) && (result < 10000)) {
                        fontSize = 8;
                    } else if ((result > -10000) && (result <= -1000)) {
                        fontSize = 7;
                    }
                }
                int pWidth = 20;
                int pHeight = 20;
                TextView labelView = new TextView(mContext);
                // A column-start loss changes result before this cell is drawn, so the first cell
                // of a column already shows it.
                labelView.setText(Integer.toString(result));
                labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
                labelView.setGravity(Gravity.CENTER);
                labelView.setIncludeFontPadding(false);
                labelView.setTextColor(ContextCompat.getColor(mContext, android.R.color.white));

                double pxWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pWidth,
                        mContext.getResources().getDisplayMetrics()
                );

                double pxHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pHeight,
                        mContext.getResources().getDisplayMetrics()
                );

                labelView.setLayoutParams(new ViewGroup.LayoutParams((int)pxWidth, (int)pxHeight));

                if(sValue.equals("P")){
                    labelView.setBackgroundResource(pdPlayerBack);
                }else if(sValue.equals("B")){
                    labelView.setBackgroundResource(pdBankerBack);
                }else{
                    labelView.setBackgroundResource(pdTieBack);
                }

                rowLayout.addView(labelView);

                // Wraps after each cell. The column-start charge can leave valueIdx equal to
                // valueChain.length, and it is reset here after the column's first cell; no stake
                // is read before then because that cell's count is at most 1.
                if(valueIdx == valueChain.length) {
                    valueIdx = 0;
                }
            }

            columnLayout.addView(rowLayout);
        }

        Map<Integer, Object> mapObject = new TreeMap<>();
        mapObject.put(0, Integer.valueOf(result));
        mapObject.put(1, columnLayout);

        return mapObject;
    }

    /**
     * Uses the column rules of generateSecond, but a win at a column's second cell steps the index
     * back two while a column-start loss steps it forward one. Example with chain {1,1,2,3} and
     * columns [B],[P],[B],[P,P]: losses of 1, 1 and 2 are charged as the second, third and fourth
     * columns start (score -4, index 3), then the fourth column's second cell wins 3, giving -1
     * and index 1.
     */
    public static Map<Integer, Object> generateSecondFibo(Context mContext, int[] valueChain, List<List<BaccaratTableNumber>> listTableNumber, int pdSelect) {
        int pdPlayerBack = R.drawable.blue_back;
        int pdBankerBack = R.drawable.red_back;
        int pdTieBack = R.drawable.green_back;
        if(pdSelect == 2){
            pdPlayerBack = R.drawable.player_back_2;
            pdBankerBack = R.drawable.banker_back_2;
            pdTieBack = R.drawable.tie_back_2;
        }

        LinearLayout columnLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams vparams
                = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        columnLayout.setLayoutParams(vparams);
        columnLayout.setOrientation(LinearLayout.HORIZONTAL);

        int valueIdx = 0;
        int result = 0;

        int columnLength = -1;
        for(List<BaccaratTableNumber> column: listTableNumber){
            LinearLayout rowLayout = new LinearLayout(mContext);
            LinearLayout.LayoutParams hparams
                    = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            rowLayout.setLayoutParams(hparams);
            rowLayout.setOrientation(LinearLayout.VERTICAL);

            // Charges the one-cell predecessor and moves one step further along the chain.
            if(columnLength == 1) {
                result = result - valueChain[valueIdx];
                valueIdx = valueIdx + 1;
            }

            columnLength = 0;
            for(BaccaratTableNumber row: column){
                String sValue = row.getValue();
                if(!sValue.equals("T")) {
                    columnLength = columnLength + 1;
                }
                if(columnLength == 2){
                    if(!sValue.equals("T")) {
                        result = result + valueChain[valueIdx];
                        // The index may go negative here. It stays negative only until the check
                        // after this cell clamps it to 0, and nothing reads the chain in between.
                        valueIdx = valueIdx -2;
                    }
                }

                int fontSize = 14;
                if(Math.abs(result) >= 10) {
                    if (Math.abs(result) < 100) {
                        fontSize = 13;
                    } else if ((result >= 100) && (result < 1000)) {
                        fontSize = 10;
                    } else if ((result > -1000) && (result <= -100)) {
                        fontSize = 9;
                    } else if ((result >= 1000) && (result < 10000)) {
                        fontSize = 8;
                    } else if ((result > -10000) && (result <= -1000)) {
                        fontSize = 7;
                    }
                }
                int pWidth = 20;
                int pHeight = 20;
                TextView labelView = new TextView(mContext);
                labelView.setText(Integer.toString(result));
                labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
                labelView.setGravity(Gravity.CENTER);
                labelView.setIncludeFontPadding(false);
                labelView.setTextColor(ContextCompat.getColor(mContext, android.R.color.white));

                double pxWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pWidth,
                        mContext.getResources().getDisplayMetrics()
                );

                double pxHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pHeight,
                        mContext.getResources().getDisplayMetrics()
                );

                labelView.setLayoutParams(new ViewGroup.LayoutParams((int)pxWidth, (int)pxHeight));

                if(sValue.equals("P")){
                    labelView.setBackgroundResource(pdPlayerBack);
                }else if(sValue.equals("B")){
                    labelView.setBackgroundResource(pdBankerBack);
                }else{
                    labelView.setBackgroundResource(pdTieBack);
                }

                rowLayout.addView(labelView);

                // Clamps both ways after every cell, so the next column-start charge always reads
                // a valid index.
                if(valueIdx == valueChain.length || valueIdx < 0) {
                    valueIdx = 0;
                }
            }

            columnLayout.addView(rowLayout);
        }

        Map<Integer, Object> mapObject = new TreeMap<>();
        mapObject.put(0, Integer.valueOf(result));
        mapObject.put(1, columnLayout);

        return mapObject;
    }

    /**
     * Uses the column rules of generateSecond with doubling. The isLastValueComp flag marks that
     * the last scored event was a single-stake win. A win while the flag is clear stakes
     * valueChain[valueIdx] once, sets the flag and keeps the index. A win while it is set stakes
     * double, clears it and restarts the chain. A column-start loss stakes double if the flag is
     * set and single otherwise, then advances the index and clears the flag. Example with chain
     * {1,2} and columns [B,B],[P,P],[B],[P]: +1, then +2, then -1 when [P] starts, ending at 2.
     */
    public static Map<Integer, Object> generateSecondHKCruise(Context mContext, int[] valueChain, List<List<BaccaratTableNumber>> listTableNumber, int pdSelect) {
        int pdPlayerBack = R.drawable.blue_back;
        int pdBankerBack = R.drawable.red_back;
        int pdTieBack = R.drawable.green_back;
        if(pdSelect == 2){
            pdPlayerBack = R.drawable.player_back_2;
            pdBankerBack = R.drawable.banker_back_2;
            pdTieBack = R.drawable.tie_back_2;
        }

        LinearLayout columnLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams vparams
                = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        columnLayout.setLayoutParams(vparams);
        columnLayout.setOrientation(LinearLayout.HORIZONTAL);

        int valueIdx = 0;
        int result = 0;
        // Shared by every column for the whole call, so a single win in one column doubles
        // whichever stake the next scored event places.
        boolean isLastValueComp = false;

        int columnLength = -1;
        for(List<BaccaratTableNumber> column: listTableNumber){
            LinearLayout rowLayout = new LinearLayout(mContext);
            LinearLayout.LayoutParams hparams
                    = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            rowLayout.setLayoutParams(hparams);
            rowLayout.setOrientation(LinearLayout.VERTICAL);

            if(columnLength == 1) {
                // A loss right after a single win loses twice the current entry. Example: after +1
                // at index 0 with chain {1,2}, a one-cell column costs 2 when the next column
                // starts.
                if(isLastValueComp){
                    result = result - 2 * valueChain[valueIdx];
                }else {
                    result = result - valueChain[valueIdx];
                }
                // Every loss advances the index and clears the flag, so doubling applies to at
                // most one loss in a row.
                valueIdx = valueIdx + 1;
                isLastValueComp = false;
            }

            columnLength = 0;
            for(BaccaratTableNumber row: column){
                String sValue = row.getValue();
                if(!sValue.equals("T")) {
                    columnLength = columnLength + 1;
                }
                if(columnLength == 2){
                    if(!sValue.equals("T")) {
                        // The second win in a row takes double and restarts the progression at
                        // valueChain[0].
                        if(isLastValueComp) {
                            result = result + 2 * valueChain[valueIdx];
                            isLastValueComp = false;
                            valueIdx = 0;
                        }else{
                            // A first win leaves valueIdx unchanged, so the next stake, win or
                            // loss, reuses the same entry and is doubled.
                            result = result + valueChain[valueIdx];
                            isLastValueComp = true;
                        }
                    }
                }

                int fontSize = 14;
                if(Math.abs(result) >= 10) {
                    if (Math.abs(result) < 100) {
                        fontSize = 13;
                    } else if ((result >= 100) && (result < 1000)) {
                        fontSize = 10;
                    } else if ((result > -1000) && (result <= -100)) {
                        fontSize = 9;
                    } else if ((result >= 1000) && (result < 10000)) {
                        fontSize = 8;
                    } else if ((result > -10000) && (result <= -1000)) {
                        fontSize = 7;
                    }
                }
                int pWidth = 20;
                int pHeight = 20;
                TextView labelView = new TextView(mContext);
                labelView.setText(Integer.toString(result));
                labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
                labelView.setGravity(Gravity.CENTER);
                labelView.setIncludeFontPadding(false);
                labelView.setTextColor(ContextCompat.getColor(mContext, android.R.color.white));

                double pxWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pWidth,
                        mContext.getResources().getDisplayMetrics()
                );

                double pxHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pHeight,
                        mContext.getResources().getDisplayMetrics()
                );

                labelView.setLayoutParams(new ViewGroup.LayoutParams((int)pxWidth, (int)pxHeight));

                if(sValue.equals("P")){
                    labelView.setBackgroundResource(pdPlayerBack);
                }else if(sValue.equals("B")){
                    labelView.setBackgroundResource(pdBankerBack);
                }else{
                    labelView.setBackgroundResource(pdTieBack);
                }

                rowLayout.addView(labelView);

                // Only losses move the index up, so reaching the end is caused by a column-start
                // charge. The reset happens after the first cell of that column.
                if(valueIdx == valueChain.length) {
                    valueIdx = 0;
                }
            }

            columnLayout.addView(rowLayout);
        }

        Map<Integer, Object> mapObject = new TreeMap<>();
        mapObject.put(0, Integer.valueOf(result));
        mapObject.put(1, columnLayout);

        return mapObject;
    }

    /**
     * Cuts the flat list into columns of maxColumn cells, so cell i lands in column i / maxColumn
     * at row i % maxColumn. In each column the first cell is the reference. Each later non-tie
     * cell equal to it loses valueChain[valueIdx] and advances the index. The first differing
     * non-tie cell wins, advances and stops scoring for the rest of the column. The score carries
     * across columns, but the index restarts. Example with chain {1,2,4}, maxColumn 4 and cells
     * B,B,B,P: -1, -2, then +4 gives a returned score of 1.
     */
    public static Map<Integer, Object> generateArray(Context mContext, int[] valueChain, List<BaccaratTableNumber> listTableNumber, int maxColumn, int pdSelect) {
        int pdPlayerBack = R.drawable.blue_back;
        int pdBankerBack = R.drawable.red_back;
        int pdTieBack = R.drawable.green_back;
        if(pdSelect == 2){
            pdPlayerBack = R.drawable.player_back_2;
            pdBankerBack = R.drawable.banker_back_2;
            pdTieBack = R.drawable.tie_back_2;
        }

        LinearLayout columnLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams vparams
                = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        columnLayout.setLayoutParams(vparams);
        columnLayout.setOrientation(LinearLayout.HORIZONTAL);

        String prevValue = "";
        int valueIdx = 0;
        int result = 0;
        // When true, the rest of the column is drawn without scoring. It is set when the column
        // starts with a tie, after a win, or when the chain runs out.
        boolean isSkip = false;

        // Assigned at every rowIdx 0 cell, and the first cell always has rowIdx 0.
        LinearLayout rowLayout = null;
        for(int i = 0; i < listTableNumber.size(); i++){
            BaccaratTableNumber row = listTableNumber.get(i);
            // maxColumn must be positive; a zero makes these modulo operations throw
            // ArithmeticException.
            int rowIdx = i%maxColumn;
            // The column is attached when its last row index comes up, before that cell is built.
            // When maxColumn is at least 2, the cell is then appended to the same rowLayout, which
            // is already attached, so a full column still shows all maxColumn cells.
            if(rowIdx == maxColumn -1){
                columnLayout.addView(rowLayout);
            }
            String sValue = row.getValue();

            if(rowIdx == 0){
                // A column that opens with a tie has "T" as its reference and scores nothing at
                // all.
                isSkip = sValue.equals("T");
                rowLayout = new LinearLayout(mContext);
                LinearLayout.LayoutParams hparams
                        = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                rowLayout.setLayoutParams(hparams);
                rowLayout.setOrientation(LinearLayout.VERTICAL);
                // The reference is never updated within the column, so every later cell is
                // compared with the column's first cell, not with its neighbour.
                prevValue = sValue;
                // The progression restarts for each column, but result keeps its running total.
                valueIdx = 0;
            }else{
                // Ties are drawn but never scored.
                if(!sValue.equals("T")){
                    if(sValue.equals(prevValue)){
                        if(!isSkip) {
                            result = result - valueChain[valueIdx];
                            valueIdx = valueIdx + 1;
                        }
                    }else{
                        if(!isSkip) {
                            result = result + valueChain[valueIdx];
                            valueIdx = valueIdx + 1;
                            // The first win ends scoring for this column; the next column starts
                            // over at rowIdx 0.
                            isSkip = true;
                        }
                    }
                }
            }
            // When the chain runs out, the column also stops scoring. With a 3-entry chain, three
            // straight losses leave every later cell in that column showing the same score.
            if(valueIdx == valueChain.length){
                isSkip = true;
                valueIdx = 0;
            }

            int fontSize = 14;
            if(Math.abs(result) >= 10) {
                if (Math.abs(result) < 100) {
                    fontSize = 13;
                } else if ((result >= 100) && (result < 1000)) {
                    fontSize = 10;
                } else if ((result > -1000) && (result <= -100)) {
                    fontSize = 9;
                } else if ((result >= 1000) && (result < 10000)) {
                    fontSize = 8;
                } else if ((result > -10000) && (result <= -1000)) {
                    fontSize = 7;
                }
            }
            int pWidth = 20;
            int pHeight = 20;
            TextView labelView = new TextView(mContext);
            labelView.setText(Integer.toString(result));
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            labelView.setGravity(Gravity.CENTER);
            labelView.setIncludeFontPadding(false);
            labelView.setTextColor(ContextCompat.getColor(mContext, android.R.color.white));

            double pxWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pWidth,
                    mContext.getResources().getDisplayMetrics()
            );

            double pxHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pHeight,
                    mContext.getResources().getDisplayMetrics()
            );

            labelView.setLayoutParams(new ViewGroup.LayoutParams((int)pxWidth, (int)pxHeight));

            if(sValue.equals("P")){
                labelView.setBackgroundResource(pdPlayerBack);
            }else if(sValue.equals("B")){
                labelView.setBackgroundResource(pdBankerBack);
            }else{
                labelView.setBackgroundResource(pdTieBack);
            }

            rowLayout.addView(labelView);
        }
        // Adds a trailing partial column, since full columns were attached inside the loop.
        // Example with maxColumn 6 and 14 cells: columns are attached at i = 5 and i = 11, and 14
        // % 6 = 2 leftover cells are attached here. An empty list attaches nothing and returns 0.
        if(listTableNumber.size() % maxColumn > 0) {
            columnLayout.addView(rowLayout);
        }

        Map<Integer, Object> mapObject = new TreeMap<>();
        mapObject.put(0, Integer.valueOf(result));
        mapObject.put(1, columnLayout);

        return mapObject;
    }

    /**
     * Uses the column layout and reference rule of generateArray with Fibonacci-style index
     * movement. A loss adds one to the index. A win subtracts two; from index 0 or 1 that goes
     * negative, which ends the column, while a win from index 2 or more keeps scoring at a lower
     * stake. Example with chain {1,1,2,3} and cells B,B,B,P,B in one column: -1, -1, then +2
     * leaves 0 at index 0, and the final B loses 1, giving -1.
     */
    public static Map<Integer, Object> generateArrayFibo(Context mContext, int[] valueChain, List<BaccaratTableNumber> listTableNumber, int maxColumn, int pdSelect) {
        int pdPlayerBack = R.drawable.blue_back;
        int pdBankerBack = R.drawable.red_back;
        int pdTieBack = R.drawable.green_back;
        if(pdSelect == 2){
            pdPlayerBack = R.drawable.player_back_2;
            pdBankerBack = R.drawable.banker_back_2;
            pdTieBack = R.drawable.tie_back_2;
        }

        LinearLayout columnLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams vparams
                = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        columnLayout.setLayoutParams(vparams);
        columnLayout.setOrientation(LinearLayout.HORIZONTAL);

        String prevValue = "";
        int valueIdx = 0;
        int result = 0;
        boolean isSkip = false;

        LinearLayout rowLayout = null;
        for(int i = 0; i < listTableNumber.size(); i++){
            BaccaratTableNumber row = listTableNumber.get(i);
            int rowIdx = i%maxColumn;
            if(rowIdx == maxColumn -1){
                columnLayout.addView(rowLayout);
            }
            String sValue = row.getValue();

            if(rowIdx == 0){
                // Each column starts over: its scoring state follows its first cell and the index
                // restarts at 0.
                isSkip = sValue.equals("T");
                rowLayout = new LinearLayout(mContext);
                LinearLayout.LayoutParams hparams
                        = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                rowLayout.setLayoutParams(hparams);
                rowLayout.setOrientation(LinearLayout.VERTICAL);
                prevValue = sValue;
                valueIdx = 0;
            }else{
                if(!sValue.equals("T")){
                    if(sValue.equals(prevValue)){
                        if(!isSkip) {
                            result = result - valueChain[valueIdx];
                            valueIdx = valueIdx + 1;
                        }
                    }else{
                        if(!isSkip) {
                            result = result + valueChain[valueIdx];
                            // From index 2 or more this lands on a valid lower entry and scoring
                            // continues with the next cell.
                            valueIdx = valueIdx - 2;
                        }
                    }
                }
            }
            // Both exits end the column's scoring, whether the chain ran out on a loss or a win
            // came from index 0 or 1.
            if(valueIdx == valueChain.length || valueIdx < 0){
                isSkip = true;
                valueIdx = 0;
            }

            int fontSize = 14;
            if(Math.abs(result) >= 10) {
                if (Math.abs(result) < 100) {
                    fontSize = 13;
                } else if ((result >= 100) && (result < 1000)) {
                    fontSize = 10;
                } else if ((result > -1000) && (result <= -100)) {
                    fontSize = 9;
                } else if ((result >= 1000) && (result < 10000)) {
                    fontSize = 8;
                } else if ((result > -10000) && (result <= -1000)) {
                    fontSize = 7;
                }
            }
            int pWidth = 20;
            int pHeight = 20;
            TextView labelView = new TextView(mContext);
            labelView.setText(Integer.toString(result));
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            labelView.setGravity(Gravity.CENTER);
            labelView.setIncludeFontPadding(false);
            labelView.setTextColor(ContextCompat.getColor(mContext, android.R.color.white));

            double pxWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pWidth,
                    mContext.getResources().getDisplayMetrics()
            );

            double pxHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pHeight,
                    mContext.getResources().getDisplayMetrics()
            );

            labelView.setLayoutParams(new ViewGroup.LayoutParams((int)pxWidth, (int)pxHeight));

            if(sValue.equals("P")){
                labelView.setBackgroundResource(pdPlayerBack);
            }else if(sValue.equals("B")){
                labelView.setBackgroundResource(pdBankerBack);
            }else{
                labelView.setBackgroundResource(pdTieBack);
            }

            rowLayout.addView(labelView);
        }
        // As in generateArray, only the trailing partial column is attached after the loop.
        if(listTableNumber.size() % maxColumn > 0) {
            columnLayout.addView(rowLayout);
        }

        Map<Integer, Object> mapObject = new TreeMap<>();
        mapObject.put(0, Integer.valueOf(result));
        mapObject.put(1, columnLayout);

        return mapObject;
    }

    /**
     * Uses the column layout and reference rule of generateArray with doubling. A loss stakes
     * double when isLastValueComp is set and single otherwise, and always advances the index. A
     * win while the flag is clear stakes single, sets the flag and keeps the index. A win while it
     * is set stakes double, clears it and ends the column. Example with chain {1,2,4} and cells
     * B,B,P,B,P in one column: -1, +2, -4, +8, giving 5.
     */
    public static Map<Integer, Object> generateArrayHKCruise(Context mContext, int[] valueChain, List<BaccaratTableNumber> listTableNumber, int maxColumn, int pdSelect) {
        int pdPlayerBack = R.drawable.blue_back;
        int pdBankerBack = R.drawable.red_back;
        int pdTieBack = R.drawable.green_back;
        if(pdSelect == 2){
            pdPlayerBack = R.drawable.player_back_2;
            pdBankerBack = R.drawable.banker_back_2;
            pdTieBack = R.drawable.tie_back_2;
        }

        LinearLayout columnLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams vparams
                = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        columnLayout.setLayoutParams(vparams);
        columnLayout.setOrientation(LinearLayout.HORIZONTAL);

        String prevValue = "";
        int valueIdx = 0;
        int result = 0;
        boolean isSkip = false;
        // Not reset when a column starts, unlike valueIdx and isSkip, so a single win at the end
        // of one column doubles the first scored stake of the next.
        boolean isLastValueComp = false;

        LinearLayout rowLayout = null;
        for(int i = 0; i < listTableNumber.size(); i++){
            BaccaratTableNumber row = listTableNumber.get(i);
            int rowIdx = i%maxColumn;
            if(rowIdx == maxColumn -1){
                columnLayout.addView(rowLayout);
            }
            String sValue = row.getValue();

            if(rowIdx == 0){
                isSkip = sValue.equals("T");
                rowLayout = new LinearLayout(mContext);
                LinearLayout.LayoutParams hparams
                        = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                rowLayout.setLayoutParams(hparams);
                rowLayout.setOrientation(LinearLayout.VERTICAL);
                prevValue = sValue;
                valueIdx = 0;
            }else{
                if(!sValue.equals("T")){
                    if(sValue.equals(prevValue)){
                        if(!isSkip) {
                            // A loss does not clear the flag, so every loss after a single win in
                            // the same run is doubled until the next win.
                            if(isLastValueComp){
                                result = result - 2 * valueChain[valueIdx];
                                valueIdx = valueIdx + 1;
                            }else{
                                result = result - valueChain[valueIdx];
                                valueIdx = valueIdx + 1;
                            }
                        }
                    }else{
                        if(!isSkip) {
                            // The second win in the run takes double, ends the column's scoring
                            // and clears the flag for the next column.
                            if(isLastValueComp) {
                                result = result + 2 * valueChain[valueIdx];
                                isSkip = true;
                                isLastValueComp = false;
                            }else{
                                // A first win keeps valueIdx, so the next stake reuses this entry
                                // at double size.
                                result = result + valueChain[valueIdx];
                                isLastValueComp = true;
                            }
                        }
                    }
                }
            }
            // Only losses move the index, so this fires when a run of losses uses up the chain;
            // that ends scoring for the column and restarts the index.
            if(valueIdx == valueChain.length || valueIdx < 0){
                isSkip = true;
                valueIdx = 0;
            }

            int fontSize = 14;
            if(Math.abs(result) >= 10) {
                if (Math.abs(result) < 100) {
                    fontSize = 13;
                } else if ((result >= 100) && (result < 1000)) {
                    fontSize = 10;
                } else if ((result > -1000) && (result <= -100)) {
                    fontSize = 9;
                } else if ((result >= 1000) && (result < 10000)) {
                    fontSize = 8;
                } else if ((result > -10000) && (result <= -1000)) {
                    fontSize = 7;
                }
            }
            int pWidth = 20;
            int pHeight = 20;
            TextView labelView = new TextView(mContext);
            labelView.setText(Integer.toString(result));
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            labelView.setGravity(Gravity.CENTER);
            labelView.setIncludeFontPadding(false);
            labelView.setTextColor(ContextCompat.getColor(mContext, android.R.color.white));

            double pxWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pWidth,
                    mContext.getResources().getDisplayMetrics()
            );

            double pxHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pHeight,
                    mContext.getResources().getDisplayMetrics()
            );

            labelView.setLayoutParams(new ViewGroup.LayoutParams((int)pxWidth, (int)pxHeight));

            if(sValue.equals("P")){
                labelView.setBackgroundResource(pdPlayerBack);
            }else if(sValue.equals("B")){
                labelView.setBackgroundResource(pdBankerBack);
            }else{
                labelView.setBackgroundResource(pdTieBack);
            }

            rowLayout.addView(labelView);
        }
        // Adds the trailing partial column. Columns that filled up were attached inside the loop
        // when their last row index came up.
        if(listTableNumber.size() % maxColumn > 0) {
            columnLayout.addView(rowLayout);
        }

        Map<Integer, Object> mapObject = new TreeMap<>();
        mapObject.put(0, Integer.valueOf(result));
        mapObject.put(1, columnLayout);

        return mapObject;
    }
}
