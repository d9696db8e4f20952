package state

import com.banking.core.models.response.AspectsResponseModel

/** Told the aspects the home page shows, so it can state the page's header. */
interface StateListener {
    fun onAspectsShown(aspects: AspectsResponseModel)
}
