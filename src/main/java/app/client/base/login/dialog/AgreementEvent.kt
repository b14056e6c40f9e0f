package app.client.base.login.dialog

/** Posted when the user agrees to the terms of the given agreement type. */
data class AgreementEvent(val type: Int)
