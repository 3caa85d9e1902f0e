/*
 * Plain holder with no logic: the stored hand fields, the stakes, and the fields that screens
 * compute. BaccaratCommonFragment reads value, the pair and banker6 flags, sameRepeat and tieCount
 * to draw the road map.
 */
package com.galnerex.casino.pojo;

/**
 * One hand of a table game: its result value ("P", "B" or "T"), the pair and banker-6 flags ("Y"
 * or null) and the stakes placed on each spot. The counts, money and total are filled by the
 * controllers' calculations and are not stored.
 */
public class BaccaratTableNumber {
    private Long tableNumberSeq;
    private Long tableGameSeq;
    private Long memberSeq;
    private String inputDate;
    /**
     * In the road map, only "P" and "B" get their own cell. Each "T" is folded into the tieCount
     * of the hand before it in the same run.
     */
    private String value;
    private String symbol;
    private String banker6;
    private String ppair;
    private String bpair;
    /**
     * The stakes default to 0 rather than null, so a hand with no bets set still reads as zero on
     * every spot.
     */
    private Long player = 0L;
    private Long banker = 0L;
    private Long tie = 0L;
    private Long playerPair = 0L;
    private Long bankerPair = 0L;

    private int playerCount;
    private int bankerCount;
    /**
     * generateDataView resets this to 0 on each draw and rebuilds it from the following ties. For
     * the run P, T, T, the P ends with 2 and is drawn with the two-tie overlay.
     */
    private int tieCount;
    private int playerPairCount;
    private int bankerPairCount;
    private double money;
    private double total;
    /**
     * When set, the road map draws the hand's image on the colorZero background.
     */
    private boolean sameRepeat;

    /**
     * This is set separately from tableGameSeq, and neither setter updates the other.
     */
    private BaccaratTableGame baccaratTableGame;

    public Long getTableNumberSeq() { return tableNumberSeq; }
    public void setTableNumberSeq(Long tableNumberSeq) { this.tableNumberSeq = tableNumberSeq; }
    public Long getTableGameSeq() { return tableGameSeq; }
    public void setTableGameSeq(Long tableGameSeq) { this.tableGameSeq = tableGameSeq; }
    public Long getMemberSeq() { return memberSeq; }
    public void setMemberSeq(Long memberSeq) { this.memberSeq = memberSeq; }
    public String getInputDate() { return inputDate; }
    public void setInputDate(String inputDate) { this.inputDate = inputDate; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public String getSymbol() { return symbol; }
    public void setSymbol(String symbol) { this.symbol = symbol; }
    public String getBanker6() { return banker6; }
    public void setBanker6(String banker6) { this.banker6 = banker6; }
    public String getPpair() { return ppair; }
    public void setPpair(String ppair) { this.ppair = ppair; }
    public String getBpair() { return bpair; }
    public void setBpair(String bpair) { this.bpair = bpair; }
    public Long getPlayer() { return player; }
    public void setPlayer(Long player) { this.player = player; }
    public Long getBanker() { return banker; }
    public void setBanker(Long banker) { this.banker = banker; }
    public Long getTie() { return tie; }
    public void setTie(Long tie) { this.tie = tie; }
    public Long getPlayerPair() { return playerPair; }
    public void setPlayerPair(Long playerPair) { this.playerPair = playerPair; }
    public Long getBankerPair() { return bankerPair; }
    public void setBankerPair(Long bankerPair) { this.bankerPair = bankerPair; }

    public int getPlayerCount() { return playerCount; }
    public void setPlayerCount(int playerCount) { this.playerCount = playerCount; }
    public int getBankerCount() { return bankerCount; }
    public void setBankerCount(int bankerCount) { this.bankerCount = bankerCount; }
    public int getTieCount() { return tieCount; }
    public void setTieCount(int tieCount) { this.tieCount = tieCount; }
    public int getPlayerPairCount() { return playerPairCount; }
    public void setPlayerPairCount(int playerPairCount) { this.playerPairCount = playerPairCount; }
    public int getBankerPairCount() { return bankerPairCount; }
    public void setBankerPairCount(int bankerPairCount) { this.bankerPairCount = bankerPairCount; }
    public double getMoney() { return money; }
    public void setMoney(double money) { this.money = money; }
    public double getTotal() { return total; }
    public void setTotal(double total) { this.total = total; }
    public boolean isSameRepeat() { return sameRepeat; }
    public void setSameRepeat(boolean sameRepeat) { this.sameRepeat = sameRepeat; }

    public BaccaratTableGame getBaccaratTableGame() { return baccaratTableGame; }
    public void setBaccaratTableGame(BaccaratTableGame baccaratTableGame) { this.baccaratTableGame = baccaratTableGame; }
}
