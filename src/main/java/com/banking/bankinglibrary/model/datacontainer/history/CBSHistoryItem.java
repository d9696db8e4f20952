package com.banking.bankinglibrary.model.datacontainer.history;

/** One transaction of an account's history. */
public class CBSHistoryItem {
}
