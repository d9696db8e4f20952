package com.banking.bankinglibrary.model.datacontainer.epoxy;

/**
 * One transaction of an account's history: its date (yyyy-MM-dd), description and amount; a check
 * also its number and the id of its images.
 */
public class HistoryItem {
    private String date;
    private String description;
    private String amount;
    private String checkNumber;
    private String checkImageIdentifier;

    public HistoryItem(String date, String description, String amount) {
        this.date = date;
        this.description = description;
        this.amount = amount;
    }

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    public String getAmount() {
        return amount;
    }

    public String getCheckNumber() {
        return checkNumber;
    }

    public String getCheckImageIdentifier() {
        return checkImageIdentifier;
    }
}
