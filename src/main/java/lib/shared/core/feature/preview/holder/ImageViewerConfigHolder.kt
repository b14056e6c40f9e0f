/*
 * Keeps one image viewer config for the whole process; the value stays until someone replaces it
 * or sets it back to null.
 */
package lib.shared.core.feature.preview.holder

import lib.shared.core.common.model.viewer.ImageViewerConfig

/** Hands the image viewer what to show; filled before the viewer starts. */
object ImageViewerConfigHolder {
    var config: ImageViewerConfig? = null
}
