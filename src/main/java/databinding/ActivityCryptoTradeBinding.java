/*
 * Inflates the crypto trade screen and keeps its root, toolbar, trade widget and balance
 * container. They are found by id once at inflation and passed to a constructor that only stores
 * them.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.banking.nydig.R;

import widget.TradeWidgetView;

/**
 * View binding of res/layout/activity_crypto_trade.xml, written by hand as the binding generator
 * would write it, with only the members the app uses.
 */
public final class ActivityCryptoTradeBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar toolbarLayout;

    @NonNull
    public final TradeWidgetView tradeWidgetView;

    @NonNull
    public final FrameLayout balanceContainer;

    private ActivityCryptoTradeBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbarLayout,
                                       @NonNull TradeWidgetView tradeWidgetView, @NonNull FrameLayout balanceContainer) {
        this.rootView = rootView;
        this.toolbarLayout = toolbarLayout;
        this.tradeWidgetView = tradeWidgetView;
        this.balanceContainer = balanceContainer;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCryptoTradeBinding inflate(@NonNull LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_crypto_trade, null, false);
        // Each lookup's result is cast to its parameter's type, so these ids must name a Toolbar,
        // a TradeWidgetView and a FrameLayout, and the root must be a LinearLayout.
        return new ActivityCryptoTradeBinding((LinearLayout) root, root.findViewById(R.id.toolbar_layout),
                root.findViewById(R.id.trade_widget_view), root.findViewById(R.id.balance_container));
    }
}
