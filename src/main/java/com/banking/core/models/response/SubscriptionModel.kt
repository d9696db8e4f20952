package com.banking.core.models.response

/** One scheduled transfer; amount is text, e.g. "25.00". */
class SubscriptionModel(
    val subscriptionId: String? = null,
    val fromAccountId: String? = null,
    val toAccountId: String? = null,
    val amount: String? = null,
    val frequency: String? = null,
)
