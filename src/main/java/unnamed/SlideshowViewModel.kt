/*
 * Holds screen text as read-only LiveData, backed by a private mutable holder whose value is set
 * once on construction.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SlideshowViewModel : ViewModel() {

    private val mutableText: MutableLiveData<String> = MutableLiveData()

    val text: LiveData<String> = mutableText

    init {
        // Setting value directly requires running on the main thread, which creation normally is.
        mutableText.value = "This is slideshow Fragment"
    }
}
