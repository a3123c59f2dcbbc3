package unnamed

import java.util.Comparator

object ImageFolderComparator : Comparator<ImageFolder> {
    /**
     * Orders by the lowercased first letter only and never returns 0.
     */
    override fun compare(l: ImageFolder, r: ImageFolder): Int {
        if (l.name.isNotEmpty() && r.name.isNotEmpty()) {
            val c1 = l.name[0].lowercaseChar()
            val c2 = r.name[0].lowercaseChar()
            if (c1 < c2) {
                return -1
            }
        }
        return 1
    }
}
