/*
 * Holds a visitor preview summary that Gson maps by the names in @SerializedName. Since every
 * field has a default, a no-argument constructor exists, so keys missing from the JSON become 0,
 * an empty list or an empty string.
 */
package com.talvavia.ivy.mine.like.myvisitor.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep stops shrinking from renaming or removing the class, because Gson finds it by reflection.
 */
@Keep
data class PreviewVisitorEntity @JvmOverloads constructor(
    // 点赞人数
    @SerializedName("like_num")
    val likeNum: Int = 0,
    @SerializedName("list")
    val list: List<String> = emptyList(),
    @SerializedName("total")
    val total: Int = 0,
    @SerializedName("horoscope")
    val horoscope: String = "",
    @SerializedName("total_be_viewed")
    val totalBeViewed: Int = 0,
    // 今日访客人数
    @SerializedName("today_visitor_num")
    val todayVisitorNum: Int = 0,
    // 今日被浏览人数
    @SerializedName("today_be_viewed")
    val todayBeViewed: Int = 0,
)
