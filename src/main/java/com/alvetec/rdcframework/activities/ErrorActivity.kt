/*
 * Shows the front and back image errors and warnings of one deposit item as a scrollable list.
 * onCreate applies the schema theme, sets up the toolbar, then observes the deposit result from a
 * DepositViewModel. When a non-null result arrives, it picks the item at the index passed in the
 * intent extras and installs an ErrorAdapter for it. The adapter builds a flat list of row types
 * once in its init block, and the frontEndIndex it sets there is how each bind step tells front
 * rows from back rows and maps a position back to an error.
 */
package com.alvetec.rdcframework.activities

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvetec.rdcframework.R
import com.alvetec.rdcframework.model.DepositItem
import com.alvetec.rdcframework.model.DepositModel
import com.alvetec.rdcframework.model.DepositResult
import com.alvetec.rdcframework.model.ErrorMessageHelper
import com.alvetec.rdcframework.viewmodel.DepositViewModel
import com.alvetec.rdcframework.views.FooterViewHolder
import com.alvetec.rdcframework.views.HeaderViewHolder
import com.alvetec.rdcframework.views.InfoViewHolder
import com.alvetec.rdcframework.views.RdcSchema
import com.alvetec.rdcframework.views.RdcViewHelper
import com.alvetec.rdcframework.views.TextRowViewHolder
import holders.ErrorImageViewHolder

class ErrorActivity : AppCompatActivity() {

    lateinit var rView: RecyclerView
    /**
     * Holds the schema read at the start of onCreate, so it is set before the adapter reads its
     * colors while binding.
     */
    lateinit var mSchema: RdcSchema

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mSchema = RdcSchema.current()
        // A theme resource of zero or less leaves the activity's default theme in place; setTheme
        // runs before setContentView so the inflated layout picks it up.
        val style = mSchema.themeRes()
        if (style > 0) {
            setTheme(style)
        }
        setContentView(R.layout.rdc_activity_deposit_errors)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        this.setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        (supportActionBar)?.setHomeButtonEnabled(true)
        RdcViewHelper.setupToolbar(this@ErrorActivity, toolbar)

        title = resources.getString(R.string.rdc_image_errors_warnings)

        rView = findViewById(R.id.error_recycler_view)
        rView.layoutManager = LinearLayoutManager(this)

