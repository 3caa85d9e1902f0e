/*
 * Plain data holder for one replay. For each of the five spots (player, banker, tie, player pair,
 * banker pair) it keeps how often the spot was played, how often it won, and its money.
 * getTotalMoney adds up the five money values. resultCode can only be changed through three
 * setters with fixed values, so a screen sees 1, -1 or -2, or 0 before any of them has run.
 */
package com.galnerex.casino.pojo;

/**
 * A replay of a stored table game with new bets: what was played and won on each spot and the
 * money made there. resultCode tells the screen how the last change went: 1 done, -1 failed,
 * -2 the original game has no more hands.
 */
public class RepeatGame {
    /**
     * Boxed Longs stay null until assigned.
     */
    private Long repeatGameSeq;
    private Long tableGameSeq;
    private String playTime;

    /**
     * Hands on which each spot was bet, one counter per spot, paired by spot with the countWin
     * fields below.
     */
    private long countPlayPlayer, countPlayBanker, countPlayTie, countPlayPPair, countPlayBPair;
    /**
     * Hands each spot won; for the same spot it is compared against the matching countPlay
     * counter.
     */
    private long countWinPlayer, countWinBanker, countWinTie, countWinPPair, countWinBPair;
    /**
     * Money per spot; getTotalMoney sums these five values.
     */
    private double moneyPlayer, moneyBanker, moneyTie, moneyPPair, moneyBPair;

    /**
     * Defaults to 0 until one of the three setters runs, a value outside the codes named for the
     * screen.
     */
    private int resultCode;

    public int getResultCode() { return resultCode; }
    public void setResultCodePlus() { resultCode = 1; }
    public void setResultCodeMinus() { resultCode = -1; }
    public void setResultCodeMinusTwo() { resultCode = -2; }

    /**
     * Plain sum of the five spots, for example 100 + 95 + 0 + 10 - 20 gives 185.
     */
    public double getTotalMoney() {
        return moneyPlayer + moneyBanker + moneyTie + moneyPPair + moneyBPair;
    }

    public Long getRepeatGameSeq() { return repeatGameSeq; }
    public void setRepeatGameSeq(Long repeatGameSeq) { this.repeatGameSeq = repeatGameSeq; }
    public Long getTableGameSeq() { return tableGameSeq; }
    public void setTableGameSeq(Long tableGameSeq) { this.tableGameSeq = tableGameSeq; }
    public String getPlayTime() { return playTime; }
    public void setPlayTime(String playTime) { this.playTime = playTime; }

    public long getCountPlayPlayer() { return countPlayPlayer; }
    public void setCountPlayPlayer(long countPlayPlayer) { this.countPlayPlayer = countPlayPlayer; }
    public long getCountPlayBanker() { return countPlayBanker; }
    public void setCountPlayBanker(long countPlayBanker) { this.countPlayBanker = countPlayBanker; }
    public long getCountPlayTie() { return countPlayTie; }
    public void setCountPlayTie(long countPlayTie) { this.countPlayTie = countPlayTie; }
    public long getCountPlayPPair() { return countPlayPPair; }
    public void setCountPlayPPair(long countPlayPPair) { this.countPlayPPair = countPlayPPair; }
    public long getCountPlayBPair() { return countPlayBPair; }
    public void setCountPlayBPair(long countPlayBPair) { this.countPlayBPair = countPlayBPair; }

    public long getCountWinPlayer() { return countWinPlayer; }
    public void setCountWinPlayer(long countWinPlayer) { this.countWinPlayer = countWinPlayer; }
    public long getCountWinBanker() { return countWinBanker; }
    public void setCountWinBanker(long countWinBanker) { this.countWinBanker = countWinBanker; }
    public long getCountWinTie() { return countWinTie; }
    public void setCountWinTie(long countWinTie) { this.countWinTie = countWinTie; }
    public long getCountWinPPair() { return countWinPPair; }
    public void setCountWinPPair(long countWinPPair) { this.countWinPPair = countWinPPair; }
    public long getCountWinBPair() { return countWinBPair; }
    public void setCountWinBPair(long countWinBPair) { this.countWinBPair = countWinBPair; }

    public double getMoneyPlayer() { return moneyPlayer; }
    public void setMoneyPlayer(double moneyPlayer) { this.moneyPlayer = moneyPlayer; }
    public double getMoneyBanker() { return moneyBanker; }
    public void setMoneyBanker(double moneyBanker) { this.moneyBanker = moneyBanker; }
    public double getMoneyTie() { return moneyTie; }
    public void setMoneyTie(double moneyTie) { this.moneyTie = moneyTie; }
    public double getMoneyPPair() { return moneyPPair; }
    public void setMoneyPPair(double moneyPPair) { this.moneyPPair = moneyPPair; }
    public double getMoneyBPair() { return moneyBPair; }
    public void setMoneyBPair(double moneyBPair) { this.moneyBPair = moneyBPair; }
}
