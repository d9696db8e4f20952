package com.banking.core.models.response

/** Answer of BankApi.getCheckImage: the check's front and back images, PNG in base64. */
class CheckImageResponseModel(val frontImage: String?, val backImage: String?)
