package app.core.base.widget.image

/** An image handed to the image preview. */
class PreviewImage
