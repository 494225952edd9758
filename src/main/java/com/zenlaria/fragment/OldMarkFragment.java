/*
 * Shows a paged list that holds one of two kinds of data, chosen by the "type" argument. Type "0"
 * loads OldMarkBean records through PublishApi; any other type loads DinnerListBean records
 * through UserApi. Request codes 0 and 1 load the first page and build a fresh adapter; codes 2
 * and 3 append later pages to that same list. The page counter is raised before each load-more
 * request and lowered again if that request fails. Tapping a row opens DinnerDetails with the
 * row's dinner id.
 */
package com.zenlaria.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.zenlaria.activity.DinnerDetails;
import com.zenlaria.activity.MyApplication;
import com.zenlaria.adapter.HomeDinnerAdapter;
import com.zenlaria.adapter.OldMarkAdapter;
import com.zenlaria.api.PublishApi;
import com.zenlaria.api.UserApi;
import com.zenlaria.bean.DinnerListBean;
import com.zenlaria.bean.OldMarkBean;
import com.zenlaria.callback.HttpCallback;
import com.zenlaria.jincan.R;
import com.zenlaria.pulltorefresh.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

public final class OldMarkFragment extends BaseFragment implements AdapterView.OnItemClickListener, HttpCallback, LoadMoreListView.LoadMoreListener {

    /**
     * 1-based page number of the last page requested.
     */
    private int page;
    private String userId,type;
    private LoadMoreListView listView;
    private ImageView emptyView;
    private OldMarkAdapter oldMarkAdapter;
    private HomeDinnerAdapter dinnerAdapter;
    private List<OldMarkBean> oldMarkList;
    private List<DinnerListBean> dinnerList;

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_oldmark, null);
        listView = (LoadMoreListView) rootView.findViewById(R.id.stickynavlayout_viewpager_childView);
        // The fragment must be created through newInstance, or these arguments are missing.
        userId = getArguments().getString("userId");
        type=getArguments().getString("type");

        emptyView=(ImageView)rootView.findViewById(R.id.oldmark_empty);
        // Only type "1" swaps the empty-state image; other types keep the layout's default image.
        if (type.equals("1")){
           emptyView.setImageResource(R.drawable.wait_dinner);
        }
        page = 1;

     if(type.equals("0")){
         MyApplication.getMasterApi();
         PublishApi.getOldMark(0,userId,String.valueOf(page),OldMarkBean[].class,this);
     }else{
         MyApplication.getUserInfoApi();
         UserApi.getUserPublishDinner(1,userId,page,DinnerListBean[].class,this);
     }


        listView.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(this);
        return rootView;
    }

    /**
     * Packs type and userId into the argument bundle that onCreateView reads, so the values
     * survive the fragment being recreated.
     */
    public static Fragment newInstance(String type,String userId) {

        OldMarkFragment fragment = new OldMarkFragment();
        Bundle args = new Bundle();
        args.putString("userId",userId);
        args.putString("type",type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public <T> void HttpSucceed(int requestCode, String data, T replyBean, String body) {
        switch (requestCode) {
            case 0:
                OldMarkBean[] beans = (OldMarkBean[]) replyBean;
                // First-page responses always build a new list and adapter, so they must arrive
                // before any load-more response, which appends to oldMarkList or dinnerList.
                oldMarkList = new ArrayList<>();
                for (OldMarkBean bean : beans)
                    oldMarkList.add(bean);

                oldMarkAdapter = new OldMarkAdapter(getContext(), oldMarkList);
                listView.setAdapter(oldMarkAdapter);
                // The row count of the page is handed to the list view, which uses it to decide
                // whether more pages can be loaded.
                listView.setIsLoadMore(beans.length);

                if (beans.length == 0)
                    emptyView.setVisibility(View.VISIBLE);
                else
                    emptyView.setVisibility(View.GONE);

                break;

            case 1:
                DinnerListBean[] dinners = (DinnerListBean[]) replyBean;
                dinnerList = new ArrayList<>();
                for (DinnerListBean bean : dinners)
                    dinnerList.add(bean);

                dinnerAdapter = new HomeDinnerAdapter(getContext(),dinnerList);
                listView.setAdapter(dinnerAdapter);
                listView.setIsLoadMore(dinners.length);
                if(dinners.length==0)
                    emptyView.setVisibility(View.VISIBLE);
                else
                    emptyView.setVisibility(View.GONE);

                break;
            case 2:
                OldMarkBean[] moreMarks = (OldMarkBean[]) replyBean;
                for (OldMarkBean bean : moreMarks)
                    oldMarkList.add(bean);

                // Appends in place and tells the adapter to redraw; the count passed to
                // finishLoading plays the same role as setIsLoadMore above.
                listView.finishLoading(moreMarks.length);
                oldMarkAdapter.notifyDataSetChanged();
                break;
            case 3:
                DinnerListBean[] moreDinners = (DinnerListBean[]) replyBean;
                for (DinnerListBean bean : moreDinners)
                    dinnerList.add(bean);

                listView.finishLoading(moreDinners.length);
                dinnerAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void HttpFail(int requestCode) {
        // Only a failed load-more request rolls back: with page at 3 it returns to 2, so the next
        // onLoadMore asks for page 3 again. A failed first page leaves page at 1.
        if (page > 1) {
            page--;
            listView.finishLoading();
        }
    }

    @Override
    public void onLoadMore() {
        page++;
        if(type.equals("0")){
            MyApplication.getMasterApi();
            // Codes 2 and 3 mark appended pages, so HttpSucceed keeps the current adapter instead
            // of replacing it.
            PublishApi.getOldMark(2,userId,String.valueOf(page),OldMarkBean[].class,this);
        }else{
            MyApplication.getUserInfoApi();
            UserApi.getUserPublishDinner(3,userId,page,DinnerListBean[].class,this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getContext(), DinnerDetails.class);
        // Type picks which adapter supplies the row; it must match the type that loaded the data.
        if (type.equals("0"))
            intent.putExtra("dinnerId", ((OldMarkBean) oldMarkAdapter.getItem(position)).getDinnerId());
        else
            intent.putExtra("dinnerId", ((DinnerListBean) dinnerAdapter.getItem(position)).getDinnerId());
        startActivity(intent);
        openActivityAnim();
    }

}
