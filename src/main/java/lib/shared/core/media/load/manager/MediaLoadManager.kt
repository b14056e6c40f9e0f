/*
 * Process-wide holder of the request manager the viewer binds. Any code can read the loader, but
 * only bindRequestManager replaces it. loadState is a LiveData of ints that anyone can post to.
 */
package lib.shared.core.media.load.manager

import androidx.lifecycle.MutableLiveData
import lib.shared.core.media.load.request.MediaRequestManager

/** The viewer's image loading: the request manager of the showing viewer, and a signal when loads change. */
object MediaLoadManager {
    var loader: MediaRequestManager? = null
        private set

    val loadState = MutableLiveData<Int>()

    fun bindRequestManager(manager: MediaRequestManager) {
        loader = manager
    }
}
