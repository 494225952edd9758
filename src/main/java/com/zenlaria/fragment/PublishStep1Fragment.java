/*
 * Holds the first step of a dinner-publishing form: title, description, price, and minimum and
 * maximum guest counts. An ACache handed in through setCache restores the five fields when the
 * view is created and saves them on every pause, under the same keys that getFormData uses.
 * validate checks the fields in a fixed order and toasts the first problem it finds; getFormData
 * returns the raw texts.
 */
package com.zenlaria.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zenlaria.bean.PublishDinnerDetails;
import com.zenlaria.jincan.R;
import com.zenlaria.utils.ACache;
import com.zenlaria.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public final class PublishStep1Fragment extends BaseFragment {

    private EditText titleEdit;
    private EditText describeEdit;
    private EditText priceEdit;
    private EditText minEdit;
    private EditText maxEdit;

    private Context context;
    private View rootView;

    private ACache cache;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_publish_step1, null);
        titleEdit = (EditText) rootView.findViewById(R.id.publish_stp1_title);
        describeEdit = (EditText) rootView.findViewById(R.id.publish_stpe1_describe);
        priceEdit = (EditText) rootView.findViewById(R.id.publish_stp1_price);
        minEdit = (EditText) rootView.findViewById(R.id.publish_stp1_min);
        maxEdit = (EditText) rootView.findViewById(R.id.publish_stp1_max);

        // Restoring happens only if setCache ran before the view was created. Each field is filled
        // only when its key holds a value.
        if(cache != null) {
            if (cache.getAsString("dinnerTitle") != null)
                titleEdit.setText(cache.getAsString("dinnerTitle"));

            if (cache.getAsString("dinnerState") != null)
                describeEdit.setText(cache.getAsString("dinnerState"));

            if (cache.getAsString("dinnerPrice") != null)
                priceEdit.setText(cache.getAsString("dinnerPrice"));

            if (cache.getAsString("dinnerPeopleNumMin") != null)
                minEdit.setText(cache.getAsString("dinnerPeopleNumMin"));

            if (cache.getAsString("dinnerPeopleNumMax") != null)
                maxEdit.setText(cache.getAsString("dinnerPeopleNumMax"));
        }

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Must be called before onCreateView for restoring to work; after that, onPause still saves
     * through it.
     */
    public void setCache(ACache cache){
        this.cache=cache;
    }

    /**
     * Writes into the EditTexts, so it must run after onCreateView. A null argument leaves the
     * form unchanged.
     */
    public void fillForm(PublishDinnerDetails saveInfo) {
        if (saveInfo != null) {
            titleEdit.setText(saveInfo.getDinnerTitle());
            describeEdit.setText(saveInfo.getDinnerState());
            priceEdit.setText(saveInfo.getDinnerPrice());
            minEdit.setText(saveInfo.getDinnerPeopleNumMin());
            maxEdit.setText(saveInfo.getDinnerPeopleNumMax());
        }
    }

    /**
     * Checks stop at the first failure in this order: title, description, price, then both counts.
     * A description of "abcd" (4 chars) fails; price and counts are checked only for emptiness.
     */
    public boolean validate() {
        if (TextUtils.isEmpty(titleEdit.getText())) {
            ToastUtils.showToast("饭局名称还没填呢~");
            return false;
        } else if (describeEdit.getText().length() < 5) {
            ToastUtils.showToast("饭局描述至少5字~");
            return false;
        } else if (TextUtils.isEmpty(priceEdit.getText())) {
            ToastUtils.showToast("饭局价格要有哦~");
            return false;
        } else if (TextUtils.isEmpty(minEdit.getText()) || TextUtils.isEmpty(maxEdit.getText())) {
            ToastUtils.showToast("饭局信息不完整~");
            return false;
        } else
            return true;
    }

    /**
     * The keys match the cache keys, and every value is the field text as typed, possibly empty.
     */
    public Map<String, String> getFormData() {
        Map<String, String> map = new HashMap<>();
        map.put("dinnerTitle", titleEdit.getText().toString());
        map.put("dinnerState", describeEdit.getText().toString());
        map.put("dinnerPrice", priceEdit.getText().toString());
        map.put("dinnerPeopleNumMin", minEdit.getText().toString());
        map.put("dinnerPeopleNumMax", maxEdit.getText().toString());
        return map;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving on every pause means leaving the screen keeps the current input, which
        // onCreateView then restores.
        if(cache != null) {
            cache.put("dinnerTitle", titleEdit.getText().toString());
            cache.put("dinnerState", describeEdit.getText().toString());
            cache.put("dinnerPrice", priceEdit.getText().toString());
            cache.put("dinnerPeopleNumMin", minEdit.getText().toString());
            cache.put("dinnerPeopleNumMax", maxEdit.getText().toString());
        }
    }
}
