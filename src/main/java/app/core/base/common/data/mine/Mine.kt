package app.core.base.common.data.mine

/** What the edit-info sheet opens on. */
class EditInfoArgs(val type: Int)

/** One tab of the mine page. */
class MineTab(val type: Int)
