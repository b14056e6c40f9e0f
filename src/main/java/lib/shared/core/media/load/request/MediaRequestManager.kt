/*
 * Wraps a Glide RequestManager. The with() factory builds one from Glide.with(activity), so its
 * requests follow that activity's lifecycle.
 */
package lib.shared.core.media.load.request

import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/** Glide's requests, tied to an activity's life. */
class MediaRequestManager(val requests: RequestManager) {
    companion object {
        fun with(activity: FragmentActivity) = MediaRequestManager(Glide.with(activity))
    }
}
