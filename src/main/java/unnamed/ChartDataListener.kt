package unnamed

/**
 * Told by CalendarManager when the shown month changes. The adapters override onDataChanged or
 * refresh; onUpdate reaches either.
 */
interface ChartDataListener {
    fun onUpdate() = onDataChanged()

    fun onDataChanged() = refresh()

    fun refresh() {}
}
