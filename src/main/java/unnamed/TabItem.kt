package unnamed

/**
 * One cell of a category grid: its title, its picture (a url, else a drawable) and the object it
 * stands for.
 */
class TabItem(val title: String, val image: String? = null, val imageRes: Int = 0, val data: Any? = null)
