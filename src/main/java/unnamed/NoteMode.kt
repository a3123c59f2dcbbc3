package unnamed

/**
 * The editor's input pages, in the order of its radio row.
 */
enum class NoteMode {
    CALCULATOR, TEXT, CALENDAR, PHOTO, MAP
}
