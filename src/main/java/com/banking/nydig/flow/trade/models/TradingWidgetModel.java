package com.banking.nydig.flow.trade.models;

/** The trade widget's texts from the bank: why trading is restricted, and the speedbump. */
public class TradingWidgetModel {
    public String invalidAddressText;
    public String invalidAccountText;
    public String invalidSellText;
    public String invalidBuyText;
    public String invalidBuySellText;
    public String nydigModalTitle;
    public String nydigModalText;
    public String continueButtonText;
    public String cancelButtonText;
    public String actionRestrictedButtonText;
}
