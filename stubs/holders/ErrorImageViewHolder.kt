package holders

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.alvetec.rdcframework.R

/**
 * Stand-in for the Alvetec remote-deposit framework's image row holder (the vendor's, in no file
 * and served by no registry): only what ErrorActivity calls, the row's image view.
 */
class ErrorImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun getImageView(): ImageView = itemView.findViewById(R.id.rdc_error_image)
}
