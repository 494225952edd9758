/*
 * Creates a new dinner with the same two-step fragment flow as editing, but with no dinner id and
 * with a draft cache handed to the first fragment. submitDinner merges both fragments' maps and
 * posts them through HttpClient2. Any success marks the dinner submitted, clears and detaches the
 * cache, and closes the page. The submitted flag is what lets finish close from step 2; before a
 * success, going back from step 2 returns to step 1.
 */
package com.zenlaria.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.zenlaria.bean.ApplyToMasterBean;
import com.zenlaria.callback.HttpCallback;
import com.zenlaria.dialog.LoadingDialog;
import com.zenlaria.fragment.PublishStep1Fragment;
import com.zenlaria.fragment.PublishStep2Fragment;
import com.zenlaria.jincan.R;
import com.zenlaria.okhttp.HttpClient2;
import com.zenlaria.utils.ACache;
import com.zenlaria.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PublishNewDinner extends BaseAactivity implements HttpCallback {
    private TextView submitTv;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    // 饭局基本信息
    PublishStep1Fragment infoFragment;
    // 饭局的设置
    PublishStep2Fragment settingsFragment;
    // 记录当前是位置步骤
    int step;
    private ACache cache;

    // 菜单
    private List<ApplyToMasterBean> menuList = new ArrayList<>();

    // 是否提交饭局
    private boolean submitted = false;

    // 合并两个步骤的表单参数并提交
    static void submitDinner(PublishNewDinner dinner) {
        // Step 2 values override step 1 values on a shared key.
        Map<String, String> map = dinner.infoFragment.getFormData();
        map.putAll(dinner.settingsFragment.buildParams());
        dinner.loading.show();
        MyApplication.getMasterApi();
        // HttpSucceed does not check the request code, so any success here counts as a published
        // dinner.
        HttpClient2.request("publishNewDinner.asp", 0, dinner, map);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publishnewdinner);
        context = this;
        loading = new LoadingDialog(this);

        // The cache is opened under a fixed name, so every launch of this page uses the same draft
        // store.
        cache = ACache.get(this,"PublishNewDinnerData");

        infoFragment = new PublishStep1Fragment();
        // Passes "1", where PublishEditDinner passes "0".
        settingsFragment = PublishStep2Fragment.newInstance("1");
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.publishnewdinner_fragment_layout, infoFragment);
        transaction.add(R.id.publishnewdinner_fragment_layout, settingsFragment);
        transaction.commit();
        submitTv = (TextView) findViewById(R.id.toolbar_common_right_tv);
        submitTv.setOnClickListener(new PublishNewDinnerSubmitClickListener(this));
        showStep(1);

        infoFragment.setCache(cache);

        initBckTitle("发起饭局");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void finish() {
        // Example: a success at step 2 sets submitted, so finish skips the step reset and closes
        // the page.
        if (step == 2 && !submitted) {
            step = 1;
            showStep(1);
            return;
        }
        super.finish();
    }

    @Override
    public <T> void HttpSucceed(int requestCode, String data, T bean, String body) {
        // 饭局发布成功
        submitted = true;
        // The cache is cleared before the page closes, so the stored draft does not outlive the
        // published dinner.
        cache.clear();
        // 草稿不再在离开时重新保存
        infoFragment.setCache(null);
        loading.dismiss();
        ToastUtils.showToast("饭局发布成功，请耐心等待审核。。。");
        // This call is reached with submitted already true, so it closes the activity even from
        // step 2.
        finish();
        closeActivityAnim();
    }

    @Override
    public void HttpFail(int requestCode) {
        loading.dismiss();
    }

    /**
     * 展示哪一步骤
     */
    public final void showStep(int step) {
        this.step = step;
        transaction = fragmentManager.beginTransaction();

        switch(step) {
            case 1:
                // 显示步骤1
                transaction.hide(settingsFragment);
                transaction.show(infoFragment);
                submitTv.setText("下一步");
                break;
            case 2:
                // 显示步骤2
                transaction.hide(infoFragment);
                transaction.show(settingsFragment);
                submitTv.setText("提交审核");
                break;
        }

        transaction.commit();
    }
}
