/*
 * Shows the profile editor's voice-introduction row. With no voice it shows a record button and
 * hint; with a voice it shows a playable clip, its duration and a delete button. The edited user
 * lives in the activity-scoped VoiceEditViewModel. applyVoice and clearVoice write the user object
 * and the changed fields into it, then call updateViewState, which rebuilds styling and visibility
 * from that state. Recording goes through VoiceRecordDialog, whose result feeds applyVoice.
 * Deletion is confirmed through VoiceEditDialogs before clearVoice runs.
 */
package com.talvavia.ivy.mine.profile.edit.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.talvavia.ivy.mine.profile.edit.ProfileEditActivity
import com.talvavia.ivy.mine.profile.edit.dialog.VoiceRecordDialog
import com.opensource.svgaplayer.SVGAParser
import kotlinx.coroutines.launch
import lib.app.core.anim.svga.SvgaLoader
import lib.app.core.UserManager
import lib.app.core.common.media.voice.VoicePlayer
import com.talvavia.ivy.base.view.ViewVisibilityUtils
import lib.app.core.res.R
import lib.app.core.res.databinding.ProfileEditVoiceBinding
import lib.app.core.user.profile.editor.entity.ScoreEntity
import lib.app.core.user.profile.editor.helper.VoiceEditDialogs
import lib.app.core.user.profile.editor.helper.VoiceScoreMapper
import lib.app.core.user.profile.editor.helper.VoiceStyleHelper
import lib.app.core.user.profile.editor.viewmodel.VoiceEditViewModel
import com.app.common.util.activity.ActivityUtils
import kotlin.math.floor

class ProfileEditVoiceItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = ProfileEditVoiceBinding.bind(View.inflate(context, R.layout.item_profile_edit_voice_view, this))
    /**
     * Null when no FragmentActivity is found for this view, in which case every safe call through
     * it is skipped; updateViewState fetches it again, so a later call can fill it in.
     */
    private var viewModel: VoiceEditViewModel? = ActivityUtils.getActivity(this)?.let { activity ->
        if (activity is FragmentActivity) ViewModelProvider(activity)[VoiceEditViewModel::class.java] else null
    }

    /**
     * Runs after binding and viewModel exist, because property initializers declared above run
     * first in declaration order.
     */
    init {
        refresh()
        setupClickListeners()
    }

    /**
     * Read fresh on each access from the hosting ProfileEditActivity; under any other activity it
     * is null and no score reaches the style resolver.
     */
    private val dataScoreEntity: ScoreEntity?
        get() = (ActivityUtils.getActivity(this) as? ProfileEditActivity)?.coupleViewModel

    private fun setupClickListeners() {
        binding.titleView.titleRightButton.setOnClickListener { showRecordDialog() }
        binding.deleteVoice.setOnClickListener { showVoiceEditDialog() }
        binding.hasVoiceLayout.setOnClickListener { playOrDownloadVoice() }
    }

    private fun showVoiceEditDialog() {
        val activity = ActivityUtils.getActivity(this) as? FragmentActivity ?: return
        VoiceEditDialogs.show(activity) { clearVoice() }
    }

    /**
     * Empties the edited voice (empty URL, zero length) and records both fields as changed,
     * launched in the activity's lifecycleScope before the view is redrawn.
     */
    fun clearVoice() {
        val activity = ActivityUtils.getActivity(this) as? FragmentActivity ?: return
        activity.lifecycleScope.launch {
            val currentUser = viewModel?.userInfo
            currentUser?.voiceUrl = ""
            currentUser?.voiceLength = 0
            viewModel?.updateUser(currentUser)
            viewModel?.putField("voice_url", "")
            viewModel?.putField("voice_length", 0L)
            updateViewState()
        }
    }

    fun refresh() {
        updateViewState()
    }

    fun applyVoice(url: String, voiceLength: Long) {
        // An empty URL is ignored, so a null dialog result, turned into an empty string at the
        // call site, leaves the voice unchanged.
        if (url.isEmpty()) return
        val currentUser = viewModel?.userInfo
        currentUser?.voiceUrl = url
        // The field map keeps the Long length, while the user object keeps it narrowed to Int.
        currentUser?.voiceLength = voiceLength.toInt()
        viewModel?.updateUser(currentUser)
        viewModel?.putField("voice_url", url)
        viewModel?.putField("voice_length", voiceLength)
        updateViewState()
    }

    private fun showRecordDialog() {
        val activity = ActivityUtils.getActivity(this) as? FragmentActivity ?: return
        val dialog = VoiceRecordDialog()
        dialog.setup(viewModel) { url, length -> applyVoice(url.orEmpty(), length) }
        dialog.show(activity.supportFragmentManager, VoiceRecordDialog::class.java.name)
    }

    private fun playOrDownloadVoice() {
        // A tap during any playback only stops it and restores the static icon; otherwise the
        // edited URL plays, the first callback starts the animation and the second resets the
        // icon.
        if (VoicePlayer.isPlaying()) {
            resetVoiceIcon()
            return
        }
        viewModel?.userInfo?.voiceUrl?.let { voiceUrl ->
            VoicePlayer.play(voiceUrl, {
                // Runs the playing animation while the voice is heard
                SvgaLoader.load(
                    SVGAParser(ActivityUtils.getActivity(this)),
                    "https://assets.example/svga/play_voice_animation.svga"
                ) { videoItem ->
                    binding.voiceIcon.setVideoItem(videoItem)
                    binding.voiceIcon.startAnimation()
                }
            }, {
                resetVoiceIcon()
            })
        }
    }

    /**
     * Stops and clears the animation, puts back the static icon, then stops the shared
     * VoicePlayer.
     */
    private fun resetVoiceIcon() {
        binding.voiceIcon.stopAnimation(true)
        binding.voiceIcon.setImageResource(R.drawable.icon_voice)
        VoicePlayer.stop()
    }

    fun updateViewState() {
        (ActivityUtils.getActivity(this) as? FragmentActivity)?.let { activity ->
            viewModel = ViewModelProvider(activity)[VoiceEditViewModel::class.java]
        }
        // The saved profile comes from UserManager and the edited one from the view model; a
        // differing voice URL marks the voice as changed for the button style.
        val currentUser = UserManager.getInstance().userInfoLiveData().value

        val style = VoiceStyleHelper.resolveStyle(
            VoiceScoreMapper.savedScore(currentUser?.voiceUrl),
            VoiceScoreMapper.editedScore(viewModel?.userInfo?.voiceUrl),
            currentUser?.voiceUrl != viewModel?.userInfo?.voiceUrl,
            dataScoreEntity?.scoreOf("voice_url")
        )

        VoiceStyleHelper.applyStyle(binding.titleView.titleRightButton, VoiceStyleHelper.textOf(style), VoiceStyleHelper.textColorOf(style), VoiceStyleHelper.backgroundOf(style), icon = VoiceStyleHelper.iconOf(style))

        // Visibility follows the edited URL alone.
        val voiceUrl = viewModel?.userInfo?.voiceUrl
        if (voiceUrl.isNullOrEmpty()) {
            ViewVisibilityUtils.show(binding.titleView.titleRightButton)
            ViewVisibilityUtils.show(binding.tvHint)
            ViewVisibilityUtils.hide(binding.hasVoiceLayout)
            ViewVisibilityUtils.hide(binding.deleteVoice)
            binding.tvHint.text = "使用语音介绍特别的你，更容易获得异性青睐哦，例如：唱歌，一段深情告白等等"
        } else {
            ViewVisibilityUtils.hide(binding.titleView.titleRightButton)
            ViewVisibilityUtils.hide(binding.tvHint)
            ViewVisibilityUtils.show(binding.hasVoiceLayout)
            ViewVisibilityUtils.setRoundBackground(binding.hasVoiceLayout, R.dimen.ios22, R.color.buttonGreen06)
            // The length is read as milliseconds and rounded down to whole seconds, e.g. 12500
            // gives floor(12.5) = 12 and the text 12s.
            val voiceMillis = viewModel?.userInfo?.voiceLength ?: 0
            binding.tvDuration.text = "${floor(voiceMillis / 1000.0).toInt()}s"
            ViewVisibilityUtils.show(binding.deleteVoice)
        }
    }

    /**
     * Stops playback and animation once the row leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        resetVoiceIcon()
    }
}
