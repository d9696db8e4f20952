package com.banking.core.models.response

/** Answer of BankApi.getAspects: the home page's aspects (e.g. accountsWidget), each on or off. */
class AspectsResponseModel(val aspects: Map<String, Boolean> = emptyMap())
