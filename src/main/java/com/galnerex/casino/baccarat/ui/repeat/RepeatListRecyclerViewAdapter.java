/*
 * Binds a list of RepeatGame records to repeat_list_row rows. Each row shows three five-column
 * groups for player, banker, tie, player pair and banker pair, plus a total. setRepeatList swaps
 * in the list and a color code that picks one of two drawable sets for the column icons. Those
 * icon ids are read on every bind, and they stay 0 until setRepeatList has run. Each holder's
 * listeners read the adapter's current list and color at tap time. A click opens the nav_repeat
 * destination with the game's ids and the color, and a long press hands the game's sequence number
 * to the registered listener.
 */
package com.galnerex.casino.baccarat.ui.repeat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.galnerex.casino.baccarat.R;
import com.galnerex.casino.pojo.RepeatGame;
import com.galnerex.util.NumberUtils;

import java.util.List;

public class RepeatListRecyclerViewAdapter extends RecyclerView.Adapter<RepeatListRecyclerViewAdapter.RepeatListViewHolder>{
    /**
     * Replaced wholesale by setRepeatList; it may be null, which getItemCount reports as zero
     * rows.
     */
    private List<RepeatGame> repeatGames;

    /**
     * Set through setOnItemLongClickListener; the long-press handler calls it directly, so it must
     * be registered before any row can be long-pressed.
     */
    private OnItemLongClickListener onItemLongClickListener;

    /**
     * Color code sent in the navigation bundle; 1 selects the first drawable set and any other
     * value selects the _2 set.
     */
    private int color = 1;
    /**
     * Drawable resource ids for the column icons, filled only by setRepeatList; the constructor
     * leaves them at 0.
     */
    protected int player_basic = 0;
    protected int banker_basic = 0;
    protected int tie_basic = 0;
    protected int ppair_img = 0;
    protected int bpair_img = 0;

    public interface OnItemLongClickListener {
        /**
         * Receives the long-pressed row's repeat game sequence number; its return value goes back
         * to the view system as whether the long press was consumed.
         */
        boolean onItemLongClick(View v, long repeatGameSeq);
    }

