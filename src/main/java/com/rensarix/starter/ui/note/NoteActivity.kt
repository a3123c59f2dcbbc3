/*
 * Runs the screen for adding or editing a money record of type expense, income or transfer,
 * covering amount, category, tag, secondary tag, members, description, photo and location.
 * onCreate wires the views and listeners, then initMode reads the "mode" extra; in edit mode it
 * parses the "record" JSON extra into `records` and pushes its values into RecordViewModel and the
 * widgets. Category, tag and member LiveData emissions later fill the pickers and reselect the
 * entries that match `records`, which is why the record must be loaded before those observers
 * start. UI callbacks keep the selection fields (selectedCategory, fromCategory, toCategory,
 * selectedTag, selectedMembers) current, and the submit button reads them. submitRecord sends that
 * state to a save or update method, which validates it, calls the view model, and on success
 * broadcasts a local notification that is also set as the activity result.
 */
package com.rensarix.starter.ui.note

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.contrarywind.view.WheelView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.rensarix.base_source.db.beans.CategoryEntity
import com.rensarix.base_source.db.beans.MemberEntity
import com.rensarix.base_source.db.beans.SecondaryTagEntity
import com.rensarix.base_source.db.beans.TagEntity
import com.rensarix.base_source.kv.KV
import com.rensarix.base_source.net.request.RequestInsertAutomatic
import com.rensarix.base_source.net.request.toJson
import com.rensarix.base_source.net.response.entity.ResponseRecords
import com.rensarix.base_source.net.response.entity.Tag
import com.rensarix.starter.BaseActivity
import com.rensarix.starter.R
import com.rensarix.starter.ui.note.fragments.ImagesFragment
import com.rensarix.starter.ui.note.fragments.TextFragment
import com.rensarix.starter.widgets.views.ExpandMembersView.ExpandMembersView
import com.rensarix.starter.widgets.views.tabs.MiniTabLayout
import com.rensarix.starter.widgets.views.tag.SecondaryTagView
import com.tencent.mmkv.MMKV
import kotlinx.android.synthetic.main.activity_note.*
import com.contrarywind.adapter.ArrayWheelAdapter
import unnamed.CameraLauncher
import unnamed.CategoryViewModel
import com.google.gson.Gson
import unnamed.ImageItem
import unnamed.KeyboardPopupWindow
import unnamed.Listener
import unnamed.LoadingPresenter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import unnamed.LocationHelper
import unnamed.MapData
import unnamed.MemberSelectListener
import unnamed.MemberViewModel
import unnamed.NoteMode
import unnamed.NotificationType
import com.contrarywind.listener.OnItemSelectedListener
import unnamed.EditAction as RecordMode
import unnamed.RecordType
import unnamed.RecordViewModel
import unnamed.TagViewModel as SecondaryTagManagerViewModel
import unnamed.StatusLevel
import unnamed.TagPagerAdapter
import unnamed.TagViewModel
import androidx.lifecycle.ViewModelProvider
import unnamed.LogUtil.logMessage

/**
 * Acts as the mini tab listener, as the location Listener (onEvent) and as the member picker
 * listener, so those widgets report back to this activity.
 */
