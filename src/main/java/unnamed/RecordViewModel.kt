package unnamed

/**
 * The record screens' view model (the note editor with its pages, the detail screen, the record
 * lists): one class under both names, so that the editor and its pages share one instance.
 */
typealias RecordViewModel = RecordViewModel2
