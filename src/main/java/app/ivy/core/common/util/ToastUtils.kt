package app.ivy.core.common.util

import com.talvavia.ivy.widget.toast.Toast2

object ToastUtils {
    @JvmStatic
    fun show(text: String) {
        Toast2.show(text)
    }
}