        val viewModel = ViewModelProvider(this).get(DepositViewModel::class.java)
        // If getDepositResult returns null, no observer is attached and the list stays empty;
        // otherwise each new result replaces the adapter.
        viewModel.getDepositResult()?.observe(this, object : Observer<DepositResult?> {
            override fun onChanged(result: DepositResult?) {
                if (result == null)
                    return

                // Without the extra, the first deposit item is shown.
                val selectedItemIndex = intent.extras?.getInt("com.alvetec.deposit.selectedItemIndex") ?: 0
                // A null item list leaves the current adapter untouched.
                val selectedDepositItem: DepositItem? = result.getDepositItems()?.get(selectedItemIndex)
                selectedDepositItem?.let {
                    rView.adapter = ErrorAdapter(selectedDepositItem)
                }
            }
        })
    }

    /**
     * Only the toolbar's home arrow is handled, by closing the activity; any other item returns
     * false.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
            else -> {}
        }
        return false
    }

    /**
     * Every row's position maps to a view type through itemTypes, and front or back through
     * frontEndIndex.
     */
    inner class ErrorAdapter(val depositItem: DepositItem) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var headerType = 0
        val footerType = 1
        val infoType = 2
        val imageType = 3
        val frontRowType = 4
        val backRowType = 5

        val itemTypes = mutableListOf<Int>()
        /**
         * Count of rows in the front block; it stays 0 when there are no front errors, which makes
         * every row a back row.
         */
        var frontEndIndex = 0

        /**
         * Example: two front errors with front retake required, and one back error with back
         * retake required, give header, image, info, info, frontRow, header, image, info,
         * frontRow, footer, with frontEndIndex 2+2+1 = 5.
         */
        init {
            if (depositItem.getFrontErrors().isNotEmpty()) {
                itemTypes.add(headerType)
                itemTypes.add(imageType)
                frontEndIndex = 2
                for (info in depositItem.getFrontErrors()) {
                    itemTypes.add(infoType)
                    ++frontEndIndex
                }
                // Both row types are bound as front rows here because their position is below
                // frontEndIndex; bindTextRow picks the text from isFrontRetakeRequired.
                itemTypes.add(if (depositItem.isFrontRetakeRequired()) frontRowType else backRowType)
                ++frontEndIndex
            }
            if (depositItem.getBackErrors().isNotEmpty()) {
                itemTypes.add(headerType)
                // The back image and the trailing text row appear only when a back retake is
                // required. The trailing row reuses frontRowType but still shows back text, since
                // binding goes by position.
                if (depositItem.isBackRetakeRequired())
                    itemTypes.add(imageType)
                for (info in depositItem.getBackErrors())
                    itemTypes.add(infoType)
                if (depositItem.isBackRetakeRequired())
                    itemTypes.add(frontRowType)
            }
            // The footer is always added, so the list has at least one row even with no errors.
            itemTypes.add(footerType)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                headerType -> {
                    HeaderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.rdc_list_header, parent, false))
                }
                // Both row types share one layout and holder.
                frontRowType, backRowType -> {
                    TextRowViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.rdc_list_row_text, parent, false))
                }
                imageType -> {
                    ErrorImageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.rdc_error_img, parent, false))
                }
                infoType -> {
                    InfoViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.rdc_error_info, parent, false))
                }
                footerType -> {
                    FooterViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.rdc_list_footer, parent, false))
                }
                else -> {
                    throw IllegalArgumentException("unexpected viewType $viewType")
                }
            }
        }

        /**
         * Footer rows get no binding.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is HeaderViewHolder) {
                // The header at position 0 is FRONT when front errors exist; the header at
                // frontEndIndex is BACK.
                holder.getTitleView().text = if (isFrontIndex(position)) "FRONT" else "BACK"
                return
            } else if (holder is ErrorImageViewHolder) {
                loadImage(isFrontIndex(position), holder.getImageView())
            } else if (holder is InfoViewHolder) {
                bindInfo(isFrontIndex(position), holder, position)
            } else if (holder is TextRowViewHolder) {
                bindTextRow(isFrontIndex(position), holder)
            }
        }

        override fun getItemCount(): Int {
            return itemTypes.size
        }

        override fun getItemViewType(position: Int): Int {
            return itemTypes[position]
        }

        /**
         * Requests the black-and-white front or back image from the shared DepositModel, handing
         * it a callback built around this row's image view.
         */
        fun loadImage(isFront : Boolean, imageView: ImageView) {
            val imageCallback = ImageLoadCallback(imageView)

            val imageType = when (isFront) {
                true -> DepositItem.RDCImageType.FRONTBW
                false -> DepositItem.RDCImageType.BACKBW
            }
            DepositModel.getInstance().requestImage(depositItem, imageType, 0, imageCallback)

            //Set content description for Image
            imageView.contentDescription = getString(if (isFront) R.string.rdc_bw_front_check_img_description
                else R.string.rdc_bw_back_check_img_description)
        }

        fun isFrontIndex(position : Int) : Boolean {
            return position < frontEndIndex
        }

        /**
         * Front rows ask for a front retake or a general review; back rows always ask for a back
         * retake.
         */
        fun bindTextRow(isFront: Boolean, holder: TextRowViewHolder) {
            if (isFront) {
                holder.getTextView().text = if (depositItem.isFrontRetakeRequired())
                    getString(R.string.rdc_retake_front_photo)
                else
                    getString(R.string.rdc_review_img_and_retake)
            } else
                holder.getTextView().text = getString(R.string.rdc_retake_back_photo)
            holder.getTextView().setTextColor(mSchema.getTextColor())
            // Tints the row background with the schema's primary color at alpha 12 of 255.
            holder.itemView.setBackgroundColor(ColorUtils.setAlphaComponent(mSchema.getPrimaryColor(), 12))
        }

        /**
         * Worked example from the init block's case: front position 3 gives 3 - 2 = 1, the second
         * front error. Back position 7 gives 7 - (1 + 5 + 1) = 0, the first back error. The else
         * branch of the if covers the whole sum.
         */
        fun bindInfo(isFront: Boolean, holder: InfoViewHolder, position: Int) {
            // Front infos start after the header and image rows; back infos after the front block, the back header and the optional back image
            val index = position - (if (isFront) 2 else 1 + frontEndIndex + (if (depositItem.isBackRetakeRequired()) 1 else 0))

            val errorConstant = when (isFront) {
                true -> depositItem.getFrontErrors()[index]
                false -> depositItem.getBackErrors()[index]
            }

            holder.getTitleView().text = ErrorMessageHelper.getTitle(applicationContext, isFront, errorConstant)
            // The message text is parsed as HTML, so its markup is rendered.
            holder.getMessageView().text = Html.fromHtml(ErrorMessageHelper.getMessage(applicationContext, depositItem, isFront, errorConstant))

            // Caution errors get the caution icon and color; all others get the stop icon and
            // color.
            val icon = if (ErrorMessageHelper.isCaution(errorConstant)) R.drawable.rdc_caution else R.drawable.rdc_stop
            val errorDrawable = ContextCompat.getDrawable(applicationContext, icon)

            val errorOrWarningColor: Int
            errorOrWarningColor = if (ErrorMessageHelper.isCaution(errorConstant))
                mSchema.getCautionColor(applicationContext)
            else
                mSchema.getStopColor(applicationContext)

            holder.getIconView().setImageDrawable(errorDrawable)
            // The icon's drawable is wrapped before tinting so the schema color applies through
            // DrawableCompat.
            DrawableCompat.setTint(DrawableCompat.wrap(holder.getIconView().drawable), errorOrWarningColor)

            //Set content description for Warning or Error Icon
            holder.getIconView().contentDescription = getString(if (ErrorMessageHelper.isCaution(errorConstant)) R.string.rdc_warning
               else R.string.rdc_error)
        }
    }
}
