package com.banking.core.models.response

/** The user's scheduled transfers. */
class SubscriptionsModel(val subscriptions: List<SubscriptionModel>? = null)
