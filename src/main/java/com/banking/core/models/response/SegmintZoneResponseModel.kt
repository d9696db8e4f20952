package com.banking.core.models.response

/** Answer of BankApi.getSegminZone: the offers of a Segmint zone, best first. */
class SegmintZoneResponseModel(val offers: List<Offer> = emptyList()) {
    /** One offer: its title, text and image. */
    class Offer(val offerId: String?, val title: String?, val description: String?, val imageUrl: String?)
}
