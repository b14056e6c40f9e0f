/*
 * Wraps a login outcome as a map holding isSuccess and, when present, the error converted by
 * errorToJson.
 */
package com.talvavia.ivy.plugins.cloudface

class SdkResult(private val success: Boolean, private val error: com.webank.facelight.api.result.WbFaceError? = null) {
    fun toMap(): Map<String, Any?> = buildMap {
        put("isSuccess", success)
        error?.let { put("error", errorToJson(it)) }
    }
}
