/*
 * Maps the free-text page types 1 to 4 to fixed configs. The titles are literals here, while the
 * hints and samples come from SingleEditActivity's fields.
 */
package app.shared.core.mine.profile.edit.config

import com.talvavia.ivy.moudle.profile.edit.SingleEditActivity

/**
 * The free-text profile fields by page type, as the program's own single edit screen has them
 * (SingleEditActivity): title, input hint, sample text as tips, minimum length.
 */
object ProfileEditConfigs {
    class Config(val title: String, val hint: String, val tips: String, val minLength: Int)

    /**
     * Built once, when the object is first used. Page type 1 needs at least 30 characters, and the
     * other three allow 0.
     */
    private val configMap = mapOf(
        1 to Config("关于我", SingleEditActivity.aboutMeHint, SingleEditActivity.aboutMeSample, 30),
        2 to Config("兴趣爱好", SingleEditActivity.hobbiesHint, SingleEditActivity.hobbiesSample, 0),
        3 to Config("感情观", SingleEditActivity.emotionalViewHint, SingleEditActivity.emotionalViewSample, 0),
        4 to Config("心仪的TA", SingleEditActivity.aboutHalfHint, SingleEditActivity.aboutHalfSample, 0)
    )

    /**
     * Returns the same read-only map every time, so a page type with no entry gives null from get.
     */
    fun getConfigMap(): Map<Int, Config> = configMap
}
