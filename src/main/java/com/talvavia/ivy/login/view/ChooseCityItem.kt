/*
 * A custom row view that lets the user pick a province and city, either by locating the device or
 * through a city-picker dialog. On a click it opens ChooseCityDialog prefilled with the remembered
 * city if there is one; otherwise it checks location permissions, asking through PermissionDialog
 * when they are missing, and starts LocationHelper with LocationReceiver. The receiver matches the
 * reported address against the app's configured region lists and reports through LocationListener.
 * Both the dialog path and a located match end in onCityMatched plus showSelectedCity, which
 * updates the label and remembers lastCity. The stored user province and city seed the label at
 * construction and are replayed to a newly set listener.
 */
package com.talvavia.ivy.login.view

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.talvavia.ivy.business.widget.dialog.ChooseCityDialog
import com.talvavia.ivy.business.widget.dialog.PermissionDialog
import lib.base.app.common.helper.LocationHelper
import lib.base.app.common.helper.ToastHelper
import lib.base.app.common.manager.ConfigManager
import lib.base.app.common.manager.UserManager
import lib.base.app.common.model.user.UserInfo
import lib.base.app.res.R
import lib.base.app.res.databinding.ItemChooseCityBinding
import lib.base.app.util.log.LogUtil
import lib.base.app.util.shape.ShapeUtils
import lib.base.app.util.view.ViewUtils
import lib.permission.util.PermissionChecker

class ChooseCityItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    private var listener: LocationListener? = null
    /**
     * Written only by showSelectedCity; once it holds a non-empty province and city, clicks open
     * the picker dialog instead of locating again.
     */
    private var lastCity: Pair<String, String>? = null
    private val locationHelper = LocationHelper()
    /**
     * Assigned in init after initView, which only registers a click handler, so it is set before
     * any click can start locating.
     */
    private val locationReceiver: LocationReceiver
    private val cityPickerCallback: (String, String) -> Unit
    private lateinit var binding: ItemChooseCityBinding
    private val locationStore: UserInfo = UserManager.holder.getInstance().getUserInfo()

    /**
     * Replays the stored selection at once when both province and city are non-empty, so a
     * listener attached after construction still learns it; passing null clears the listener.
     */
    fun setLocationListener(listener: LocationListener?) {
        this.listener = listener
        if ((locationStore.getProvince().isNotEmpty() && locationStore.getCity().isNotEmpty()) && listener != null) {
            listener.onCityMatched(locationStore.getProvince(), locationStore.getCity());
        }
    }

    /**
     * Both coarse and fine permission must already be granted to start locating at once with the
     * locating toast. Otherwise both are requested through a dialog, and a grant starts locating
     * without the toast. If the hosting activity is not a FragmentActivity, nothing happens.
     */
    private fun requestLocationPermission() {
        val isCoarsePermission = PermissionChecker.isGranted(context, "android.permission.ACCESS_COARSE_LOCATION")
        val isGrantedFinePermission = PermissionChecker.isGranted(context, "android.permission.ACCESS_FINE_LOCATION")
        if (isCoarsePermission && isGrantedFinePermission) {
            locationHelper.start(locationReceiver)
            ToastHelper.instance.show(resources.getString(R.string.locating_toast))
            return
        }

        val permissions = arrayListOf("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
        val activity = ViewUtils.findActivity(this@ChooseCityItem)
        if (activity is FragmentActivity) {
            requestPermissions(activity, permissions) { granted ->
                if (granted) {
                    locationHelper.start(locationReceiver)
                }
            }
        }
    }

    inner class LocationReceiver : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation?) {
            if (location != null) {
                // 61 and 161 are the location SDK's success codes
                if (location.locType == 61 || location.locType == 161) {
                    val address = location.address
                    // getCities()[i] is read as the city list for getProvinces()[i], so the
                    // matched province index selects which city list is searched.
                    val regionConfig = ConfigManager.holder.getInstance().getAppConfig()?.getRegionConfig()
                    if (regionConfig == null) {
                        listener?.onLocationError(resources.getString(R.string.region_config_empty_toast))
                        return
                    }
                    // A configured name matches when either one contains the other
                    var provinceIndex = -1
                    val provinces = regionConfig.getProvinces()
                    // The first containing match wins; for example, configured "Guangdong" matches
                    // a reported "Guangdong Province" because the reported name contains it. A
                    // null reported province never matches and ends in the not-matched error.
                    for (index in provinces.indices) {
                        if (address.province != null && (provinces[index].contains(address.province) || address.province.contains(provinces[index]))) {
                            provinceIndex = index
                            break
                        }
                    }
                    if (provinceIndex == -1) {
                        listener?.onLocationError(resources.getString(R.string.address_not_match_toast))
                        return
                    }

                    var cityIndex = -1
                    // Reported cities are compared only against the cities of the matched
                    // province, with the same two-way containment test.
                    val cits = regionConfig.getCities()[provinceIndex]
                    for (index in cits.indices) {
                        if (address.city != null && (cits[index].contains(address.city) || address.city.contains(cits[index]))) {
                            cityIndex = index
                            break
                        }
                    }
                    if (cityIndex == -1) {
                        listener?.onLocationError(resources.getString(R.string.address_not_match_toast))
                        return
                    }

                    // The configured names, not the SDK's raw names, are reported and displayed,
                    // so the result always equals an entry in the region lists.
                    val province = provinces[provinceIndex]
                    val city = cits[cityIndex]
                    listener?.onCityMatched(province, city)
                    showSelectedCity(province, city)
                } else {
                    LogUtil.instance.error("AMapError", "location Error, ErrCode:"
                            + location.locType + ", errInfo:" + location.locTypeDescription)
                    listener?.onLocationError(resources.getString(R.string.location_failure))
                }
                locationHelper.stop(this)
            }
        }
    }

    /**
     * The same callback is passed to both the granted and the denied handler, so the caller learns
     * the outcome through its Boolean either way.
     */
    private fun requestPermissions(activity: FragmentActivity, permissions: ArrayList<String>, callback: (Boolean) -> Unit) {
        PermissionDialog(permissions, PermissionGrantedHandler(activity, permissions, callback), PermissionDeniedHandler(callback))
                .display(activity, PermissionDialog::class.java.simpleName)
    }

    private fun initView() {
        // The layout is inflated straight into this view, and the binding wraps the root that the
        // inflate call returns.
        binding = ItemChooseCityBinding.bind(View.inflate(context, R.layout.item_choose_city, this))
        ShapeUtils.setBackground(binding.root, ShapeUtils.roundCorner(resources.getDimension(R.dimen.ios26).toInt())
                .fill(ShapeUtils.solidColor(ContextCompat.getColor(context, R.color.buttonGreen06))))
        binding.locationText.text = resources.getString(R.string.get_location_hint)
        binding.root.setOnClickListener {
            handleClick(it)
        }

        // With no stored selection the label keeps the location hint, and lastCity stays null so
        // the first click starts locating.
        if ((locationStore.getProvince().isNotEmpty() && locationStore.getCity().isNotEmpty())) {
            showSelectedCity(locationStore.getProvince(), locationStore.getCity())
        }
    }

    private fun showSelectedCity(province: String, city: String) {
        lastCity = Pair(province, city)
        // Equal names such as "Beijing"/"Beijing" are shown once; otherwise both names are joined
        // with a space, giving for example "Guangdong Shenzhen".
        if (province == city) {
            binding.locationText.text = province
            return
        }
        binding.locationText.text = "$province $city"
    }

    /**
     * Stops location updates so the receiver does not call back into a view that has left the
     * window.
     */
    override fun onDetachedFromWindow() {
        locationHelper.stop(locationReceiver)
        super.onDetachedFromWindow()
    }

    private fun handleClick(view: View) {
        lastCity?.let {
            if (it.first.isNotEmpty() && it.second.isNotEmpty()) {
                showCityDialog(it.first, it.second)
                return
            }
        }
        requestLocationPermission()
    }

    /**
     * Both names default to empty; they travel under the "choose_city_dialog_params" key, and a
     * choice in the dialog comes back through cityPickerCallback.
     */
    private fun showCityDialog(province: String = "", city: String = "") {
        val activity = ViewUtils.findActivity(this@ChooseCityItem)
        if (activity is FragmentActivity) {
            val dialog = ChooseCityDialog()
            val bundle = Bundle()
            bundle.putParcelable("choose_city_dialog_params", ChooseCityDialog.Params(province, city))
            dialog.arguments = bundle
            dialog.setOnCityChosenListener(cityPickerCallback)
            dialog.showFrom(activity, ChooseCityDialog::class.java.name)
        }
    }

    interface LocationListener {
        fun onLocationError(msg: String)
        fun onCityMatched(province: String, city: String)
    }

    /**
     * The init block follows every property initializer, so locationStore and locationHelper are
     * ready when initView reads the stored city, and binding exists before showSelectedCity can
     * run.
     */
    init {
        initView()
        locationReceiver = LocationReceiver()
        cityPickerCallback = { province, city ->
            listener?.onCityMatched(province, city)
            showSelectedCity(province, city)
        }
    }
}
