package com.banking.accounts.models

/** The link under an accounts section. */
class ActionUtilityModel(val title: String)
