package unnamed

import androidx.lifecycle.LiveData

class GalleryViewModel : ViewModel() {

    private val textData = MutableLiveData<String>()
    /**
     * Exposed read-only, so only this view model can change the text.
     */
    val text: LiveData<String> = textData

    init {
        textData.b("This is gallery Fragment")
    }
}
