/*
 * Holds one P2P payment amount as a final BigDecimal, set once by the constructor and returned
 * unchanged by getAmount.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

import java.io.Serializable;
import java.math.BigDecimal;

/** An amount of a P2P payment. */
public class P2PMoney implements Serializable {
    private final BigDecimal amount;

    public P2PMoney(BigDecimal amount) {
        this.amount = amount;
    }

    public BigDecimal getAmount() {
        return amount;
    }
}
