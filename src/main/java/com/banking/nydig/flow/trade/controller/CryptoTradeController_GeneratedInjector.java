/*
 * Component entry point that the trade screen's inject() casts to before injecting itself.
 */
package com.banking.nydig.flow.trade.controller;

public interface CryptoTradeController_GeneratedInjector {
  void injectCryptoTradeController(CryptoTradeController activity);
}
