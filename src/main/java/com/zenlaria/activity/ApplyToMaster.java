/*
 * Runs a three-step application form: personal details, address and dish photos, each in its own
 * fragment. All three fragments are stacked in one container at creation, and showStep shows one,
 * hides the other two, and updates the tip text, step markers and button label. The toolbar button
 * checks the current fragment before it moves on, and finish is overridden so Back walks down the
 * steps before it closes the screen. Entering step 3 starts a geocode of the street, and the
 * result fills latitude and longitude. Submitting chains uploads and the final post through
 * HttpSucceed request codes 0, 1 and 2.
 */
package com.zenlaria.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.zenlaria.bean.ApplyToMasterBean;
import com.zenlaria.callback.HttpCallback;
import com.zenlaria.dialog.LoadingDialog;
import com.zenlaria.fragment.ApplyStep2Fragment;
import com.zenlaria.fragment.ApplyStep3Fragment;
import com.zenlaria.fragment.ApplyToMasterStep1Fragment;
import com.zenlaria.jincan.R;
import com.zenlaria.okhttp.HttpClient2;
import com.zenlaria.okhttp.UploadService;
import com.zenlaria.utils.ACache;
import com.zenlaria.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 点击申请成为主人
 *
 */
public class ApplyToMaster extends BaseAactivity implements View.OnClickListener,
        OnGetGeoCoderResultListener, OnGetSuggestionResultListener, HttpCallback {
    /**
     * Disk cache named "ApplyToMasterData", reached only through getCachedString and
     * putCachedString.
     */
    private ACache cache;
    private TextView tipText;
    private FrameLayout contentLayout;
    private TextView nextButton;
    private ApplyToMasterStep1Fragment infoFragment;
    private ApplyStep2Fragment locationFragment;
    private ApplyStep3Fragment photoFragment;
    private CheckedTextView stepOneDot, stepOneText;
    private CheckedTextView stepTwoDot, stepTwoText;
    private CheckedTextView stepThreeDot, stepThreeText;
    private UploadService uploadService;
    private FragmentManager fragmentManager;
    /**
     * Reassigned in every showStep call, because a committed transaction cannot be committed
     * again.
     */
    private FragmentTransaction fragmentTransaction;

    private GeoCoder geoCoder;
    /**
     * Coordinates kept as strings for the request map. They start at "0" and go back to "0" when a
     * geocode fails.
     */
    private String latitude = "0";
    private String longitude = "0";

    /**
     * Current step, 1 to 3. It is set only by showStep and read by onClick and finish.
     */
    private int step;
    private List<ApplyToMasterBean> beanList = new ArrayList<>();
    private boolean submitting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applytomaster);
        context = this;
        loading = new LoadingDialog(this);
        cache = ACache.get(this, "ApplyToMasterData");
        geoCoder = GeoCoder.newInstance();
        // The listener is attached here, before showStep(3) can start any geocode.
        geoCoder.setOnGetGeoCodeResultListener(this);
        tipText = (TextView) findViewById(R.id.applytomaster_tip);
        contentLayout = (FrameLayout) findViewById(R.id.applytomaster_layout);
        stepOneDot = (CheckedTextView) findViewById(R.id.join_step1_dot);
        stepOneText = (CheckedTextView) findViewById(R.id.join_step1_text);
        stepTwoDot = (CheckedTextView) findViewById(R.id.join_step2_dot);
        stepTwoText = (CheckedTextView) findViewById(R.id.join_step2_text);
        stepThreeDot = (CheckedTextView) findViewById(R.id.join_step3_dot);
        stepThreeText = (CheckedTextView) findViewById(R.id.join_step3_text);
        nextButton = (TextView) findViewById(R.id.toolbar_common_right_tv);
        nextButton.setText("下一步");
        nextButton.setOnClickListener(this);

        infoFragment = new ApplyToMasterStep1Fragment();
        locationFragment = new ApplyStep2Fragment();
        photoFragment = new ApplyStep3Fragment();

        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // All three fragments are added to the same container in one transaction. The showStep(1)
        // call below then hides steps 2 and 3, so only one is visible at a time.
        fragmentTransaction.add(R.id.applytomaster_layout, infoFragment);
        fragmentTransaction.add(R.id.applytomaster_layout, locationFragment);
        fragmentTransaction.add(R.id.applytomaster_layout, photoFragment);
        fragmentTransaction.commit();
        showStep(1);

        uploadService = new UploadService(this);

        initBckTitle("主人报名表");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the GeoCoder made in onCreate. Calls that come after this point must not use
        // it.
        geoCoder.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public final String getCachedString(String key) {
        return cache.getAsString(key);
    }

    public final void putCachedString(String key, String value) {
        cache.put(key, value);
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult suggestionResult) {
        if (suggestionResult != null) {
            List<SuggestionResult.SuggestionInfo> infoList = suggestionResult.getAllSuggestions();
            if (infoList == null) {
                return;
            }

        }

    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // A null result or any error code counts as a failure.
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            // The double values are turned into strings by concatenation. For example, 30.65
            // becomes "30.65".
            latitude = result.getLocation().latitude + "";
            longitude = result.getLocation().longitude + "";
        } else {
            // Failure resets both values to "0", so coordinates from an earlier street are not
            // sent with a new one.
            latitude = "0";
            longitude = "0";
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        if (reverseGeoCodeResult != null) {
            if (reverseGeoCodeResult
                    .error == SearchResult.ERRORNO.NO_ERROR) {

            } else {

            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the toolbar button is handled. Each step advances only when its own fragment's
        // check passes.
        if (v == nextButton) {
            switch (step) {
                case 1:
                    if (infoFragment.validate()) {
                        showStep(2);
                    }
                    break;
                case 2:
                    if (locationFragment.isInputValid()) {
                        showStep(3);
                    }
                    break;
                case 3:
                    if (photoFragment.isValid()) {
                        // With no single image path, only the photo list is uploaded and its reply
                        // goes straight to case 1. With a path, that one bitmap is uploaded first,
                        // and the 0 argument matches case 0 of HttpSucceed.
                        if (TextUtils.isEmpty(photoFragment.getImagePath())) {
                            uploadImages(photoFragment.getNames());
                        } else {
                            String filePath = photoFragment.getImagePath();
                            // The loading dialog is shown only on this branch. HttpFail and case 2
                            // of HttpSucceed dismiss it.
                            loading.show();
                            uploadService.uploadBitmapToServer(filePath, 750.0F, 0, "reviews", filePath);
                        }
                    }
                    break;
            }
        }
    }

    private void uploadImages(List<String> names) {
        // The trailing 1 matches case 1 of HttpSucceed, where the upload reply becomes menuPic.
        uploadService.uploadListToServer(names,
                750.0F, "reviews", 1);
    }

    /**
     * Clears all six markers so that showStep can then check only the current step's pair.
     */
    private void resetStepDots() {
        stepOneDot.setChecked(false);
        stepOneText.setChecked(false);
        stepTwoDot.setChecked(false);
        stepTwoText.setChecked(false);
        stepThreeDot.setChecked(false);
        stepThreeText.setChecked(false);
    }

    /**
     * 点击返回键切换step
     */
    @Override
    public void finish() {
        // Back from step 3 shows step 2, and back from step 2 shows step 1. Only at step 1 does
        // the activity really close. Case 2 of HttpSucceed calls super.finish directly to skip
        // this.
        if (step > 1) {
            step--;
            showStep(step);
        } else {
            super.finish();
        }
    }

    /**
     * Shows one step's fragment and hides the other two in a fresh transaction, then sets the tip
     * text, markers and button label. For example, showStep(2) after step 3 hides the photo and
     * info fragments and shows the location one.
     */
    private void showStep(int currentStep) {
        step = currentStep;
        fragmentTransaction = fragmentManager.beginTransaction();
        switch (step) {
            case 1:
                tipText.setText("以下所填写信息均为工作人员做审核时查看，请放心，成为主人之后，客人可拨打您的电话联系饭局事宜，请认真填写。");
                fragmentTransaction.hide(photoFragment);
                fragmentTransaction.hide(locationFragment);
                fragmentTransaction.show(infoFragment);
                resetStepDots();
                stepOneDot.setChecked(true);
                stepOneText.setChecked(true);
                nextButton.setText("下一步");
                break;
            case 2:
                tipText.setText("除了已购买饭局的客人和工作人员外，没有人能看到您家的具体地址，我们只显示到小区，请放心~");
                fragmentTransaction.hide(photoFragment);
                fragmentTransaction.hide(infoFragment);
                fragmentTransaction.show(locationFragment);
                resetStepDots();
                stepTwoDot.setChecked(true);
                stepTwoText.setChecked(true);
                nextButton.setText("下一步");
                break;
            case 3:
                tipText.setText("上传得意菜，展示您申请成为主人的手艺，该照片只是作为审核参考用。\n" +
                        "注：优客逸家的用户另须点击「上传优客证明」，证明身份获得专享权利~");
                fragmentTransaction.hide(infoFragment);
                fragmentTransaction.hide(locationFragment);
                fragmentTransaction.show(photoFragment);
                resetStepDots();
                stepThreeDot.setChecked(true);
                stepThreeText.setChecked(true);
                // Only step 3 labels the button as submit. Steps 1 and 2 set it back to "next"
                // when the user returns.
                nextButton.setText("提交");
                // Geocodes the street from step 2 each time step 3 is entered, with the city
                // fixed. The result arrives through onGetGeoCodeResult.
                geoCoder.geocode(new GeoCodeOption().city("成都").address(locationFragment.getStreet()));
                break;
        }
        fragmentTransaction.commit();
    }

    /**
     * URL returned by the single-image upload in case 0. It stays null when no image path was
     * chosen.
     */
    private String picUrl;

    @Override
    public <T> void HttpSucceed(int requestCode, String data, T bean, String body) {
        switch (requestCode) {
            case 0:
                uploadImages(photoFragment.getNames());
                // Keeps the single-image upload reply for the "UOKO" parameter, which case 1
                // reads.
                picUrl = data;
                break;
            case 1:
                // Merges the info and address parameters, then adds the photo titles and the
                // list-upload reply as menuPic.
                Map<String, String> params = infoFragment.buildParams();
                params.putAll(locationFragment.buildAddressParams());
                params.put("menuTitle", photoFragment.getJoinedContents());
                params.put("menuPic", data);
                // Null or empty values are sent as "", so every key is always present. For
                // example, with no single image, picUrl is null and "UOKO" becomes "".
                if (!TextUtils.isEmpty(latitude)) {
                    params.put("lat", latitude);
                } else {
                    params.put("lat", "");
                }
                if (!TextUtils.isEmpty(longitude)) {
                    params.put("lng", longitude);
                } else {
                    params.put("lng", "");
                }
                if (!TextUtils.isEmpty(picUrl)) {
                    params.put("UOKO", picUrl);
                } else {
                    params.put("UOKO", "");
                }
                MyApplication.getGuestApi();
                // Request code 2 brings the reply back to case 2, which closes the loading dialog.
                HttpClient2.requestWithParams("applyToMaster.asp", 2,
                        this, params);
                break;
            case 2:
                loading.dismiss();
                ToastUtils.showToast("申请成功，请耐心等待~");
                // The application is in: close the form rather than step back, so it can't be sent twice.
                super.finish();
                // Called after super.finish, so the slide-out transition applies to this closing.
                closeActivityAnim();
                break;
        }
    }

    @Override
    public void HttpFail(int requestCode) {
        // Any failed upload or post only closes the dialog. The form stays on step 3, so the user
        // can press submit again.
        loading.dismiss();
    }
}
