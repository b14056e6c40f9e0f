/*
 * One shared string, empty at first; each setOperation replaces it, and only this class can write
 * it.
 */
package app.client.core.common.manager

/** The user's last operation, which status reports carry. */
class AppStatusManager {
    var currentStatus: String = ""
        private set

    fun setOperation(operation: String) {
        currentStatus = operation
    }

    companion object {
        val instance = AppStatusManager()
    }
}
