/*
 * Builds a RegionWheelPicker over the configured regions and shows its dialog as this fragment's
 * dialog. A choice goes to the listener's onCityChosen and any dismissal goes to its onDismiss.
 * The listener is read when either event happens, so setting it any time before then works; with
 * none set, both events are dropped.
 */
package com.talvavia.ivy.business.widget.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.talvavia.ivy.widget.wheelview.RegionWheelPicker
import shared.app.module.common.manager.ConfigManager

/**
 * Picks a province and one of its cities from the app config's regions, in the app's wheel sheet,
 * under the title of its [Params] (argument "choose_city_dialog_params").
 */
class ChooseCityDialog : DialogFragment() {
    private var listener: OnCityChosenListener? = null

    /**
     * Carries only the title through the fragment arguments, and a null string read back becomes
     * empty.
     */
    class Params(val title: String) : Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(title)

        companion object CREATOR : Parcelable.Creator<Params> {
            override fun createFromParcel(source: Parcel) = Params(source.readString() ?: "")

            override fun newArray(size: Int) = arrayOfNulls<Params>(size)
        }
    }

    interface OnCityChosenListener {
        fun onCityChosen(province: String, city: String)

        fun onDismiss()
    }

    fun setOnCityChosenListener(listener: OnCityChosenListener) {
        this.listener = listener
    }

    fun showDialog(activity: FragmentActivity, tag: String) {
        show(activity.supportFragmentManager, tag)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val picker = RegionWheelPicker(requireContext(), { province, city ->
            listener?.onCityChosen(province, city)
        }, ConfigManager.getInstance().config.region_config)
        // Without the argument, setTitle is not called.
        arguments?.getParcelable<Params>("choose_city_dialog_params")?.let { picker.setTitle(it.title) }
        return picker.dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        // super runs first, so the fragment finishes dismissing before the listener hears of it.
        super.onDismiss(dialog)
        listener?.onDismiss()
    }
}
