/*
 * Looks up the alert editor's localized strings by event type, each method choosing a string
 * resource and resolving it through the given context.
 */
package preferences;

import android.content.Context;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.subscription.EventTypeEnum;

/** The texts the alert editor shows for an event type: its name, the condition's label and title. */
public final class AccountPreferencesListener {

    private AccountPreferencesListener() {
    }

    public static String getEventTypeName(EventTypeEnum eventType, Context context) {
        // LOW_BALANCE gets the low-balance name; every other value, null included, gets the
        // large-withdrawal one.
        return context.getString(eventType == EventTypeEnum.LOW_BALANCE ? R.string.push_event_low_balance
                : R.string.push_event_large_withdrawal);
    }

    public static String getConditionLabel(EventTypeEnum eventType, Context context) {
        return context.getString(eventType == EventTypeEnum.LOW_BALANCE ? R.string.push_condition_below
                : R.string.push_condition_above);
    }

    public static String getConditionTitle(EventTypeEnum eventType, Context context) {
        // One title for every type; eventType is not read.
        return context.getString(R.string.push_condition_title);
    }
}
