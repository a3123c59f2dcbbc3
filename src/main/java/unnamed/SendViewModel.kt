package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The text of the drawer template's send page, as beside it GalleryViewModel and ToolsViewModel.
 */
class SendViewModel : ViewModel() {

    private val text = MutableLiveData<String>().apply {
        value = "This is send Fragment"
    }

    fun getText(): LiveData<String> = text
}
