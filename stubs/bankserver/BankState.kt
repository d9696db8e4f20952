package bankserver

import java.math.BigDecimal
import java.time.LocalDate

/**
 * The bank server stand-in's data, in memory: users with their accounts (and their
 * transactions), favourites, recipients, scheduled transfers, check and deposit-slip images,
 * aspects and disclosures; the access tokens issued; the Glia and FI configurations; the Segmint
 * offers by zone. It starts with one user, "demo", of FI "DI0001". Tests read and change it.
 */
class BankState {
    class Account(
        val id: String,
        var name: String,
        var balance: BigDecimal,
        val external: Boolean = false,
        var hidden: Boolean = false,
    ) {
        val transactions = ArrayList<Transaction>()
    }
    /** A transaction; a check paid carries its number and the id of its images. */
    class Transaction(val date: LocalDate, val description: String, val amount: BigDecimal,
                      val checkNumber: String? = null, val checkImageIdentifier: String? = null)
    class Offer(val offerId: String, val title: String, val description: String, val imageUrl: String)
    class Recipient(val id: String, val accountNumber: String, val nickname: String, val lastname: String)
    class ScheduledTransfer(
        val subscriptionId: String,
        var fromAccountId: String,
        var toAccountId: String,
        var amount: BigDecimal,
        var frequency: String,
    )
    class CheckImage(
        val id: String,
        val accountId: String,
        val checkNumber: String,
        val frontImage: String,
        val backImage: String,
    )
    class DepositSlip(val id: String, val accountId: String, val image: String)

    class User(val id: String, var password: String, val fiId: String) {
        val accounts = LinkedHashMap<String, Account>()
        val favorites = LinkedHashSet<String>()
        val recipients = LinkedHashMap<String, Recipient>()
        val scheduledTransfers = LinkedHashMap<String, ScheduledTransfer>()
        val checkImages = LinkedHashMap<String, CheckImage>()
        val depositSlips = LinkedHashMap<String, DepositSlip>()
        val aspects = LinkedHashMap<String, Boolean>()

        /** Biometric login credentials enrolled on the user's devices, by the secret value the app keeps. */
        val alternateCredentials = LinkedHashMap<String, Map<String, String?>>()

        /** The disclosures the customer has answered, by type: accepted or not. */
        val disclosures = LinkedHashMap<String, Boolean>()

        fun add(account: Account) = account.also { accounts[it.id] = it }

        /** The days of the user's logins, the last one this session's. */
        val logins = ArrayList<LocalDate>()
    }

    val users = LinkedHashMap<String, User>()

    /** The bank's branding image for the login screen (a plain square in its colour), as PNG. */
    val loginImage: ByteArray = java.io.ByteArrayOutputStream().also {
        val image = java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply { color = java.awt.Color(0x00529B); fillRect(0, 0, 64, 64) }
        javax.imageio.ImageIO.write(image, "png", it)
    }.toByteArray()

    /** Access token to the id of the user it was issued to. */
    val tokens = LinkedHashMap<String, String>()

    val gliaConfig = linkedMapOf<String, Any>("enabled" to true, "siteId" to "demo-site")

