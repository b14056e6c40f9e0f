/*
 * A process-wide holder whose exposureTimeInfo starts as a default-built instance, which any
 * caller can replace.
 */
package com.app.base.common.manager

import app.core.base.common.data.user.ExposureTimeInfo

/** The user's privilege quotas as last loaded; all closed until then. */
class ExposureManager private constructor() {
    var exposureTimeInfo = ExposureTimeInfo()

    companion object {
        val instance = ExposureManager()
    }
}
