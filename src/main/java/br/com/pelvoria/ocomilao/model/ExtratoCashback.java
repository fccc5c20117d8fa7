/*
 * One statement entry, filled through setters and bound by ExtratoCashbackVerspersAdapter. That
 * adapter reads store, date, hour, purchase total, percentage, transfer and balance. Every field
 * is a String, so any number formatting has to be in the text already.
 */
package br.com.pelvoria.ocomilao.model;

/**
 * One line of the cashback statement, every value as the text the server sent.
 */
public class ExtratoCashback {
    private String date;
    private String storeName;
    /**
     * The amount the adapter puts in the cashback label.
     */
    private String scoreTransfer;
    private String hour;
    /**
     * The amount the adapter puts in the balance label.
     */
    private String balance;
    /**
     * operation and type have setters but no getters, so the adapter does not show them.
     */
    private String operation;
    private String type;
    private String cashbackPercentage;
    private String totalPurchase;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getScoreTransfer() {
        return scoreTransfer;
    }

    public void setScoreTransfer(String scoreTransfer) {
        this.scoreTransfer = scoreTransfer;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCashbackPercentage() {
        return cashbackPercentage;
    }

    public void setCashbackPercentage(String cashbackPercentage) {
        this.cashbackPercentage = cashbackPercentage;
    }

    public String getTotalPurchase() {
        return totalPurchase;
    }

    public void setTotalPurchase(String totalPurchase) {
        this.totalPurchase = totalPurchase;
    }
}
