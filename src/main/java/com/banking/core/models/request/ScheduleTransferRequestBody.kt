package com.banking.core.models.request

/** A scheduled transfer to create or, by subscriptionId, to update; amount is text, e.g. "25.00". */
class ScheduleTransferRequestBody(
    val subscriptionId: String?,
    val fromAccountId: String,
    val toAccountId: String,
    val amount: String,
    val frequency: String,
)
