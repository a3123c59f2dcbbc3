package unnamed

import java.util.Comparator

object ImageFolderComparator : Comparator<ImageFolder> {
    /**
     * Orders by the lowercased first letter only; empty names come first.
     */
    override fun compare(l: ImageFolder, r: ImageFolder): Int {
        if (l.name.isNotEmpty() && r.name.isNotEmpty()) {
            val c1 = l.name[0].lowercaseChar()
            val c2 = r.name[0].lowercaseChar()
            return c1.compareTo(c2)
        }
        return l.name.isNotEmpty().compareTo(r.name.isNotEmpty())
    }
}
