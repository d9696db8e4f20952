package settings

/** The crypto settings last loaded with the registration's configuration. */
object CryptoSettingsProvider {
    class CryptoSettings(val disallowedStateText: String?)

    private var settings = CryptoSettings(null)

    fun update(settings: CryptoSettings) {
        this.settings = settings
    }

    fun getSettings(): CryptoSettings = settings
}
