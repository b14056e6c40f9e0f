package lib.shared.core.common.model.viewer

/** What the image viewer shows: the image URLs, the one to start at and the moment they belong to, if any. */
class ImageViewerConfig(val mediaList: List<String>, val currentIndex: Int = 0, val momentExtra: MomentExtra? = null)
