/*
 * Drives a MediaRecorder from a single toggle button, recording AAC audio into one cache file. It
 * then uploads that file and passes the returned url and the elapsed time to the callback. The
 * recorder field doubles as the state: null means idle and non-null means recording. onDestroy
 * releases a recorder left running.
 */
package com.talvavia.ivy.mine.profile.edit.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.media.MediaRecorder
import android.os.Bundle
import android.os.SystemClock
import android.view.Gravity
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.common.core.net.api.ApiClient
import app.common.core.net.api.service.AuthService
import base.ivy.core.net.api.callback.ApiCallback
import com.google.gson.JsonObject
import com.talvavia.ivy.widget.toast.Toast2
import lib.app.core.user.profile.editor.viewmodel.VoiceEditViewModel
import okhttp3.MediaType
import okhttp3.RequestBody
import java.io.File

/**
 * Records a voice introduction: one tap starts, the next ends it; the recording is uploaded and its
 * URL and length (milliseconds) handed to the callback of [setup].
 */
class VoiceRecordDialog : DialogFragment() {
    private var onRecorded: ((String?, Long) -> Unit)? = null
    private var recorder: MediaRecorder? = null
    private var startTime = 0L

    fun setup(viewModel: VoiceEditViewModel?, onRecorded: (String?, Long) -> Unit) {
        this.onRecorded = onRecorded
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The same file name is reused, so each recording replaces the last.
        val file = File(requireContext().cacheDir, "voice_intro.m4a")
        val button = TextView(requireContext())
        button.text = "开始录音"
        button.gravity = Gravity.CENTER
        button.setPadding(0, 48, 0, 48)
        button.setOnClickListener {
            if (recorder == null) {
                start(file)
                button.text = "结束录音"
            } else {
                stop(file)
            }
        }
        return AlertDialog.Builder(requireContext())
            .setTitle("语音介绍")
            .setView(button)
            .setNegativeButton("取消", null)
            .create()
    }

    private fun start(file: File) {
        // MediaRecorder needs this order: source, format, encoder and output file, then prepare
        // and start.
        recorder = MediaRecorder().apply {
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            setOutputFile(file.path)
            prepare()
            start()
        }
        // elapsedRealtime is monotonic, so the measured length is not affected by wall-clock
        // changes.
        startTime = SystemClock.elapsedRealtime()
    }

    private fun stop(file: File) {
        recorder?.stop()
        recorder?.release()
        recorder = null
        // For example, a start at 10000 ms and a stop at 14500 ms give 4500.
        val length = SystemClock.elapsedRealtime() - startTime
        // The callback is captured now, so the upload's answer uses the one set at stop time.
        val callback = onRecorded
        val body = RequestBody.create(MediaType.parse("audio/mp4"), file)
        ApiClient.getInstance().create(AuthService::class.java).uploadImage(body).enqueue(object : ApiCallback<JsonObject>() {
            override fun onSuccess(data: JsonObject) {
                // Reads the url field of the response as a string; the error branch only shows a
                // toast and does not call back.
                callback?.invoke(data.get("url").asString, length)
            }

            override fun onError(errorMessage: String) {
                Toast2.show(errorMessage)
            }
        })
        // The dialog closes right away, before the upload answers.
        dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        recorder?.release()
        recorder = null
    }
}
