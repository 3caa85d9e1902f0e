/*
 * Keeps a recorded baccarat table game's results (the original list) beside a replayed sequence of
 * stakes (the repeat list), and settles each repeat entry against the original entry at the same
 * index. initialize must run first: it loads the original entries for a table game and, for a
 * positive repeat key, the repeat game and its saved entries. addRepeatNumber and removeRow grow
 * or shrink the repeat list one entry at a time and keep the database rows in step. Both then
 * rerun calculateTotalCountRepeat, which rebuilds the repeat game's counts and money from scratch.
 * The calculation and grouping methods use only the first min(original, repeat) entries, and
 * generateChina derives Boolean pattern columns from the column grouping built by generateDatas.
 */
package com.galnerex.casino.baccarat.ui.repeat;

import com.galnerex.casino.GlobalConstants;
import com.galnerex.casino.baccarat.BaccaratDBAdapter;
import com.galnerex.casino.pojo.BaccaratTableGame;
import com.galnerex.casino.pojo.BaccaratTableNumber;
import com.galnerex.casino.pojo.RepeatGame;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RepeatController {
    /**
     * Paired with repeatNumberList by index: repeat entry i is settled against the result stored
     * in original entry i.
     */
    private List<BaccaratTableNumber> originalNumberList = new ArrayList<BaccaratTableNumber>();
    private List<BaccaratTableNumber> repeatNumberList = new ArrayList<BaccaratTableNumber>();
    BaccaratDBAdapter baccaratDBAdapter = BaccaratDBAdapter.getInstance();

    /**
     * Returns a subList view backed by the original list, not a copy; with 10 originals and 3
     * repeat entries it holds the first 3 originals.
     */
    public List<BaccaratTableNumber> getNumberListByRepeat() {
        int size = repeatNumberList.size();
        if (size > originalNumberList.size()) size = originalNumberList.size();
        return originalNumberList.subList(0, size);
    }

    public List<BaccaratTableNumber> getOriginalNumberList() {
        return originalNumberList;
    }

    public void setOriginalNumberList(List<BaccaratTableNumber> originalNumberList) {
        this.originalNumberList = originalNumberList;
    }

    public List<BaccaratTableNumber> getRepeatNumberList() {
            return repeatNumberList;
    }

    public void setRepeatNumberList(List<BaccaratTableNumber> repeatNumberList) {
        this.repeatNumberList = repeatNumberList;
    }

    public RepeatGame initialize(long repeatGameSeq, long tableGameSeq) {
        // clear() empties the previous list objects in place, so lists handed out earlier by the
        // getters or passed to the setters become empty as well.
        originalNumberList.clear();
        repeatNumberList.clear();
        originalNumberList = baccaratDBAdapter.loadTableNumberListByGame(tableGameSeq);

        // For a non-positive key the original list is still loaded, the repeat list stays empty
        // and null is returned.
        if(repeatGameSeq <= 0)  return null;
        RepeatGame repeatGame = baccaratDBAdapter.obtainRepeatGame(repeatGameSeq);
        repeatNumberList = baccaratDBAdapter.searchRepeatGameNumber(repeatGameSeq);

        return repeatGame;
    }

    public RepeatGame obtainRepeatGameByPk(long repeatGameSeq) {
        return baccaratDBAdapter.obtainRepeatGame(repeatGameSeq);
    }

    public BaccaratTableGame obtainTableGameByPk(long tableGameSeq) {
        return baccaratDBAdapter.obtainTableGameByPk(tableGameSeq);
    }

    public RepeatGame addRepeatNumber(BaccaratTableNumber number, RepeatGame repeatGame) {
        // Sets result code minus two when every original entry already has its repeat entry.
        if(originalNumberList.size() <= repeatNumberList.size()) {
            repeatGame.setResultCodeMinusTwo(); // PK 추가에러, 본 입력 번호수 초과
            return repeatGame;
        }

        // The repeat game row is inserted lazily on the first entry, and its key is kept on the
        // object so later calls reuse it.
        if(repeatGame.getRepeatGameSeq()==null) {
            long pk = baccaratDBAdapter.insertRepeatGame(repeatGame);
            repeatGame.setRepeatGameSeq(pk);
        }
        // Repeat entries carry the repeat game key in tableGameSeq; removeRow reads it back from
        // the removed entry.
        number.setTableGameSeq(repeatGame.getRepeatGameSeq()); // setting GamePK
        long pk = baccaratDBAdapter.insertRepeatGameNumber(number);
        // A negative key means the insert failed; the list and totals stay unchanged, but a repeat
        // game row inserted just above keeps its key.
        if(pk < 0) {
            repeatGame.setResultCodeMinus(); // PK 추가에러
            return repeatGame;
        }

        number.setTableNumberSeq(pk); // setting NumberPK

        // The entry is appended before recalculation so that its money and running total are set
        // and the game totals include it before the update is saved.
        repeatNumberList.add(number);
        repeatGame = calculateTotalCountRepeat(repeatGame);

        baccaratDBAdapter.updateRepeatGame(repeatGame);

        // The symbol is set only after the entry has been saved and settled.
        number.setSymbol(number.getValue());
        repeatGame.setResultCodePlus();
        return repeatGame;
    }

    /**
     * Undoes the newest repeat entry only, like a stack; a null or empty list gives the minus
     * result code and touches nothing.
     */
    public RepeatGame removeRow(RepeatGame repeatGame) {
        if(repeatNumberList == null) {
            repeatGame.setResultCodeMinus();
            return repeatGame;
        } else if(repeatNumberList.size() == 0) {
            repeatGame.setResultCodeMinus();
            return repeatGame;
        }

        BaccaratTableNumber lastRepeatTableNumber = repeatNumberList.get(repeatNumberList.size() - 1);
        baccaratDBAdapter.deleteRepeatGameNumber(lastRepeatTableNumber.getTableNumberSeq());

        repeatNumberList.remove(lastRepeatTableNumber);
        repeatGame = calculateTotalCountRepeat(repeatGame);

        // The key is taken from the removed entry's tableGameSeq before the recalculated totals
        // are saved.
        repeatGame.setRepeatGameSeq(lastRepeatTableNumber.getTableGameSeq());
        baccaratDBAdapter.updateRepeatGame(repeatGame);
        repeatGame.setResultCodePlus();
        return repeatGame;
    }

    // 본 입력에 대한 각종 카운트 계산 (플레이어 카운트 등)
    // 본 입력의 횟수가 반복입력보다 적더라도 정한 판수(originalNumberList 개수)까지는 카운트 로직이 진행되어야 함
    public BaccaratTableNumber calculateTotalCountOriginal() {
        // Processes only as many originals as there are repeat entries, e.g. 10 originals and 4
        // repeats settle the first 4; with no repeat entries the loop is skipped and null is
        // returned.
        int originalRowSize = repeatNumberList.size();
        if(originalNumberList.size() < originalRowSize) originalRowSize = originalNumberList.size();

        int countPlayPlayer = 0;
        int countPlayBanker = 0;
        int countPlayTie = 0;
        int countPlayPPair = 0;
        int countPlayBPair = 0;

        double move = 0; // 해당 판의 금액
        double totalTotal = 0; // 최종 돈
        // Ends up as the last processed entry, whose count fields and total hold the figures for
        // all processed rows.
        BaccaratTableNumber number = null;
        for(int i=0; i < originalRowSize; i++) {
            number = originalNumberList.get(i);
            String value = number.getValue();
            move = 0;

            // The value must be non-null; a value other than T, P or B loses only the tie stake
            // and changes no count.
            if(value.equals("T")) {
                countPlayTie += 1;
                // A tie pays 8 times the tie stake and leaves the player and banker stakes
                // untouched. Any other result loses the tie stake.
                move += GlobalConstants.TIE_RATE*number.getTie();
            } else {
                move -= number.getTie();
                // Example: P with player 100, banker 0, tie 10 and no pair stakes gives move = -10
                // + 100 - 0 = 90.
                if(value.equals("P")) {
                    countPlayPlayer += 1;
                    move += number.getPlayer();
                    move -= number.getBanker();
                } else if(value.equals("B")){
                    countPlayBanker += 1;
                    // The banker win is multiplied through floatValue(), using BANKER6_RATE when
                    // the banker6 flag is "Y" and BANKER_RATE otherwise.
                    if(number.getBanker6() != null && number.getBanker6().equals("Y")){
                        move += number.getBanker().floatValue() * GlobalConstants.BANKER6_RATE;
                    } else {
                        move += number.getBanker().floatValue() * GlobalConstants.BANKER_RATE;
                    }
                    move -= number.getPlayer();
                }
            }
            // Pair bets are settled separately from the main result, so a pair stake is lost on
            // ties too unless its flag is "Y".
            if(number.getPpair() != null && number.getPpair().equals("Y")) {
                countPlayPPair += 1;
                move += GlobalConstants.PAIR_RATE*(number.getPlayerPair());
            } else {
                move -= number.getPlayerPair();
            }
            if(number.getBpair() != null && number.getBpair().equals("Y")) {
                countPlayBPair += 1;
                move += GlobalConstants.PAIR_RATE*(number.getBankerPair());
            } else {
                move -= number.getBankerPair();
            }
            totalTotal += move;

            // The counts are cumulative, so each entry records the totals up to and including
            // itself, not its own result.
            number.setPlayerCount(countPlayPlayer); // 플레이어 게임 전체 카운트
            number.setBankerCount(countPlayBanker); // 뱅커 게임 전체 카운트
            number.setPlayerPairCount(countPlayPPair); // 플레이어 페어 게임 전체 카운트
            number.setBankerPairCount(countPlayBPair); // 뱅커 페어 게임 전체 카운트
            number.setTieCount(countPlayTie); // 타이 게임 전체 카운트

            number.setMoney(move);
            number.setTotal(totalTotal);

        } // for end

        return number;
    }

    // DB 에 저장된 횟수를 재계산하기위해 사용
    public RepeatGame calculateTotalCountRepeat(RepeatGame repeatGame) {
        // A null game gives null and leaves the entries untouched.
        if(repeatGame == null) return null;

        int originalRowsSize = originalNumberList.size();

        long countPlayPlayer = 0; // 플레이어 게임 전체 카운트
        long countPlayBanker = 0; // 뱅커 게임 전체 카운트
        long countPlayTie = 0; // 타이 게임 전체 카운트
        long countPlayPPair = 0; // 플레이어 페어 게임 전체 카운트
        long countPlayBPair = 0; // 뱅커 페어 게임 전체 카운트
        long countWinPlayer = 0; // 플레이어 승리 카운트
        long countWinBanker = 0; // 뱅커 승리 카운트
        long countWinTie = 0; // 타이 승리 카운트
        long countWinPPair = 0; // 플레이어 페어 승리 카운트
        long countWinBPair = 0; // 뱅커 페어 승리 카운트

        double moneyPlayer = 0;
        double moneyBanker = 0;
        double moneyTie = 0;
        double moneyPPair = 0;
        double moneyBPair = 0;
        double moneyEach = 0; // 각 게임의 계산 결과
        double moneyTotal = 0; // 토탈 금액 계산


        // The loop stops at the shorter of the two lists, so repeat entries past the last original
        // are ignored.
        for(int i=0; i < repeatNumberList.size();i++) {
            if(i == originalRowsSize) break;

            BaccaratTableNumber originalTBN = originalNumberList.get(i);
            String originalValue = originalTBN.getValue();

            BaccaratTableNumber currentTBN = repeatNumberList.get(i);
            // The stakes are unboxed to long, so a null stake on a repeat entry would throw
            // NullPointerException.
            long currentPlayer = currentTBN.getPlayer();
            long currentBanker = currentTBN.getBanker();
            long currentTie = currentTBN.getTie();
            long currentPPair = currentTBN.getPlayerPair();
            long currentBPair = currentTBN.getBankerPair();

            moneyEach = 0;
            double amount;

            // 금액 계산
            if(originalValue.equals("T")) {
                // A bet counts as played only when its stake is positive; on a tie, player and
                // banker stakes count as played but win or lose nothing.
                if(currentTie > 0) {
                    countPlayTie += 1;
                    countWinTie += 1;
                    amount = GlobalConstants.TIE_RATE*currentTie;
                    moneyTie += amount;

                    moneyEach += amount;
                }

                if(currentPlayer > 0) countPlayPlayer += 1;
                if(currentBanker > 0) countPlayBanker += 1;

            } else  if(originalValue.equals("P")){
                if(currentTie > 0) {
                    countPlayTie += 1;
                    moneyTie -= currentTie;
                    moneyEach -= currentTie;
                }
                if(currentPlayer > 0) {
                    countPlayPlayer += 1;
                    countWinPlayer += 1;
                    moneyPlayer += currentPlayer;
                    moneyEach += currentPlayer;
                }
                if(currentBanker > 0) {
                    countPlayBanker += 1;
                    moneyBanker -= currentBanker;
                    moneyEach -= currentBanker;
                }
            } else  if(originalValue.equals("B")){
                if(currentTie > 0) {
                    countPlayTie += 1;
                    moneyTie -= currentTie;
                    moneyEach -= currentTie;
                }
                if(currentPlayer > 0) {
                    countPlayPlayer += 1;
                    moneyPlayer -= currentPlayer;
                    moneyEach -= currentPlayer;
                }
                if(currentBanker > 0) {
                    countPlayBanker += 1;
                    countWinBanker += 1;

                    // The banker rate follows the original entry's banker6 flag, not the repeat
                    // entry's.
                    if(originalTBN.getBanker6() != null && originalTBN.getBanker6().equals("Y")){
                        amount = GlobalConstants.BANKER6_RATE * currentBanker;
                    } else {
                        amount = GlobalConstants.BANKER_RATE * currentBanker;
                    }
                    moneyBanker += amount;
                    moneyEach += amount;
                }
            }
            // 페어 금액계산
            if(currentPPair > 0) {
                countPlayPPair += 1;

                // The pair outcome is read from the original entry; an unset flag counts as a
                // loss.
                if(originalTBN.getPpair() != null && originalTBN.getPpair().equals("Y")) {
                    countWinPPair += 1;

                    amount = GlobalConstants.PAIR_RATE*(currentPPair);
                    moneyPPair += amount;
                    moneyEach += amount;
                } else {
                    moneyPPair -= currentPPair;
                    moneyEach -= currentPPair;
                }
            }
            if(currentBPair > 0) {
                countPlayBPair += 1;

                if(originalTBN.getBpair() != null && originalTBN.getBpair().equals("Y")) {

                    countWinBPair += 1;
                    amount = GlobalConstants.PAIR_RATE*(currentBPair);
                    moneyBPair += amount;
                    moneyEach += amount;
                } else {
                    moneyBPair -= currentBPair;
                    moneyEach -= currentBPair;
                }
            }

            // moneyEach is this row's net result and moneyTotal is the running sum written to each
            // repeat entry.
            moneyTotal += moneyEach;
            currentTBN.setMoney(moneyEach); // 해당번호게임의 금액져장
            currentTBN.setTotal(moneyTotal);
        }

        // All count and money fields are overwritten, so calling this after any add or remove
        // gives totals that match the current repeat list.
        repeatGame.setCountPlayPlayer(countPlayPlayer);
        repeatGame.setCountPlayBanker(countPlayBanker);
        repeatGame.setCountPlayTie(countPlayTie);
        repeatGame.setCountPlayPPair(countPlayPPair);
        repeatGame.setCountPlayBPair(countPlayBPair);

        repeatGame.setCountWinPlayer(countWinPlayer);
        repeatGame.setCountWinBanker(countWinBanker);
        repeatGame.setCountWinTie(countWinTie);
        repeatGame.setCountWinPPair(countWinPPair);
        repeatGame.setCountWinBPair(countWinBPair);
        
        repeatGame.setMoneyPlayer(moneyPlayer);
        repeatGame.setMoneyBanker(moneyBanker);
        repeatGame.setMoneyTie(moneyTie);
        repeatGame.setMoneyPPair(moneyPPair);
        repeatGame.setMoneyBPair(moneyBPair);

        return repeatGame;
    }

    // 본입력에 대한 가공된 원데이터 리턴
    public List<List<BaccaratTableNumber>> generateDatas() {
        // A new column starts whenever a non-tie result differs from the last non-tie result, and
        // ties join the current column, e.g. P,P,T,B,B,P gives [P,P,T],[B,B],[P].
        List<List<BaccaratTableNumber>> result = new ArrayList<List<BaccaratTableNumber>>();

        String previousValue = ""; // 이전값 초기화 (!= , equals 의미)
        List<BaccaratTableNumber> tempRowNumbers = new ArrayList<BaccaratTableNumber>();

        int originalRowsSize = repeatNumberList.size();
        if(originalRowsSize > originalNumberList.size()) originalRowsSize = originalNumberList.size();

        for(int i=0; i<originalRowsSize; i++){
            BaccaratTableNumber originalTBN = originalNumberList.get(i);
            String originalValue = originalTBN.getValue();

            BaccaratTableNumber currentTBN = repeatNumberList.get(i);
            String currentValue = currentTBN.getValue();
            // Marks each original entry whose value the repeat entry at the same index matches.
            originalTBN.setSameRepeat(originalValue.equals(currentValue));

            // Until the first P or B the previous value is empty, so leading ties and the first
            // side share a column, e.g. T,P,B gives [T,P],[B].
            if(previousValue.length() > 0) {
                if(!previousValue.equals(originalValue) && !originalValue.equals("T")) {
                    result.add(tempRowNumbers);
                    tempRowNumbers = new ArrayList<BaccaratTableNumber>();
                }
            }
            tempRowNumbers.add(originalTBN);
            if(!originalValue.equals("T")) previousValue = originalValue;
        }
        // The open column is always added, so zero rows give one empty column.
        result.add(tempRowNumbers);

        return result;
    }

    // 원데이터를 각각 이전, 이 전 전 것과 동일 여부 판별하여 List 에 저장
    public List<List<Boolean>> generateChina(int mark) {
        // Fresh column lists are built on each call, so the tie removals below affect only these
        // lists, not the stored entry lists.
        List<List<BaccaratTableNumber>> list = generateDatas();
        List<List<Boolean>> result = new ArrayList<List<Boolean>>();
        List<Boolean> tempColumns = new ArrayList<Boolean>();

        Boolean previous = null;

        // mark picks the earlier column to compare with; when mark is at least the column count
        // the result is empty.
        for(int i=mark;i<list.size();i++) {
            List<BaccaratTableNumber> outerList = list.get(i);
            for(Iterator<BaccaratTableNumber> it = outerList.iterator(); it.hasNext();) {
                BaccaratTableNumber number = it.next();
                if(number.getValue().equals("T")) it.remove();
            }
            List<BaccaratTableNumber> beforeOuterList = list.get(i-mark); // 판단 기준. 한줄혹은 전전줄
            for(Iterator<BaccaratTableNumber> it = beforeOuterList.iterator(); it.hasNext();) {
                BaccaratTableNumber number = it.next();
                if(number.getValue().equals("T")) it.remove();
            }

            for(int j=0;j<outerList.size();j++) {

                // The first row of the first compared column is skipped, so for j == 0 below i is
                // at least mark + 1 and i - (mark + 1) is a valid index.
                if(i == mark && j == 0) continue; // 전체의 첫번째는 비교대상이 없음
                boolean current = true;
                // A column's first row is true when the two columns just before it, i - 1 and i -
                // (mark + 1), hold the same number of non-tie entries.
                if(j==0) { // 중간 라인 첫번째(조콜럼은 한줄 전, 전전줄의 데이터를 비교
                    List<BaccaratTableNumber> beforeList1 = list.get(i-1);
                    for(Iterator<BaccaratTableNumber> it = beforeList1.iterator(); it.hasNext();) {
                        BaccaratTableNumber number = it.next();
                        if(number.getValue().equals("T")) it.remove();
                    }

                    List<BaccaratTableNumber> beforeList2 = list.get(i-(mark+1));
                    for(Iterator<BaccaratTableNumber> it = beforeList2.iterator(); it.hasNext();) {
                        BaccaratTableNumber number = it.next();
                        if(number.getValue().equals("T")) it.remove();
                    }

                    if(beforeList1.size() == beforeList2.size()) {
                        current = true;
                    } else {
                        current = false;
                    }
                } else {
                    // Another row is false only when j equals the length of column i - mark, that
                    // is when that column ended one row earlier; otherwise it is true. Example,
                    // mark 1 and tie-free lengths 2,3,1: column 1 gives true then false, and
                    // column 2's first row compares 3 with 2 and gives false.
                    if(j + 1 > beforeOuterList.size()) { // 중간 라인 기타 값 (조콜럼은 한칸위만, 전전줄은 무조건 false)
                        if(j - beforeOuterList.size() == 0) {
                            current = false;
                        }
                    }
                }

                // Consecutive equal values share a list and each change opens a new one, so
                // true,false,false becomes [true],[false,false].
                if(previous == null) {
                    previous = current;
                } else if(previous != current) { // twopair 에서 이전 것과 비교 1
                    result.add(tempColumns);
                    tempColumns = new ArrayList<Boolean>();
                    previous = current;
                }
                tempColumns.add(current);
            }
        }
        // The open run is added only if it holds a value, so no compared rows give an empty
        // result.
        if(tempColumns.size() > 0) result.add(tempColumns);

        return result;
    }

}
