package com.talvavia.ivy.plugins.cloudface

import com.webank.facelight.c.d.a
import com.webank.facelight.c.d.b
import com.webank.facelight.c.d.c
import com.webank.facelight.net.model.result.RiskInfo

/**
 * Keys are added only for non-null values, so Dart must treat a missing key as absent.
 */
fun errorToJson(error: a): Map<String, Any?> {
    return buildMap {
        error.c()?.let { put("domain", it) }
        error.a()?.let { put("code", it) }
        error.d()?.let { put("reason", it) }
        error.b()?.let { put("desc", it) }
    }
}

fun resultToJson(record: b): Map<String, Any?> {
    return buildMap {
        // isSuccess is the only key always present.
        put("isSuccess", record.i())
        record.e()?.let { put("sign", it) }
        record.b()?.let { put("liveRate", it) }
        record.f()?.let { put("similarity", it) }
        record.h()?.let { put("userImageString", it) }
        record.c()?.let { put("orderNo", it) }
        // Nested objects become maps too, because the channel codec only encodes maps, lists and
        // basic values.
        record.a()?.let { put("error", errorToJson(it)) }
        record.d()?.let { put("riskInfo", riskInfoToJson(it)) }
        record.g()?.let { put("simpleModeResult", simpleModeResultToJson(it)) }
    }
}

fun simpleModeResultToJson(record: c): Map<String, Any?> {
    return buildMap {
        record.a()?.let { put("encryptAESKey", it) }
        record.b()?.let { put("identifyStr", it) }
        record.d()?.let { put("userImageString", it) }
        record.f()?.let { put("userVideoString", it) }
        record.c()?.let { put("userEncryptKey", it) }
        record.e()?.let { put("userVideoRotate", it) }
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
