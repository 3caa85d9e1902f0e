/*
 * Plain holder linking a game to its table. RepeatListFragment uses tableGameSeq to look up repeat
 * games and shows startTime through StaticUtils.convertLocalizedTime.
 */
package com.galnerex.casino.pojo;

/**
 * One game (shoe) of a table, started at startTime (yyyyMMddHHmmss).
 */
public class BaccaratTableGame {
    private Long tableGameSeq;
    private Long baccaratTableSeq;
    private String startTime;
    /**
     * This is set separately from baccaratTableSeq, and neither setter updates the other.
     */
    private BaccaratTable baccaratTable;

    public Long getTableGameSeq() { return tableGameSeq; }
    public void setTableGameSeq(Long tableGameSeq) { this.tableGameSeq = tableGameSeq; }
    public Long getBaccaratTableSeq() { return baccaratTableSeq; }
    public void setBaccaratTableSeq(Long baccaratTableSeq) { this.baccaratTableSeq = baccaratTableSeq; }
    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public BaccaratTable getBaccaratTable() { return baccaratTable; }
    public void setBaccaratTable(BaccaratTable baccaratTable) { this.baccaratTable = baccaratTable; }
}
