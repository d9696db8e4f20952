package com.banking.core.models.response

/** An action the home page offers (a toolbar or widget item): its id and label. */
class ActionModel(val id: String, val title: String)
