/*
 * Plain holder for one table: its own and its casino's sequence numbers, name, type, count-zero
 * setting and input date, plus an optional Casino object.
 */
package com.galnerex.casino.pojo;

/**
 * A baccarat table of a casino.
 */
public class BaccaratTable {
    private Long tableSeq;
    private Long casinoSeq;
    private String name;
    private String type;
    private String countZero;
    private String inputDate;
    /**
     * This is set separately from casinoSeq, and neither setter updates the other.
     */
    private Casino casino;

    public Long getTableSeq() { return tableSeq; }
    public void setTableSeq(Long tableSeq) { this.tableSeq = tableSeq; }
    public Long getCasinoSeq() { return casinoSeq; }
    public void setCasinoSeq(Long casinoSeq) { this.casinoSeq = casinoSeq; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getCountZero() { return countZero; }
    public void setCountZero(String countZero) { this.countZero = countZero; }
    public String getInputDate() { return inputDate; }
    public void setInputDate(String inputDate) { this.inputDate = inputDate; }
    public Casino getCasino() { return casino; }
    public void setCasino(Casino casino) { this.casino = casino; }
}
