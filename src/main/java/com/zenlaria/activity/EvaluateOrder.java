/*
 * Form for rating a finished order: a star grade, eight impression tags, text, optional pictures
 * and an anonymity switch. onCreate asks for the tag labels with request code 3 and for the order
 * summary with code 0, using the "orderId" extra. submitEvaluate gathers the form into one request
 * with code 2; its success opens EvaluateSucceed and closes this screen. A reply with code 1
 * carries uploaded picture URLs, which are submitted with the form. submitWithoutPictures submits
 * with none.
 */
package com.zenlaria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenlaria.bean.EvaluateOrderDetailsBean;
import com.zenlaria.callback.HttpCallback;
import com.zenlaria.dialog.LoadingDialog;
import com.zenlaria.jincan.R;
import com.zenlaria.okhttp.HttpClient2;
import com.zenlaria.utils.DateUtils;
import com.zenlaria.utils.GradeBar;
import com.zenlaria.utils.MeasureGridView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明     评价订单
 */
public class EvaluateOrder extends BaseAactivity implements View.OnClickListener, HttpCallback {
	private TextView rightText;
	private String orderId;
	private CheckedTextView impressionTag1;
	private CheckedTextView impressionTag2;
	private CheckedTextView impressionTag3;
	private CheckedTextView impressionTag4;
	private CheckedTextView impressionTag5;
	private CheckedTextView impressionTag6;
	private CheckedTextView impressionTag7;
	private CheckedTextView impressionTag8;
	private GradeBar gradeBar;
	EditText contentEdit;
	private ImageView picImage;
	private ImageView anonymityImage;
	private MeasureGridView gridView;
	com.zenlaria.adapter.ImageGridAdapter pictureAdapter;
	/**
	 * Local file paths picked for upload. The grid's adapter is built on this same list.
	 */
	List<String> pictures = new ArrayList<String>();
	/**
	 * Texts of the checked tags, in the order they were checked.
	 */
	List<String> selectedImpressions;
	/**
	 * Current anonymity state. toggleAnonymous is the only method that writes it.
	 */
	private boolean anonymous;

	/**
	 * 不带图片直接提交评价
	 */
	static void submitWithoutPictures(EvaluateOrder order) {
		// A null picture value leaves picList out of the request.
		order.submitEvaluate(null);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluateorder);
		context = this;
		loading = new LoadingDialog(this);
		orderId = getIntent().getStringExtra("orderId");
		
		anonymityImage = (ImageView) findViewById(R.id.evaluateOrder_cb_pic);
		picImage = (ImageView) findViewById(R.id.evaluateOrder_pic);
		gradeBar = (GradeBar) findViewById(R.id.evaluateOrder_gradeBar);
		contentEdit = (EditText) findViewById(R.id.evaluateOrder_et_content);
		gridView = (MeasureGridView) findViewById(R.id.evaluateOrder_gridView);
		gradeBar.initStars();
		gradeBar.enableTouch();
		gradeBar.showDefaultGrade();
		
		rightText = (TextView) findViewById(R.id.toolbar_common_right_tv);
		rightText.setText("提交");
		pictureAdapter = new com.zenlaria.adapter.ImageGridAdapter(context, pictures);
		gridView.setAdapter(pictureAdapter);

		selectedImpressions = new ArrayList<String>();
		impressionTag1 = (CheckedTextView) findViewById(R.id.evaluateOrder_impression1);
		impressionTag2 = (CheckedTextView) findViewById(R.id.evaluateOrder_impression2);
		impressionTag3 = (CheckedTextView) findViewById(R.id.evaluateOrder_impression3);
		impressionTag4 = (CheckedTextView) findViewById(R.id.evaluateOrder_impression4);
		impressionTag5 = (CheckedTextView) findViewById(R.id.evaluateOrder_impression5);
		impressionTag6 = (CheckedTextView) findViewById(R.id.evaluateOrder_impression6);
		impressionTag7 = (CheckedTextView) findViewById(R.id.evaluateOrder_impression7);
		impressionTag8 = (CheckedTextView) findViewById(R.id.evaluateOrder_impression8);
		impressionTag1.setOnClickListener(this);
		impressionTag2.setOnClickListener(this);
		impressionTag3.setOnClickListener(this);
		impressionTag4.setOnClickListener(this);
		impressionTag5.setOnClickListener(this);
		impressionTag6.setOnClickListener(this);
		impressionTag7.setOnClickListener(this);
		impressionTag8.setOnClickListener(this);
		MyApplication.getGuestApi();
		// Code 3 routes this reply to the tag-label parsing in HttpSucceed.
		HttpClient2.request("getImpression.asp", 3, this);
		
		// toggleAnonymous flips the flag, so this first call turns anonymous from false to true with
		// image level 0.
		toggleAnonymous(anonymous);
		findViewById(R.id.evaluateOrder_cb_layout).setOnClickListener(this);
		gridView.setOnItemClickListener(new EvaluateAddPhotoClickListener(this));
		rightText.setOnClickListener(new EvaluateSubmitClickListener(this));

		// 获取数据
		loading.show();
		MyApplication.getGuestApi();
		Map<String, String> map = new HashMap<String, String>();
		map.put("orderId", orderId);
		HttpClient2.requestBean("getEvaluateOrderDetails.asp", 0, this, map, EvaluateOrderDetailsBean.class);
		
