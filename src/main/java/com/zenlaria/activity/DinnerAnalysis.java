/*
 * Shows statistics for dinners the user launched in a chosen month: the counts of dinners launched
 * and bought, and a paged list whose contents depend on a filter code. Three category buttons set
 * that code through selectFilter, which updates the icon levels and reloads from page 1; the month
 * label, set in onCreate and changed through a WheelDialog, gives the month offset. Both loaders
 * send filter, month offset and page to PublishApi.getDinnerAnalyse, with request code 0 for the
 * first page and 1 for later ones, and HttpSucceed rebuilds or appends to match.
 */
package com.zenlaria.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlaria.adapter.DinnerAnalysisAdapter;
import com.zenlaria.api.PublishApi;
import com.zenlaria.bean.Dinner;
import com.zenlaria.callback.HttpCallback;
import com.zenlaria.dialog.LoadingDialog;
import com.zenlaria.dialog.WheelDialog;
import com.zenlaria.jincan.R;
import com.zenlaria.pulltorefresh.BlankLayout;
import com.zenlaria.pulltorefresh.LoadMoreListView;
import com.zenlaria.pulltorefresh.MySwipeRefreshLayout;
import com.zenlaria.utils.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DinnerAnalysis extends BaseAactivity implements View.OnClickListener, HttpCallback {
    TextView monthText;
    private LoadMoreListView listView;
    private TextView launchCountText;
    private TextView buyAmountText;
    private ImageView seeIcon;
    private ImageView collectionIcon;
    private ImageView buyIcon;
    private LoadingDialog progressDialog;
    private BlankLayout emptyLayout;
    private MySwipeRefreshLayout swipeLayout;
    private DinnerAnalysisAdapter adapter;
    private List<Dinner> dinners;
    /**
     * Last page requested; loadFirstPage resets it to 1.
     */
    int page;
    /**
     * Code 0 to 5 sent with each request; -1 holds only before the first selectFilter, so the call
     * in onCreate always differs and starts a load.
     */
    private int filter = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dinneranalysis);
        initBckTitle("饭局分析");
        progressDialog = new LoadingDialog(this);
        findViewById(R.id.dinneralysis_month).setOnClickListener(this);
        monthText = (TextView) findViewById(R.id.dinneralysis_month_tv);
        launchCountText = (TextView) findViewById(R.id.dinneralysis_launch);
        buyAmountText = (TextView) findViewById(R.id.dinneralysis_amount_buy);
        seeIcon = (ImageView) findViewById(R.id.analyse_amount_see_img);
        collectionIcon = (ImageView) findViewById(R.id.analyse_amount_collection_img);
        buyIcon = (ImageView) findViewById(R.id.analyse_amount_buy_img);
        findViewById(R.id.analyse_amount_see).setOnClickListener(this);
        findViewById(R.id.analyse_amount_collection).setOnClickListener(this);
        findViewById(R.id.analyse_amount_buy).setOnClickListener(this);
        emptyLayout = (BlankLayout) findViewById(R.id.pullToRefresh_blankLayout);
        emptyLayout.setText("当月没有发起过饭局");
        swipeLayout = (MySwipeRefreshLayout) findViewById(R.id.pullToRefresh_swipeLayout);
        listView = (LoadMoreListView) findViewById(R.id.pullToRefresh_listView);

        monthText.setText(DateUtils.getCurrentMonth() + "月");
        // Must follow setting the month label, since loadFirstPage reads it to compute the month
        // offset.
        selectFilter(0);

        listView.setOnLoadMoreListener(new DinnerAnalysisLoadMoreListener(this));
        swipeLayout.setEnabled(false);
    }

    /**
     * Does nothing if i is already selected. Otherwise the active category's icon gets level 0 for
     * its even code or 3 for its odd one, the other two get 1, and the list reloads from page 1.
     */
    private void selectFilter(int i) {
        if (filter != i) {
            filter = i;
            switch (filter) {
                case 0:
                    seeIcon.setImageLevel(0);
                    collectionIcon.setImageLevel(1);
                    buyIcon.setImageLevel(1);
                    break;
                case 1:
                    seeIcon.setImageLevel(3);
                    collectionIcon.setImageLevel(1);
                    buyIcon.setImageLevel(1);
                    break;
                case 2:
                    seeIcon.setImageLevel(1);
                    collectionIcon.setImageLevel(0);
                    buyIcon.setImageLevel(1);
                    break;
                case 3:
                    seeIcon.setImageLevel(1);
                    collectionIcon.setImageLevel(3);
                    buyIcon.setImageLevel(1);
                    break;
                case 4:
                    seeIcon.setImageLevel(1);
                    collectionIcon.setImageLevel(1);
                    buyIcon.setImageLevel(0);
                    break;
                case 5:
                    seeIcon.setImageLevel(1);
                    collectionIcon.setImageLevel(1);
                    buyIcon.setImageLevel(3);
                    break;
            }
            loadFirstPage();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dinneralysis_month:
                new WheelDialog(this, buildMonthOptions(), new DinnerAnalysisFilterCallback(this)).show();
                break;
            case R.id.analyse_amount_see:
                // Each category has two codes: see 0 and 1, collection 2 and 3, buy 4 and 5.
                // Tapping the active category switches between its two codes; tapping another
                // starts on its even code.
                if (filter == 0) {
                    selectFilter(1);
                } else {
                    selectFilter(0);
                }
                break;
            case R.id.analyse_amount_collection:
                if (filter == 2) {
                    selectFilter(3);
                } else {
                    selectFilter(2);
                }
                break;
            case R.id.analyse_amount_buy:
                if (filter == 4) {
                    selectFilter(5);
                } else {
                    selectFilter(4);
                }
                break;
        }
    }

    private String[] months;

    /**
     * Months from the current one back to January, newest first; in March it yields 3月, 2月, 1月.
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

    private String getMonthOffset() {
        // With the current month 8 and the label "6月" this gives 8 − 6 = "2".
        int selectedMonth = Integer.valueOf(monthText.getText().toString().replace("月", ""));
        return String.valueOf(DateUtils.getCurrentMonth() - selectedMonth);
    }

    public final void loadFirstPage() {
        page = 1;
        progressDialog.show();
        MyApplication.getMasterApi();
        // Request code 0 tells HttpSucceed to rebuild the counts and the list.
        PublishApi.getDinnerAnalyse(0, String.valueOf(filter), getMonthOffset(), String.valueOf(page), Dinner[].class, this);
    }

    public final void loadNextPage() {
        page++;
        MyApplication.getMasterApi();
        // Request code 1 tells HttpSucceed to append to the existing list.
        PublishApi.getDinnerAnalyse(1, String.valueOf(filter), getMonthOffset(), String.valueOf(page), Dinner[].class, this);
    }

    @Override
    public void HttpFail(int requestCode) {
        progressDialog.dismiss();
    }

    @Override
    public <T> void HttpSucceed(int requestCode, String data, T bean, String body) {
        Dinner[] analyseDatas = null;
        switch (requestCode) {
            case 0:
                try {
                    // A missing dinnerNum or buyNum makes getString throw; the catch only logs and
                    // leaves that count's earlier text, and the list is still rebuilt.
                    JSONObject root = new JSONObject(body);
                    if (!TextUtils.isEmpty(root.getString("dinnerNum"))) {
                        launchCountText.setText(root.getString("dinnerNum"));
                    } else {
                        launchCountText.setText("0");
                    }
                    if (!TextUtils.isEmpty(root.getString("buyNum"))) {
                        buyAmountText.setText(root.getString("buyNum"));

                    } else {
                        buyAmountText.setText("0");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                analyseDatas = (Dinner[]) bean;
                // New list and adapter for each first page, dropping rows from the previous month
                // or filter.
                dinners = new ArrayList<>();
                for (Dinner dinner : analyseDatas) {
                    dinners.add(dinner);
                }
                adapter = new DinnerAnalysisAdapter(this, dinners);
                listView.setAdapter(adapter);
                // The load-more state and the empty layout both come from this page's row count.
                listView.setIsLoadMore(analyseDatas.length);
                emptyLayout.updateVisibility(analyseDatas.length);
                progressDialog.dismiss();
                break;
            case 1:
                analyseDatas = (Dinner[]) bean;
                // Appended to the list the adapter holds, so notifyDataSetChanged shows the new
                // rows.
                for (Dinner dinner : analyseDatas) {
                    dinners.add(dinner);
                }
                listView.finishLoading(analyseDatas.length);
                adapter.notifyDataSetChanged();
                break;
        }
    }
}