    /**
     * Keeps the caller's list object itself, so changes made to that list appear in rows once the
     * adapter is notified.
     */
    public RepeatListRecyclerViewAdapter(List<RepeatGame> items) {
        repeatGames = items;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    /**
     * Replaces both the list and the icon set without notifying the RecyclerView, so the caller
     * must trigger a rebind for visible rows to change. Example: color 2 fails the color==1 test,
     * so player_basic becomes R.drawable.player_basic_2 and the other four icons take their _2
     * forms.
     */
    public void setRepeatList(List<RepeatGame> items, int color){
        repeatGames = items;
        this.color = color;

        if(color==1){
            this.player_basic = R.drawable.player_basic;
            this.banker_basic = R.drawable.banker_basic;
            this.tie_basic = R.drawable.tie_basic;
            this.ppair_img = R.drawable.ppair;
            this.bpair_img = R.drawable.bpair;
        }else{
            this.player_basic = R.drawable.player_basic_2;
            this.banker_basic = R.drawable.banker_basic_2;
            this.tie_basic = R.drawable.tie_basic_2;
            this.ppair_img = R.drawable.ppair_2;
            this.bpair_img = R.drawable.bpair_2;
        }

    }

    @Override
    public void onBindViewHolder(final RepeatListViewHolder holder, int position) {
        // Icons are set on every bind rather than once per holder, so a recycled row picks up an
        // icon set chosen after the row was created.
        holder.imageViewCountBanker1.setImageResource(this.banker_basic);
        holder.imageViewCountPlayer1.setImageResource(this.player_basic);

        holder.imageViewCountTie1.setImageResource(this.tie_basic);
        holder.imageViewCountBPair1.setImageResource(this.bpair_img);
        holder.imageViewCountPPair1.setImageResource(this.ppair_img);

        holder.imageViewCountBanker2.setImageResource(this.banker_basic);
        holder.imageViewCountPlayer2.setImageResource(this.player_basic);
        holder.imageViewCountTie2.setImageResource(this.tie_basic);
        holder.imageViewCountBPair2.setImageResource(this.bpair_img);
        holder.imageViewCountPPair2.setImageResource(this.ppair_img);

        holder.imageViewCountBanker3.setImageResource(this.banker_basic);
        holder.imageViewCountPlayer3.setImageResource(this.player_basic);
        holder.imageViewCountTie3.setImageResource(this.tie_basic);
        holder.imageViewCountBPair3.setImageResource(this.bpair_img);
        holder.imageViewCountPPair3.setImageResource(this.ppair_img);

        RepeatGame repeatGame = repeatGames.get(position);
        // The first text group takes the getCountPlay values, the second the getCountWin values
        // and the third the money values formatted through NumberUtils.convertComma.
        holder.textViewCountPlayer1.setText(Long.toString(repeatGame.getCountPlayPlayer()));
        holder.textViewCountBanker1.setText(Long.toString(repeatGame.getCountPlayBanker()));
        holder.textViewCountTie1.setText(Long.toString(repeatGame.getCountPlayTie()));
        holder.textViewCountPPair1.setText(Long.toString(repeatGame.getCountPlayPPair()));
        holder.textViewCountBPair1.setText(Long.toString(repeatGame.getCountPlayBPair()));

        holder.textViewCountPlayer2.setText(Long.toString(repeatGame.getCountWinPlayer()));
        holder.textViewCountBanker2.setText(Long.toString(repeatGame.getCountWinBanker()));
        holder.textViewCountTie2.setText(Long.toString(repeatGame.getCountWinTie()));
        holder.textViewCountPPair2.setText(Long.toString(repeatGame.getCountWinPPair()));
        holder.textViewCountBPair2.setText(Long.toString(repeatGame.getCountWinBPair()));

        holder.textViewCountPlayer3.setText(NumberUtils.convertComma(repeatGame.getMoneyPlayer()));
        holder.textViewCountBanker3.setText(NumberUtils.convertComma(repeatGame.getMoneyBanker()));
        holder.textViewCountTie3.setText(NumberUtils.convertComma(repeatGame.getMoneyTie()));
        holder.textViewCountPPair3.setText(NumberUtils.convertComma(repeatGame.getMoneyPPair()));
        holder.textViewCountBPair3.setText(NumberUtils.convertComma(repeatGame.getMoneyBPair()));
        holder.textViewCountTotal.setText(NumberUtils.convertComma(repeatGame.getTotalMoney()));

    }

    @Override
    public RepeatListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.repeat_list_row, parent, false);
        return new RepeatListViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return (repeatGames == null) ? 0 : repeatGames.size();
    }

    /**
     * Non-static, so its listeners read the adapter's repeatGames, color and
     * onItemLongClickListener at tap time rather than values captured when the holder was built.
     */
    public class RepeatListViewHolder extends RecyclerView.ViewHolder {

        protected ImageView imageViewCountBanker1;
        protected ImageView imageViewCountPlayer1;
        protected ImageView imageViewCountTie1;
        protected ImageView imageViewCountBPair1;
        protected ImageView imageViewCountPPair1;

        protected ImageView imageViewCountBanker2;
        protected ImageView imageViewCountPlayer2;
        protected ImageView imageViewCountTie2;
        protected ImageView imageViewCountBPair2;
        protected ImageView imageViewCountPPair2;

        protected ImageView imageViewCountBanker3;
        protected ImageView imageViewCountPlayer3;
        protected ImageView imageViewCountTie3;
        protected ImageView imageViewCountBPair3;
        protected ImageView imageViewCountPPair3;

        protected TextView textViewCountBanker1;
        protected TextView textViewCountPlayer1;
        protected TextView textViewCountTie1;
        protected TextView textViewCountBPair1;
        protected TextView textViewCountPPair1;

        protected TextView textViewCountBanker2;
        protected TextView textViewCountPlayer2;
        protected TextView textViewCountTie2;
        protected TextView textViewCountBPair2;
        protected TextView textViewCountPPair2;

        protected TextView textViewCountBanker3;
        protected TextView textViewCountPlayer3;
        protected TextView textViewCountTie3;
        protected TextView textViewCountBPair3;
        protected TextView textViewCountPPair3;

        protected TextView textViewCountTotal;

        long selectedId = 0;

        public RepeatListViewHolder(View view) {
            super(view);

            // These lookups run once per holder, when RecyclerView creates it, and every later
            // bind reuses the stored references.
            imageViewCountBanker1 = view.findViewById(R.id.imageViewCountBanker1) ;
            imageViewCountPlayer1 = view.findViewById(R.id.imageViewCountPlayer1) ;
            imageViewCountTie1 = view.findViewById(R.id.imageViewCountTie1) ;
            imageViewCountBPair1 = view.findViewById(R.id.imageViewCountBPair1) ;
            imageViewCountPPair1 = view.findViewById(R.id.imageViewCountPPair1) ;

            imageViewCountBanker2 = view.findViewById(R.id.imageViewCountBanker2) ;
            imageViewCountPlayer2 = view.findViewById(R.id.imageViewCountPlayer2) ;
            imageViewCountTie2 = view.findViewById(R.id.imageViewCountTie2) ;
            imageViewCountBPair2 = view.findViewById(R.id.imageViewCountBPair2) ;
            imageViewCountPPair2 = view.findViewById(R.id.imageViewCountPPair2) ;

            imageViewCountBanker3 = view.findViewById(R.id.imageViewCountBanker3) ;
            imageViewCountPlayer3 = view.findViewById(R.id.imageViewCountPlayer3) ;
            imageViewCountTie3 = view.findViewById(R.id.imageViewCountTie3) ;
            imageViewCountBPair3 = view.findViewById(R.id.imageViewCountBPair3) ;
            imageViewCountPPair3 = view.findViewById(R.id.imageViewCountPPair3) ;

            textViewCountBanker1 = view.findViewById(R.id.textViewCountBanker1) ;
            textViewCountPlayer1 = view.findViewById(R.id.textViewCountPlayer1) ;
            textViewCountTie1 = view.findViewById(R.id.textViewCountTie1) ;
            textViewCountBPair1 = view.findViewById(R.id.textViewCountBPair1) ;
            textViewCountPPair1 = view.findViewById(R.id.textViewCountPPair1) ;

            textViewCountBanker2 = view.findViewById(R.id.textViewCountBanker2) ;
            textViewCountPlayer2 = view.findViewById(R.id.textViewCountPlayer2) ;
            textViewCountTie2 = view.findViewById(R.id.textViewCountTie2) ;
            textViewCountBPair2 = view.findViewById(R.id.textViewCountBPair2) ;
            textViewCountPPair2 = view.findViewById(R.id.textViewCountPPair2) ;

            textViewCountBanker3 = view.findViewById(R.id.textViewCountBanker3) ;
            textViewCountPlayer3 = view.findViewById(R.id.textViewCountPlayer3) ;
            textViewCountTie3 = view.findViewById(R.id.textViewCountTie3) ;
            textViewCountBPair3 = view.findViewById(R.id.textViewCountBPair3) ;
            textViewCountPPair3 = view.findViewById(R.id.textViewCountPPair3) ;

            textViewCountTotal = view.findViewById(R.id.textViewCountTotal) ;
            // The two listener fields below are instance initializers, which Java runs after
            // super(view) and before the rest of this constructor, so both are already non-null
            // here.
            view.setOnClickListener(onClickListener);
            view.setOnLongClickListener(onLongClickListener);
        }

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not captured at bind time, so the lookup
                // follows the row's current place in the list. A row being removed has none.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                RepeatGame repeatGame = repeatGames.get(position);
                Bundle bundle = new Bundle();
                // Keys under which the nav_repeat destination receives the two sequence numbers
                // and the color code.
                bundle.putLong("repeat_game_id", repeatGame.getRepeatGameSeq());
                bundle.putLong("table_game_id", repeatGame.getTableGameSeq());
                bundle.putInt("color", color);
                // findNavController walks up from the tapped row to the NavController that hosts
                // the list.
                Navigation.findNavController(v).navigate(R.id.nav_repeat, bundle);
            }
        };

        View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = getAdapterPosition();
                // Returning false leaves the long press unconsumed when the row is being removed
                // and has no position.
                if (position == RecyclerView.NO_POSITION) return false;
                RepeatGame repeatGame = repeatGames.get(position);
                return onItemLongClickListener.onItemLongClick(v, repeatGame.getRepeatGameSeq());
            }
        };
    }
}