    /** The FI configuration known before login (the legacy unsecured configuration request). */
    val fiConfiguration = linkedMapOf<String, Any>(
        "fi" to mapOf(
            "phone" to mapOf("phoneNumber" to "8005550100"),
            "email" to mapOf("address" to "help@bank.example"),
            "appRatings" to mapOf("enabled" to false),
            "accountSummary" to mapOf("suppressAchId" to mapOf("enabled" to false)),
            "micrAccount" to mapOf("showMICR" to mapOf("enabled" to true)),
            "credentialRecovery" to mapOf("enabled" to true, "url" to "https://bank.example/recover"),
            "security" to mapOf("oauth" to mapOf("sha256" to mapOf("enabled" to true)),
                "compromisedDeviceWarningLabel" to mapOf("en" to "For your security, this app does not run on a rooted device.")),
            "preLogin" to mapOf("screen" to mapOf("showAlways" to false, "onlyShowForFirstTimeLoginUsers" to false)),
            "alerts" to mapOf("tpvAlerts" to mapOf("retail" to mapOf("enabled" to false))),
            "locations" to mapOf("wave2" to mapOf("client" to mapOf("enabled" to false))),
            "commHub" to mapOf("bma" to mapOf("enabled" to false), "cma" to mapOf("enabled" to true)),
            "reactNative" to mapOf("features" to emptyList<String>()),
            "quickBalance" to mapOf("quickBalanceEnabled" to true,
                "quickBalanceTransaction" to mapOf("transactionsEnabled" to true),
                "quickBalanceDisclaimer" to mapOf("qbDisclaimerLabel" to mapOf("en" to "Anyone holding this device can see the balances quick balance shows."))),
            "errorMessages" to emptyMap<String, Any>(),
            "fingerPrint" to mapOf("label" to mapOf("en" to "Biometric login uses the fingerprints and faces stored on this device.")),
        ),
        "credential" to mapOf("password" to mapOf("passwordValidators" to listOf(
            mapOf("pattern" to ".{8,}", "label" to mapOf("en" to "At least 8 characters"))))),
        "loginImage" to mapOf("locationsLabelMap" to mapOf("en" to "Locations"), "signUpLabelMap" to mapOf("en" to "Sign Up")),
        "firstTimeLoginMigrationConfiguration" to mapOf("enabled" to false),
        "tas" to mapOf("enabled" to false),
        "webViewConfiguration" to emptyMap<String, Any>(),
        "epoxyForBma" to mapOf("enabled" to false),
        "rdcConfig" to emptyMap<String, Any>(),
        "unauthorizedInstallationDetectionConfig" to mapOf("enabled" to false, "allowedInstallers" to listOf("com.android.vending")),
        "callSignConfiguration" to emptyMap<String, Any>(),
        "fdic" to mapOf("disclosureText" to "Deposits are insured up to the legal limit.", "pages" to listOf("LOGIN"),
            "uninsuredAccountTypes" to emptyList<String>()),
        "loginPageConfiguration" to mapOf(
            "loginImageURL" to "https://bank.example/login.png",
            "registrationData" to mapOf("propertyName" to "SignUp", "link" to "https://bank.example/enroll"),
            "loginPageLinks" to listOf(mapOf("propertyName" to "forgottenLoginLinkLabel", "link" to "https://bank.example/recover")),
            "loginButtonLabelsMap" to mapOf("en" to "Log In"),
            "messageOfTheDay" to mapOf("id" to "motd-1", "title" to "Welcome", "body" to "<p>Branches close at 5 pm on Friday.</p>"),
        ),
        "navigation" to mapOf("items" to listOf("Accounts", "Transfers", "RDC", "Messages").map { navItem(it) } +
            mapOf("featureId" to "More", "name" to "More", "type" to "STANDARD", "items" to listOf(navItem("Settings"), navItem("Receipts"),
                mapOf("featureId" to "Rewards", "name" to "Rewards", "type" to "SSO", "url" to "https://rewards.bank.example/sso"))),
            "pages" to mapOf("More" to listOf(mapOf("type" to "NAVIGATION_LIST", "itemIds" to listOf("Rewards", "Receipts"))))),
        "firstTimeSplashPageConfiguration" to mapOf("enabled" to false),
        "bioCatchConfiguration" to mapOf("enabled" to true, "vendorId" to "demo-vendor", "wupURL" to "https://bank.example/wup"),
    )

