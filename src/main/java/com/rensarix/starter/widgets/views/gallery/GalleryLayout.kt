/*
 * Shows a tab strip bound to a ViewPager, then fills the pager with image folders scanned off the
 * main thread. load cancels any earlier scan and records the selection as pending. It scans on the
 * IO dispatcher, then on the main thread builds a new adapter with both listeners and the
 * selection, installs it and clears the pending selection. Detaching cancels the scan, and
 * reattaching restarts it if a selection is still pending.
 */
package com.rensarix.starter.widgets.views.gallery

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.rensarix.starter.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.ImageItem
import unnamed.ImagePagerAdapter
import unnamed.ImageFolderLoader as ImageScanner

class GalleryLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var adapter: ImagePagerAdapter

    private var loadJob: Job? = null
    /**
     * Non-null from a load call until its adapter is installed, so a scan cut short by detaching
     * can be resumed with the same selection.
     */
    private var pendingSelects: ArrayList<ImageItem>? = null

    /**
     * The adapter captures both callbacks when it is built, so assign them before calling load;
     * later assignments do not reach an existing adapter.
     */
    var imageSelectedListener: (ArrayList<ImageItem>) -> Unit = NoOpImageSelectedListener
    var onCamera: () -> Unit = NoOpCameraListener

    init {
        inflate(context, R.layout.gallery_layout, this)

        val galleryPager = findViewById<ViewPager>(R.id.gallery_pager)

        val galleryTabs = findViewById<TabLayout>(R.id.gallery_tabs)

        galleryTabs.setupWithViewPager(galleryPager)
    }

    fun load(selects: ArrayList<ImageItem>) {
        loadJob?.cancel()
        pendingSelects = selects
        loadJob = GlobalScope.launch(Dispatchers.IO) {
            val list = ImageScanner().loadFolders(context)

            // This coroutine is a child of loadJob, so cancelling loadJob also drops a main-thread
            // step that has not yet run.
            launch(Dispatchers.Main) {
                adapter = ImagePagerAdapter(list, imageSelectedListener, onCamera)
                adapter.selectedImages.addAll(selects)
                adapter.refresh()

                val galleryPager = findViewById<ViewPager>(R.id.gallery_pager)
                galleryPager.adapter = adapter
                pendingSelects = null
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val selects = pendingSelects
        // The check is true when there was never a job or the last one finished or was cancelled,
        // so an attach during a running scan does not start a second one.
        if (selects != null && loadJob?.isActive != true) {
            load(selects)
        }
    }

    override fun onDetachedFromWindow() {
        loadJob?.cancel()
        super.onDetachedFromWindow()
    }
}
