/*
 * Search-preference panel that shows region, age range, education and an enlarge switch, loads the
 * stored preference from the server and saves edits back. setListener, attaching to the window and
 * a successful purchase each re-read VIP status and request the preference again. applyPreference
 * copies a SearchPreference into the fields and redraws the text. Pickers change only fields and
 * text, and nothing is sent until confirm calls submit. Education and age are locked for non-VIP
 * users, whose taps open the purchase dialog with this view as its success callback.
 */
package com.talvavia.ivy.moudle.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import shared.app.module.common.manager.ConfigManager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvavia.ivy.R;
import com.talvavia.ivy.model.Constant;
import com.talvavia.ivy.model.user.SearchPreference;
import com.talvavia.ivy.model.user.UserInfo;
import com.talvavia.ivy.moudle.profile.buy.BuyItemDialog;
import com.talvavia.ivy.widget.SwitchButton;
import com.talvavia.ivy.widget.toast.Toast2;
import com.talvavia.ivy.widget.wheelview.ListWheelPicker;
import com.talvavia.ivy.widget.wheelview.RangeWheelPicker;
import com.talvavia.ivy.widget.wheelview.RegionWheelPicker;

import lib.app.core.UserManager;
import app.common.core.net.api.ApiClient;
import app.common.core.net.api.service.AuthService;
import lib.app.core.util.view.ViewAutoTracker;

import java.util.ArrayList;
import java.util.List;

public class CustomSettingView extends FrameLayout implements View.OnClickListener, BuyItemDialog.SuccessCallback {

	private TextView currentCityText;
	private SwitchButton switchButton;

	private View chooseAgeView;
	private View chooseCityView;
	private View chooseSchoolView;
	private TextView schoolText;
	private ImageView schoolIcon;
	private TextView ageText;
	private ImageView ageIcon;

	private Button confirmButton;
	private Button cancelButton;

	private View customerStandardView;

	private boolean isVip;
	/**
	 * Current selection, sent as-is by submit; education is a key into
	 * Constant.CRITERIA_EDUCATION.
	 */
	String province;
	String city;
	int education;

	/**
	 * Defaults equal the bounds of the age picker, so wheel positions stay in range until a stored
	 * preference says otherwise.
	 */
	private int minAge = 18;
	private int maxAge = 50;

	OnCloseListener listener;
	public interface OnCloseListener{
		void onClose();
	}

	public CustomSettingView(Context context) {
		super(context);
		initViews();
	}

