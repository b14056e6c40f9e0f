package app.ivy.core.common.util

import android.widget.Toast
import com.talvavia.ivy.app.IvyApplication

/** Shows a string resource as a short toast. */
object ToastUtils {
    fun show(resId: Int) {
        Toast.makeText(IvyApplication.getInstance(), resId, Toast.LENGTH_SHORT).show()
    }
}
