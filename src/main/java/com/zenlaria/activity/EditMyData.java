/*
 * Lets the signed-in user edit their profile: name, profession, food preference, sex, birthday and
 * avatar. onCreate loads the current profile with request code 0. HttpSucceed fills the form and
 * keeps the bean in userInfo, which later clicks change in place. Picking a photo goes through
 * PhotoSelectorActivity and then the system crop screen, leaving a bitmap in avatarBitmap. On
 * publish, a pending bitmap is uploaded first and the returned URL becomes the icon before the
 * edit is sent; otherwise the edit is sent at once. A successful edit stores the icon and name
 * locally and returns to MainActivity.
 */
package com.zenlaria.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenlaria.api.UserApi;
import com.zenlaria.bean.UserInfoBean;
import com.zenlaria.callback.HttpCallback;
import com.zenlaria.dialog.BirthdayDialog;
import com.zenlaria.dialog.LoadingDialog;
import com.zenlaria.jincan.R;
import com.zenlaria.okhttp.UploadService;
import com.zenlaria.utils.CircleImageView;
import com.zenlaria.utils.ConfigManager;
import com.zenlaria.utils.ScreenUtils;
import com.zenlaria.utils.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 类说明         编辑个人资料
 */
public class EditMyData extends BaseAactivity implements View.OnClickListener , HttpCallback{
	private CircleImageView iconImage;
    private ImageView sexImage;
    private TextView phoneText;
    private TextView phoneStatusText;
    TextView birthdayText;
    private EditText userNameEdit;
    private EditText professionEdit;
    private EditText foodPreferenceEdit;
    /**
     * Cropped avatar waiting for upload. Null means the current icon URL is kept.
     */
    private Bitmap avatarBitmap = null;
    
