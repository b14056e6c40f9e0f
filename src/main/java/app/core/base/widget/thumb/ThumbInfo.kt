package app.core.base.widget.thumb

/** Where a previewed image's thumbnail sits. */
class ThumbInfo
