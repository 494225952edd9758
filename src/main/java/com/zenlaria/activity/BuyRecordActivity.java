/*
 * Shows the signed-in user's purchase records for one month, with income and purchase-count totals
 * above a paged list. The month is read back from the text of monthText, and getMonthOffset turns
 * it into the number of months back from now; both loaders send that offset with the page number.
 * Request code 0 marks a first-page load that resets the list and totals, and code 1 marks a
 * next-page load that appends, so HttpSucceed branches on that code. records and shownDates are
 * shared by both loads, so date headers are tracked across pages.
 */
package com.zenlaria.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenlaria.adapter.DinnerRecordAdapter;
import com.zenlaria.api.PublishApi;
import com.zenlaria.bean.DinnerRecord;
import com.zenlaria.callback.HttpCallback;
import com.zenlaria.dialog.LoadingDialog;
import com.zenlaria.dialog.WheelDialog;
import com.zenlaria.jincan.R;
import com.zenlaria.pulltorefresh.BlankLayout;
import com.zenlaria.pulltorefresh.LoadMoreListView;
import com.zenlaria.utils.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyRecordActivity extends BaseAactivity implements View.OnClickListener, HttpCallback {

    private TextView incomeText;
    private TextView amountText;
    private SwipeRefreshLayout swipeLayout;
    private LoadMoreListView listView;
    private BlankLayout emptyLayout;
    private DinnerRecordAdapter adapter;
    private List<DinnerRecord> records;
    /**
     * Dates that already have a header in the current list; rebuilt on every first-page load.
     */
    private List<String> shownDates;
    /**
     * Last page requested; HttpFail steps it back after a failed next-page load.
     */
    int page;

    TextView monthText;
    private String[] months;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyrecord);
        initBckTitle("购买记录");
        loading = new LoadingDialog(this);
        findViewById(R.id.buyrecord_month).setOnClickListener(this);
        monthText = (TextView) findViewById(R.id.buyrecord_month_tv);
        monthText.setText(DateUtils.getCurrentMonth() + "月");
        incomeText = (TextView) findViewById(R.id.buyrecord_income);
        amountText = (TextView) findViewById(R.id.buyrecord_amount);

        emptyLayout = (BlankLayout) findViewById(R.id.pullToRefresh_blankLayout);
        emptyLayout.setText("当月没有购买记录");
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.pullToRefresh_swipeLayout);
        swipeLayout.setEnabled(false);

        listView = (LoadMoreListView) findViewById(R.id.pullToRefresh_listView);
        listView.setOnLoadMoreListener(new BuyRecordLoadMoreListener(this));

        loadFirstPage();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buyrecord_month:
                new WheelDialog(this, buildMonthOptions(), new BuyRecordFilterCallback(this)).show();
                break;
        }
    }

    /**
     * Lists months from the current one back to January, newest first; in May it yields 5月, 4月,
     * 3月, 2月, 1月. It also stores the array in months.
     */
    private String[] buildMonthOptions() {
        List<String> list = new ArrayList<>();
        for (int i = 1; i < DateUtils.getCurrentMonth() + 1; i++) {
            list.add(i + "月");
        }
        Collections.reverse(list);
        months = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            months[i] = list.get(i);
        }
        return months;
    }

    public final void loadFirstPage() {
        loading.show();
        // Reset before the request so that a later loadNextPage asks for page 2.
        page = 1;
        MyApplication.getMasterApi();
        PublishApi.getPurchaseRecords(0, getMonthOffset(), String.valueOf(page), DinnerRecord[].class, this);
    }

    public final void loadNextPage() {
        page++;
        MyApplication.getMasterApi();
        PublishApi.getPurchaseRecords(1, getMonthOffset(), String.valueOf(page), DinnerRecord[].class, this);
    }

    private String getMonthOffset() {
        // Strips the 月 suffix from the label; with "3月" shown in May this gives 5 − 3 = "2". The
        // label must hold a month number followed only by that suffix, or parsing throws.
        int selectedMonth = Integer.valueOf(monthText.getText().toString().replace("月", ""));
        return String.valueOf(DateUtils.getCurrentMonth() - selectedMonth);
    }

    @Override
    public <T> void HttpSucceed(int requestCode, String data, T bean, String body) {
        switch (requestCode) {
            case 0:
                try {
                    // getString throws if income or buyNum is missing; the catch only logs, so the
                    // list below is still filled, but the remaining total may keep its old text.
                    JSONObject root = new JSONObject(body);
                    if (!TextUtils.isEmpty(root.getString("income"))) {
                        incomeText.setText("￥" + root.getString("income"));
                    } else {
                        incomeText.setText("￥0");
                    }
                    if (!TextUtils.isEmpty(root.getString("buyNum"))) {
                        amountText.setText(root.getString("buyNum"));
                    } else {
                        amountText.setText("0");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DinnerRecord[] dinnerRecords = (DinnerRecord[]) bean;
                // Fresh lists on every first page, so a new month drops the old rows and date
                // headers.
                shownDates = new ArrayList<>();
                records = new ArrayList<>();
                appendRecords(dinnerRecords);
                adapter = new DinnerRecordAdapter(this, records);
                listView.setAdapter(adapter);
                // The blank layout and the load-more state are both driven by the number of rows
                // in this page.
                emptyLayout.updateVisibility(dinnerRecords.length);
                listView.setIsLoadMore(dinnerRecords.length);
                loading.dismiss();
                break;
            case 1:
                // The next page is appended to the same list the adapter already holds, so
                // notifyDataSetChanged is enough.
                dinnerRecords = (DinnerRecord[]) bean;
                appendRecords(dinnerRecords);
                listView.finishLoading(dinnerRecords.length);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    private void appendRecords(DinnerRecord[] dinnerRecords) {
        for (DinnerRecord dinner : dinnerRecords) {
            // The record date is in seconds; times 1000 gives milliseconds for formatting. Only
            // the first record of each formatted date is flagged to show its time, so two records
            // on the same day give one header, even when the second arrives on a later page.
            String date = DateUtils.formatDate(Long.valueOf(dinner.getDate()) * 1000);
            if (!shownDates.contains(date)) {
                shownDates.add(date);
                dinner.setIsShowTime(true);
            } else {
                dinner.setIsShowTime(false);
            }
            records.add(dinner);
        }
    }

    @Override
    public void HttpFail(int requestCode) {
        loading.dismiss();
        // Rolling back page lets the next load-more retry the same page; a failed first page
        // leaves page at 1.
        if (page > 1) { page--; listView.finishLoading(); }
    }
}
