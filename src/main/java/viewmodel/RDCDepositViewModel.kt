package viewmodel

import androidx.lifecycle.ViewModel

/** The Alvetec deposit screen's state kept by its activity: whether the user's deposits are loaded. */
class RDCDepositViewModel : ViewModel() {
    private var dataLoaded = false

    fun isDataLoaded(): Boolean = dataLoaded

    fun setDataLoaded(loaded: Boolean) {
        dataLoaded = loaded
    }
}