		initBckTitle("发布评价");
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public <T> void HttpSucceed(int requestCode, String data, T bean, String body) {
		switch (requestCode) {
		case 0: // 获取订单详情
			EvaluateOrderDetailsBean orderDetailsBean = (EvaluateOrderDetailsBean)bean;
			// The start time arrives in seconds and is scaled to milliseconds before formatting.
			// The price line reads "￥120(4位)" for allPrice 120 and peopleNum 4.
			ImageLoader.getInstance().displayImage(orderDetailsBean.getPic(), picImage);
			((TextView)findViewById(R.id.evaluateOrder_tv_title)).setText(orderDetailsBean.getTitle());
			((TextView)findViewById(R.id.evaluateOrder_tv_time)).setText(new StringBuffer("开饭时间：").append(DateUtils.formatTime(Long.valueOf(orderDetailsBean.getStartTime()) * 1000L).toString()));
			((TextView)findViewById(R.id.evaluateOrder_tv_price)).setText(new StringBuffer("￥").append(orderDetailsBean.getAllPrice())
					.append("(")
					.append(orderDetailsBean.getPeopleNum())
					.append("位)"));
			loading.dismiss();
			break;
		case 1: // 提交评价，先上传图片
			// The uploaded URLs in data are passed on unchanged as the picList value.
			submitEvaluate(data);
			break;
		case 2: // 提交数据
			loading.dismiss();
			Start_Activity(context, EvaluateSucceed.class);
			finish();
			break;
		case 3: // 获取印象标签
			try {
				JSONObject json = new JSONObject(data);
				// The "impression" field holds a JSON array string, decoded with the shared
				// mapper, and it must have at least eight entries, one per tag. A parse error is
				// only logged, and the tags keep their layout text.
				String[] impressions = MyApplication.getMapper().readValue(json.getString("impression"), String[].class);
				impressionTag1.setText(impressions[0]);
				impressionTag2.setText(impressions[1]);
				impressionTag3.setText(impressions[2]);
				impressionTag4.setText(impressions[3]);
				impressionTag5.setText(impressions[4]);
				impressionTag6.setText(impressions[5]);
				impressionTag7.setText(impressions[6]);
				impressionTag8.setText(impressions[7]);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		}
	}
	
	/**
	 *	提交评价
	 * @param picUrl
	 */
	private void submitEvaluate(String picUrl) {
		Map<String, String> map = new HashMap<String, String>();
		if (picUrl != null) {
			map.put("picList", picUrl);
		}
		// Tags are joined with a trailing comma, so ["good","quiet"] gives "good,quiet," and no
		// checked tag gives "".
		StringBuffer imp = new StringBuffer();
		for (String s : selectedImpressions) {
			imp.append(s).append(",");
		}
		map.put("impression", imp.toString());
		map.put("content", contentEdit.getText().toString());
		map.put("orderId", orderId);
		// The grade is the bar's current value, sent as text.
		map.put("grade", String.valueOf(gradeBar.getGrade()));
		// The server flag runs opposite to the field: anonymous sends "0", and named sends "1".
		if (anonymous) {
			map.put("isAnonymity", "0");
		} else {
			map.put("isAnonymity", "1");
		}
		MyApplication.getGuestApi();
		HttpClient2.requestWithParams("evaluateOrder.asp", 2, this, map);
	}
	
	@Override
	public void HttpFail(int requestCode) {
		loading.dismiss();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//相册
		if (resultCode == 6 && data != null) {
			ArrayList<String> slist = data.getStringArrayListExtra("list");
			if (slist != null){
				for (String s : slist) {
					// Picker results with result code 6 are appended, so repeated picks add to
					// earlier ones. notifyDataSetChanged then redraws the grid from the shared
					// list.
					pictures.add(s);
				}
				pictureAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.evaluateOrder_impression1:
		case R.id.evaluateOrder_impression2:
		case R.id.evaluateOrder_impression3:
		case R.id.evaluateOrder_impression4:
		case R.id.evaluateOrder_impression5:
		case R.id.evaluateOrder_impression6:
		case R.id.evaluateOrder_impression7:
		case R.id.evaluateOrder_impression8:
			CheckedTextView ctv = (CheckedTextView)v;
			// Checking adds the tag's text, and unchecking removes its first equal entry, so the
			// list mirrors the checked tags.
			if (ctv.isChecked()) {
				selectedImpressions.remove(ctv.getText().toString());
				ctv.setChecked(false);
			} else {
				ctv.setChecked(true);
				selectedImpressions.add(ctv.getText().toString());
			}
			break;
		case R.id.evaluateOrder_cb_layout:
			toggleAnonymous(anonymous);
			break;
		}
	}
	
	/**
	 * 切换是否匿名
	 * @param anon 当前是否匿名
	 */
	private void toggleAnonymous(boolean anon){
		// The argument is the state before the switch, and the field becomes its opposite. The
		// image is set to level 1 when named and level 0 when anonymous.
		if (anon) {
			anonymous = false;
			anonymityImage.setImageLevel(1);
		} else {
			anonymous = true;
			anonymityImage.setImageLevel(0);
		}
	}
}
