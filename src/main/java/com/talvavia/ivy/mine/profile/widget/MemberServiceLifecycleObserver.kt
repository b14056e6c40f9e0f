/*
 * Forwards the owner's lifecycle events to a MemberServiceLayoutManager through its static
 * helpers. Resumes are counted per manager, and the first resume only raises the count; later
 * resumes and every pause call the manager's handlers. Destroy unregisters this observer.
 */
package com.talvavia.ivy.mine.profile.widget

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class MemberServiceLifecycleObserver(private val manager: MemberServiceLayoutManager) :
    LifecycleEventObserver {


    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if(MemberServiceLayoutManager.isLogEnabled()) {
            Log.i("MemberServiceLayoutManager", "onStateChanged: ${event}")
        }
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                // Every resume after the first one is handled by the manager
                if (MemberServiceLayoutManager.getResumeCount(manager) > 0) {
                    MemberServiceLayoutManager.handleResume(manager)
                }
                // The increment comes after the check, so the first resume sees 0 and skips
                // handleResume, then stores 1.
                MemberServiceLayoutManager.setResumeCount(manager,MemberServiceLayoutManager.getResumeCount(manager) + 1)
            }

            Lifecycle.Event.ON_PAUSE -> {
                MemberServiceLayoutManager.handlePause(manager)
            }

            Lifecycle.Event.ON_DESTROY -> {
                // Removing itself here stops any further events from reaching the manager once the
                // owner is destroyed.
                source.lifecycle.removeObserver(this)
            }

            else -> {}
        }
    }
}
