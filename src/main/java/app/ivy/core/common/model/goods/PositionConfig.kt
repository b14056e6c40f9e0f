package app.ivy.core.common.model.goods

/** Where a purchase sheet's goods are placed; none are configured here. */
class PositionConfig
