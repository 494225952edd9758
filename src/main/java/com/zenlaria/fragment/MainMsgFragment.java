/*
 * Hosts the two message tabs, notices and chats, as fragments in one container. Tabs are switched
 * by hide and show, so each keeps its list between switches. On view creation it looks up tabs
 * already held by the activity's FragmentManager by tag, so restored ones are reused instead of
 * being added a second time, and then shows the notices tab. updateCounts puts unread counts on
 * the two radio buttons.
 */
package com.zenlaria.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.umeng.analytics.MobclickAgent;
import com.zenlaria.jincan.R;

public final class MainMsgFragment extends BaseFragment implements View.OnClickListener {
    private RadioButton informButton;
    private RadioButton chatButton;

    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    /**
     * Both tabs stay null until showTab first adds them or the tag lookup in onCreateView finds
     * them.
     */
    private MessageInformFragment informFragment;
    private MessageChatFragment chatFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_main_msg, null, true);

        initTitle("消息");

        chatButton = (RadioButton) view.findViewById(R.id.main_msg_btn_chat);
        informButton = (RadioButton) view.findViewById(R.id.main_msg_btn_inform);

        fragmentManager = getActivity().getSupportFragmentManager();//初始化FragmentManager管理器
        // The tags looked up here are the ones showTab adds under, so this lookup and showTab must
        // agree.
        informFragment = (MessageInformFragment) fragmentManager.findFragmentByTag("msgInform");//初始化第一个tab碎片
        chatFragment = (MessageChatFragment) fragmentManager.findFragmentByTag("msgChat");//初始化第二个tab碎片

        showTab(0);//显示默认页 第一个tab

        chatButton.setOnClickListener(this);
        informButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_msg_btn_inform:
                informButton.setChecked(true);
                showTab(0);
                break;
            case R.id.main_msg_btn_chat:
                chatButton.setChecked(true);
                showTab(1);
                break;
        }
    }

    /**
     * Callable only after onCreateView has assigned the buttons. A null or "0" count shows the
     * bare label, and any other value goes after a tab character, so chat "3" shows 消息\t3.
     */
    public void updateCounts(String inform, String chat) {//外部接口，调用根据参数更新未读数量
        if (inform == null || inform.equals("0"))
            informButton.setText("通知");
        else informButton.setText(new StringBuffer("通知\t").append(inform));

        if (chat == null || chat.equals("0"))
            chatButton.setText("消息");
        else chatButton.setText(new StringBuffer("消息\t").append(chat));
    }

    //根据点击，显示相应页面。
    private void showTab(int index) {
        // Both tabs are hidden first, so the one shown for index 0 or 1 is the only one left
        // visible.
        transaction = fragmentManager.beginTransaction();//初始化fragment事务

        FragmentTransaction ft = transaction;
        if (chatFragment != null) ft.hide(chatFragment);//不为null，隐藏以前的fragment
        if (informFragment != null) ft.hide(informFragment);//不为null，隐藏以前的fragment

        switch (index) {
            case 0:
                if (informFragment == null) {//为空，添加fragment
                    informFragment = new MessageInformFragment();
                    // Adding under this tag is what lets a later onCreateView find the fragment
                    // again.
                    transaction.add(R.id.main_msg_layout, informFragment, "msgInform");
                } else {
                    transaction.show(informFragment);//不为空，显示fragment
                }
                break;
            case 1:
                if (chatFragment == null) {
                    chatFragment = new MessageChatFragment();
                    transaction.add(R.id.main_msg_layout, chatFragment, "msgChat");
                } else {
                    transaction.show(chatFragment);//不为空，显示fragment
                }
                break;
        }

        // commit only schedules the transaction, so the fragments are attached on a later pass of
        // the main thread, not before this returns.
        transaction.commit();//提交事务
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause mark the span this screen is visible for Umeng
        // page statistics under MainMsg.
        MobclickAgent.onPageStart("MainMsg");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainMsg");
    }
}
