package app.core.base.common.data.preview

/** Told of the image preview's events. */
interface PreviewCallback
