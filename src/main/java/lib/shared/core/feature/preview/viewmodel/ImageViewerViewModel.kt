/*
 * Sends a like toggle for a moment through MomentService. On success it writes the reply's like
 * state and count into that same moment object and posts the object to thumbUpResult for the
 * viewer to observe.
 */
package lib.shared.core.feature.preview.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.common.core.net.api.ApiClient
import app.common.core.net.api.service.MomentService
import base.ivy.core.net.api.callback.ApiCallback
import com.google.gson.JsonObject
import lib.shared.core.common.model.moment.Moment

/** Likes (or takes back the like of) the viewed moment at the server; the moment's counts follow the answer. */
class ImageViewerViewModel : ViewModel() {
    val thumbUpResult = MutableLiveData<Moment>()

    fun thumbUp(moment: Moment) {
        // The second argument is false only when thumbUpState is 1, and true for any other state,
        // including 0.
        ApiClient.getInstance().create(MomentService::class.java).thumbUp(moment.id, moment.stat.thumbUpState != 1)
            .enqueue(object : ApiCallback<JsonObject>() {
                override fun onSuccess(data: JsonObject) {
                    // The moment is changed in place, so every holder of this object sees the new
                    // state and count, not just thumbUpResult's observers.
                    moment.stat.thumbUpState = data.get("thumb_up_state").asInt
                    moment.stat.thumbUpCount = data.get("thumb_up_count").asInt
                    thumbUpResult.value = moment
                }

                override fun onError(errorMessage: String?) {
                }
            })
    }
}
