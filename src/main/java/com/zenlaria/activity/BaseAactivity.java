/*
 * Base class for the app's screens. It holds a context and a loading dialog, which subclasses
 * assign in their own onCreate. Its title helpers need the shared toolbar ids in the layout, and
 * the launch helpers add slide animations. A Back key press is sent to finish, so subclasses that
 * override finish control what Back does. It also reports resume and pause to Umeng analytics and
 * hides the soft keyboard on destroy.
 */
package com.zenlaria.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenlaria.dialog.LoadingDialog;
import com.zenlaria.jincan.R;

/**
 * Activity基类
 */
public class BaseAactivity extends AppCompatActivity {
    /**
     * Left null until a subclass assigns it, as each subclass here does in onCreate.
     */
    public Context context;
    public String TAG = "test";
    public LoadingDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the window background removed, only the layout paints the screen.
        getWindow().setBackgroundDrawable(null);
    }

    /**
     * If the layout lacks toolbar_common_title, findViewById returns null and setText throws.
     */
    public void initTitle(String title) {
        ((TextView) findViewById(R.id.toolbar_common_title)).setText(title);
    }

    /**
     * Sets the title, gives the toolbar a back icon and routes its navigation click to
     * FinishActivityClickListener.
     */
    public void initBckTitle(String title) {
        ((TextView) findViewById(R.id.toolbar_common_title)).setText(title);
        ((Toolbar) findViewById(R.id.toolbar_common_layout)).setNavigationIcon(R.drawable.back);
        ((Toolbar) findViewById(R.id.toolbar_common_layout)).setNavigationOnClickListener(new FinishActivityClickListener( this));
    }

    public void Start_Activity(Context pack, Class<?> cls) {
        Intent intent = new Intent(pack, cls);
        startActivity(intent);
        openActivityAnim();
    }

    public void Start_Activity(Context pack, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(pack, cls);
        intent.putExtras(bundle);
        startActivity(intent);
        openActivityAnim();
    }

    /**
     * 只打开一个的，同时关闭上一个。
     *
     * @param pack
     * @param cls
     */
    public void Start_Activity_Finish(Context pack, Class<?> cls) {
        // Unlike the two Start_Activity methods, this one sets no transition animation.
        Intent intent = new Intent(pack, cls);
        startActivity(intent);
        finish();
    }

    public void setText(int vId, String msg) {
        ((TextView) findViewById(vId)).setText(msg);
    }

    /**
     * 打开界面的动画
     */
    public void openActivityAnim() {
        // Opening slides the new screen in from the right and the old one out to the left.
        // closeActivityAnim reverses this.
        overridePendingTransition(R.anim.umeng_fb_slide_in_from_right, R.anim.umeng_fb_slide_out_from_left);
    }

    /**
     * 关闭界面的动画
     */
    public void closeActivityAnim() {
        overridePendingTransition(R.anim.umeng_fb_slide_in_from_left, R.anim.umeng_fb_slide_out_from_right);
    }

    /**
     * Only the key-down of Back is handled, and returning true consumes it, so the default back
     * handling does not run. The close animation is requested right after finish.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按下物理返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            //退出当前页面
            finish();
            //实现动画效果
            closeActivityAnim();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // peekDecorView returns null if the window's view has not been created, so the keyboard is
        // hidden only when a window token exists.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so that Umeng can time each screen session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
