package com.banking.core.models.response.settings.accountpreferences

/** Answer of the account-preference updates, which carry no data. */
class EmptyResponseModel
