package com.banking.core.models.response

/** Answer of BankApi.getGliaConfig, kept by the session; nothing reads its content yet. */
class GliaConfig
