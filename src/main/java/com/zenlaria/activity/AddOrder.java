/*
 * Order-entry screen for a dinner. onCreate reads the dinner's title, id, unit price, seat limit,
 * picture and start time from the launching Intent, fills the header, pre-fills the phone field
 * from saved config, and hands the seat counter, code button and submit button to helper
 * listeners. It then shows the loading dialog and asks the server to verify the dinner for the
 * current seat count. HttpSucceed routes replies by request code, drawing prices for code 0 and
 * opening the order details for code 2; both callbacks close the loading dialog.
 */
package com.zenlaria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenlaria.api.DinnerApi;
import com.zenlaria.callback.HttpCallback;
import com.zenlaria.dialog.LoadingDialog;
import com.zenlaria.jincan.R;
import com.zenlaria.utils.ConfigManager;
import com.zenlaria.utils.NumberControl;
import com.zenlaria.utils.ToastUtils;
import com.zenlaria.utils.VerificationCodeButton;

import org.json.JSONObject;

/**
 * @Description: 填写订单
 */
public class AddOrder extends BaseAactivity implements HttpCallback {

    EditText codeInput;
    EditText phoneInput;
    EditText stateInput;
    NumberControl numberControl;
    VerificationCodeButton codeButton;
    Button submitButton;

    String dinnerId;
    private String maxPeopleNum,unitPrice,title,time,pic;

    private ImageView picView;

    /**
     * Flag sets for DateUtils.formatDateTime; each one formats a single part of the start time,
     * and onCreate joins the three parts.
     */
    private static int timeFormat = DateUtils.FORMAT_SHOW_TIME;
    private static int weekdayFormat = DateUtils.FORMAT_SHOW_WEEKDAY;
    private static int dateFormat = DateUtils.FORMAT_SHOW_YEAR;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addorder);
        context = this;
        loading = new LoadingDialog(this);

        title = getIntent().getStringExtra("title");
        dinnerId = getIntent().getStringExtra("dinnerId");
        unitPrice = getIntent().getStringExtra("unitPrice");
        maxPeopleNum = getIntent().getStringExtra("maxPeopleNum");
        pic = getIntent().getStringExtra("pic");
        time = getIntent().getStringExtra("time");

        picView = (ImageView) findViewById(R.id.addorder_pic);
        ImageLoader.getInstance().displayImage(pic,picView);

        // The time extra is read as a count of seconds and scaled to milliseconds, e.g.
        // "1500000000" becomes 1500000000000; a missing or non-numeric extra makes Long.valueOf
        // throw here.
        long formatTime = Long.valueOf(time)*1000;
        String formatDate = DateUtils.formatDateTime(context, formatTime, dateFormat);
        String formatTimeX = DateUtils.formatDateTime(context, formatTime, timeFormat);
        String formatWeekday = DateUtils.formatDateTime(context, formatTime, weekdayFormat);
        // When the formatted text uses Chinese units, the date 2017年7月14日 becomes 2017-7-14 and
        // the weekday 星期五 becomes 周五.
        formatDate = formatDate.replace("年", "-").replace("月", "-").replace("日", "");
        formatWeekday = formatWeekday.replace("星期", "周");

        TextView tv_title = (TextView) findViewById(R.id.addOrder_tv_title);
        tv_title.setText(title);
        TextView tv_time = (TextView) findViewById(R.id.addOrder_tv_time);
        tv_time.setText("饭局开始时间：" + formatDate + " " + formatWeekday + " " + formatTimeX);

        codeInput = (EditText) findViewById(R.id.addOrder_et_code);
        phoneInput = (EditText) findViewById(R.id.addOrder_et_phone);
        submitButton = (Button) findViewById(R.id.addOrder_btn_add);

        // Submit starts disabled; the code and phone fields share one watcher, so it sees edits to
        // either field.
        submitButton.setEnabled(false);

        AddOrderPhoneWatcher phoneWatcher = new AddOrderPhoneWatcher(this);
        codeInput.addTextChangedListener(phoneWatcher);
        phoneInput.addTextChangedListener(phoneWatcher);

        // Both saved keys are tried and phone_number is applied second, so it wins when both are
        // non-empty; the cursor is moved to the end of whichever text ends up shown.
        String phone_number = ConfigManager.getInstance(getApplicationContext()).loadString("phone_number");

        String str = ConfigManager.getInstance(getApplicationContext()).loadString("phone");
        if (!TextUtils.isEmpty(str)) {
            phoneInput.setText(str);
            phoneInput.setSelection(str.length());
        }
        if (!TextUtils.isEmpty(phone_number)) {
            phoneInput.setText(phone_number);
            phoneInput.setSelection(phone_number.length());
        }

        stateInput = (EditText) findViewById(R.id.addOrder_et_state);
        numberControl = (NumberControl) findViewById(R.id.addOrder_btn_num);
        codeButton = (VerificationCodeButton) findViewById(R.id.addOrder_btn_code);

        // The seat counter's upper bound comes from the maxPeopleNum extra, which must be an
        // integer string or parseInt throws.
        numberControl.setMaxNum(Integer.parseInt(maxPeopleNum));
        numberControl.setOnNumChangeListener(new AddOrderPeopleNumListener(this));

        codeButton.setOnSendCodeListener(new AddOrderCodeRequestListener(this));

        submitButton.setOnClickListener(new AddOrderSubmitClickListener(this));

        // Loading is shown before the request, and HttpSucceed and HttpFail each dismiss it.
        // verifyDinner sends request code 0, so its answer takes case 0 below.
        loading.show();
        MyApplication.getDinnerApi();
        DinnerApi.verifyDinner(dinnerId, numberControl.getNum(), this);

        initBckTitle("填写订单");
    }

    @Override
    public <T> void HttpSucceed(int requestCode, String data, T bean, String body) {
        try {
            switch (requestCode) {
                case 0:
                    // Prices arrive as JSON strings, e.g. price "50" and allPrice "100" show as
                    // 50元/位 and ￥100.
                    JSONObject object = new JSONObject(data);
                    StringBuffer unitPrice = new StringBuffer(object.getString("price")).append("元/位");
                    StringBuffer allPrice = new StringBuffer("￥").append(object.getString("allPrice"));
                    ((TextView) findViewById(R.id.addOrder_tv_unitPrice)).setText(unitPrice);
                    ((TextView) findViewById(R.id.addOrder_tv_allPrice)).setText(allPrice);
                    break;
                // Code 2 is the answer to order creation: it reads the new orderId, passes it with
                // the picture URL to OrderDetails and finishes this screen.
                case 2:
                    JSONObject jsonObject = new JSONObject(data);
                    ToastUtils.showToast("生成订单成功了~");
                    /**
                     * 跳转到订单详情界面
                     */
                    Intent orderDetailsActivity = new Intent(context, OrderDetails.class);
                    // If OrderDetails is already running in the task, the activities above it are
                    // closed instead of stacking a second copy.
                    orderDetailsActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    orderDetailsActivity.putExtra("orderId", jsonObject.getString("orderId"));
                    orderDetailsActivity.putExtra("pic",pic);
                    startActivity(orderDetailsActivity);
                    finish();
                    openActivityAnim();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {

        }
        // Runs after every branch of the switch, including a JSON error caught above, so the
        // dialog is closed even when parsing throws.
        loading.dismiss();
    }

    @Override
    public void HttpFail(int requestCode) {
        loading.dismiss();
    }

}