    /**
     * Profile bean from the load request. Sex, icon and name edits are written into it, and its
     * sex, birthday and icon are read back when submitting.
     */
    UserInfoBean userInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editmydata);
		context = this;
		loading = new LoadingDialog(this);
		sexImage = (ImageView) findViewById(R.id.editMyData_btn_sex);
		iconImage = (CircleImageView) findViewById(R.id.editMyData_pic_icon);
		phoneText = (TextView) findViewById(R.id.editMyData_tv_phone);
		birthdayText = (TextView) findViewById(R.id.editMyData_tv_birthday);
		phoneStatusText = (TextView) findViewById(R.id.editMyData_tv_phoneStatus);
		userNameEdit = (EditText) findViewById(R.id.editMyData_et_userName);
		professionEdit = (EditText) findViewById(R.id.editMyData_et_userProfession);
		foodPreferenceEdit = (EditText) findViewById(R.id.editMyData_et_foodPreference);
		sexImage.setOnClickListener(this);
		iconImage.setOnClickListener(this);
		birthdayText.setOnClickListener(this);
		findViewById(R.id.editMyData_btn_publish).setOnClickListener(this);
		
		int screenWidth = ScreenUtils.getScreenWidth(this);
		LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) iconImage.getLayoutParams();
		// The avatar is a square one fifth of the screen width, e.g. 216 by 216 px on a screen
		// 1080 px wide.
		iconParams.width = screenWidth / 5;
		iconParams.height = screenWidth / 5;
		iconImage.setLayoutParams(iconParams);
		
		// 获取数据
		loading.show();
		MyApplication.getUserInfoApi();
		UserApi.getUserInfo(0, MyApplication.getLoginBean().getCookiesId(), UserInfoBean.class, this);
		
		initBckTitle("编辑个人资料");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.editMyData_pic_icon:
			// 头像
			Intent intent= new Intent(context, PhotoSelectorActivity.class);
    		intent.putExtra("isMoreSelect", "1");
    		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		startActivityForResult(intent, 0);
    		openActivityAnim();
			break;
		case R.id.editMyData_btn_sex:
			// 性别
			if (userInfo.getUserSex().equals("1")) {
				userInfo.setUserSex("2");
				sexImage.setImageResource(R.mipmap.icon_sex_women);
			} else {
				userInfo.setUserSex("1");
				sexImage.setImageResource(R.mipmap.icon_sex_man);
			}
			break;
		case R.id.editMyData_tv_birthday:
			// 生日
			new BirthdayDialog(context, new BirthdayPickCallback(this)).show();
			break;
		case R.id.editMyData_btn_publish:
			// 提交
			// 去掉首尾空白后验证昵称不为空
			String userNameStr = userNameEdit.getText().toString();
			if (userNameStr == null){
			    userNameStr = "";
			} else {
                // Strips leading and trailing characters at or below the space character. For
                // example, "  Li " becomes "Li", and an all-blank name becomes empty.
                int st = 0;
                int len = userNameStr.length();
                char[] val = userNameStr.toCharArray();
                while ((st < len) && (val[st] <= ' ' || val[st] <= '\n')) {
                    st++;
                }
                while ((st < len) && (val[len - 1] <= ' ' || val[st] <= '\n')) {
                    len--;
                }
                if ((st > 0) || (len < userNameStr.length())) {
                    userNameStr = userNameStr.substring(st, len);
                }
            }
			if (userNameStr.equals("")) {
				 ToastUtils.showToast("昵称不能为空~");
				return;
			}
			// The trimmed copy is used only for this check. The name sent below is the field's
			// text as typed.
			if (avatarBitmap != null) {
				loading.show();
				UploadService uploadService = new UploadService(this);
				// The millisecond clock value is passed as text along with the bitmap.
				uploadService.uploadBitmapToServer2(avatarBitmap, 2, "" + new Date().getTime());
			} else {
				loading.show();
				userInfo.setUserName(userNameEdit.getText().toString());
				MyApplication.getUserInfoApi();
				UserApi.editUserInfo(userInfo.getUserSex(), userNameEdit.getText().toString(), professionEdit.getText().toString(), 
						  userInfo.getUserBirthday(), foodPreferenceEdit.getText().toString(), userInfo.getUserIcon(), this);
			}
			break;
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public <T> void HttpSucceed(int requestCode, String data, T bean, String body) {
		switch (requestCode) {
		case 0: // 请求用户数据
			userInfo = (UserInfoBean) bean;
			userNameEdit.setText(userInfo.getUserName());
			professionEdit.setText(userInfo.getUserProfession());
			foodPreferenceEdit.setText(userInfo.getFoodPreference());
			birthdayText.setText(userInfo.getUserBirthday());
			phoneText.setText(userInfo.getUserPhone());	
			ImageLoader.getInstance().displayImage(userInfo.getUserIcon(), iconImage);
			// Sex code "1" shows the male icon; anything else shows the female one.
			if (userInfo.getUserSex().equals("1")) {
				sexImage.setImageResource(R.mipmap.icon_sex_man);
			} else {
				sexImage.setImageResource(R.mipmap.icon_sex_women);
			}
			// The birthday is stored as seconds since the epoch. It is scaled to milliseconds and
			// shown as yyyy-MM-dd in the device time zone, replacing the raw text set above;
			// "86400" becomes 86400000 ms, one day after the epoch.
			if (userInfo.getUserBirthday() != null && !userInfo.getUserBirthday().equals("")) {
				SimpleDateFormat formatter02 = new SimpleDateFormat("yyyy-MM-dd"); 
				birthdayText.setText(formatter02.format(new Date(Long.parseLong(userInfo.getUserBirthday()) * 1000L)));
			}
			// A bound phone number only changes the hint, which points to system settings either
			// way.
			if (userInfo.getUserPhone() != null && !userInfo.getUserPhone().equals("")) {
				phoneStatusText.setText("需更改请到「系统设置」");
			} else {
				phoneStatusText.setText("绑定手机请到「系统设置」");
			}
			loading.dismiss();
			break;
		case 1: // 提交数据
			loading.dismiss();
			ToastUtils.showToast("更新资料成功~");
			  //保存头像和用户名
            ConfigManager.getInstance(context).putString("userIcon",userInfo.getUserIcon());
            ConfigManager.getInstance(context).putString("userName",userInfo.getUserName());
			Intent intent= new Intent(context, MainActivity.class);
			// CLEAR_TOP reuses a MainActivity already in the task and finishes the activities
			// above it.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			openActivityAnim();
			break;
		case 2: // 上传图片成功
			// The uploaded URL in data is taken as the new icon URL.
			userInfo.setUserIcon(data);
			// The name field is copied into the bean here too, so the bean matches the name being
			// sent.
			userInfo.setUserName(userNameEdit.getText().toString());
			MyApplication.getUserInfoApi();
			UserApi.editUserInfo(userInfo.getUserSex(), userNameEdit.getText().toString(), professionEdit.getText().toString(), 
					  userInfo.getUserBirthday(), foodPreferenceEdit.getText().toString(), userInfo.getUserIcon(), this);
			break;
		default:
			break;
		}
	}

	@Override
	public void HttpFail(int requestCode) {
		loading.dismiss();
		// Without the loaded profile there is nothing to edit, so a failed load closes the screen.
		// Other failures only hide the loading dialog.
		if (requestCode == 0) {
			finish();
			closeActivityAnim();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//相册
		if (resultCode == 6 && data != null) {
			ArrayList<String> slist = data.getStringArrayListExtra("list");
			if (slist != null){
				for (String s : slist) {
					Uri imageUri = Uri.fromFile(new File(s));
					// 去裁剪
					Intent intent = new Intent("com.android.camera.action.CROP");  
					intent.setDataAndType(imageUri, "image/*");  
					intent.putExtra("crop", "true");  
					// Requests a 1:1 crop scaled to 160 by 160 px, returned as a bitmap in the
					// result extras under "data" rather than as a file.
					intent.putExtra("aspectX", 1);  
					intent.putExtra("aspectY", 1);  
					intent.putExtra("outputX", 160);  
					intent.putExtra("outputY", 160);  
					intent.putExtra("return-data", true);  
					startActivityForResult(intent, 6);
				}
			}
		}
		
		// The crop screen is started with request code 6, while the picker uses 0. So only the
		// crop result reaches this branch and sets the pending avatar.
		if (requestCode == 6  && data != null) {
			 Bundle extras = data.getExtras(); 
			 if (extras != null) {  
		        avatarBitmap = extras.getParcelable("data");  
				iconImage.setImageBitmap(avatarBitmap);
			 }
		}
	}
}
