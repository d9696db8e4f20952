package com.banking.bankinglibrary.widget;

import android.appwidget.AppWidgetProvider;

/**
 * The quick balance home-screen widget. The repository holds no widget layout or widget info,
 * so no widget is ever placed; the settings' UPDATE broadcast (com.banking.bankinglibrary.widget.action.UPDATE)
 * reaches a provider with nothing to redraw.
 */
public class QuickBalanceWidgetProvider extends AppWidgetProvider {
}