	public CustomSettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}



	private void initViews() {
		inflate(getContext(), R.layout.custom_setting_view,this);

		currentCityText = findViewById(R.id.current_city);
		switchButton = findViewById(R.id.switch_button);
		chooseAgeView = findViewById(R.id.choose_age);
		chooseCityView = findViewById(R.id.choose_city_cell);
		chooseSchoolView = findViewById(R.id.choose_school);

		schoolText = findViewById(R.id.school_text);
		schoolIcon = findViewById(R.id.school_icon);
		ageText = findViewById(R.id.age_text);
		ageIcon = findViewById(R.id.age_icon);


		confirmButton = findViewById(R.id.confirm_btn);
		cancelButton = findViewById(R.id.cancel_tv);
		customerStandardView = findViewById(R.id.customer_standard);

		customerStandardView.setOnClickListener(this);
		chooseAgeView.setOnClickListener(this);
		chooseCityView.setOnClickListener(this);
		chooseSchoolView.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		ViewAutoTracker.track(confirmButton);
	}

	/**
	 * Besides storing the listener, this starts the VIP check and a preference request, so calling
	 * it already triggers network traffic.
	 */
	public void setListener(OnCloseListener listener) {
		this.listener = listener;
		updateVipState();
		loadSearchPreference();
	}

	/**
	 * The age list holds the minimum at index 0 and the maximum at index 1, e.g. [22, 30]; with no
	 * list the previous range is kept.
	 */
	void applyPreference(SearchPreference preference){
		province = preference.getProvince();
		city = preference.getCity();
		education = preference.getEducation();
		switchButton.setChecked(preference.isEnlarge());
		if (preference.getAge() != null){
			minAge = preference.getAge().get(0);
			maxAge = preference.getAge().get(1);
		}
		updateText();
	}


	final void updateText(){
		currentCityText.setText("" + province + "  " + city);
		ageText.setText("" + minAge + " - " + maxAge);
		// A key with no entry or empty text falls back to the label of key 1, e.g. education 0
		// shows key 1's label when 0 has none.
		String educationString = Constant.CRITERIA_EDUCATION.get(education);
		educationString = TextUtils.isEmpty(educationString)
			? Constant.CRITERIA_EDUCATION.get(1)
			: educationString;
		schoolText.setText(educationString);

	}

	private void updateVipState(){
		UserInfo userInfo = UserManager.getInstance().getUserInfo();
		// Missing user info counts as not VIP. Only the school and age cells are greyed; the city
		// cell stays editable for everyone.
		isVip = userInfo != null ? userInfo.isIs_vip() : false;
		if (isVip){
			schoolText.setTextColor(getResources().getColor(R.color.text_333333));
			schoolIcon.setImageResource(R.drawable.icon_edit);

			ageText.setTextColor(getResources().getColor(R.color.text_333333));
			ageIcon.setImageResource(R.drawable.icon_edit);

		}else{
			schoolText.setTextColor(getResources().getColor(R.color.E6E6E6));
			schoolIcon.setImageResource(R.drawable.icon_edit_disabled);

			ageText.setTextColor(getResources().getColor(R.color.E6E6E6));
			ageIcon.setImageResource(R.drawable.icon_edit_disabled);
		}

	}


	private void submit(){
		// Sent as one comma-joined string, e.g. 20 and 35 become "20,35".
		String age = minAge + "," + maxAge;
		ApiClient.getInstance().create(AuthService.class)
			.setPreference(
				province,
				city,
				switchButton.isChecked(),
				age,
				education
			).enqueue(new SaveCallback(this));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		updateVipState();
		loadSearchPreference();
	}

	@Instrumented
	@Override
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()){
			case R.id.confirm_btn:
				submit();
				break;
			case R.id.cancel_tv:
				// Cancel only hides the panel; values chosen in the pickers stay in the fields and
				// are not sent.
				setVisibility(GONE);
				break;
			case R.id.choose_school:
				if (!isVip){
					BuyItemDialog.show(getContext(),0,this);
				}else{
					// Wheel entries follow the map's value order and the selected row is education
					// - 1, so keys are taken to run from 1 in that order; e.g. education 3 selects
					// the third entry.
					ArrayList<String> educationValues = new ArrayList<>(Constant.CRITERIA_EDUCATION.values());
					ListWheelPicker<String> listWheelPicker = new ListWheelPicker<>(
						getContext(),
						new EducationListener(this,educationValues),
						educationValues);
					listWheelPicker.setSelectedPosition(education - 1,0);
					listWheelPicker.show();
				}
				break;
			case R.id.choose_city_cell:
				// Region choices come from the app config, and the current province and city are
				// preselected.
				RegionWheelPicker regionWheelPicker = new RegionWheelPicker(
					getContext(),
					new RegionSelectListener(this),
					ConfigManager.getInstance().getConfig().getRegion_config());
				regionWheelPicker.setSelectedRegion(province,city);
				regionWheelPicker.show();
				break;
			case R.id.choose_age:
				if (!isVip){
					BuyItemDialog.show(getContext(),0,this);
				}else {
					List<Integer> ages = new ArrayList<>();
					// 33 ages, 18 through 50 inclusive, used for both wheels.
					for (int i = 18; i <= 50; i++) {
						ages.add(i);
					}
					RangeWheelPicker<Integer> rangeWheelPicker = new RangeWheelPicker<>(
						getContext(),(minValue, maxValue) -> {
						// An inverted range is rejected with a toast and the old range is kept.
						if (minValue > maxValue) {
							Toast2.show("年龄最小值不能大于最大值");
						}else{
							minAge = minValue;
							maxAge = maxValue;
							updateText();
						}
					},ages,ages);
					// positions are offsets into the 18..50 list
					if (minAge >= 18 && maxAge <= 50){
						rangeWheelPicker.setSelectedPosition(minAge - 18,maxAge - 18);
					}
					rangeWheelPicker.show();

				}
				break;
			default:
				break;
		}
	}



	@Override
	public void onSuccess() {
		updateVipState();
		loadSearchPreference();
	}

	private void loadSearchPreference(){
		ApiClient.getInstance().create(AuthService.class)
			.getPreference()
			.enqueue(new LoadCallback(this));

	}
}