    /** The signed-in user's configuration, sent with the login answer. */
    val userConfiguration = linkedMapOf<String, Any>(
        "mobileAccessEnabled" to true,
        "touchIdAuthenticationEnabled" to true,
        "userSupportOptionsEnabled" to true,
        "accounts" to mapOf("checkImagesAllowedAccountType" to emptyList<String>(), "transactionPrefixEnabled" to false),
        "settings" to mapOf("mySettings" to mapOf("enabled" to true, "mySettingsURL" to "https://bank.example/mysettings", "label" to "My Settings")),
        "accountPreferences" to mapOf("enabled" to true),
        "apigee" to mapOf("authToken" to "qb-auth", "applicationToken" to "qb-app"),
        "billPay" to mapOf("showDisclosures" to false, "shutOffSwitch" to false),
        "crossSell" to mapOf("enabled" to false),
        "epoxyCBS" to mapOf("cbs" to mapOf("enabled" to false)),
        "mobileCash" to mapOf("enabled" to false, "withdrawalAmount" to mapOf("maximum" to 500.0)),
        "p2p" to mapOf("enabled" to false),
        "rdc" to mapOf("modernUi" to false, "endorsementInstructions" to mapOf("string" to "For mobile deposit only"),
            "depositHistory" to mapOf("shutOffSwitch" to false)),
        "segmint" to mapOf("enabled" to true, "accountsPageMap" to mapOf("zoneId" to "ACCOUNTS_TOP", "maxCount" to 2)),
        "userProfile" to mapOf("profileLinked" to false, "profileLinkingEnabled" to false, "unifiedAccountSummaryEnabled" to false),
        "editRecurringTransferEnabled" to true,
        "profileStatus" to emptyList<Any>(),
        "intraFiAddRecipientUrl" to "https://bank.example/recipients/add",
    )

    private fun navItem(featureId: String) = mapOf("featureId" to featureId, "name" to featureId, "type" to "STANDARD")

    /** Segmint zone id to its offers, best first. */
    val offers = LinkedHashMap<String, MutableList<Offer>>()

    init {
        val demo = User("demo", "demo-pass", "DI0001").also { users[it.id] = it }
        demo.add(Account("CHK-1", "Checking", BigDecimal("1250.00")))
        demo.add(Account("SAV-1", "Savings", BigDecimal("5300.10")))
        val today = LocalDate.now()
        demo.accounts.getValue("CHK-1").transactions += listOf(
            Transaction(today.minusDays(2), "Coffee shop", BigDecimal("-4.50")),
            Transaction(today.minusDays(9), "Payroll deposit", BigDecimal("1500.00")),
            Transaction(today.minusDays(12), "Check 101", BigDecimal("-120.00"), "101", "IMG-101"),
            Transaction(today.minusDays(45), "Electric bill", BigDecimal("-82.17")),
        )
        demo.add(Account("OLD-1", "Old savings", BigDecimal("0.00"), hidden = true))
        demo.add(Account("EXT-1", "Other bank checking", BigDecimal("310.00"), external = true))
        demo.favorites += "CHK-1"
        demo.logins += today.minusDays(3)
        demo.recipients["R-1"] = Recipient("R-1", "998877", "Mom", "Smith")
        demo.scheduledTransfers["S-1"] =
            ScheduledTransfer("S-1", "CHK-1", "SAV-1", BigDecimal("25.00"), "MONTHLY")
        demo.checkImages["IMG-101"] = CheckImage("IMG-101", "CHK-1", "101", png(0xF5F0E1), png(0xD9D4C5))
        demo.depositSlips["DS-1"] = DepositSlip("DS-1", "CHK-1", "c2xpcA==")
        demo.aspects["accountsWidget"] = true
        offers["ACCOUNTS_TOP"] = mutableListOf(
            Offer("O-1", "Save more", "Open a high-yield savings account.", ""),
            Offer("O-2", "Travel card", "Earn points on every trip.", ""),
        )
    }

