package app.core.base.common.data.mine

/** What the info editor opens with. */
class EditInfoArgs
