package app.core.base.common.data.dialog

/** What a dialog shown by type shows. */
class DialogParams
