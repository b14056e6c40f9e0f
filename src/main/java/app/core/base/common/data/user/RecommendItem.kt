package app.core.base.common.data.user

/** A user of the recommend list. */
class RecommendItem