class NoteActivity : EditorAbstructActivity(), MiniTabLayout.TabSelectedListener, Listener,
    MemberSelectListener {


    /**
     * Both this field and tagViewModel ask ViewModelProvider for TagViewModel through an import
     * alias, so within this activity they resolve to the same instance.
     */
    private val secTagViewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this)[SecondaryTagManagerViewModel::class.java] }
    private val tagViewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this)[TagViewModel::class.java] }
    private val memberViewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this)[MemberViewModel::class.java] }
    /**
     * Shown while a save or update request runs, then dismissed on success or switched to its
     * error state on failure.
     */
    private val loadingPresenter = LoadingPresenter(this)
    /**
     * members holds the full list last delivered by observeMembers; selectedMembers is the subset
     * sent with expense saves and updates.
     */
    private var members = arrayListOf<MemberEntity>()
    private var selectedMembers = arrayListOf<MemberEntity>()
    private var expandMembersView: ExpandMembersView? = null
    /**
     * selectedCategory is used for expense and income records; fromCategory and toCategory are
     * used only for transfers and are driven by the two wheels.
     */
    private var selectedCategory: CategoryEntity? = null
    private var fromCategory: CategoryEntity? = null
    private var toCategory: CategoryEntity? = null


    private val categoryViewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this)[CategoryViewModel::class.java] }
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this)[RecordViewModel::class.java] }
    /**
     * Changed only through onTabSelected and applyRecordType, and mirrored into
     * viewModel.recordType so saves know the type.
     */
    private var recordType: RecordType = RecordType.Expense
    private var selectedTag: TagEntity? = null
    /**
     * Set only by loadRecordForEdit, so it stays null in add mode; many edit paths dereference it
     * with !! and rely on edit mode having loaded it.
     */
    var records: ResponseRecords? = null
        private set
    private lateinit var tagAdapter: TagPagerAdapter
    var categories: ArrayList<CategoryEntity>? = null
        private set


    /**
     * Stays null until the user first switches to text mode; the keyboard listener ignores every
     * height change until then.
     */
    var textViewPlaceholder: View? = null
    lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
        private set


    lateinit var bottomSheet: LinearLayout
        private set
    private lateinit var keyboardWindow: KeyboardPopupWindow
    private lateinit var locationService: LocationHelper
    private lateinit var imageFragment: ImagesFragment
    lateinit var textFragment: TextFragment
    var cameraHelper: CameraLauncher? = null
    var noteMode: NoteMode = NoteMode.CALCULATOR
    /**
     * Defaults to ADD and is replaced in initMode from the intent's "mode" extra.
     */
    private var actionMode = RecordMode.ADD


    /**
     * Defaults both transfer ends to the first category, then reselects the edited record's
     * category and rebuilds the wheels; getCategoryPositions, called by initCategoryWheel,
     * overwrites those defaults when the record's ids are found.
     */
    fun refreshCategories() {
        categories?.takeIf { it.isNotEmpty() }?.apply {
            fromCategory = first()
            toCategory = first()
        }
        selectCategoryFromRecord()
        initCategoryWheel()
    }

    /**
     * Takes down the keyboard only in text mode, then hides the input row and collapses the bottom
     * sheet; it runs after a successful submit and when the keyboard closes in text mode.
     */
    fun closeEditor() {
        if (noteMode == NoteMode.TEXT) {
            hideKeyboard()
        }
        hideInputField()
        collapseSheet()
    }

    /**
     * Turning off focusability, not just clearing focus, stops a stray tap from reopening the
     * keyboard; showInputArea turns it back on.
     */
    fun hideInputField() {
        input_text.isFocusable = false
        input_text.isFocusableInTouchMode = false
        input_text.clearFocus()
        input_component.visibility = View.GONE
    }

    /**
     * Hides the soft keyboard using the decor view's window token, so it works whichever view
     * currently holds focus.
     */
    fun hideKeyboard() {
        input_text?.clearFocus()
        val inputMethodManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        inputMethodManager?.hideSoftInputFromWindow(this.window.decorView.windowToken, 0)
        input_component.visibility = View.GONE
    }


    /**
     * The record arrives as JSON under the "record" extra, which is the same key
     * sendNotificationWithRecord writes; a missing extra logs an error and leaves records null.
     */
    fun loadRecordForEdit() {
        val record = intent.getStringExtra("record")
        this.records =
            if (record != null) Gson().fromJson(record, ResponseRecords::class.java) else null

        if (this.records == null) {
            logMessage("修改不应该为空", StatusLevel.ERROR)
            return
        }

        viewModel.amount.value = this.records!!.amount
        viewModel.date.value = this.records!!.date
        viewModel.description.value = this.records!!.description
        // applyRecordType goes through onTabSelected, which clears the selected category, tag and
        // secondary tag id, so restoreTags has to run after it to set them again.
        applyRecordType(records!!)
        updateMiniTab()
        fillRecord()
        updateAmountDisplay()
        restoreTags()
    }


    /**
     * Relies on records being set, so it only works in edit mode.
     */
    fun updateAmountDisplay() {
        showAmount(records!!.amount)
    }

    /**
     * Sets selectedCategory to the category whose id equals the record's categoryID, or to null
     * when none matches; without categories or a record it changes nothing.
     */
    fun selectCategoryFromRecord() {
        this.categories
            ?.takeIf { it.isNotEmpty() }
            ?.let { list ->
                this.records?.let { r ->
                    val matched = list.find { it.id == r.categoryID }
                    this.selectedCategory = matched
                }
            }
    }

    /**
     * Only the record's first tag and first secondary tag are restored; the secondary tag id is
     * passed on so the secondary tag view shows it as selected.
     */
    fun restoreTags() {
        val tag = records?.tags?.firstOrNull()
        val secondaryTag = records?.secondaryTags?.firstOrNull()
        if (tag != null) {
            if (secondaryTag != null) {
                loadSecondaryTags(tag.id, secondaryTag.id)
                viewModel.secondaryTagId.value = secondaryTag.id
            } else {
                loadSecondaryTags(tag.id)
            }
        }
    }

    fun updateMiniTab() {
        findViewById<MiniTabLayout>(R.id.note_mini_tab).selectType(recordType)
    }

    /**
     * Returns the indexes of the record's source and target categories inside `categories` and
     * moves fromCategory and toCategory to them. For categories [A id 1, B id 2, C id 3] with
     * categoryID 3 and toCategoryID 1 the result is (2, 0) with from = C and to = A. An id of 0
     * gives (0, 0), and an id that is not found gives -1 for that side while its field keeps its
     * previous value.
     */
    fun getCategoryPositions(): Pair<Int, Int> {
        val record = this.records ?: return Pair(0, 0)
        val categoryList = categories?.takeIf { it.isNotEmpty() } ?: return Pair(0, 0)

        val fromId = record.categoryID
        val toId = record.toCategoryID

        if (fromId == 0 || toId == 0) return Pair(0, 0)

        val fromIndex = categoryList.indexOfFirst { it.id == fromId }
        val toIndex = categoryList.indexOfFirst { it.id == toId }

        if (fromIndex >= 0) this.fromCategory = categoryList[fromIndex]
        if (toIndex >= 0) this.toCategory = categoryList[toIndex]

        return Pair(fromIndex, toIndex)
    }

    /**
     * Requires records to be set; it hands the record to applyRecord.
     */
    fun fillRecord() {
        this.apply {
            records!!.let { record -> applyRecord(record) }
        }
    }

    /**
     * Only starts the member observers; setMembers applies the record's members once the lists
     * arrive.
     */
    fun loadMembersAndRecord() {
        observeMembers()
    }

    /**
     * The "mode" extra defaults to 0 and is mapped by RecordMode.fromValue. In CHANGE mode the
     * record is loaded before members are observed, so setMembers can see it when the first list
     * arrives.
     */
    fun initMode() {
        val mode = intent.getIntExtra("mode", 0)
        this.actionMode = RecordMode.fromValue(mode)

        when (actionMode) {
            RecordMode.CHANGE -> loadRecordForEdit()
            else -> Unit
        }

        loadMembersAndRecord()
    }

    /**
     * The camera callback first asks for camera permission, then creates CameraLauncher once and
     * reuses it; onActivityResult matches its requestCode to pick up the photo.
     */
    fun initImageFragment() {
        imageFragment = pages[NoteMode.PHOTO] as ImagesFragment
        imageFragment.onCameraCallback = {
            requireCameraPermission {
                if (cameraHelper == null) {
                    cameraHelper = CameraLauncher(this)
                }
                cameraHelper!!.launchCamera()
            }
        }
    }

    /**
     * Passes this activity as the listener, so location fixes arrive through onEvent.
     */
    fun initLocation() {
        locationService = LocationHelper(this, this)
    }


    /**
     * Positions are computed first because getCategoryPositions also sets fromCategory and
     * toCategory. Both wheels share one name list built from `categories` minus entries with that
     * literal name. A wheel index is mapped back through wheelCategories.getOrNull, so an
     * out-of-range index gives null, which validateTransfer then rejects.
     */
    fun initCategoryWheel() {
        val (fromCategoryIndex, toCategoryIndex) = getCategoryPositions()
        val wheelCategories = categories?.filter { it.name != "全部" } ?: return
        val categoryNameList = ArrayList(wheelCategories.map { it.name })

        if (categoryNameList.isEmpty()) {
            return
        }

        val wheelViewLeft = findViewById<WheelView>(R.id.wheelView_left)
        wheelViewLeft.apply {
            setCyclic(false)
            setDividerType(WheelView.DividerType.WRAP)
            setTextColorCenter(resources.getColor(R.color.common))
            setTextColorOut(resources.getColor(R.color.grey_a0))
            setTextSize(18f)
            currentItem = fromCategoryIndex
            adapter = ArrayWheelAdapter(categoryNameList)
            setOnItemSelectedListener(object : OnItemSelectedListener {
                override fun onItemSelected(index: Int) {
                    val category = wheelCategories.getOrNull(index)
                    this@NoteActivity.fromCategory = category
                }
            })
        }

        val wheelViewRight = findViewById<WheelView>(R.id.wheelView_right)
        wheelViewRight.apply {
            setCyclic(false)
            setDividerType(WheelView.DividerType.WRAP)
            setTextColorCenter(resources.getColor(R.color.common))
            setTextColorOut(resources.getColor(R.color.grey_a0))
            setTextSize(18f)
            currentItem = toCategoryIndex
            adapter = ArrayWheelAdapter(categoryNameList)
            setOnItemSelectedListener(object : OnItemSelectedListener {
                override fun onItemSelected(index: Int) {
                    val category = wheelCategories.getOrNull(index)
                    this@NoteActivity.toCategory = category
                }
            })
        }
    }

    /**
     * The popup reports keyboard height changes for the root layout. A height of 0 means the
     * keyboard closed and, in text mode, closes the editor. Any other height resizes the text
     * fragment and is saved in MMKV under "ConstKeyboardH".
     */
    fun initKeyboardWindow() {
        val llRoot = findViewById<CoordinatorLayout>(R.id.llRoot)
        keyboardWindow = KeyboardPopupWindow(
            this,
            windowManager,
            false,
            llRoot,
            object : KeyboardPopupWindow.KeyboardListener {
                override fun onKeyboardChanged(
                    keyHeight: Int,
                    keyboardOpen: Boolean,
                    isLandscape: Boolean
                ) {
                    val message =
                        "高度: $keyHeight keyboardOpen: $keyboardOpen isLandscape: $isLandscape"
                    // Every change is ignored until text mode has been opened once and the
                    // placeholder has been found.
                    textViewPlaceholder ?: return

                    if (keyHeight == 0) {
                        if (noteMode == NoteMode.TEXT) {
                            closeEditor()
                        }
                    } else {
                        // The text fragment gets the radio bar height plus the keyboard height;
                        // for example a 120 px bar and an 800 px keyboard give 920.
                        val radioTabHeight = note_layout_radio.height
                        textFragment = pages[NoteMode.TEXT] as TextFragment
                        textFragment.setKeyboardHeight(radioTabHeight + keyHeight)

                        // Forces the sheet to re-measure so it picks up the new fragment height
                        // right away.
                        bottomSheet.requestLayout()
                        bottomSheet.invalidate()

                        // Remember the measured keyboard height
                        if (!KV.isKVInit()) {
                            throw Exception("未初始化MMKV")
                        }
                        // keyHeight is nonzero in this branch, so the test reduces to value !=
                        // keyHeight: a stored 0 with an 800 px keyboard writes 800, and a second
                        // 800 px report writes nothing.
                        val value = MMKV.defaultMMKV().decodeInt("ConstKeyboardH", 0)
                        if (value == 0 || value != keyHeight) {
                            if (!KV.isKVInit()) {
                                throw Exception("未初始化MMKV")
                            }
                            MMKV.defaultMMKV().encode("ConstKeyboardH", keyHeight)
                            keyHeight.toString()
                        }
                    }
                }
            }
        )
    }

    /**
     * Each emission runs through setCategories, which filters the list and rebuilds the selection
     * and the wheels.
     */
    fun observeCategories() {
        categoryViewModel.categoryList
            .observe(this) { list ->
                setCategories(list)
            }
    }

    fun dismissKeyboardWindow() {
        keyboardWindow.dismiss()
    }

    /**
     * Local tags are shown only while the adapter is still empty, so a later local emission does
     * not overwrite what is there, while the remote result always replaces the list. The
     * secondary-tag query's return value is not observed here.
     */
    fun observeTags() {
        tagViewModel.queryAllTags().apply {
            observe(this@NoteActivity) { tags ->
                if (tagAdapter.getItems().isEmpty()) {
                    showTags(tags, records)
                }
            }
        }
        tagViewModel.tagResult().observe(this) { result ->

            result.apply {
                setSuccess { tags ->
                    tags?.apply {
                        showTags(this, records)
                    }
                }
                setError { logMessage(toJson(it), StatusLevel.ERROR) }
            }
        }

        secTagViewModel.queryAllSecondaryTags()
    }

    /**
     * Non-text modes hide the input row, and text mode shows it through showInputArea; then the
     * mode's fragment is swapped in and the sheet is expanded.
     */
    fun refreshInputState() {
        if (noteMode != NoteMode.TEXT) {
            hideInputField()
        }
        showInputArea()
        showModeFragment(noteMode)
        expandSheet()
    }

    /**
     * A peek height of 0 makes the collapsed sheet disappear fully instead of leaving a visible
     * strip.
     */
    fun collapseSheet() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
        bottomSheetBehavior.setPeekHeight(0)
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(
            R.anim.zoom_enter,
            R.anim.alpha_zoom
        )
    }

    /**
     * The panel is bound once, on first open, with the members and selection at that moment; later
     * opens reuse the same binding.
     */
    fun showMemberPanel() {
        if (expandMembersView == null) {
            expandMembersView = expand_member_view.apply {
                listener = this@NoteActivity
                updateMembers(this@NoteActivity.members, this@NoteActivity.selectedMembers)
            }
        }

        expandMembersView!!.expand(member_button)
        expand_member_view.expand(member_button)
    }


    fun expandSheet() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
    }

    /**
     * Acts only in text mode, restoring the focusability that hideInputField removed and taking
     * focus.
     */
    fun showInputArea() {
        if (noteMode == NoteMode.TEXT) {
            input_component.visibility = View.VISIBLE
            input_text.apply {
                isFocusable = true
                setFocusableInTouchMode(true)
                requestFocus()
            }
        }
    }

    /**
     * Builds a RequestInsertAutomatic from the current screen state, sends it as JSON under
     * "automatic_record" to AutomaticActivity, and starts that activity with request code 8001,
     * which onActivityResult answers with a success alert. Each validator returns early on bad
     * input, so the later !! on amount, categories and tag only run after the values are known to
     * be set.
     */
    fun launchAutomatic() {
        val intent = Intent(this, AutomaticActivity::class.java)
        val request = RequestInsertAutomatic()

        when (recordType) {
            RecordType.Transfer -> {
                if (!validateTransfer()) return
                request.categoryID = fromCategory!!.id
            }

            else -> {
                if (!validateExpense()) return
                val tags = arrayListOf<Tag>()
                // The tag list always holds exactly one entry built from selectedTag, which
                // validateExpense has already required to be non-null.
                listOf(selectedTag).forEach {
                    val tag = Tag().apply {
                        this.type = it?.type!!
                        this.id = it?.id!!
                    }
                    tags.add(tag)
                }
                request.apply {
                    this.tags = tags
                    // A missing selected category is sent as id 0.
                    categoryID = this@NoteActivity.selectedCategory?.id ?: 0
                }
            }
        }

        request.apply {
            amount = viewModel.amount.value!!
            isIncoming = recordType == RecordType.Income
            description = viewModel.description.value
            isTransfer = recordType == RecordType.Transfer
            // toCategoryID is filled only for transfers and is null for expense and income.
            toCategoryID = if (isTransfer) this@NoteActivity.toCategory!!.id else null
            isActive = true
        }

        intent.putExtra("automatic_record", toJson(request))
        startActivityForResult(intent, 8001)
        overridePendingTransition(
            R.anim.placeholder,
            R.anim.zoom_exit
        )
    }

    /**
     * Shows the input row and asks the input method to open the keyboard on the text field.
     */
    private fun showKeyboard() {
        input_component.visibility = View.VISIBLE

        input_text?.apply {
            requestFocus()
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm?.showSoftInput(this, 0)
        }
    }


    /**
     * Chooses the save or update path from actionMode and recordType. It returns false only when
     * validation fails or the mode is neither ADD nor CHANGE, which keeps the editor open. A true
     * result means a request has started, not that it has succeeded.
     */
    fun submitRecord(): Boolean {
        return when (actionMode) {
            RecordMode.ADD -> when (recordType) {
                RecordType.Expense, RecordType.Income -> submitExpense()
                RecordType.Transfer -> submitTransfer()
            }

            RecordMode.CHANGE -> when (recordType) {
                RecordType.Expense, RecordType.Income -> updateExpense()
                RecordType.Transfer -> updateTransfer()
            }

            else -> {
                logMessage("不应该使用", StatusLevel.ERROR)
                false
            }
        }
    }

    /**
     * The amount is parsed before the async call so saveRecord can adjust the category total after
     * success; for example "12.5" becomes 12.5. Because the LiveData is observed with this
     * activity as owner, callbacks stop once the activity is destroyed.
     */
    fun submitExpense(): Boolean {
        if (!validateExpense()) {
            return false
        }

        val amount = viewModel.amount.value!!.toDouble()
        selectedTag?.let {
            loadingPresenter.show()
            viewModel.saveRecord2(
                selectedCategory,
                listOf(it),
                selectedMembers,
                externalCacheDir.toString()
            ).apply {
                observe(this@NoteActivity) { result ->
                    result.setSuccess {
                        saveRecord(selectedCategory?.id, amount)
                        loadingPresenter.dismiss()
                    }
                    result.setError { err ->
                        loadingPresenter.showError()
                        logMessage(toJson(err), StatusLevel.ERROR)
                    }
                }
            }
        }

        return true
    }


    /**
     * Validates the amount and both categories, then starts the transfer save; the result is
     * reported asynchronously.
     */
    fun submitTransfer(): Boolean {
        if (!validateTransfer()) {
            return false
        }

        addTransfer()
        return true
    }

    /**
     * The !! on both categories rely on validateTransfer having run first.
     */
    fun addTransfer() {
        loadingPresenter.show()
        viewModel.saveTransfer2(
            fromCategory!!,
            toCategory!!,
            externalCacheDir.toString()
        ).apply {
            observe(this@NoteActivity) { result ->

                result.setSuccess {
                    sendNotification(NotificationType.TransferAdd)
                    loadingPresenter.dismiss()
                }
                result.setError { res ->
                    loadingPresenter.showError()
                }
            }
        }
    }

    /**
     * A successful camera result replaces the view model's images with a single item holding the
     * new photo path and returns, so the 8001 branch is not checked for it. Result 8001 comes from
     * launchAutomatic.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (cameraHelper != null) {
            if (requestCode == cameraHelper!!.requestCode && resultCode == RESULT_OK) {
                val photoPath = cameraHelper!!.photoPath
                val image = ImageItem(null, null, null, null, null, photoPath)
                val images = arrayListOf<ImageItem>()
                images.add(image)
                viewModel.images.value = images
                return
            }
        }
        if (requestCode == 8001 && resultCode == RESULT_OK) {
            showAlert(R.string.note_recurring_saved, BaseActivity.AlertStyle.SECCUESS)
        }
    }

    /**
     * The category total is adjusted only for a non-null, nonzero id, with the income flag chosen
     * by recordType; the RecordAdd notification is sent in every case.
     */
    private fun saveRecord(categoryId: Int?, amount: Double) {
        if (categoryId != null && categoryId != 0) {
            categoryViewModel.adjustAmount(amount, categoryId, recordType == RecordType.Income)
        }
        sendNotification(NotificationType.RecordAdd)
    }


    /**
     * The notification's label is used as the broadcast action, and the same intent is set as the
     * activity result, so both local receivers and the caller see it.
     */
    fun sendNotification(notification: NotificationType) {
        val intent = Intent(notification.label)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        setResult(RESULT_OK, intent)
    }

    /**
     * Puts the record JSON under "record" in both the broadcast and the activity result.
     */
    fun sendNotificationWithRecord(
        notification: NotificationType,
        record: ResponseRecords
    ) {
        val intent = Intent(notification.label).apply {
            putExtra("record", toJson(record))
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        setResult(RESULT_OK, intent)
    }


    /**
     * secondID is passed through so the matching chip appears selected once the local secondary
     * tags arrive.
     */
    fun loadSecondaryTags(tagID: Int, secondID: Int? = null) {
        secTagViewModel.queryLocalSecondaryTags(tagID).observe(this) { tags ->
            showSecondaryTags(tags, secondID)
            tags?.apply {
                logMessage(toJson(this), StatusLevel.SUCCESS)
            }
        }
    }

    /**
     * Null or empty input clears the view and makes it INVISIBLE, which keeps its layout space so
     * the surrounding views do not shift.
     */
    fun showSecondaryTags(tags: ArrayList<SecondaryTagEntity>? = null, secondID: Int? = null) {
        if (tags.isNullOrEmpty()) {
            note_tag_view.updateTags(null)
            note_tag_view.visibility = View.INVISIBLE
            return
        }
        note_tag_view.updateTags(tags, secondID)
        note_tag_view.visibility = View.VISIBLE
    }

    /**
     * The adapter receives this.records rather than the parameter, so tag selection follows
     * whichever record the activity has loaded.
     */
    fun showTags(tags: ArrayList<TagEntity>, records: ResponseRecords?) {
        tagAdapter.updateTags(tags, this.records)
        tagAdapter.updateType(recordType, this.records)
        this.records?.apply {
            selectedTag = this.tags?.firstOrNull()
        }
    }

    /**
     * Tab 0 is expense, 1 is income and 2 is transfer. Picking the current type returns at once,
     * while any other pick clears the selected category, tag and secondary tag id. Only expense
     * and income tell tagAdapter the new type; a tab value outside 0–2 still clears the selections
     * but keeps recordType.
     */
    override fun onTabSelected(tabType: Int) {
        if (recordType == RecordType.Expense && tabType == 0) return
        if (recordType == RecordType.Transfer && tabType == 2) return
        if (recordType == RecordType.Income && tabType == 1) return
        selectedCategory = null
        selectedTag = null
        viewModel.secondaryTagId.value = null
        when (tabType) {
            0 -> {
                recordType = RecordType.Expense
                tagAdapter.updateType(recordType)
            }

            1 -> {
                recordType = RecordType.Income
                tagAdapter.updateType(recordType)
            }

            2 -> recordType = RecordType.Transfer
        }

        viewModel.recordType = recordType
        note_layout_radio.updateLocationVisibility(recordType)
        updateTabVisibility()
        showSecondaryTags(null)
        setTagMemberVisible(recordType != RecordType.Transfer)
    }

    /**
     * Stores the location fix; the location observer in onCreate then shows the map tag.
     */
    override fun onEvent(location: MapData) {
        viewModel.location.value = location
    }

    /**
     * Replaces the selection with the list the member panel reports.
     */
    override fun onMembersSelected(members: ArrayList<MemberEntity>) {
        this.selectedMembers = members
    }


    /**
     * Views, the adapter and the listeners are set up before initMode, because loading a record
     * calls onTabSelected, which uses tagAdapter and note_layout_radio. The category, tag and
     * member observers start after the record is loaded so their first emissions can reselect its
     * values.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_note)

        initKeyboardWindow()
        initLocation()
        initImageFragment()

        // Mirrors every edit of the text field into viewModel.description, turning null into "".
        input_text.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                viewModel.description.value = s?.toString() ?: ""
            }
        })


        // The first callback receives category selections from the pager and the second receives
        // tag selections. A tag selection clears the secondary tag id, then loads that tag's
        // secondary tags or hides the view when the tag is null.
        tagAdapter = TagPagerAdapter(
            mote_category_dots,
            { tabItem ->
                selectedCategory =
                    tabItem?.data as CategoryEntity?
            },
            { titleItem ->
                selectedTag = titleItem?.data as TagEntity?
                viewModel.secondaryTagId.value = null
                selectedTag?.apply {
                    loadSecondaryTags(this.id)
                } ?: showSecondaryTags(null)
            }
        )

        note_category_pager.apply {
            adapter = tagAdapter
            addOnPageChangeListener(mote_category_dots)
        }

        findViewById<MiniTabLayout>(R.id.note_mini_tab)
            .selectedListener = this@NoteActivity


        // Gives the pager the unfiltered category list; observeCategories handles the filtered
        // list used for selection and the wheels.
        categoryViewModel.categoryList.observe(this) { categories ->
            categories?.apply { tagAdapter.updateCategories(this) }
        }

        // The text tag stays hidden while the description is exactly "".
        viewModel.description.observe(this) { description ->
            tag_text.visibility = if (description == "") View.GONE else View.VISIBLE
        }

        viewModel.amount.observe(this) { amount ->
            showAmount(amount)
        }

        viewModel.images.observe(this) { images ->
            tag_camera.visibility = if (images.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        viewModel.location.observe(this) { location ->
            showMapTag()
        }

        // Leaving text mode hides the keyboard first. Photo and map modes refresh the input area
        // only after their permission callback runs, while noteMode already holds the new mode.
        note_layout_radio.onTabSelectedListener = { mode ->
            if (noteMode != mode) {
                if (noteMode == NoteMode.TEXT) {
                    hideKeyboard()
                }

                noteMode = mode

                when (mode) {
                    NoteMode.PHOTO -> requireStoragePermission {
                        refreshInputState()
                    }

                    NoteMode.MAP -> requireLocationPermission {
                        refreshInputState()
                    }

                    NoteMode.TEXT -> {
                        refreshInputState()
                        // Looking up the placeholder here lets the keyboard listener start
                        // reacting to height changes.
                        if (textViewPlaceholder == null) {
                            textViewPlaceholder = findViewById(R.id.fg_note_text)
                        }
                    }

                    else -> refreshInputState()
                }
            }
        }

        // Tapping the amount opens the editor for the current mode, and in text mode it also opens
        // the keyboard.
        note_money.setOnClickListener {
            supportFragmentManager.beginTransaction()
                .apply {

                    setCustomAnimations(
                        R.anim.open_from_bottom,
                        R.anim.exit_to_bottom
                    )

                    replace(R.id.fg_note_placeholder, getFragment(noteMode))
                    commit()
                }

            refreshInputState()
            if (noteMode == NoteMode.TEXT) {
                showKeyboard()
            }
        }

        viewModel.progress.apply {
            observe(this@NoteActivity) { progress ->
                loadingPresenter.updateProgress(progress)
            }
        }

        // This must be assigned before the refreshInputState call at the end of onCreate, which
        // expands the sheet through this lateinit behavior.
        bottomSheet = findViewById(R.id.note_edit)
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
        bottomSheetBehavior.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Dragging snaps the sheet back to expanded
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })

        // The editor closes only when submitRecord reports that validation passed.
        note_tool_btn.setOnClickListener {
            if (submitRecord()) {
                closeEditor()
            }
        }

        radio_robot.setOnClickListener {
            launchAutomatic()
        }

        note_tag_view.setOnClickTag(object : SecondaryTagView.OnTagClickListener {
            override fun onTagClick(secondTag: SecondaryTagEntity) {
                if (secondTag != null) {
                    logMessage(toJson(secondTag), StatusLevel.SUCCESS)
                    viewModel.secondaryTagId.value = secondTag.id
                } else {
                    logMessage("取消选中二级tag", StatusLevel.SUCCESS)
                    viewModel.secondaryTagId.value = null
                }
            }
        })

        member_button.let {
            it.setOnClickListener { view ->
                showMemberPanel()
            }
        }


        // initMode runs first so that `records` is already set when the category and tag observers
        // deliver data.
        initMode()
        observeCategories()
        observeTags()
        refreshInputState()
    }


    fun showMapTag() {
        tag_map.visibility = View.VISIBLE
    }


    /**
     * Stops location updates and dismisses the keyboard popup so neither keeps running past the
     * activity.
     */
    override fun onDestroy() {
        locationService.stop()
        super.onDestroy()
        dismissKeyboardWindow()
    }

    /**
     * Uses the loaded record's id, so it needs edit mode. On success the returned record, if any,
     * is broadcast with RecordUpdate so receivers get the new values.
     */
    fun updateExpense(): Boolean {
        if (!validateExpense()) return false
        viewModel.amount.value!!.toDouble()
        selectedTag?.let {
            loadingPresenter.show()
            viewModel.updateRecord2(
                records!!.id,
                selectedCategory,
                listOf(it),
                selectedMembers,
                externalCacheDir.toString()
            ).apply {
                observe(this@NoteActivity) { result ->

                    result.setSuccess { response ->
                        response?.let {
                            sendNotificationWithRecord(NotificationType.RecordUpdate, it)
                        }

                        loadingPresenter.dismiss()
                    }
                    result.setError { err ->
                        loadingPresenter.showError()
                    }
                }
            }
        }

        return true
    }

    fun updateTransfer(): Boolean {
        if (!validateTransfer()) return false
        updateTransferRecord()

        return true
    }

    /**
     * The !! on records and both categories rely on edit mode and on validateTransfer having run
     * first.
     */
    fun updateTransferRecord() {
        loadingPresenter.show()
        viewModel.updateTransfer2(
            records!!.id,
            fromCategory!!,
            toCategory!!,
            externalCacheDir.toString()
        ).apply {
            observe(this@NoteActivity) { result ->

                result.setSuccess {
                    sendNotification(NotificationType.TransferUpdate)
                    loadingPresenter.dismiss()
                }
                result.setError { err ->
                    loadingPresenter.showError()
                }
            }
        }
    }


    /**
     * Transfers show the two-wheel panel and hide the tag pager and its dots; expense and income
     * do the opposite, and INVISIBLE keeps the layout stable when switching.
     */
    fun updateTabVisibility() {
        when (recordType) {
            RecordType.Income, RecordType.Expense -> {
                note_transfer.visibility = View.INVISIBLE
                note_category_pager.visibility = View.VISIBLE
                mote_category_dots.visibility = View.VISIBLE
            }

            RecordType.Transfer -> {
                note_transfer.visibility = View.VISIBLE
                note_category_pager.visibility = View.INVISIBLE
                mote_category_dots.visibility = View.INVISIBLE
            }

        }
    }

    /**
     * The checks run in order and the first failure shows its alert. A category is required only
     * when the list is non-empty, then a tag, then an amount inside (0, 1000000]; for example
     * "1000000" passes while "0", "-3" and "1000000.01" fail.
     */
    fun validateExpense(): Boolean {
        if (categories != null && categories!!.size >= 1 && selectedCategory == null) {
            showAlert(R.string.Note_CategoryNone, BaseActivity.AlertStyle.INFO)

            return false
        }
        if (selectedTag == null) {
            showAlert(R.string.Note_TagNonAlert, BaseActivity.AlertStyle.INFO)

            return false
        }

        val amount = viewModel.amount.value

        if (amount == null) {
            showAlert(R.string.Note_AmountNotNull, BaseActivity.AlertStyle.INFO)

            return false
        }

        val amountValue = amount.toDouble()

        if (amountValue == 0.0) {
            showAlert(R.string.Note_ZeroError, BaseActivity.AlertStyle.INFO)

            return false
        }
        if (amountValue < 0) {
            showAlert(R.string.Note_NegativeError, BaseActivity.AlertStyle.INFO)

            return false
        }
        if (amountValue > 1000000) {
            showAlert(R.string.Note_OverflowError, BaseActivity.AlertStyle.INFO)

            return false
        }
        return true
    }

    /**
     * Applies the same amount range as validateExpense, then requires both transfer ends to be set
     * and to be different categories.
     */
    fun validateTransfer(): Boolean {
        val amount = viewModel.amount.value
        if (amount == null) {
            showAlert(R.string.Note_AmountNotNull, BaseActivity.AlertStyle.INFO)
            return false
        }
        val s = amount.toDouble()

        if (s == 0.0) {
            showAlert(R.string.Note_ZeroError, BaseActivity.AlertStyle.INFO)
            return false
        }
        if (s < 0) {
            showAlert(R.string.Note_NegativeError, BaseActivity.AlertStyle.INFO)
            return false
        }
        if (s > 1000000) {
            showAlert(R.string.Note_OverflowError, BaseActivity.AlertStyle.INFO)
            return false
        }
        if (fromCategory == null) {
            showAlert(R.string.Note_TransferNon, BaseActivity.AlertStyle.INFO)
            return false
        }
        if (toCategory == null) {
            showAlert(R.string.Note_TransferNon, BaseActivity.AlertStyle.INFO)
            return false
        }
        if (fromCategory!!.id == toCategory!!.id) {
            showAlert(R.string.Note_TransferEqual, BaseActivity.AlertStyle.INFO)
            return false
        }
        return true
    }

    /**
     * Local and remote member lists both go through setMembers, so whichever arrives last decides
     * the list and the selection.
     */
    fun observeMembers() {
        memberViewModel.queryLocalMembers2().observe(this) { localMembers ->
            setMembers(localMembers)
        }
        memberViewModel.queryMembers2().observe(this) { result ->

            result.setSuccess { remoteMembers ->
                remoteMembers?.apply {
                    setMembers(this)
                }
            }
            result.setError { logMessage("查询消费成员错误", StatusLevel.ERROR) }
        }
    }

    fun showSelectedMembers(members: ArrayList<MemberEntity>) {
        member_button.updateButton(members)
    }

    /**
     * The member button shows only when the list is non-empty. In edit mode with a loaded record,
     * the record's own members, or none, take priority over the isSelected flags, and that
     * selection is reapplied on every emission.
     */
    fun setMembers(members: ArrayList<MemberEntity>) {
        this.members = members
        setMemberButtonVisible(members.isNotEmpty())
        if (actionMode == RecordMode.CHANGE) {
            val record = this.records
            if (record != null) {
                val recordMembers = record.members
                if (recordMembers != null) {
                    showSelectedMembers(recordMembers)
                    selectedMembers = recordMembers
                    return
                }
                showSelectedMembers(arrayListOf())
                selectedMembers = arrayListOf()
                return
            }
        }
        // Outside editing, preselect the members flagged as selected
        val selected = ArrayList(members.filter { it.isSelected })
        showSelectedMembers(selected)
        selectedMembers = selected
    }

    /**
     * Hands the record to the one-argument fillRecord overload, then puts its description into the
     * text field.
     */
    fun applyRecord(record: ResponseRecords) {
        fillRecord(record)
        setDescriptionText(record.description)
    }

    fun setTagMemberVisible(visible: Boolean) {
        tag_member_layout.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    fun setMemberButtonVisible(visible: Boolean) {
        member_button.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Categories with id 0 are dropped before reselection; for example ids [0, 4, 7] leave [4, 7].
     */
    fun setCategories(values: ArrayList<CategoryEntity>) {
        categories = ArrayList(values.filter {
            it.id != 0
        })


        refreshCategories()
    }

    /**
     * Also reveals the amount tag whenever an amount is shown.
     */
    fun showAmount(amount: String) {
        note_money.text = amount
        tag_number.visibility = View.VISIBLE
    }

    /**
     * Puts the cursor at the end so further typing appends to the description.
     */
    fun setDescriptionText(description: String) {
        input_text.setText(description)
        input_text.setSelection(description.length)
    }

    /**
     * isTransfer is checked before isIncoming, so a record with both flags is treated as a
     * transfer. The type is assigned again after onTabSelected because that call returns early
     * without changes when the tab already matches.
     */
    fun applyRecordType(it: ResponseRecords) {
        when {
            it.isTransfer -> {
                onTabSelected(2)
                recordType = RecordType.Transfer
            }

            it.isIncoming -> {
                onTabSelected(1)
                recordType = RecordType.Income
            }

            else -> {
                onTabSelected(0)
                recordType = RecordType.Expense
            }
        }
    }

    /**
     * Swaps the placeholder container to the given mode's fragment with the slide-from-bottom
     * animations.
     */
    fun showModeFragment(mode: NoteMode) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(
            R.anim.open_from_bottom,
            R.anim.exit_to_bottom
        )
        transaction.replace(R.id.fg_note_placeholder, getFragment(mode))
        transaction.commit()
    }
}
