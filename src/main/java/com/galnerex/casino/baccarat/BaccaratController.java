/*
 * Keeps the results of one baccarat game in memory, backed by BaccaratDBAdapter, and derives
 * betting tallies and display data from them. An initialize call loads the newest game's results
 * into numberList, and addNumber and removeRow then write each change to the database before
 * mirroring it in the list. calculateTotalCount walks the list and stores running counts and
 * profit on each entry; obtainChartDatas later reads those counts, so calculateTotalCount must run
 * first. generateDatas splits the results into runs of the same side, and calculateSecond,
 * calculateSecondBettingRule and generateChina work on those runs. The other calculate methods
 * score repeats and changes along the raw list, with ties skipped.
 */
package com.galnerex.casino.baccarat;

import android.database.Cursor;

import com.galnerex.casino.GlobalConstants;
import com.galnerex.casino.pojo.BaccaratTable;
import com.galnerex.casino.pojo.BaccaratTableGame;
import com.galnerex.casino.pojo.BaccaratTableNumber;
import com.galnerex.casino.pojo.Casino;
import com.galnerex.util.DateUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BaccaratController {
	/**
	 * Results of the current game in play order, each value "P", "B" or "T". The initialize
	 * methods replace this reference after clearing it, so a list obtained earlier from
	 * getNumberList is emptied and left behind.
	 */
	private List<BaccaratTableNumber> numberList = new ArrayList<>();	
	/**
	 * Shared adapter instance; every database read and write in this class goes through it.
	 */
	BaccaratDBAdapter baccaratDBAdapter = BaccaratDBAdapter.getInstance();

	public List<BaccaratTableNumber> getNumberList() {
		return numberList;
	}		
	
	public BaccaratTableGame initialize(long tableSeq) {
		// Clearing before the lookup means that when the table has no game, the list stays empty
		// and null is returned.
		numberList.clear();
		BaccaratTableGame tableGame = baccaratDBAdapter.obtainLastestTableGame(tableSeq);		
		
		if( tableGame != null ) {
    		numberList = baccaratDBAdapter.loadTableNumberListByGame(tableGame.getTableGameSeq());
		}			
		return tableGame;
	}

	/**
	 * tableGame must be non-null here, since its seq is read without a check.
	 */
	public void initialize(BaccaratTableGame tableGame) {
		numberList.clear();
		numberList = baccaratDBAdapter.loadTableNumberListByGame(tableGame.getTableGameSeq());
	}	
	
	/**
	 * A game with no seq yet is inserted first and given the new seq, so the first result of a
	 * game also creates the game row.
	 */
	public long addNumber(BaccaratTableNumber tableNumber, BaccaratTableGame tableGame) {
		if (tableGame.getTableGameSeq() == null) {
			long tableGameSeq = baccaratDBAdapter.insertTableGame(tableGame);
			tableGame.setTableGameSeq(tableGameSeq);
		}

		tableNumber.setTableGameSeq(tableGame.getTableGameSeq());
		long tableNumberSeq = baccaratDBAdapter.insertBaccaratTableNumber(tableNumber);

		// A negative seq is passed back unchanged and the list is left untouched, so the list only
		// holds rows that were stored.
		if (tableNumberSeq < 0) {
			return tableNumberSeq;
		} else {
			tableNumber.setTableNumberSeq(tableNumberSeq);
			numberList.add(tableNumber);
			// The symbol is set from the value only after the entry is already in the list.
			tableNumber.setSymbol(tableNumber.getValue());

			return tableNumberSeq;
		}
	}	
	
	/**
	 * Undoes the latest result by deleting its row by seq and dropping it from the list. Returns
	 * the adapter's deleted row count, or 0 with nothing done when the list is empty.
	 */
	public long removeRow() {
		if( numberList == null || numberList.size() == 0 ) return 0;

		BaccaratTableNumber tableNumber = numberList.get(numberList.size() - 1);
		long rowCount = baccaratDBAdapter.deleteBaccaratTableNumber(tableNumber.getTableNumberSeq());

		numberList.remove(tableNumber);
		return rowCount;
	}	
	
	/**
	 * The seq is set on this local game object only when the insert returns a positive value.
	 */
	public void insertTableGame(long baccaratTableSeq) {
		BaccaratTableGame tableGame = new BaccaratTableGame();
		tableGame.setStartTime(DateUtils.getCurrentTime());
		tableGame.setBaccaratTableSeq(baccaratTableSeq);

		long tableGameSeq = baccaratDBAdapter.insertTableGame(tableGame);

		if (tableGameSeq > 0) {
			tableGame.setTableGameSeq(tableGameSeq);
		}
	}	

	public int countTableGame() {
		return baccaratDBAdapter.countTableGame();
	}

	public long insertBaccarat(BaccaratTable baccarat) {
		return baccaratDBAdapter.insertBaccarat(baccarat);
	}

	public Casino obtainCasino(long casinoSeq) {
		return baccaratDBAdapter.obtainCasino(casinoSeq);
	}	

	public Cursor loadBaccaratByCasino(long casinoSeq) {
		return baccaratDBAdapter.loadBaccaratByCasino(casinoSeq);
	}	
	
	/**
	 * Writes onto each entry the counts and cumulative profit up to and including it. Returns the
	 * last entry, which then holds the game's totals, or null for an empty list.
	 */
	public BaccaratTableNumber calculateTotalCount() {
		int playerCount 	= 0;
		int bankerCount 	= 0;
		int playerPairCount = 0;
		int bankerPairCount = 0;
		int tieCount 		= 0;

		double total 		= 0;

		BaccaratTableNumber tableNumber = null;

		for (int i = 0; i < numberList.size(); i++) {
			double profitLoss;

			tableNumber = numberList.get(i);

			String value = tableNumber.getValue();

			if( value.equals("T") ) {
				// on a tie the player and banker bets are returned
				profitLoss = tableNumber.getTie() * GlobalConstants.TIE_RATE ;
				tieCount++;
			} 
			else {
				// Any other outcome loses the tie stake. For example, a "P" with player 10, banker
				// 0 and tie 5 gives -5 + 10 - 0 = 5 before pair bets.
				profitLoss = -1 * tableNumber.getTie();

				if( value.equals("P")) {
					profitLoss += tableNumber.getPlayer();					
					profitLoss -= tableNumber.getBanker();
					playerCount++;
				}
				else if( value.equals("B")){
					
					// A banker win pays at BANKER6_RATE when banker6 is "Y" and at BANKER_RATE
					// otherwise, and the player stake is lost.
					if( tableNumber.getBanker6() != null && tableNumber.getBanker6().equals("Y")) {
						profitLoss += tableNumber.getBanker().floatValue() * GlobalConstants.BANKER6_RATE;
					}else {
						profitLoss += tableNumber.getBanker().floatValue() * GlobalConstants.BANKER_RATE;
					}
					profitLoss -= tableNumber.getPlayer();
					bankerCount++;
				}
			}
			
			// Pair bets are settled on every result, ties included. A "Y" flag pays at PAIR_RATE;
			// anything else, null included, loses the stake.
			if (tableNumber.getPpair() != null && tableNumber.getPpair().equals("Y")) {
				profitLoss += tableNumber.getPlayerPair() * GlobalConstants.PAIR_RATE;
				playerPairCount++;
			} else {
				profitLoss -= tableNumber.getPlayerPair();
			}

			if (tableNumber.getBpair() != null && tableNumber.getBpair().equals("Y")) {
				profitLoss += tableNumber.getBankerPair() * GlobalConstants.PAIR_RATE;
				bankerPairCount++;
			} else {
				profitLoss -= tableNumber.getBankerPair();
			}

			total += profitLoss;
			
			// These counts are cumulative, so entry i holds the tally of entries 0 to i.
			tableNumber.setPlayerCount(playerCount);
			tableNumber.setBankerCount(bankerCount);
			tableNumber.setPlayerPairCount(playerPairCount);
			tableNumber.setBankerPairCount(bankerPairCount);
			tableNumber.setTieCount(tieCount);
			tableNumber.setMoney(profitLoss);
			tableNumber.setTotal(total);			
		}
		return tableNumber;
	}
	
	/**
	 * x is 0 followed by 1 to n, and y is 0 followed by playerCount minus bankerCount of each
	 * entry. For P, B, P that gives x "0,1,2,3" and y "0,1,0,1"; an empty list gives "0," for
	 * both.
	 */
	public String[] obtainChartDatas() {
		String[] chartData = new String[2];		
		StringBuffer xBuffer = new StringBuffer("0," );
		StringBuffer yBuffer = new StringBuffer("0,");
		
		for( int i=0;i< numberList.size(); i++ ) {
			int dif = numberList.get(i).getPlayerCount() - numberList.get(i).getBankerCount();
			
			if( i == numberList.size() -1 ) {
				xBuffer.append((i + 1 ));
				yBuffer.append(dif);
			}else {
				xBuffer.append(( i + 1 ) + "," );
				yBuffer.append(dif + "," );				
			}
		}
		
		chartData[0] = xBuffer.toString();
		chartData[1] = yBuffer.toString();
		return chartData;
	}	

	/**
	 * A tie joins whatever run is open and does not change previousValue. P, P, T, B, P therefore
	 * gives [P,P,T], [B], [P], and ties before the first P or B share the first run. The last run
	 * is always added, so an empty list yields one empty run.
	 */
	public List<List<BaccaratTableNumber>> generateDatas() {
		List<List<BaccaratTableNumber>> displayDataList = new ArrayList<>();
		List<BaccaratTableNumber> elements = new ArrayList<>();

		String previousValue = "";
		for (int i = 0; i < numberList.size(); i++) {
			BaccaratTableNumber tableNumber = numberList.get(i);

			String value = tableNumber.getValue();

			if (previousValue.length() > 0 && !previousValue.equals(value) && !value.equals("T")) {
				displayDataList.add(elements);
				elements = new ArrayList<>();
			}

			elements.add(tableNumber);

			if (!value.equals("T")) {
				previousValue = value;
			}
		}
		displayDataList.add(elements);
		return displayDataList;
	}	
	
	public List<String> generateDatas2() {
		List<String> displayDataList = new ArrayList<>();
		for (int i = 0; i < numberList.size(); i++) {
			displayDataList.add(numberList.get(i).getValue());
		}
		return displayDataList;
	}	
	
	/**
	 * Scores the results in consecutive blocks of depth entries. A trailing block shorter than
	 * depth is ignored, and depth 0 throws on the modulo. For a block that opens with P or B, the
	 * next entries are compared in turn with the opener, at most depth-1 of them and no more than
	 * array.length. A repeat subtracts array[j]; a change adds array[j] and ends the block; a tie
	 * ends it. With depth 3 and {1, 2}, P,P,B scores -1 + 2 = 1 and P,P,P scores -3.
	 */
	public int calculateDatasArray( int[] array, int depth ) {

		int count = 0;

		for( int i=0;i< numberList.size(); i++ ) {
			if( i % depth == depth -1 ) {

				String value = numberList.get(i - depth + 1 ).getValue();

				if( !value.equals("T")) {
					int subCount = 0;
					for(int j=0;j< array.length; j++ ) {
						if( j > depth -2 ) {
							break;
						}
						
						String compareValue = numberList.get(i - depth + 1  + (j+1)).getValue();
						
						if( compareValue.equals("T")) {
							break;
						}
						else if( value.equals(compareValue) ) {
							subCount -= array[j];
							if( j == depth -1 ) {
								break;
							}
						}
						else {		// value is not same compareValue
							subCount += array[j];
							break;
						}
					}
					count += subCount;
				}
			}
		}
		return count;
	}	
	
	public List<BaccaratTableGame> searchTableGameByTable(long baccaratTableSeq) {
		return baccaratDBAdapter.searchTableGameByTable(baccaratTableSeq);
	}	
	
	/**
	 * From the second entry on, a repeat adds array[arrayIndex], and a change subtracts it and
	 * moves on to the next stake, wrapping to 0 at the end. With {1, 2}, P,P,B,B,P gives +1 - 1 +
	 * 2 - 2 = 0.
	 */
	public int calculateOneBettingRuleSame( int[] array ) {
		int count = 0;		
		int arrayIndex= 0;
		String previousValue = "";

		for( int i=0;i< numberList.size(); i++ ) {

			String value = numberList.get(i).getValue();

			if( i != 0 ) {
				if( value.equals("T")) {
					// The continue also skips the update of previousValue, so ties are invisible
					// to the comparison. The first entry becomes previousValue even if it is a
					// tie.
					continue;
				}
				else if( value.equals(previousValue) ) {
					count += array[arrayIndex];
				}
				else {		// value is not same previousValue
					count -= array[arrayIndex];
					arrayIndex++;
				}
				if( arrayIndex == array.length ) {
					arrayIndex = 0;
				}
			}
			previousValue = value;
		}
		return count;
	}	
	
	/**
	 * Counts +1 for each change of side and -1 for each repeat, with ties skipped. P,B,B,P gives
	 * +1 - 1 + 1 = 1.
	 */
	public int calculateOneDifferent( ) {
		int count = 0;		
		String previousValue = "";

		for( int i=0;i< numberList.size(); i++ ) {

			String value = numberList.get(i).getValue();

			if( i != 0 ) {
				if( value.equals("T")) {
					continue;
				}
				else if( !value.equals(previousValue) ) {
					count++;
				}
				else {		// value is same as previousValue
					count--;
				}
			}
			previousValue = value;
		}
		return count;
	}	

	/**
	 * Mirror of calculateOneBettingRuleSame: a change adds the current stake, and a repeat
	 * subtracts it and moves on to the next stake.
	 */
	public int calculateOneBettingRuleDifferent( int[] array ) {
		int count = 0;		
		int arrayIndex= 0;
		String previousValue = "";

		for( int i=0;i< numberList.size(); i++ ) {

			String value = numberList.get(i).getValue();

			if( i != 0 ) {
				if( value.equals("T")) {
					continue;
				}
				else if( !value.equals(previousValue) ) {
					count += array[arrayIndex];
				}
				else {		// value is same as previousValue
					count -= array[arrayIndex];
					arrayIndex++;
				}
				if( arrayIndex == array.length ) {
					arrayIndex = 0;
				}
			}
			previousValue = value;
		}
		return count;
	}	
	
	/**
	 * Starting at 1, a run of exactly one entry subtracts 1 and any other size, an empty run
	 * included, adds 1. [P,P,T], [B], [P] gives 1 + 1 - 1 - 1 = 0.
	 */
	public int calculateSecond( List<List<BaccaratTableNumber>> datas ) {
		int count = 1;

		for(List<BaccaratTableNumber> dataList : datas) {
			if( dataList.size() == 1 ) {
				count--;
			}else {
				count++;	
			}
		}	
		return count;
	}

	/**
	 * A one-entry run loses array[arrayIndex] and a longer run wins it; each then moves on to the
	 * next stake, wrapping at array.length. With {1, 2}, runs [P,P], [B], [P,P,P] give 1 + 1 - 2 +
	 * 1 = 1.
	 */
	public int calculateSecondBettingRule( int[] array, List<List<BaccaratTableNumber>> datas ) {
		int count = 1;
		int arrayIndex= 0;

		for(List<BaccaratTableNumber> dataList : datas) {
			if( dataList.size() == 1 ) {
				arrayIndex++;
				count -= array[arrayIndex-1];
			}else if( dataList.size() > 1 ) {
				// When the second entry is a tie, the run neither scores nor advances the stake
				// index. The empty run of a game without results counts for nothing.
				if( dataList.get(1).getValue().equals("T") ) {
					// a tie in second place is skipped
				}else {
					arrayIndex++;
					count += array[arrayIndex-1];
				}
			}

			if( arrayIndex == array.length ) {
				arrayIndex = 0;
			}
		}	
		return count;
	}	
	
	/**
	 * Gives a true or false mark to each result after the first chinaDepth runs by comparing run
	 * lengths chinaDepth runs apart. Stripping ties only touches the fresh run lists from
	 * generateDatas, so numberList keeps its ties.
	 */
	public List<List<Boolean>> generateChina(int chinaDepth ) {
		List<List<BaccaratTableNumber>> displayDataList = generateDatas();
		List<List<Boolean>> resultList = new ArrayList<>();
		List<Boolean> elements = new ArrayList<>();
		Boolean lastValue = null;
		for (int index = chinaDepth; index < displayDataList.size(); index++) {
			List<BaccaratTableNumber> currentList = displayDataList.get(index);
			for(Iterator<BaccaratTableNumber> it=currentList.iterator(); it.hasNext();) {
				if(it.next().getValue().equals("T")){
					it.remove();
				}
			}
			List<BaccaratTableNumber> compareList = displayDataList.get(index - chinaDepth);
			for(Iterator<BaccaratTableNumber> it=compareList.iterator(); it.hasNext();) {
				if(it.next().getValue().equals("T")){
					it.remove();
				}
			}
			for (int subIndex = 0; subIndex < currentList.size(); subIndex++) {
				// The first entry of the run at chinaDepth has no earlier column to compare with
				// and gets no mark.
				if (index == chinaDepth && subIndex == 0) {
					continue;
				}
				boolean flag = true;
				// A new run is marked true when the run before it and the run chinaDepth+1 back
				// have the same length once ties are removed.
				if (subIndex == 0) {
					List<BaccaratTableNumber> previousList = displayDataList.get(index - 1);
					for(Iterator<BaccaratTableNumber> it=previousList.iterator(); it.hasNext();) {
						if(it.next().getValue().equals("T")){
							it.remove();
						}
					}
					List<BaccaratTableNumber> previousCompareList = displayDataList.get(index - (chinaDepth + 1));
					for(Iterator<BaccaratTableNumber> it=previousCompareList.iterator(); it.hasNext();) {
						if(it.next().getValue().equals("T")){
							it.remove();
						}
					}
					if (previousList.size() != previousCompareList.size())
						flag = false;
				} else {
					// Inside a run, the mark is false only for the entry just past the end of the
					// compare run, where subIndex equals its size. Entries within it, or two or
					// more past it, stay true.
					if (subIndex + 1 > compareList.size()) {
						if (subIndex - compareList.size() == 0)
							flag = false;
					}
				}
				// A change of mark closes the current group. For example, with chinaDepth 1 and
				// runs [P,P], [B], [P,P], both entries of the last run are false, giving [[false,
				// false]].
				if( lastValue != null && lastValue != flag ) {
					resultList.add(elements);
					elements = new ArrayList<>();
				}
				lastValue = flag;
				elements.add(flag);
			}
		}
		// The open group is added only if it holds marks, so too few runs give an empty result.
		if (elements.size() > 0)
			resultList.add(elements);
		return resultList;
	}	
}
