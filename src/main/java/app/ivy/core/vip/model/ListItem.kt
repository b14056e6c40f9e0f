package app.ivy.core.vip.model

/** One row of a purchase sheet's list. */
class ListItem(val title: String)
