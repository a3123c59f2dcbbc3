/*
 * Holds a fixed text string, set once at creation and exposed only as read-only LiveData.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class GalleryViewModel : ViewModel() {

    private val textData = MutableLiveData<String>()
    val text: LiveData<String> = textData

    init {
        textData.value = "This is gallery Fragment"
    }
}
