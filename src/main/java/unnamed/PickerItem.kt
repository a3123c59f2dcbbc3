package unnamed

/**
 * One option of a picker wheel: the text it shows and the number it stands for.
 */
data class PickerItem(val pickerTitle: String, val pickerNote: Int)
