/*
 * Shows each casino of the current list as a row with its name and a location name looked up in
 * the shared id-to-name map. The owning fragment swaps lists in with setCasinoList and must then
 * call notifyDataSetChanged itself. Tapping a row opens the casino table, or first the login or
 * billing screen. The setting icon opens casino settings. A long press asks for confirmation,
 * deletes the casino and reloads the list for the locationSeq last given to setCasinoList.
 */
package com.galnerex.casino.baccarat.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.galnerex.casino.GlobalConstants;
import com.galnerex.casino.baccarat.BaccaratDBAdapter;
import com.galnerex.casino.baccarat.R;
import com.galnerex.casino.pojo.Casino;
import com.galnerex.casino.util.StaticUtils;

import java.util.List;
import java.util.Map;

public class HomeRecyclerViewAdapter extends RecyclerView.Adapter<HomeRecyclerViewAdapter.HomeViewHolder> {

	List<Casino> casinos;
	/**
	 * Location of the current list, kept so that a delete can re-query the same location; 0 until
	 * setCasinoList is called.
	 */
	long locationSeq = 0;
	
	Map<Long, String> mapLocation; 
	
	public HomeRecyclerViewAdapter(List<Casino> casinos, Map<Long, String> mapLocation) {
		this.casinos = casinos;
		this.mapLocation = mapLocation;
	}

	/**
	 * Replaces the rows without notifying RecyclerView, so callers follow it with
	 * notifyDataSetChanged.
	 */
	public void setCasinoList(List<Casino> casinos, long locationSeq) {
		this.casinos = casinos;
		this.locationSeq = locationSeq;
	}

	@Override
	public void onBindViewHolder(HomeViewHolder holder, int position) {
		
		Casino casino = casinos.get(position);

		holder.textViewName.setText(casino.getName());
		
		// With no map, the location text is not set at all.
		if (mapLocation != null) {
			String location = mapLocation.get(casino.getLocationSeq());
			holder.textViewLocation.setText(location);
		}
	}
	
	@Override
	public HomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_list_row, parent, false);

		return new HomeViewHolder(itemView);
	}

	public class HomeViewHolder extends RecyclerView.ViewHolder {

		protected TextView textViewName, textViewLocation;
		protected ImageView imageViewSetting;

		/**
		 * Casino id picked by the latest long press on this row, read later by yesRunnable once
		 * the user confirms.
		 */
		long selectedId = 0;

		public HomeViewHolder(View itemView) {
			super(itemView);

			textViewName = itemView.findViewById(R.id.textViewName);
			textViewLocation = itemView.findViewById(R.id.textViewLocation);

			imageViewSetting = itemView.findViewById(R.id.imageViewSetting);

			itemView.setOnClickListener(onClickListener);
			itemView.setOnLongClickListener(onLongClickListener);

			imageViewSetting.setOnClickListener(onClickListenerSetting);
		}

		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// Login is checked first; after that, a non-empty SUB_VALID_DATE opens the table,
				// and a null or blank one leads to billing.
				if (!StaticUtils.checkLogin()) {
					Navigation.findNavController(view)
							.navigate(R.id.nav_login, null);
					return;
				}

				if (GlobalConstants.SUB_VALID_DATE != null && GlobalConstants.SUB_VALID_DATE.trim().length() != 0) {
					int position = getLayoutPosition();
					Casino casino = casinos.get(position);

					Bundle args = new Bundle();
					args.putParcelable("casino", casino);

					Navigation.findNavController(view)
							.navigate(R.id.nav_table, args);
				} else {

					Navigation.findNavController(view)
							.navigate(R.id.nav_billing, null);
				}
			}
		};

		View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				int position = getLayoutPosition();
				Casino casino = casinos.get(position);
				// Stored before the dialog opens, because the confirm callback gets no arguments
				// and reads the id from this field.
				selectedId = casino.getCasinoSeq();

				StaticUtils.showConfirm(v.getContext().getString(R.string.message_delete), yesRunnable(), noRunnable(), v.getContext());
				// Consumed, so that lifting the finger does not also open the casino.
				return true;
			}
		};

		View.OnClickListener onClickListenerSetting = new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				int position = getAdapterPosition();
				// A row of a list that is being reloaded has no position.
				if (position == RecyclerView.NO_POSITION) return;

				Casino casino = casinos.get(position);

				Bundle args = new Bundle();
				args.putParcelable("casino", casino);

				Navigation.findNavController(view)
						.navigate(R.id.nav_casino_setting, args);
			}
		};

		public Runnable yesRunnable() {
			return new Runnable() {
				public void run() {

					BaccaratDBAdapter baccaratDBAdapter = BaccaratDBAdapter.getInstance();
					baccaratDBAdapter.deleteCasino(selectedId);

					// Assigns casinos directly, keeping locationSeq, and redraws every row.
					casinos = baccaratDBAdapter.searchCasinoByLocation(locationSeq);
					notifyDataSetChanged();
				}
			};
		}

		public Runnable noRunnable() {
			return new Runnable() {
				// Declining leaves both the database and the list untouched.
				public void run() {

				}
			};
		}

	}

	@Override
	public int getItemCount() {
		// A null list, as HomeFragment passes to the constructor, shows no rows.
		if (casinos == null)
			return 0;
		return casinos.size();
	}
}
