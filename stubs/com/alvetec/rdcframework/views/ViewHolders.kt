package com.alvetec.rdcframework.views

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvetec.rdcframework.R

/*
 * Stand-ins for the Alvetec remote-deposit framework's list row holders (the vendor's, in no file
 * and served by no registry): only what ErrorActivity calls, the views of the rows' layouts.
 */

class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun getTitleView(): TextView = itemView.findViewById(R.id.rdc_header_title)
}

class InfoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun getTitleView(): TextView = itemView.findViewById(R.id.rdc_info_title)
    fun getMessageView(): TextView = itemView.findViewById(R.id.rdc_info_message)
    fun getIconView(): ImageView = itemView.findViewById(R.id.rdc_info_icon)
}

class TextRowViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun getTextView(): TextView = itemView.findViewById(R.id.rdc_row_text)
}

class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view)
