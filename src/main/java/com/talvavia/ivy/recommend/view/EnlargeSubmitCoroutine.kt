/*
 * Sends a widen-recommendations request through the recommend service, adding province, city and
 * education only when they are non-null, plus a true enlarge flag and the age bounds.
 */
package com.talvavia.ivy.recommend.view

import com.app.core.common.network.api.ApiServices
import com.talvavia.ivy.business.model.Empty

suspend fun submitEnlarge(province: String?, city: String?, education: Int?, ageMin: Int, ageMax: Int): Empty {
    // Joins the bounds with a comma, so 20 and 30 become "20,30".
    val ageRange = "$ageMin,$ageMax"
    return ApiServices.recommendService.enlarge(
        buildMap<String, Any> {
            if (province != null) put("province", province)
            if (city != null) put("city", city)
            put("enlarge", true)
            education?.let { put("education", it) }
            put("age", ageRange)
        }
    )
}
