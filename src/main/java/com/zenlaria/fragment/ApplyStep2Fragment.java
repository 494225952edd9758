/*
 * Collects the dinner address for the second step of the application. Four check views act as one
 * choice of place type: home, studio, dinner room, or other with a free-text box. The district
 * comes from a wheel dialog over a fixed list, and street and house number are typed. onCreateView
 * restores earlier entries from the host activity's string cache and onPause writes them back.
 * isInputValid gates the step and buildAddressParams turns the fields into request parameters.
 */
package com.zenlaria.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlaria.activity.ApplyToMaster;
import com.zenlaria.dialog.WheelDialog;
import com.zenlaria.jincan.R;
import com.zenlaria.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 申请流程第二步--饭局地址
 *
 */
public final class ApplyStep2Fragment extends BaseFragment implements View.OnClickListener {

	private View rootView;
	private EditText houseNumberEdit, streetEdit, otherEditText;
	private CheckedTextView provinceCheck, cityCheck, homeCheck, studioCheck, dinnerRoomCheck, otherCheck;
	private ApplyToMaster applyActivity;
	/**
	 * Chinese label for the chosen place type. When it is 其他, buildAddressParams sends the typed
	 * text in its place.
	 */
	private String addressType;
	/**
	 * Choices handed to the wheel dialog that opens from the street selector.
	 */
	private String[] districts = { "锦江区",  "青羊区", "金牛区", "武侯区", "成华区", "龙泉驿区", "青白江区", "新都区", "温江区", "高新区", "高新西区",
									"金堂县", "双流县", "郫县", "大邑县", "浦江县", "新津县", "都江堰市", "彭州市", "邛崃市", "崇州市" };
	TextView areaText;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_tomaster_step2, null);
		homeCheck = (CheckedTextView) rootView.findViewById(R.id.step2_home);
		studioCheck = (CheckedTextView) rootView.findViewById(R.id.step2_studio);
		dinnerRoomCheck = (CheckedTextView) rootView.findViewById(R.id.step2_dinnerroom);
		otherCheck = (CheckedTextView) rootView.findViewById(R.id.step2_other);
		provinceCheck = (CheckedTextView) rootView.findViewById(R.id.step2_province);
		cityCheck = (CheckedTextView) rootView.findViewById(R.id.step2_dinneraddress_city);
		otherEditText = (EditText) rootView.findViewById(R.id.step2_other_et);
		streetEdit = (EditText) rootView.findViewById(R.id.step2_street);
		areaText = (TextView) rootView.findViewById(R.id.step2_area_tv);
		houseNumberEdit = (EditText) rootView.findViewById(R.id.step2_house_number);
		rootView.findViewById(R.id.step2_select_street).setOnClickListener(this);
		homeCheck.setOnClickListener(this);
		studioCheck.setOnClickListener(this);
		dinnerRoomCheck.setOnClickListener(this);
		otherCheck.setOnClickListener(this);
		provinceCheck.setOnClickListener(this);
		cityCheck.setOnClickListener(this);

		// The host must be ApplyToMaster or this cast throws ClassCastException. Its string cache
		// is what carries entries across onPause and onCreateView.
		applyActivity = (ApplyToMaster) getActivity();
		String place = applyActivity.getCachedString("place");
		// A missing or empty cached place falls back to home. Any value other than the three keys
		// counts as free text for 其他: a cached "茶馆" checks other, shows the box and fills it with
		// 茶馆.
		if (TextUtils.isEmpty(place) || place.equals("home")) {
			homeCheck.setChecked(true);
			addressType = "自家";
		} else if (place.equals("studio")) {
			studioCheck.setChecked(true);
			addressType = "工作室";
		} else if (place.equals("dinnerroom")) {
			dinnerRoomCheck.setChecked(true);
			addressType = "餐厅";
		} else {
			otherCheck.setChecked(true);
			otherEditText.setVisibility(View.VISIBLE);
			otherEditText.setText(place);
			addressType = "其他";
		}

		 String area = applyActivity.getCachedString("area");
		if (!TextUtils.isEmpty(area)) {
			areaText.setText(area);
		}

		 String street = applyActivity.getCachedString("street");
		if (!TextUtils.isEmpty(street)) {
			streetEdit.setText(street);
		}

		 String houseNumber = applyActivity.getCachedString("houseNumber");
		if (!TextUtils.isEmpty(houseNumber)) {
			houseNumberEdit.setText(houseNumber);
		}
		return rootView;
	}

	public final boolean isInputValid() {
		boolean valid = false;
		// An area still reading the prompt 请选择区 means no district was picked. The checks run in
		// order and only the first failure shows a toast.
		if (areaText.getText().toString().equals("请选择区")) {
			ToastUtils.showToast("请选择区");
		} else if (TextUtils.isEmpty(streetEdit.getText())) {
			ToastUtils.showToast("街道/小区还没填写哦");
		} else if (TextUtils.isEmpty(houseNumberEdit.getText())) {
			ToastUtils.showToast("门牌号还没填写哦");
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * 把所有的勾选框都清空勾选状态
	 */
	private void resetPlaceChecks() {
		homeCheck.setChecked(false);
		studioCheck.setChecked(false);
		dinnerRoomCheck.setChecked(false);
		otherCheck.setChecked(false);
		// Clearing the text here means a switch away from 其他 discards what was typed.
		otherEditText.getText().clear();
		otherEditText.setVisibility(View.GONE);
	}

	@Override
	public final void onPause() {
		super.onPause();
		// 保存已填写的内容
		if (homeCheck.isChecked())
			applyActivity.putCachedString("place", "home");
		else if (studioCheck.isChecked())
			applyActivity.putCachedString("place", "studio");
		else if (dinnerRoomCheck.isChecked())
			applyActivity.putCachedString("place", "dinnerroom");
		else if (otherCheck.isChecked()) {
			// With 其他 checked but the box empty, nothing is written, so an older cached place
			// survives.
			if (!TextUtils.isEmpty(otherEditText.getText()))
				applyActivity.putCachedString("place", otherEditText.getText().toString());
		}
		// Fields left at the prompt or empty are skipped rather than written as blank, so values
		// cached earlier stay.
		if (!areaText.getText().toString().equals("请选择区"))
			applyActivity.putCachedString("area", areaText.getText().toString());
		if (!TextUtils.isEmpty(streetEdit.getText()))
			applyActivity.putCachedString("street", streetEdit.getText().toString());
		if (!TextUtils.isEmpty(houseNumberEdit.getText()))
			applyActivity.putCachedString("houseNumber", houseNumberEdit.getText().toString());
	}

	public final String getStreet() {
		return streetEdit.getText().toString();
	}

	/**
	 * Example: area 锦江区, street X and number 5 give city "四川成都锦江区" and dinnerAddress "X5", joined
	 * with no separator. For 其他, the typed text is sent in place of addressType.
	 */
	public final Map<String, String> buildAddressParams() {
		Map<String, String> params = new HashMap<>();
		StringBuffer buffer = new StringBuffer();
		buffer.append("四川成都").append(areaText.getText().toString());
		params.put("city", buffer.toString());
		buffer = new StringBuffer();
		buffer.append(streetEdit.getText()).append(houseNumberEdit.getText());
		params.put("dinnerAddress", buffer.toString());
		// addressType is set only in onCreateView and onClick, so this needs onCreateView to have
		// run first.
		params.put("dinnerAddressType", addressType.equals("其他") ? otherEditText.getText().toString() : addressType);
		return params;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.step2_select_street:
			// The dialog gets the district list and a listener bound to this fragment.
			new WheelDialog(this.getContext(), districts, new AreaPickListener(this)).show();
		    break;
		case R.id.step2_home:
			// Tapping the item that is already checked does nothing. Since onCreateView always
			// checks one, exactly one place type stays checked.
			if (!homeCheck.isChecked()) {
				resetPlaceChecks();
				homeCheck.setChecked(true);
				addressType = "自家";
			}
			break;

		case R.id.step2_studio:
			if (!studioCheck.isChecked()) {
				resetPlaceChecks();
				studioCheck.setChecked(true);
				addressType = "工作室";
			}
			break;

		case R.id.step2_dinnerroom:
			if (!dinnerRoomCheck.isChecked()) {
				resetPlaceChecks();
				dinnerRoomCheck.setChecked(true);
				addressType = "餐厅";
			}

			break;
		case R.id.step2_other:
			if (!otherCheck.isChecked()) {
				resetPlaceChecks();
				otherCheck.setChecked(true);
				otherEditText.setVisibility(View.VISIBLE);
				addressType = "其他";
			}
			break;

		// Province and city are fixed, so tapping either only shows a notice.
		case R.id.step2_province:
		case R.id.step2_dinneraddress_city:
			ToastUtils.showToast("暂时只支持四川省成都市区内哦~");
			break;
		}

	}

}
