/*
 * Edits an existing dinner in two steps: two fragments share one container, and showStep hides one
 * and shows the other while the toolbar text changes to match. onCreate requests the dinner's
 * details by the intent's id, and the code 0 response fills both fragments. submitDinner merges
 * the two fragments' form maps, adds the dinner id and posts them, and the code 1 response closes
 * the page. finish is overridden so that going back from step 2 returns to step 1 instead of
 * leaving.
 */
package com.zenlaria.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.zenlaria.api.PublishApi;
import com.zenlaria.bean.ApplyToMasterBean;
import com.zenlaria.bean.PublishDinnerDetails;
import com.zenlaria.callback.HttpCallback;
import com.zenlaria.dialog.LoadingDialog;
import com.zenlaria.fragment.PublishStep1Fragment;
import com.zenlaria.fragment.PublishStep2Fragment;
import com.zenlaria.jincan.R;
import com.zenlaria.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 修改饭局
 */
public class PublishEditDinner extends BaseAactivity implements HttpCallback {
    private TextView submitTv;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    // 饭局基本信息
    PublishStep1Fragment infoFragment;
    // 饭局的设置
    PublishStep2Fragment settingsFragment;
    // 记录当前是位置步骤
    int step;

    private String dinnerId;
    // 菜单
    private List<ApplyToMasterBean> menuList = new ArrayList<>();
    private String startTime = null, endTime = null;

    // 合并两个步骤的表单参数并提交
    static void submitDinner(PublishEditDinner dinner) {
        // The settingsFragment entries are added after infoFragment's, so on a shared key the step
        // 2 value wins. dinnerId is put last, so it overrides any field of that name.
        Map<String, String> map = dinner.infoFragment.getFormData();
        map.putAll(dinner.settingsFragment.buildParams());
        map.put("dinnerId", dinner.dinnerId);
        dinner.loading.show();
        MyApplication.getMasterApi();
        PublishApi.publishDinner(map, dinner);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publishnewdinner);
        context = this;
        loading = new LoadingDialog(this);

        // 获取饭局ID
        dinnerId = getIntent().getStringExtra("dinnerId");

        infoFragment = new PublishStep1Fragment();
        // Passes "0", where PublishNewDinner passes "1".
        settingsFragment = PublishStep2Fragment.newInstance("0");
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.publishnewdinner_fragment_layout, infoFragment);
        transaction.add(R.id.publishnewdinner_fragment_layout, settingsFragment);
        // Both fragments are added in one transaction. showStep then commits a later transaction
        // that hides step 2, and transactions apply in commit order.
        transaction.commit();
        submitTv = (TextView) findViewById(R.id.toolbar_common_right_tv);
        submitTv.setOnClickListener(new PublishEditDinnerSubmitClickListener(this));
        // Must come after the submitTv lookup, because showStep writes the button text.
        showStep(1);

        //请求饭局信息
        loading.show();
        MyApplication.getMasterApi();
        PublishApi.getPublishDinnerDetails(dinnerId,PublishDinnerDetails.class,this);

        initBckTitle("发起饭局");
    }

    @Override
    public void finish() {
        // Going back from step 2 lands on step 1; from step 1 the activity closes normally.
        if (step == 2) {
            step = 1;
            showStep(1);
            return;
        }
        super.finish();
    }

    /**
     * 展示哪一步骤
     */
    public final void showStep(int step) {
        this.step = step;
        transaction = fragmentManager.beginTransaction();

        // Any step other than 1 or 2 still updates the field but commits an empty transaction,
        // which leaves the visible fragment unchanged.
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
                submitTv.setText("提交");
                break;
        }

        transaction.commit();
    }

    @Override
    public <T> void HttpSucceed(int requestCode, String data, T bean, String body) {
        switch(requestCode){
            case 0:
                PublishDinnerDetails fDetails = (PublishDinnerDetails)bean;
                // Both fragments receive the same details object, and each fills its own fields
                // from it.
                infoFragment.fillForm(fDetails);
                settingsFragment.fillDetails(fDetails);
                break;
            case 1:
                ToastUtils.showToast("饭局修改成功，请耐心等待审核。。。");
                // 修改成功后关闭页面，而不是退回第一步
                super.finish();
                closeActivityAnim();
                break;
        }
        loading.dismiss();
    }

    @Override
    public void HttpFail(int requestCode) {
        loading.dismiss();
    }
}
