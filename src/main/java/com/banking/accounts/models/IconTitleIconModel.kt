package com.banking.accounts.models

/** The heading of an accounts section, a favourite star on each side of its title. */
class IconTitleIconModel(val title: String)
