package app.sso;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MenuItem;

import com.banking.bankinglibrary.model.JSON.navigation.Navigation;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.model.JSON.navigation.widget.NavigationListWidget;
import com.banking.bankinglibrary.model.JSON.navigation.widget.Widget;
import com.banking.bankinglibrary.navigation.NavigationManager;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.configuration.ConfigRegistry;
import logging.AppLog;

/**
 * What the signed-in screens show around the accounts: whether the More tab is showing, whether
 * the accounts have been displayed, the tabs' badges and icons.
 */
public final class AccountsDisplayState {

    private static final ExecutorService iconLoader = Executors.newSingleThreadExecutor();
    private static boolean showingMore;
    private static boolean displayed;

    private AccountsDisplayState() {
    }

    public static boolean isShowingMore() {
        return showingMore;
    }

    public static void setShowingMore(boolean showing) {
        showingMore = showing;
    }

    /** The navigation's menu (the More page) is showing, which the screens' drawer icon stands for. */
    public static boolean isHamburgerMenuEnabled() {
        return showingMore;
    }

    public static void setDisplayed(boolean isDisplayed) {
        displayed = isDisplayed;
    }

    /** The badge count of the item's tab; 0 for no item. */
    public static int getBadgeCount(Item item) {
        return item == null ? 0 : item.getNotificationCounter();
    }

    /**
     * Shows the default icon at once, then the icon at the URL once it has been downloaded. A
     * download that fails leaves the default.
     */
    public static void loadNavIcon(String url, MenuItem menuItem, int defaultDrawable) {
        menuItem.setIcon(defaultDrawable);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        iconLoader.execute(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    main.post(() -> menuItem.setIcon(new BitmapDrawable(Resources.getSystem(), bitmap)));
                }
            } catch (Exception e) {
                AppLog.error(e, "Navigation icon not loaded: " + url);
            }
        });
    }

    /** The page's first widget of the type, or null. */
    public static Widget getWidget(Widget.Type type, String page) {
        List<Widget> widgets = getWidgets(type, page);
        return widgets.isEmpty() ? null : widgets.get(0);
    }

    /** The page's widgets of the type, in order (from the navigation configuration). */
    public static List<Widget> getWidgets(Widget.Type type, String page) {
        List<Widget> found = new ArrayList<>();
        Navigation navigation = ConfigRegistry.get(Navigation.class);
        if (navigation != null) {
            for (Widget widget : navigation.getWidgets(page)) {
                if (widget.getType() == type) {
                    found.add(widget);
                }
            }
        }
        return found;
    }

    /** The columns of the More page's navigation list; one when it sets none. */
    public static NavigationListWidget.ColumnCount getColumnCount() {
        NavigationListWidget list = (NavigationListWidget) getWidget(Widget.Type.NAVIGATION_LIST, "More");
        return list != null && list.getColumnCount() != null ? list.getColumnCount()
                : NavigationListWidget.ColumnCount.ONE_COLUMN;
    }

    /** The navigation item a notification's actions name (its feature id), or null. */
    public static Item parseItem(String actions) {
        return NavigationManager.INSTANCE.findItem(actions);
    }
}
