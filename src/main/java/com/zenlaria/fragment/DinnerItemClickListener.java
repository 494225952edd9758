/*
 * Opens DinnerDetails for the tapped row of MainHomeFragment's list and passes that dinner's id.
 * Because position indexes dinners directly, the rows must be shown in the same order as that
 * list.
 */
package com.zenlaria.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenlaria.activity.DinnerDetails;
import com.zenlaria.bean.DinnerListBean;

final class DinnerItemClickListener implements AdapterView.OnItemClickListener {
    final MainHomeFragment fragment;

    DinnerItemClickListener(MainHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.startActivity(
                new Intent(fragment.getActivity(), DinnerDetails.class)
                        .putExtra("dinnerId", fragment.dinners.get(position).getDinnerId())
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));//打开饭店详情activity，传入饭店id
        fragment.openActivityAnim();//执行activity打开动画
    }
}
