/*
 * Maps each feature id from the FI configuration to a fallback label, an item type and the
 * activity class NavigationManager opens for it. resolveDestination picks the first entry whose id
 * equals the item's featureId exactly and sets screen as the Intent's class name; getNavItemId
 * looks for the bottom-nav tab with the same id, and getStaticNavigationItems keys all entries by
 * lower-cased id.
 */
package com.banking.bankinglibrary.navigation;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;

/**
 * The features the app has its own screens for, by the feature id the FI configuration gives
 * them (BMA_ entries are the business multi-account variants). Each names the label shown when the
 * configuration has no entry, and the screen that opens it: null when the configuration's entry
 * decides (SSO pages) or the app has no screen of its own.
 */
public enum StaticNavigationItem {
    /**
     * Each BMA_ entry shares its counterpart's label and screen, so both "Accounts" and
     * "MyAccounts.Widget" resolve to AccountDetailActivity.
     */
    ACCOUNTS("Accounts", Item.Type.STANDARD, R.string.navigation_accounts, Screens.ACCOUNTS),
    BMA_ACCOUNTS("MyAccounts.Widget", Item.Type.STANDARD, R.string.navigation_accounts, Screens.ACCOUNTS),
    TRANSFERS("Transfers", Item.Type.STANDARD, R.string.navigation_transfers, Screens.TRANSFERS),
    BMA_TRANSFERS("Transfers.UI", Item.Type.STANDARD, R.string.navigation_transfers, Screens.TRANSFERS),
    MESSAGES("Messages", Item.Type.STANDARD, R.string.navigation_messages, Screens.MESSAGES),
    BMA_MESSAGES("Alerts.UI", Item.Type.STANDARD, R.string.navigation_messages, Screens.MESSAGES),
    MY_PROFILE("Settings", Item.Type.STANDARD, R.string.navigation_my_profile, Screens.SETTINGS),
    BMA_MY_PROFILE("MySettings.Page", Item.Type.STANDARD, R.string.navigation_my_profile, Screens.SETTINGS),
    BILLPAY("BillPay", Item.Type.STANDARD, R.string.navigation_bill_pay, Screens.BILL_PAY),
    BMA_BILL_PAY("BillPay.UI", Item.Type.STANDARD, R.string.navigation_bill_pay, Screens.BILL_PAY),
    RDC("RDC", Item.Type.STANDARD, R.string.navigation_deposit, Screens.DEPOSIT),
    BMA_RDC("RDC.UI", Item.Type.STANDARD, R.string.navigation_deposit, Screens.DEPOSIT),
    BMA_USER_ACCESS("UserAccess.UI", Item.Type.STANDARD, R.string.navigation_user_access,
            Screens.PACKAGE + "UserAccessActivity"),
    MORE("More", Item.Type.STANDARD, R.string.navigation_more, Screens.PACKAGE + "MoreOptionsActivity"),
    P2P("P2P", Item.Type.STANDARD, R.string.navigation_p2p, Screens.PACKAGE + "P2PActivity"),
    RECEIPTS("Receipts", Item.Type.STANDARD, R.string.navigation_receipts, Screens.PACKAGE + "ReceiptsActivity"),
    MOBILE_CASH("MobileCash", Item.Type.STANDARD, R.string.navigation_mobile_cash,
            Screens.PACKAGE + "MCWServiceActivity"),
    /**
     * The only screen outside the activities package; resolveDestination returns null for it
     * unless Utils.isNydigEnabled() is true.
     */
    NYDIG("Crypto", Item.Type.STANDARD, R.string.navigation_crypto,
            "com.banking.nydig.flow.trade.controller.CryptoTradeController"),
    /**
     * A null screen makes resolveDestination return null for a plain item; an SSOItem goes to the
     * SSO browser before this table is consulted.
     */
    JHAZELLE("Zelle", Item.Type.SSO, R.string.navigation_zelle, null),
    LOCATIONS("Locations", Item.Type.STANDARD, R.string.navigation_locations, null),
    NPM("NPM", Item.Type.STANDARD, R.string.navigation_npm, null);

    /**
     * Compared case-sensitively when resolving, but lower-cased as a map key in
     * getStaticNavigationItems, where ids equal apart from case would keep only the later entry.
     */
    private final String id;
    private final Item.Type type;
    private final int labelResourceId;
    /**
     * Package-private so NavigationManager can read it; holds a fully qualified class name.
     */
    final String screen;

    StaticNavigationItem(String id, Item.Type type, int labelResourceId, String screen) {
        this.id = id;
        this.type = type;
        this.labelResourceId = labelResourceId;
        this.screen = screen;
    }

    public String getId() {
        return id;
    }

    public Item.Type getType() {
        return type;
    }

    public int getLabelResourceId() {
        return labelResourceId;
    }

    private static final class Screens {
        /**
         * Every name here is paired with the package com.banking.bankinglibrary in
         * Intent.setClassName, so each class must live in that application package.
         */
        static final String PACKAGE = "com.banking.bankinglibrary.activities.";
        static final String ACCOUNTS = PACKAGE + "AccountDetailActivity";
        static final String TRANSFERS = PACKAGE + "TransferActivity";
        static final String MESSAGES = PACKAGE + "MessagesActivity";
        static final String SETTINGS = PACKAGE + "SettingsActivity";
        static final String BILL_PAY = PACKAGE + "BillPayRegistrationActivity";
        static final String DEPOSIT = PACKAGE + "RDCGetStartedActivity";
    }
}
