/*
 * A LinearLayout that holds the trade widget's pager and tabs. setUpView only stores the model.
 * The pages are attached separately by setUpViewPager, which creates each fragment from its
 * factory only when the adapter asks for that position.
 */
package widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.banking.nydig.R
import com.banking.nydig.flow.trade.models.TradingWidgetModel
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/** The trade widget: its pages (the dashboard and the transactions) under tabs. */
class TradeWidgetView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private var model: TradingWidgetModel? = null

    fun bindModel(model: TradingWidgetModel) {
        this.model = model
    }

    fun setUpView(model: TradingWidgetModel, activity: FragmentActivity) {
        bindModel(model)
    }

    fun setUpViewPager(activity: FragmentActivity, pages: List<() -> Fragment>) {
        val pager = findViewById<ViewPager2>(R.id.trade_view_pager)
        // Returning when an adapter is already set stops a repeated setup from attaching a second
        // adapter and a second TabLayoutMediator.
        if (pager.adapter != null) return
        pager.adapter = object : FragmentStateAdapter(activity) {
            override fun getItemCount() = pages.size
            override fun createFragment(position: Int) = pages[position]()
        }
        // Titles are read by page position, so the array needs at least as many entries as there
        // are pages: with two pages, positions 0 and 1 read titles[0] and titles[1].
        val titles = resources.getStringArray(R.array.crypto_trade_tabs)
        TabLayoutMediator(findViewById<TabLayout>(R.id.trade_tabs), pager) { tab, position -> tab.text = titles[position] }.attach()
    }
}
