/*
 * Converts the face SDK's result objects into nested string-keyed maps that the method channel can
 * send to Dart. resultToJson is the entry point for verification results and calls the other three
 * converters for its nested error, risk and simple-mode parts. Each null field is left out rather
 * than stored as null, so Dart sees an absent key.
 */
package com.talvavia.ivy.plugins.cloudface

import com.webank.facelight.api.result.WbFaceError
import com.webank.facelight.api.result.WbFaceVerifyResult
import com.webank.facelight.api.result.WbSimpleModeResult
import com.webank.facelight.net.model.result.RiskInfo

fun errorToJson(error: WbFaceError): Map<String, Any?> {
    return buildMap {
        error.domain?.let { put("domain", it) }
        error.code?.let { put("code", it) }
        error.reason?.let { put("reason", it) }
        error.desc?.let { put("desc", it) }
    }
}

fun resultToJson(record: WbFaceVerifyResult): Map<String, Any?> {
    return buildMap {
        // isSuccess is the only key always present; for example, a failed record that carries only
        // an error yields isSuccess false plus an error map.
        put("isSuccess", record.isSuccess)
        record.sign?.let { put("sign", it) }
        record.liveRate?.let { put("liveRate", it) }
        record.similarity?.let { put("similarity", it) }
        record.userImageString?.let { put("userImageString", it) }
        record.orderNo?.let { put("orderNo", it) }
        record.error?.let { put("error", errorToJson(it)) }
        record.riskInfo?.let { put("riskInfo", riskInfoToJson(it)) }
        record.simpleModeResult?.let { put("simpleModeResult", simpleModeResultToJson(it)) }
    }
}

fun simpleModeResultToJson(record: WbSimpleModeResult): Map<String, Any?> {
    return buildMap {
        record.encryptAESKey?.let { put("encryptAESKey", it) }
        record.identifyStr?.let { put("identifyStr", it) }
        record.userImageString?.let { put("userImageString", it) }
        record.userVideoString?.let { put("userVideoString", it) }
        record.userEncryptKey?.let { put("userEncryptKey", it) }
        record.userVideoRotate?.let { put("userVideoRotate", it) }
    }
}

fun riskInfoToJson(info: RiskInfo): Map<String, Any?> {
    return buildMap {
        info.deviceInfoLevel?.let { put("deviceInfoLevel", it) }
        info.deviceInfoTag?.let { put("deviceInfoTag", it) }
        info.riskInfoLevel?.let { put("riskInfoLevel", it) }
        info.riskInfoTag?.let { put("riskInfoTag", it) }
    }
}
