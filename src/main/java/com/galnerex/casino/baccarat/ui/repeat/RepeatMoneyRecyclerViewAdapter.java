/*
 * Shows a list of BaccaratTableNumber entries newest first in list_row_money rows. Each row gets a
 * descending number, the result spelled out and colored, player and banker pair markers, and
 * comma-formatted money and total figures. The constructor's color code fixes which of blue and
 * red stands for player and which for banker, and every bind reads those two colors.
 * setBaccaratMemberList swaps the list without notifying the RecyclerView, so callers must trigger
 * the rebind themselves.
 */
package com.galnerex.casino.baccarat.ui.repeat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnerex.android.BaseApplication;
import com.galnerex.casino.baccarat.R;
import com.galnerex.casino.pojo.BaccaratTableNumber;
import com.galnerex.util.NumberUtils;

import java.util.List;

public class RepeatMoneyRecyclerViewAdapter extends RecyclerView.Adapter<RepeatMoneyRecyclerViewAdapter.BaccaratMoneyViewHolder>{
    List<BaccaratTableNumber> baccaratTableNumbers;
    int color = 1;
    int playerColor = R.color.colorBlue;
    int bankerColor = R.color.colorRed;

    /**
     * Color code 2 swaps the sides, with player red and banker blue; any other value keeps player
     * blue and banker red.
     */
    public RepeatMoneyRecyclerViewAdapter(List<BaccaratTableNumber> items, int color) {
        this.baccaratTableNumbers = items;
        this.color = color;
        if (color==2) {
            this.playerColor = R.color.colorRed;
            this.bankerColor = R.color.colorBlue;
        }else {
            this.playerColor = R.color.colorBlue;
            this.bankerColor = R.color.colorRed;
        }
    }

    public void setBaccaratMemberList(List<BaccaratTableNumber> items){
        this.baccaratTableNumbers = items;
    }

    @Override
    public void onBindViewHolder(final BaccaratMoneyViewHolder holder, int position) {
        // Rows run in reverse. With 5 entries, position 0 shows index 5 - 0 - 1 = 4 labeled "5)",
        // and position 4 shows index 0 labeled "1)".
        holder.textViewNumber.setText(Integer.toString(baccaratTableNumbers.size() - position) + ")");
        // All colors are reset to black first because holders are recycled and may still carry a
        // side color or red highlight from an earlier row.
        holder.textViewValue.setTextColor(BaseApplication.ApplicationObject.getColor(android.R.color.black));
        holder.textViewPlayerPair.setTextColor(BaseApplication.ApplicationObject.getColor(android.R.color.black));
        holder.textViewBankerPair.setTextColor(BaseApplication.ApplicationObject.getColor(android.R.color.black));
        holder.textViewMoney.setTextColor(BaseApplication.ApplicationObject.getColor(android.R.color.black));
        holder.textViewTotal.setTextColor(BaseApplication.ApplicationObject.getColor(android.R.color.black));

        String strValue = "";
        BaccaratTableNumber baccaratTableNumber = baccaratTableNumbers.get(baccaratTableNumbers.size() - position - 1);

        String strWin =  baccaratTableNumber.getValue();

        double money = baccaratTableNumber.getMoney();

        double total = baccaratTableNumber.getTotal();
        // Any value other than "T", "B" or "P" leaves the label empty and black.
        if (strWin.equals("T")) {
            holder.textViewValue.setTextColor(BaseApplication.ApplicationObject.getColor(R.color.colorZero));
            strValue = "Tie";
        } else if (strWin.equals("B")) {
            holder.textViewValue.setTextColor(BaseApplication.ApplicationObject.getColor(bankerColor));
            strValue = "Banker";
        } else if (strWin.equals("P")) {
            holder.textViewValue.setTextColor(BaseApplication.ApplicationObject.getColor(playerColor));
            strValue = "Player";
        }

        // Any count above zero shows the marker in that side's color; otherwise the text is
        // cleared so a recycled row shows no stale marker.
        if (baccaratTableNumber.getPlayerPair()>0) {
            holder.textViewPlayerPair.setText("P Pair");
            holder.textViewPlayerPair.setTextColor(BaseApplication.ApplicationObject.getColor(playerColor));
        } else {
            holder.textViewPlayerPair.setText("");
        }
        if (baccaratTableNumber.getBankerPair()>0) {
            holder.textViewBankerPair.setText("B Pair");
            holder.textViewBankerPair.setTextColor(BaseApplication.ApplicationObject.getColor(bankerColor));
        } else {
            holder.textViewBankerPair.setText("");
        }


        // Only a positive amount turns money and total red; zero and negative amounts keep the
        // black set above.
        if(money>0.0f) {
            holder.textViewMoney.setTextColor(BaseApplication.ApplicationObject.getColor(android.R.color.holo_red_light));
            holder.textViewTotal.setTextColor(BaseApplication.ApplicationObject.getColor(android.R.color.holo_red_light));
        }

        holder.textViewValue.setText(strValue);
        holder.textViewMoney.setText(NumberUtils.convertComma(money));
        holder.textViewTotal.setText(NumberUtils.convertComma(total));
    }

    @Override
    public BaccaratMoneyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_money, parent, false);
        return new BaccaratMoneyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return (baccaratTableNumbers == null) ? 0 : baccaratTableNumbers.size();
    }

    public class BaccaratMoneyViewHolder extends RecyclerView.ViewHolder {

        protected TextView textViewNumber;
        protected TextView textViewValue;
        protected TextView textViewPlayerPair;
        protected TextView textViewBankerPair;
        protected TextView textViewMoney;
        protected TextView textViewTotal;

        public BaccaratMoneyViewHolder(View view) {
            super(view);
            textViewNumber = view.findViewById(R.id.textViewNumber) ;
            textViewValue = view.findViewById(R.id.textViewValue) ;
            textViewPlayerPair = view.findViewById(R.id.textViewPlayerPair) ;
            textViewBankerPair = view.findViewById(R.id.textViewBankerPair) ;
            textViewMoney = view.findViewById(R.id.textViewMoney) ;
            textViewTotal = view.findViewById(R.id.textViewTotal) ;
        }
    }
}
