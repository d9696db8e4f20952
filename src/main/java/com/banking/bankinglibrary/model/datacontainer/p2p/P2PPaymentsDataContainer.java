/*
 * Holds the pending P2P payments in a list that starts empty and lets callers drop one by id;
 * getPayments returns that same list rather than a copy, so changes made through it show here too.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import java.util.ArrayList;
import java.util.List;

/** The user's pending P2P payments, as the bank lists them. */
public class P2PPaymentsDataContainer extends BaseDataContainer {
    private List<Payment> payments = new ArrayList<>();

    public List<Payment> getPayments() {
        return payments;
    }

    public void removePayment(String paymentId) {
        // Drops every payment whose id equals paymentId, so duplicate ids all go at once; each
        // stored payment needs a non-null paymentId, because equals is called on it.
        payments.removeIf(payment -> payment.paymentId.equals(paymentId));
    }

    /** One payment; the names are the bank's. */
    public static class Payment {
        public String paymentId;
        public String firstName;
        public String lastName;
        public String token;
        public String amount;
        public String fromAccount;
        public String displayAccountNumber;
        public String deliverySpeed;
        public P2PPaymentStatusEnum status;
        public boolean timeoutError;
    }
}
