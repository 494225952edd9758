/*
 * Requests the application's review status once on creation and shows it as a list of stage
 * labels. The numeric "type" in the reply chooses the label set and is passed to the adapter as a
 * string. Type 4 means approval: it returns to MainActivity and closes this screen.
 */
package com.zenlaria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.zenlaria.adapter.ApplyToMasterStatusAdapter;
import com.zenlaria.callback.HttpCallback;
import com.zenlaria.dialog.LoadingDialog;
import com.zenlaria.jincan.R;
import com.zenlaria.okhttp.HttpClient2;
import com.zenlaria.utils.ToastUtils;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * 申请主人状态页面
 */
public class ApplyToMasterStatus extends BaseAactivity implements HttpCallback {
    private ApplyToMasterStatusAdapter adapter;
    private ListView statusList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applytomasterstatus);
        context = this;
        loading = new LoadingDialog(this);

        statusList = (ListView) findViewById(R.id.applyToMasterStatus_listView);

        // The dialog shown here is dismissed by both HttpSucceed and HttpFail.
        loading.show();
        MyApplication.getGuestApi();
        HttpClient2.request("getApplyMasterStatus.asp",
                0, this);

        initBckTitle("申请主人审核进度");
    }

    /**
     * Types 0 and 2 both use stepLabels. Type 1 uses formRejectedLabels and type 3 uses
     * fieldRejectedLabels.
     */
    private String[] stepLabels = {"提交表单", "表单等待审核中", "表单审核通过",
            "实地等待审核中", "实地审核通过", "恭喜您，成为主人，祝您生意兴隆"};
    private String[] formRejectedLabels = {"提交表单", "表单等待审核中",
            "表单未通过审核，请", "表单审核通过", "实地等待审核中", "实地审核通过",
            "恭喜您，成为主人，祝您生意兴隆"};
    private String[] fieldRejectedLabels = {"提交表单", "表单等待审核中", "表单审核通过",
            "实地等待审核中", "实地审核被驳回，不能成为主人"};

    @Override
    public <T> void HttpSucceed(int requestCode, String data, T bean, String body) {
        try {
            // The reply arrives in data as JSON whose "type" is a numeric string. Bad JSON or a
            // non-number falls into the catch, which logs it, and leaves the list unchanged.
            JSONObject object = new JSONObject(data);
            String type = object.getString("type");
            switch (Integer.parseInt(type)) {
                case 0:
                    adapter = new ApplyToMasterStatusAdapter(context, "0", Arrays.asList(stepLabels));
                    break;
                case 1:
                    adapter = new ApplyToMasterStatusAdapter(context, "1", Arrays.asList(formRejectedLabels));
                    break;
                case 2:
                    adapter = new ApplyToMasterStatusAdapter(context, "2", Arrays.asList(stepLabels));
                    break;
                case 3:
                    adapter = new ApplyToMasterStatusAdapter(context, "3",
                            Arrays.asList(fieldRejectedLabels));
                    break;
                case 4:
                    ToastUtils.showToast("主人审核已通过~");
                    // CLEAR_TOP brings an existing MainActivity forward and removes the activities
                    // above it in the task.
                    startActivity(new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    openActivityAnim();
                    finish();
                    break;
            }
            // For type 4 or any value outside 0 to 4, adapter stays null here and the list is left
            // empty.
            if (adapter != null) {
                statusList.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Placed after the catch, so the dialog closes even when parsing fails.
        loading.dismiss();
    }

    @Override
    public void HttpFail(int requestCode) {
        loading.dismiss();
    }
}
