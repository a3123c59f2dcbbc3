package unnamed

/**
 * The gallery's pictures of one media-store folder (bucket), a tab of the picker.
 */
class ImageFolder(val name: String, val count: Int, private val images: List<ImageItem>) {
    fun images() = images

    fun title() = "$name($count)"
}
