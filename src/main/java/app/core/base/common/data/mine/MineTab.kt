package app.core.base.common.data.mine

/** A tab of the mine page. */
class MineTab
