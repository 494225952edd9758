/*
 * Re-lists an existing dinner: it fetches the dinner's details by the id passed in the intent,
 * fills an editable form held in a ListView header and a menu list below it, and posts the edited
 * values back. Both requests report to HttpSucceed, which tells them apart by request code: code 0
 * carries the details and code 1 confirms the publish. startTime and endTime are the state that
 * loading, the time pickers and submit share. The submit checks refuse to send while either of
 * them is still null. The loading dialog is shown before each request and dismissed in both
 * callbacks.
 */
package com.zenlaria.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlaria.adapter.PublishDinnerAdapter;
import com.zenlaria.api.PublishApi;
import com.zenlaria.bean.ApplyToMasterBean;
import com.zenlaria.bean.PublishDinnerDetails;
import com.zenlaria.callback.HttpCallback;
import com.zenlaria.dialog.LoadingDialog;
import com.zenlaria.dialog.TimePickerDialog;
import com.zenlaria.jincan.R;
import com.zenlaria.utils.DateUtils;
import com.zenlaria.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishAnewDinner extends BaseAactivity implements View.OnClickListener, HttpCallback {
    private ListView listView;
    private View headerView;
    // 菜单
    private List<ApplyToMasterBean> menuList = new ArrayList<>();
    /**
     * Built on menuList itself, so entries added to that list appear after notifyDataSetChanged
     * without building a new adapter.
     */
    private PublishDinnerAdapter adapter;
    // 单价，最少人数，最多人数
    private EditText priceEt, peopleMinEt, peopleMaxEt;
    private TextView startTimeTv, endTimeTv, titleTv, submitTv;
    /**
     * Times are Unix seconds kept as strings: the display multiplies by 1000 to get milliseconds,
     * and the deadline rule subtracts 10800, which is three hours in seconds. null means no time
     * is set yet.
     */
    String startTime = null, endTime = null;
    // 饭局时间
    TextView startTimeWeekdayTv, startTimeDayTv, startTimePmTv, startTimeHourTv;
    // 报名截止时间
    TextView endTimeWeekdayTv, endTimeDayTv, endTimePmTv, endTimeHourTv;
    /**
     * Sent with both the details request and the publish request; it is null if the intent has no
     * such extra.
     */
    private String dinnerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publishanewdinner);
        context = this;
        loading = new LoadingDialog(this);

        // 获取饭局ID
        dinnerId = getIntent().getStringExtra("dinnerId");

        listView = (ListView) findViewById(R.id.publishNewDinner_listView);
        submitTv = (TextView) findViewById(R.id.toolbar_common_right_tv);
        submitTv.setText("提交");
        submitTv.setOnClickListener(this);

        // 初始化ListView的header
        headerView = LayoutInflater.from(context).inflate(R.layout.header_publishanewdinner, null, false);

        // These views live in the inflated header rather than in the activity layout, so they must
        // be looked up on headerView.
        titleTv = (TextView) headerView.findViewById(R.id.publishAnewDinner_header_tv_title);
        priceEt = (EditText) headerView.findViewById(R.id.publishAnewDinner_header_et_price);
        peopleMinEt = (EditText) headerView.findViewById(R.id.publishAnewDinner_header_et_people_min);
        peopleMaxEt = (EditText) headerView.findViewById(R.id.publishAnewDinner_header_et_people_max);
        endTimeTv = (TextView) headerView.findViewById(R.id.publishAnewDinner_header_tv_endTime);
        startTimeTv = (TextView) headerView.findViewById(R.id.publishAnewDinner_header_tv_startTime);
        endTimeTv.setOnClickListener(this);
        startTimeTv.setOnClickListener(this);
        // 开始时间
        startTimeWeekdayTv = (TextView) headerView.findViewById(R.id.publishAnewDinner_header_tv_startTime_weekday);
        startTimeDayTv = (TextView) headerView.findViewById(R.id.publishAnewDinner_header_tv_startTime_day);
        startTimePmTv = (TextView) headerView.findViewById(R.id.publishAnewDinner_header_tv_startTime_pm);
        startTimeHourTv = (TextView) headerView.findViewById(R.id.publishAnewDinner_header_tv_startTime_time);
        // 结束时间
        endTimeWeekdayTv = (TextView) headerView.findViewById(R.id.publishAnewDinner_header_tv_endTime_weekday);
        endTimeDayTv = (TextView) headerView.findViewById(R.id.publishAnewDinner_header_tv_endTime_day);
        endTimePmTv = (TextView) headerView.findViewById(R.id.publishAnewDinner_header_tv_endTime_pm);
        endTimeHourTv = (TextView) headerView.findViewById(R.id.publishAnewDinner_header_tv_endTime_time);
        // 给listView设置头部
        listView.addHeaderView(headerView,null,false);
        // The header was added before setAdapter, because older ListView versions reject
        // addHeaderView once an adapter is set. The false passed there keeps the header from being
        // selectable as a list row.
        adapter = new PublishDinnerAdapter(context,menuList);
        listView.setAdapter(adapter);

        //请求饭局信息
        loading.show();
        MyApplication.getMasterApi();
        // The details response comes back to HttpSucceed as request code 0.
        PublishApi.getPublishDinnerDetails(dinnerId, PublishDinnerDetails.class, this);

        initBckTitle("重新上架");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.publishAnewDinner_header_tv_startTime:
                // 选择饭局开始时间
                TimePickerDialog startTimePicker = new TimePickerDialog(context,new PublishAnewDinnerStartTimeCallback(PublishAnewDinner.this));
                // Each picker gets its own callback object holding this activity: one for the
                // start time and one for the deadline.
                startTimePicker.show();
                break;
            case R.id.publishAnewDinner_header_tv_endTime:
                // 选择截止报名时间
                TimePickerDialog deadlinePicker = new TimePickerDialog(context,new PublishAnewDinnerDeadlineCallback(PublishAnewDinner.this));
                deadlinePicker.show();
                break;
            case R.id.toolbar_common_right_tv:
                // The checks run in order, and each failure shows a toast and breaks out of the
                // switch, so the request is sent only after every check passes.
                if(priceEt.getText().length()==0){
                    ToastUtils.showToast("单价不能为空~");
                    break;
                }
                if(peopleMinEt.getText().length()==0){
                    ToastUtils.showToast("饭局最少人数不能为空~");
                    break;
                }
                if(peopleMaxEt.getText().length()==0){
                    ToastUtils.showToast("饭局最多人数不能为空~");
                    break;
                }
                // Example: a minimum of 8 with a maximum of 6 is rejected, while equal values such
                // as 6 and 6 pass.
                if(Integer.parseInt(peopleMinEt.getText().toString())>Integer.parseInt(peopleMaxEt.getText().toString())){
                    ToastUtils.showToast("饭局最少人数不能大于饭局最多人数~");
                    break;
                }
                if(peopleMaxEt.getText().length()==0){
                    ToastUtils.showToast("饭局最多人数不能为空~");
                    break;
                }
                if(startTime==null){
                    ToastUtils.showToast("饭局开始时间不能为空~");
                    break;
                }
                if(endTime==null){
                    ToastUtils.showToast("截止报名时间不能为空~");
                    break;
                }
                // 是否提早三小时
                if(Long.parseLong(endTime)>Long.parseLong(startTime)-10800){
                    ToastUtils.showToast("截止报名时间不能晚于饭局开始时间前三小时~");
                    break;
                }
                if(menuList.size()==0){
                    ToastUtils.showToast("菜单数不能小于1~");
                    break;
                }
                // 组装字符串
                String menuTitle=null;
                // The first title is taken as is and later ones are appended after a "<|>"
                // separator, so titles A, B, C give "A<|>B<|>C" and a single title is sent alone.
                // The empty-list check above means menuTitle is never null after this loop.
                for(ApplyToMasterBean bean:menuList){
                    if(menuTitle==null){
                        menuTitle = bean.getTitle();
                    }else{
                        menuTitle = new StringBuffer(menuTitle).append("<|>").append(bean.getTitle()).toString();
                    }
                }
                Map<String,String> params = new HashMap<String, String>();
                params.put("dinnerId", dinnerId);
                params.put("dinnerPrice",priceEt.getText().toString());
                params.put("dinnerPeopleNumMin",peopleMinEt.getText().toString());
                params.put("dinnerPeopleNumMax",peopleMaxEt.getText().toString());
                // Both times are sent as the same second strings that the form keeps, without any
                // conversion.
                params.put("dinnerTime",startTime);
                params.put("dinnerEndTime",endTime);
                params.put("menuDetails",menuTitle);

                // 提交
                loading.show();
                MyApplication.getMasterApi();
                // The publish result arrives in HttpSucceed as request code 1.
                PublishApi.publishDinner(params,this);
                break;
        }
    }

    @Override
    public <T> void HttpSucceed(int requestCode, String data, T bean, String body) {
        switch(requestCode){
            case 0:
                // The bean is cast without a check, so only the details request may use code 0.
                PublishDinnerDetails fDetails = (PublishDinnerDetails)bean;
                titleTv.setText(new StringBuffer("饭局名称：").append(fDetails.getDinnerTitle()).toString());
                priceEt.setText(fDetails.getDinnerPrice());
                peopleMinEt.setText(fDetails.getDinnerPeopleNumMin());
                peopleMaxEt.setText(fDetails.getDinnerPeopleNumMax());
                // 开始时间
                startTime = fDetails.getDinnerTime();
                // splitTime takes milliseconds and returns at least four strings, which are
                // written in order to the weekday, day, am/pm and time views.
                String[] startTimeStr = DateUtils.splitTime(Long.valueOf(startTime) * 1000);
                startTimeWeekdayTv.setText(startTimeStr[0]);
                startTimeDayTv.setText(startTimeStr[1]);
                startTimePmTv.setText(startTimeStr[2]);
                startTimeHourTv.setText(startTimeStr[3]);
                // 结束时间
                endTime = fDetails.getDinnerEndTime();
                String[] endTimeStr = DateUtils.splitTime(Long.valueOf(endTime) * 1000);
                endTimeWeekdayTv.setText(endTimeStr[0]);
                endTimeDayTv.setText(endTimeStr[1]);
                endTimePmTv.setText(endTimeStr[2]);
                endTimeHourTv.setText(endTimeStr[3]);

                // 设置菜单列表
                for(String str:fDetails.getMenuDetails()){
                    // Each menu string becomes a bean with only its title set, and it is appended
                    // after whatever menuList already holds.
                    ApplyToMasterBean menu = new ApplyToMasterBean();
                    menu.setTitle(str);
                    menuList.add(menu);
                }
                adapter.notifyDataSetChanged();
                break;
            case 1:
                ToastUtils.showToast("饭局重新上架成功，请耐心等待审核。。。");
                // The toast is shown before finish so that it stays visible after the activity
                // closes.
                finish();
                closeActivityAnim();
                break;
        }
        // Runs after either case, and also for any other request code, so the dialog never stays
        // up after a success.
        loading.dismiss();
    }

    @Override
    public void HttpFail(int requestCode) {
        // A failure only closes the dialog; the form keeps its values, so submit can be pressed
        // again.
        loading.dismiss();
    }
}
