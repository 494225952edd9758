/*
 * Second step of publishing a dinner: start time, sign-up deadline and a list of dishes. The time
 * pickers report to StartTimePickListener and EndTimePickListener, which write dinnerTime,
 * dinnerEndTime and the time views directly, so those members are package-private. menuItems holds
 * the dish rows, refreshMenuViews lays them out in list order, and MenuDeleteListener removes
 * them. buildParams reads the menuDetails list that validate or fillDetails builds, so one of
 * those must run first. fillDetails reloads an existing dinner and needs the views from
 * onCreateView.
 */
package com.zenlaria.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlaria.bean.PublishDinnerDetails;
import com.zenlaria.dialog.TimePickerDialog;
import com.zenlaria.jincan.R;
import com.zenlaria.utils.AddMenuItemView2;
import com.zenlaria.utils.DateUtils;
import com.zenlaria.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布大神饭局第二步
 */
public final class PublishStep2Fragment extends BaseFragment implements View.OnClickListener {

    /**
     * rootView is kept so findView can look up children after inflation.
     */
    private View rootView, startTimeEdit, endTimeEdit, menuAddButton;
    View startTimeChoose, endTimeChoose, startTimeLayout, endTimeLayout;
    TextView startTimeWeekday, startTimeDay, startTimePm, startTimeClock, endTimeWeekday, endTimeDay, endTimePm, endTimeClock;
    private LinearLayout menuLayout;
    /**
     * List order is display order and gives each row its number.
     */
    List<AddMenuItemView2> menuItems;
    private String fragmentType;//饭局类型
    /**
     * Stored as a seconds string by the pickers and fillDetails; null until one of them sets it.
     */
    String dinnerTime;//饭局开始时间(注意，是时间戳)
    String dinnerEndTime;//饭局结束时间(注意，是时间戳)
    /**
     * Texts of the non-empty dish rows, gathered by validate.
     */
    private List<String> menuDetails;//菜谱细节
    /**
     * Set in onAttach; addMenuItem needs it, so rows can only be created once the fragment is
     * attached.
     */
    private Context context;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_publish_step2, null);
        startTimeEdit = findView(R.id.publish_step2_starttime_edit);
        startTimeChoose = findView(R.id.publish_step2_starttime_choose);
        endTimeEdit = findView(R.id.publish_step2_endtime_edit);
        endTimeChoose = findView(R.id.publish_step2_endtime_choose);
        endTimeLayout = findView(R.id.publish_step2_endtime_layout);
        menuAddButton = findView(R.id.publish_step2_menu_add);
        startTimeWeekday = findView(R.id.publish_step2_starttime_weekday);
        startTimeDay = findView(R.id.publish_step2_starttime_day);
        startTimePm = findView(R.id.publish_step2_starttime_pm);
        startTimeClock = findView(R.id.publish_step2_starttime_time);
        endTimeWeekday = findView(R.id.publish_step2_endtime_weekday);
        endTimeDay = findView(R.id.publish_step2_endtime_day);
        endTimePm = findView(R.id.publish_step2_endtime_pm);
        endTimeClock = findView(R.id.publish_step2_endtime_time);
        menuLayout = findView(R.id.publish_step2_menu_layout);
        startTimeLayout = findView(R.id.publish_step2_starttime_layout);
        startTimeEdit.setOnClickListener(this);
        startTimeChoose.setOnClickListener(this);
        endTimeEdit.setOnClickListener(this);
        endTimeChoose.setOnClickListener(this);
        menuAddButton.setOnClickListener(this);
        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        menuItems = new ArrayList<>();

        // The "type" argument comes from newInstance; without it equals throws. "1" shows the
        // choose placeholders, and any other value shows the edit views.
        fragmentType = getArguments().getString("type");
        if (fragmentType.equals("1")) {
            startTimeChoose.setVisibility(View.VISIBLE);
            endTimeChoose.setVisibility(View.VISIBLE);
        } else {
            startTimeEdit.setVisibility(View.VISIBLE);
            endTimeEdit.setVisibility(View.VISIBLE);
        }
        // Three rows to start, the same minimum MenuDeleteListener enforces.
        addMenuItem();
        addMenuItem();
        addMenuItem();
        refreshMenuViews();
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public static PublishStep2Fragment newInstance(String type) {
        PublishStep2Fragment fragment = new PublishStep2Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Null is ignored. The bean holds times in seconds, so they are multiplied by 1000 for
     * formatTimeParts. One row is added per dish on top of the existing ones: with three default
     * rows and two dishes there are five rows and only the first two get text.
     */
    public void fillDetails(PublishDinnerDetails publishDinnerDetails) {
        if (publishDinnerDetails != null) {
            dinnerTime = publishDinnerDetails.getDinnerTime();
            String[] timeArr = DateUtils.formatTimeParts(Long.valueOf(dinnerTime) * 1000L);
            startTimeEdit.setVisibility(View.VISIBLE);
            startTimeLayout.setVisibility(View.VISIBLE);
            startTimeWeekday.setText(timeArr[0]);
            startTimeDay.setText(timeArr[1]);
            startTimePm.setText(timeArr[2]);
            startTimeClock.setText(timeArr[3]);
            dinnerEndTime = publishDinnerDetails.getDinnerEndTime();
            String[] endTimeArr = DateUtils.formatTimeParts(Long.valueOf(dinnerEndTime) * 1000L);
            endTimeLayout.setVisibility(View.VISIBLE);
            endTimeEdit.setVisibility(View.VISIBLE);
            endTimeWeekday.setText(endTimeArr[0]);
            endTimeDay.setText(endTimeArr[1]);
            endTimePm.setText(endTimeArr[2]);
            endTimeClock.setText(endTimeArr[3]);
            menuDetails = new ArrayList<>();
            for (String str : publishDinnerDetails.getMenuDetails()) {
                menuDetails.add(str);
                addMenuItem();
            }
            refreshMenuViews();
            // Texts are set after the rows are laid out, and dish i goes into row i, which starts
            // with the default empty rows.
            List<String> temp = menuDetails;
            for (int i = 0; i < temp.size(); i++) {
                menuItems.get(i).setText(temp.get(i));
            }
        }
    }

    /**
     * 校验用户是否填写完成
     *
     * @return 校验结果
     */
    public boolean validate() {
        // Rebuilt on each call so repeated validation does not duplicate dishes.
        menuDetails = new ArrayList<>();
        if (TextUtils.isEmpty(dinnerTime)) {
            ToastUtils.showToast("饭局开始时间还没设哦~");
            return false;
        } else if (TextUtils.isEmpty(dinnerEndTime)) {
            ToastUtils.showToast("饭局结束时间还没设哦~");
            return false;
        } else {
            for (AddMenuItemView2 item : menuItems) {
                // Empty rows are skipped: rows "A", "", "B" give [A, B].
                if (!TextUtils.isEmpty(item.getText()))
                    menuDetails.add(item.getText());
            }
            if (menuDetails.size() == 0) {
                ToastUtils.showToast("至少要有一道菜~");
                return false;
            } else
                return true;
        }
    }

    /**
     * Each dish is followed by "<|>", including the last: [A, B] becomes "A<|>B<|>".
     */
    public Map<String, String> buildParams() {
        Map<String, String> map = new HashMap<>();
        map.put("dinnerTime", dinnerTime);
        map.put("dinnerEndTime", dinnerEndTime);
        StringBuffer sb = new StringBuffer();
        for (String str : menuDetails) {
            sb.append(str).append("<|>");
        }
        map.put("menuDetails", sb.toString());
        return map;
    }

    /**
     * 添加一道菜
     */
    private void addMenuItem() {
        // A new row is only stored; it does not appear until refreshMenuViews runs.
        AddMenuItemView2 item = new AddMenuItemView2(context);
        menuItems.add(item);
    }

    /**
     * 刷新菜单布局
     */
    void refreshMenuViews() {
        // All rows are removed and re-added so layout order and numbers match the list after any
        // add or delete, e.g. "1、", "2、", "3、".
        menuLayout.removeAllViews();
        for (int i = 0; i < menuItems.size(); i++) {
            menuLayout.addView(menuItems.get(i));
            menuItems.get(i).setNumText(i + 1 + "、");
            // Every row shares the one deleteListener instance.
            menuItems.get(i).setOnDeleteListener(deleteListener);
        }
    }

    @Override
    public void onClick(View v) {
        // Three views lead to each picker, so the placeholder, the shown time and the edit button
        // all open the same dialog.
        switch (v.getId()) {
            case R.id.publish_step2_starttime_choose:
            case R.id.publish_step2_starttime_layout:
            case R.id.publish_step2_starttime_edit:
                new TimePickerDialog(getContext(), new StartTimePickListener(this)).show();
                break;
            case R.id.publish_step2_endtime_choose:
            case R.id.publish_step2_endtime_layout:
            case R.id.publish_step2_endtime_edit:
                new TimePickerDialog(getContext(), new EndTimePickListener(this)).show();
                break;
            case R.id.publish_step2_menu_add:
                addMenuItem();
                refreshMenuViews();
                break;
        }
    }

    /**
     * Created once, when the fragment is constructed, and bound to this instance.
     */
    private AddMenuItemView2.OnDeleteListener deleteListener = new MenuDeleteListener(this);

    /**
     * The cast is unchecked, so a mismatched view type fails with ClassCastException where the
     * result is assigned.
     */
    private <T extends View> T findView(int resId) {
        return (T) rootView.findViewById(resId);
    }
}