    /** A check side as the bank sends it: a plain 96x40 PNG in [rgb], in base64. */
    private fun png(rgb: Int): String = java.io.ByteArrayOutputStream().also {
        val image = java.awt.image.BufferedImage(96, 40, java.awt.image.BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply { color = java.awt.Color(rgb); fillRect(0, 0, 96, 40) }
        javax.imageio.ImageIO.write(image, "png", it)
    }.toByteArray().let { java.util.Base64.getEncoder().encodeToString(it) }

    /** A one-time code sent to a user's phone number or email address, by SMS, VOICE or EMAIL. */
    class Otp(val userId: String, val contact: String, val deliveryMethod: String, val code: String)

    /** The one-time codes sent and not yet used, by challenge id. */
    val otps = LinkedHashMap<String, Otp>()

    /** A phone number on file for the multi-factor check, with its id. */
    class Contact(val id: String, var number: String, var countryCode: String = "1", var isDefault: Boolean = false)

    /**
     * A user's multi-factor check: the numbers on file, the one-time code that passes it (checked
     * against the token id totpTokenId) and the out-of-band status at the number last reached
     * (INITIATED until the customer answers there: ACCEPTED or DENIED).
     */
    class Mfa(val totpTokenId: String, var code: String) {
        val numbers = ArrayList<Contact>()
        var oobStatus = "NONE"
        var oobContact: Contact? = null
    }

    /** User id to the multi-factor check asked of them after the password. */
    val mfa = LinkedHashMap<String, Mfa>()

    /** Access tokens issued with the password to users whose multi-factor check is still open, to their ids. */
    val mfaTokens = LinkedHashMap<String, String>()

    init {
        val user = User("mfa", "mfa-pass", "DI0001").also { users[it.id] = it }
        user.add(Account("CHK-9", "Checking", BigDecimal("980.00")))
        mfa[user.id] = Mfa("TOTP-1", "123456").apply {
            numbers += Contact("C-1", "5551234567", isDefault = true)
            numbers += Contact("C-2", "5559876543")
        }
    }

    /** Users whose password is temporary: the bank refuses their login until they choose a new one. */
    val mustChangePassword = LinkedHashSet<String>()

    /** Users among those whose temporary password has expired: it can no longer be changed. */
    val expiredTemporaryPasswords = LinkedHashSet<String>()

    init {
        User("newuser", "temp-pass", "DI0001").also { users[it.id] = it }.add(Account("CHK-5", "Checking", BigDecimal("40.00")))
        mustChangePassword += "newuser"
    }

    /** Users to the profile statuses (ESIGN, TCPA) whose disclosure they must accept after login. */
    val requiredDisclosures = LinkedHashMap<String, List<String>>()

    /** Users whom the login asks to turn on two-step verification (the prompt's web app). */
    val totpPrompt = LinkedHashSet<String>()

    /** The configuration sent with [user]'s login: the statuses not yet accepted, the two-step prompt. */
    fun userConfiguration(user: User): Map<String, Any> = userConfiguration + mapOf("profileStatus" to
        requiredDisclosures[user.id].orEmpty().filter { user.disclosures[it] != true }.map { mapOf("type" to it,
            "disclosure" to mapOf("type" to it), "remedies" to listOf(mapOf("type" to "CONTENT_URL", "url" to "https://bank.example/consent/$it"))) }) + linkedProfileConfiguration(user) +
        if (user.id !in totpPrompt) emptyMap() else mapOf("totpPromptUrl" to "https://bank.example/two-step",
            "googleAuthenticatorUrl" to "https://play.google.com/store/apps/details?id=com.google.android.apps.authenticator2",
            "microsoftAuthenticatorUrl" to "https://play.google.com/store/apps/details?id=com.azure.authenticator")

    init {
        User("consent", "consent-pass", "DI0001").also { users[it.id] = it }.add(Account("CHK-7", "Checking", BigDecimal("75.00")))
        requiredDisclosures["consent"] = listOf("ESIGN", "TCPA")
        totpPrompt += "consent"
    }

    /** The fee the bank charges for each transfer between a user's accounts. */
    var transferFee = BigDecimal("0.50")

    /** Users of the old login system: their login is refused until the bank's conversion page has updated it. */
    val legacyUsers = LinkedHashSet<String>()

    init {
        @Suppress("UNCHECKED_CAST")
        fiConfiguration["fi"] = fiConfiguration["fi"] as Map<String, Any> + ("adaptiveConversion" to mapOf("url" to "https://bank.example/convert"))
        val user = User("legacy", "legacy-pass", "DI0001").also { users[it.id] = it }
        user.add(Account("CHK-8", "Checking", BigDecimal("12.00")))
        mfa[user.id] = Mfa("TOTP-8", "876543").apply { numbers += Contact("C-8", "5550001111", isDefault = true) }
        legacyUsers += user.id
    }

    /** Quick balance tokens given to devices, to the id of the user whose balances they show. */
    val qbTokens = LinkedHashMap<String, String>()

    /** Each user's quick balance account order (ids), as the app last saved it. */
    val qbOrders = LinkedHashMap<String, List<String>>()

    /**
     * Check deposit (remote deposit capture): the users enrolled (they accepted the terms), the
     * capture library the bank names (MANUAL: the app's own image analysis; another: the vendor's),
     * the largest deposit, each user's open deposit session (its id, and the front image once the
     * bank checked it) and the deposits made, newest first.
     */
    class Deposit(val accountId: String, val amount: BigDecimal, val confirmationNumber: String, val front: ByteArray, val back: ByteArray)
    class RdcSession(val id: String) { var front: ByteArray? = null }
    val rdcEnrolled = LinkedHashSet<String>()
    var rdcLibrary = "MISNAP"
    var rdcMaxDeposit = BigDecimal("5000.00")
    val rdcSessions = LinkedHashMap<String, RdcSession>()
    val deposits = LinkedHashMap<String, MutableList<Deposit>>()

    /** Each user's current receipts service token. */
    val receiptsTokens = mutableMapOf<String, String>()

    /** The bank's messages for each user (by user id), with the customer's answer: messageId, location (a MessageLocation), title, text. */
    val messages = mutableMapOf<String, List<Map<String, Any>>>()

    /** What the account preferences screen may change (nicknames, visibility, favourites, order) and its labels. */
    val accountPreferencesConfig = linkedMapOf<String, Any>("editable" to true, "externalAccountsEnabled" to true,
        "labels" to mapOf("hide" to "Hidden", "favorite" to "Favorite"))

    /**
     * Profile linking: the personal profiles (user ids) linked to each business customer, and the
     * pages of the linking and switching disclosures in the FI configuration; user configurations
     * allow linking.
     */
    val linkedProfiles = LinkedHashMap<String, LinkedHashSet<String>>()

    init {
        @Suppress("UNCHECKED_CAST")
        fiConfiguration["fi"] = fiConfiguration["fi"] as Map<String, Any> + ("userProfile" to mapOf(
            "linking" to mapOf("disclosure" to mapOf("url" to "https://bank.example/profiles/link-disclosure")),
            "switching" to mapOf("disclosure" to mapOf("url" to "https://bank.example/profiles/switch-disclosure"))))
    }

    /** [user]'s profile configuration: linking allowed, the personal profiles now linked. */
    fun linkedProfileConfiguration(user: User) = linkedProfiles[user.id].orEmpty().let { linked -> mapOf("userProfile" to mapOf(
        "profileLinkingEnabled" to true, "profileLinked" to linked.isNotEmpty(), "linkedUserProfiles" to mapOf("linkedUserProfileList" to
            linked.map { mapOf("id" to it, "displayName" to it, "customerType" to "RETAIL", "loginId" to it) }))) }

    /**
     * Business users to their tax ids (TINs): each with its product user GUID, the name shown and
     * its own accounts (kept as a user of its own), sent with the login.
     */
    class Tin(val owner: User, val name: String)
    val tins = LinkedHashMap<String, List<Tin>>()

    init {
        val biz = User("biz", "biz-pass", "DI0001").also { users[it.id] = it }
        tins[biz.id] = listOf(
            Tin(User("TIN-1", "", "DI0001").apply { add(Account("BCHK-1", "Bakery operating", BigDecimal("8200.00"))) }, "Acme Bakery LLC"),
            Tin(User("TIN-2", "", "DI0001").apply { add(Account("BCHK-2", "Catering payroll", BigDecimal("3100.45"))) }, "Acme Catering Inc"))
    }

    /**
     * User access: business administrators to the users of their business whose access they manage;
     * the FI's More menu lists the feature, and its page the bank's entitlements (user configuration fiBaseUrl).
     */
    class ManagedUser(val userId: String, val firstName: String, val lastName: String, val phone: String)
    val managedUsers = LinkedHashMap<String, MutableList<ManagedUser>>()

    init {
        managedUsers["biz"] = mutableListOf(ManagedUser("biz-ann", "Ann", "Baker", "5550102020"), ManagedUser("biz-raj", "Raj", "Cook", "5550103030"))
        @Suppress("UNCHECKED_CAST")
        val navigation = fiConfiguration["navigation"] as Map<String, Any>
        val items = (navigation["items"] as List<Map<String, Any>>).map { if (it["featureId"] != "More") it else
            it + ("items" to it["items"] as List<Any> + mapOf("featureId" to "UserAccess.UI", "name" to "User Access", "type" to "STANDARD")) }
        @Suppress("UNCHECKED_CAST")
        val more = (navigation["pages"] as Map<String, List<Map<String, Any>>>).getValue("More").map { it + ("itemIds" to it["itemIds"] as List<Any> + "UserAccess.UI") }
        fiConfiguration["navigation"] = navigation + mapOf("items" to items, "pages" to mapOf("More" to more))
        userConfiguration["fiBaseUrl"] = "bank.example/business/"
    }

    // The business transfer form: its memo's pattern, and transfers between a business user's TINs
    init {
        userConfiguration["crossTinTransferEnabled"] = true
        userConfiguration["transfer"] = mapOf("transferMemoEnabled" to true,
            "transferMemo" to mapOf("validators" to listOf(mapOf("validatorPattern" to "[A-Za-z0-9 .,-]{0,32}"))))
    }

    /**
     * P2P (Send Money): the users enrolled (the bank's enrolment page, the user configuration's
     * p2p registration url, adds them) and each user's pending payments; the More page lists Send Money.
     */
    class P2PPayment(val id: String, val firstName: String, val lastName: String, val token: String, val amount: BigDecimal, val from: Account)
    val p2pEnrolled = LinkedHashSet<String>()
    val p2pPayments = LinkedHashMap<String, MutableList<P2PPayment>>()

    init {
        userConfiguration["p2p"] = mapOf("enabled" to true, "registration" to mapOf("url" to "https://bank.example/p2p/enroll"))
        @Suppress("UNCHECKED_CAST")
        (fiConfiguration["navigation"] as Map<String, Any>).let { nav ->
            val items = (nav["items"] as List<Map<String, Any>>).map { if (it["featureId"] != "More") it else it + ("items" to it["items"] as List<Any> + navItem("P2P")) }
            val pages = (nav["pages"] as Map<String, List<Map<String, Any>>>).getValue("More").map { it + ("itemIds" to it["itemIds"] as List<String> + "P2P") }
            fiConfiguration["navigation"] = nav + ("items" to items) + ("pages" to mapOf("More" to pages))
        }
        val demo = users.getValue("demo")
        p2pPayments[demo.id] = mutableListOf(P2PPayment("PAY-1", "Ann", "Lee", "ann@example.com", BigDecimal("25.00"), demo.accounts.getValue("CHK-1")))
    }

    /** Bill pay: the More page lists Bill Pay, which opens the bank's enrolment page (the user configuration's billPay registration url). */
    init {
        @Suppress("UNCHECKED_CAST")
        userConfiguration["billPay"] = userConfiguration["billPay"] as Map<String, Any> + ("registration" to mapOf("url" to "https://bank.example/billpay/enroll"))
        @Suppress("UNCHECKED_CAST")
        (fiConfiguration["navigation"] as Map<String, Any>).let { nav ->
            val items = (nav["items"] as List<Map<String, Any>>).map { if (it["featureId"] != "More") it else it + ("items" to it["items"] as List<Any> + navItem("BillPay")) }
            val pages = (nav["pages"] as Map<String, List<Map<String, Any>>>).getValue("More").map { it + ("itemIds" to it["itemIds"] as List<String> + "BillPay") }
            fiConfiguration["navigation"] = nav + ("items" to items) + ("pages" to mapOf("More" to pages))
        }
    }

    /**
     * Push alerts: each user's alert subscriptions, an event (LOW_BALANCE, LARGE_WITHDRAWAL) on each
     * of the user's accounts, off until the user turns it on, with the amount that sets it off.
     */
    class Alert(val eventType: String, val accountId: String, var active: Boolean, var threshold: String)
    val alerts = LinkedHashMap<String, MutableList<Alert>>()

    fun alertsOf(user: User) = alerts.getOrPut(user.id) {
        user.accounts.keys.flatMap { listOf(Alert("LOW_BALANCE", it, false, "100.00"), Alert("LARGE_WITHDRAWAL", it, false, "500.00")) }.toMutableList()
    }

    /**
     * Crypto (NYDIG): the crypto user of each bank user who has one (created by the registration),
     * the users in a state where NYDIG may not serve them, each user's trading standing (wallet
     * address, buying and selling allowed), the crypto transactions, and whether the bank shows the
     * speedbump before trading. The More page lists Crypto. The demo user has a crypto user.
     */
    class CryptoUser(val id: String, val userId: String, var btc: BigDecimal)
    class CryptoStanding(var validAddress: Boolean = true, var buy: Boolean = true, var sell: Boolean = true)
    class CryptoTransaction(val id: String, val type: String, val btc: BigDecimal, val usd: BigDecimal, val date: LocalDate)
    val cryptoUsers = LinkedHashMap<String, CryptoUser>()
    val cryptoDisallowed = LinkedHashSet<String>()
    val cryptoStandings = LinkedHashMap<String, CryptoStanding>()
    val cryptoTransactions = LinkedHashMap<String, MutableList<CryptoTransaction>>()
    var cryptoSpeedbump = true

    init {
        @Suppress("UNCHECKED_CAST")
        (fiConfiguration["navigation"] as Map<String, Any>).let { nav ->
            val items = (nav["items"] as List<Map<String, Any>>).map { if (it["featureId"] != "More") it else it + ("items" to it["items"] as List<Any> + navItem("Crypto")) }
            val pages = (nav["pages"] as Map<String, List<Map<String, Any>>>).getValue("More").map { it + ("itemIds" to it["itemIds"] as List<String> + "Crypto") }
            fiConfiguration["navigation"] = nav + ("items" to items) + ("pages" to mapOf("More" to pages))
        }
        cryptoUsers["demo"] = CryptoUser("NYDIG-1", "demo", BigDecimal("0.05000000"))
        cryptoTransactions["demo"] = mutableListOf(
            CryptoTransaction("BTC-2", "SELL", BigDecimal("0.01000000"), BigDecimal("420.00"), LocalDate.now().minusDays(2)),
            CryptoTransaction("BTC-1", "BUY", BigDecimal("0.06000000"), BigDecimal("2400.00"), LocalDate.now().minusDays(9)))
    }
}
