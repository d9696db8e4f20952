package com.banking.core.models.response

/** One scheduled transfer; amount is text, e.g. "25.00"; the actions the bank allows on it. */
class SubscriptionModel(
    val subscriptionId: String? = null,
    val fromAccountId: String? = null,
    val toAccountId: String? = null,
    val amount: String? = null,
    val frequency: String? = null,
    val subscriptionActions: List<String>? = null,
)
