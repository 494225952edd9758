/*
 * Shows one dinner event's full details screen, identified by the "dinnerId" intent extra, and
 * lets the user join, collect, follow the host, message the host, open a transit route, or share
 * it. onCreate builds the whole page as a stack of ListView header views and fires four requests
 * tagged 0 to 3. HttpSucceed then fills each section as its tagged response arrives, and the click
 * handlers read the stored beans. Actions that need an account go through isLoggedIn, which opens
 * the login screen for result 6. A successful login (result 666) makes onActivityResult re-fetch
 * the collect and follow flags under tags 7 and 6.
 */
package com.zenlaria.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.zenlaria.bean.DinnerAuthorIntroBean;
import com.zenlaria.bean.DinnerDetailsBean;
import com.zenlaria.bean.DinnerEvaluateListBean;
import com.zenlaria.bean.DinnerMenuDetailsBean;
import com.zenlaria.callback.HttpCallback;
import com.zenlaria.dialog.LoadingDialog;
import com.zenlaria.dialog.ShareDialog;
import com.zenlaria.jincan.R;
import com.zenlaria.okhttp.HttpClient2;
import com.zenlaria.utils.ArrowTitleView;
import com.zenlaria.utils.ConfigManager;
import com.zenlaria.utils.CustomImageView;
import com.zenlaria.utils.DateUtils;
import com.zenlaria.utils.DinnerEvaluateItemView;
import com.zenlaria.utils.FlagUtils;
import com.zenlaria.utils.ScreenUtils;
import com.zenlaria.utils.ToastUtils;
import com.zenlaria.utils.ViewPagerImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for every interactive view and as the HttpCallback for every request.
 * The integer request code passed with each call is what routes the reply to the matching case in
 * HttpSucceed.
 */
public class DinnerDetails extends FragmentActivity
        implements OnClickListener, HttpCallback {
    private ViewPagerImage viewPagerImage;
    /**
     * Inflated carousel layout, added as the first list header; it holds viewPagerImage.
     */
    private View viewPagerHeadView; // 轮播图
    /**
     * addButton opens the order screen and is disabled when the dinner is full or expired.
     * careButton toggles following the host, and its checked state mirrors isCare.
     */
    private CheckedTextView addButton, careButton; // 添加按钮
    private ListView listView;
    private View topHeadView, evaluateView, authorIntroView,
            menuIntroView, customerIntroView;
    private TextView titleText, priceText, locationText,
            lookEnteredText, timeText, endTimeText, foodNameText,
            customerIntroText, peopleNumText, headPriceText ,authorNameText;
    private ArrowTitleView authorHeader, menuHeader, evaluateHeader,
            noticeHeader;
    private ImageView collectImage, collectImageHead, menuImage;
    private CustomImageView authorPicView;
    private LinearLayout evaluateLayout;
    /**
     * lookAllView stays hidden unless at least four evaluations arrive. healthCardView is shown
     * only when the author's health certificate flag is one.
     */
    private View lookAllView, evaluateTipView, healthCardView ;
    /**
     * Always empty: the page content lives entirely in header views, and this adapter only gives
     * the ListView something to attach them to.
     */
    private ArrayAdapter<String> adapter;
    private LoadingDialog progressDialog;
    /**
     * times is copied from response 0 and forwarded to the applicant list. isCare holds the follow
     * flag as a string, and only "1" unlocks private messages.
     */
    private String times ,isCare;
    /**
     * Null until response 1 or 6 arrives, so handlers that read it must check for that first.
     */
    private DinnerAuthorIntroBean authorIntro;
    private Tencent tencentApi;

    /**
     * Read once from the launching intent. It is sent with every request and appended to every
     * share link.
     */
    String dinnerId;

    TextView stateText;

    View enterView, topLayout, topLayoutHead;

    /**
     * Set by response 0 and replaced by response 7. The add, location and share paths read it
     * without a null check, so they rely on response 0 having arrived.
     */
    DinnerDetailsBean dinnerDetails;

    /**
     * Builds a QQ share whose link is the share base URL plus dinnerId, with the dinner title as
     * title and the raw state text as body. It reports through shareListener.
     */
    void shareToQQ() {
        UMImage image = new UMImage(this, R.mipmap.ic_launcher);
        String url = new StringBuffer("https://share.example/menu/?id=").append(dinnerId).toString();
        String state = dinnerDetails.getDinnerState();
        String title = dinnerDetails.getDinnerTitle();
        new ShareAction(this).setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener).withTitle(title)
                .withText(state).withTargetUrl(url).withMedia(image).share();
    }

    /**
     * Same payload as shareToQQ, sent to the QZONE platform instead.
     */
    void shareToQzone() {
        UMImage image = new UMImage(this, R.mipmap.ic_launcher);
        String url = new StringBuffer("https://share.example/menu/?id=").append(dinnerId).toString();
        String state = dinnerDetails.getDinnerState();
        String title = dinnerDetails.getDinnerTitle();
        new ShareAction(this).setPlatform(SHARE_MEDIA.QZONE).setCallback(shareListener).withTitle(title)
                .withText(state).withTargetUrl(url).withMedia(image).share();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dinner_detial);
        // Creates the Tencent SDK instance bound to the application context, so it does not hold
        // on to this activity.
        tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", this
                .getApplicationContext());

        progressDialog = new LoadingDialog(this);
        priceText = (TextView) findViewById(R.id.dinner_price);
        addButton = (CheckedTextView) findViewById(R.id.dinnerDetails_btn_add);
        addButton.setOnClickListener(this);
        findViewById(R.id.dinner_detial_back)
                .setOnClickListener(this);
        findViewById(R.id.dinner_detial_share).setOnClickListener(
                this);
        findViewById(R.id.dinner_detial_back1)
                .setOnClickListener(this);
        findViewById(R.id.dinner_detial_share1)
                .setOnClickListener(this);
        collectImage = (ImageView) findViewById(R.id.dinner_detial_collect);
        collectImage.setOnClickListener(this);
        collectImageHead = (ImageView) findViewById(R.id.dinner_detial_collect1);
        collectImageHead.setOnClickListener(this);
        topLayout = findViewById(R.id.dinner_detial_top_layout);
        topLayoutHead = findViewById(R.id.dinner_detial_top_layout1);
        listView = (ListView) findViewById(R.id.dinner_detial_listview);
        // Inflated with a null parent because ListView header views get their layout params from
        // the list when they are added.
        viewPagerHeadView = LayoutInflater.from(this).inflate(
                R.layout.item_detial_viewpager, null);
        listView.addHeaderView(viewPagerHeadView);
        viewPagerImage = (ViewPagerImage) viewPagerHeadView
                .findViewById(R.id.dinnerDetails_viewPagerImage);
        // 轮播图
        topHeadView = LayoutInflater.from(this).inflate(
                R.layout.item_dinner_detial_tophead, null);
        listView.addHeaderView(topHeadView);
        titleText = (TextView) topHeadView
                .findViewById(R.id.dinnerDetails_tv_title);

        headPriceText = (TextView) topHeadView
                .findViewById(R.id.dinnerDetails_price);

        stateText = (TextView) topHeadView
                .findViewById(R.id.dinner_detial_tv);
        // Hidden from the start; the shown code never makes it visible again.
        enterView = topHeadView.findViewById(R.id.dinner_detial_enter);
        enterView.setVisibility(View.GONE);
        enterView.setOnClickListener(this);
        timeText = (TextView) topHeadView
                .findViewById(R.id.dinnerDetails_tv_time);
        endTimeText = (TextView) topHeadView
                .findViewById(R.id.dinnerDetails_tv_endTime);
        peopleNumText = (TextView) topHeadView
                .findViewById(R.id.dinnerDetails_tv_peopleNum);
        lookEnteredText = (TextView) topHeadView
                .findViewById(R.id.dinnerDetails_tv_look_entered);
        lookEnteredText.setOnClickListener(this);
        locationText = (TextView) topHeadView
                .findViewById(R.id.dinner_detial_location_tv);
        topHeadView.findViewById(R.id.dinner_detial_location)
                .setOnClickListener(this);
        // 饭局详情头布局
        authorIntroView = LayoutInflater.from(this).inflate(
                R.layout.item_dinner_authorintro, null);
        authorHeader = new ArrowTitleView(this, "关于主人");
        // Section titles are added with isSelectable false, so tapping them does nothing and they
        // don't take list selection.
        listView.addHeaderView(authorHeader, null, false);
        listView.addHeaderView(authorIntroView);
        authorPicView = (CustomImageView) authorIntroView
                .findViewById(R.id.dinner_AuthorIntro_pic);
        // Sizes the author picture to two thirds of the screen width; for example, a 1080 px wide
        // screen gives a 720 px tall picture.
        LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) authorPicView
                .getLayoutParams();
        lp.height = ScreenUtils.getScreenWidth(this) * 2 / 3;
        authorPicView.setLayoutParams(lp);
        authorNameText = (TextView) authorIntroView
                .findViewById(R.id.dinner_AuthorIntro_name);
        healthCardView = authorIntroView
                .findViewById(R.id.dinner_health_card);
        careButton = (CheckedTextView) authorIntroView
                .findViewById(R.id.dinner_AuthorIntro_care);
        careButton.setOnClickListener(this);
        authorIntroView.findViewById(R.id.dinner_AuthorIntro_tomain)
                .setOnClickListener(this);
        authorIntroView.findViewById(R.id.dinner_AuthorIntro_msg)
                .setOnClickListener(this);
        menuHeader = new ArrowTitleView(this, "菜单详情");
        listView.addHeaderView(menuHeader, null, false);

        menuIntroView = LayoutInflater.from(this).inflate(
                R.layout.item_dinner_menuintro, null);
        listView.addHeaderView(menuIntroView);
        foodNameText = (TextView)menuIntroView
                .findViewById(R.id.dinner_menuintro_foodname);
        menuImage = (ImageView) menuIntroView
                .findViewById(R.id.dinner_menuintro_img);
        // Reuses the same LayoutParams object, so the menu picture gets the same two-thirds-width
        // height.
        menuImage.setLayoutParams(lp);
        evaluateHeader = new ArrowTitleView(this, "客人评价");
        listView.addHeaderView(evaluateHeader, null, false);
        evaluateView = LayoutInflater.from(this).inflate(
                R.layout.item_dinner_evaluate_group, null);
        listView.addHeaderView(evaluateView);
        evaluateLayout = (LinearLayout) evaluateView
                .findViewById(R.id.dinner_evaluate_layout);
        lookAllView = evaluateView.findViewById(R.id.dinner_evalute_lookall);
        evaluateTipView = evaluateView.findViewById(R.id.dinner_evalute_tip);
        lookAllView.setOnClickListener(this);
        noticeHeader = new ArrowTitleView(this, "客人须知");
        listView.addHeaderView(noticeHeader, null, false);
        customerIntroView = LayoutInflater.from(this).inflate(
                R.layout.item_customerintro, null);
        // The notice section is also non-selectable, so its text cannot be clicked as a list row.
        listView.addHeaderView(customerIntroView, null, false);
        customerIntroText = (TextView) customerIntroView
                .findViewById(R.id.customerintro_tv);
        adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_expandable_list_item_1,
                new ArrayList<String>());
        // The adapter is set only after every header has been added.
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new DinnerDetailsScrollListener(this));
        viewPagerImage.setOnItemClickListener(new DinnerDetailsPictureClickListener(this));

        // All four requests below depend on this id. They are issued together and may complete in
        // any order, which is why each section is filled independently.
        dinnerId = getIntent().getStringExtra("dinnerId");

        // The dialog is dismissed by response 0 or by any failure; responses 1 to 3 leave it
        // alone.
        progressDialog.show();
        MyApplication.getDinnerApi().getDinnerDetails(0,dinnerId,DinnerDetailsBean.class , this);
        MyApplication.getDinnerApi().getAuthorIntro(1, dinnerId,
                DinnerAuthorIntroBean.class, this);
        MyApplication.getDinnerApi();
        Map<String, String> menuParams = new HashMap<String, String>();
        menuParams.put("dinnerId", dinnerId);
        // The menu request goes straight through HttpClient2 with a parameter map instead of the
        // dinner API helper. Its reply still returns under code 2.
        HttpClient2.postForBean("dinnerMenuDetails.asp", 2, this, menuParams,
                DinnerMenuDetailsBean.class);
        MyApplication.getDinnerApi().getDinnerEvaluateList(3, dinnerId,
                1,DinnerEvaluateListBean[].class  ,this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.dinnerDetails_btn_add:
                // isLoggedIn redirects to login when there is no session cookie, so the order
                // screen only opens for a signed-in user.
                if (isLoggedIn()) {
                    Intent intent = new Intent(this, AddOrder.class);
                    intent.putExtra("title", dinnerDetails.getDinnerTitle());
                    intent.putExtra("dinnerId", dinnerId);
                    intent.putExtra("maxPeopleNum",
                            dinnerDetails.getDinnerPeopleNumMax());
                    intent.putExtra("unitPrice", dinnerDetails.getDinnerPrice());
                    intent.putExtra("time", dinnerDetails.getDinnerTime());
                    // Uses the first carousel picture as the order thumbnail.
                    intent.putExtra("pic", dinnerDetails.getDinnerPicList().get(0));
                    startActivity(intent);
                    openActivityAnim();
                }

                break;
            case R.id.dinner_detial_back:
            case R.id.dinner_detial_back1:
                finish();
                break;
            case R.id.dinner_detial_share:
            case R.id.dinner_detial_share1:
                // The dialog calls back into DinnerDetailsShareCallback, which holds this
                // activity.
                new ShareDialog(this,
                        new DinnerDetailsShareCallback(this)).show();
                break;
            case R.id.dinner_detial_collect:
            case R.id.dinner_detial_collect1:
                if (isLoggedIn()) {
                    progressDialog.show();
                    MyApplication.getDinnerApi();
                    Map<String, String> collectParams = new HashMap<String, String>();
                    collectParams.put("dinnerId", dinnerId);
                    // Replies under code 4, where the reply text decides which collect icon both
                    // top bars show.
                    HttpClient2.post("collectDinner.asp", 4, this, collectParams);
                }
                break;
            case R.id.dinner_AuthorIntro_tomain:
                // Does nothing until response 1 (or 6) has set authorIntro.
                if (authorIntro == null) break;
                Intent intent = new Intent(DinnerDetails.this,
                        MasterInfo.class);
                intent.putExtra("dinnerId", dinnerId);
                intent.putExtra("masterId", authorIntro.getAuthorId());
                intent.putExtra("hashealthCard", authorIntro.getHealthCertificate());
                intent.putExtra("isCare",authorIntro.getIscare());
                startActivity(intent);
                openActivityAnim();
                break;
            case R.id.dinner_AuthorIntro_care:
                // Needs both a session and a loaded author, because the request is keyed by the
                // author id.
                if (isLoggedIn() && authorIntro != null) {
                    progressDialog.show();
                    MyApplication.getUserInfoApi().careUser(5,
                            authorIntro.getAuthorId(), this);
                }
                break;
            case R.id.dinner_AuthorIntro_msg:
                // isCare is "1" only after response 1, 5 or 6 reports following. Otherwise a toast
                // asks the user to follow first.
                if (!TextUtils.isEmpty(isCare) && isCare.equals("1")) {
                    Intent msgGoIntent = new Intent(DinnerDetails.this, ChatDetails.class);
                    msgGoIntent.putExtra("friendId", authorIntro.getAuthorId());
                    msgGoIntent.putExtra("friendName", authorIntro.getAuthorName());
                    msgGoIntent.putExtra("friendIcon", authorIntro.getAuthorPic());
                    startActivity(msgGoIntent);
                    openActivityAnim();
                }else{
                    ToastUtils.show("需要关注后才能发私信哦~");
                }

                break;
            // Both the state text and the enter arrow open the dinner state screen for this
            // dinner.
            case R.id.dinner_detial_tv:
            case R.id.dinner_detial_enter:
                Intent stateIntent = new Intent(DinnerDetails.this,DinnerStateActivity.class);
                stateIntent.putExtra("dinnerId", dinnerId);
                startActivity(stateIntent);
                openActivityAnim();
                break;
            case R.id.dinnerDetails_tv_look_entered:
                Intent entered = new Intent(DinnerDetails.this,
                        DinnerAppliList.class);
                entered.putExtra("dinnerId", dinnerId);
                entered.putExtra("times", times);
                startActivity(entered);
                openActivityAnim();
                break;
            case R.id.dinner_detial_location:
                ToastUtils.show("正在打开百度地图");
                // The user's last saved coordinates are stored as strings. If either one is
                // missing, the route starts at (0, 0).
                String latStr = ConfigManager.getInstance(
                        getApplicationContext()).loadString("lat");
                String lngStr = ConfigManager.getInstance(
                        getApplicationContext()).loadString("lng");
                LatLng start;
                if (latStr != null && lngStr != null) {
                    start = new LatLng(Double.valueOf(latStr),
                            Double.valueOf(String
                                    .valueOf(lngStr)));
                } else {
                    start = new LatLng(0, 0);
                }

                LatLng end;
                // The route opens only when the dinner has both coordinates; otherwise the click
                // shows the toast and nothing else.
                if (!TextUtils.isEmpty(dinnerDetails.getLat())
                        && !TextUtils.isEmpty(dinnerDetails.getLng())) {

                    end = new LatLng(Double.valueOf(dinnerDetails.getLat()),
                            Double.valueOf(String
                                    .valueOf(dinnerDetails.getLng())));

                    RouteParaOption routeParaOption = new RouteParaOption()
                            .startPoint(start).endPoint(end)
                            .startName("我的位置")
                            .endName(dinnerDetails.getDinnerAddress());
                    // Opens a transit route in the Baidu map app. If the installed app cannot
                    // handle navigation, this throws, and the failure is shown as a toast instead.
                    try {
                        BaiduMapRoutePlan.openBaiduMapTransitRoute(
                                routeParaOption, this);
                    } catch (BaiduMapAppNotSupportNaviException e) {
                        ToastUtils.show("调用地图失败了~");
                        progressDialog.dismiss();
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.dinner_evalute_lookall:
                Intent intent2 = new Intent(DinnerDetails.this,
                        EvaluateList.class);
                intent2.putExtra("dinnerId", dinnerId);
                startActivity(intent2);
                openActivityAnim();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result to the Umeng share API first, so platform login and share flows
        // started by ShareAction can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // Request 6 is the login screen started by isLoggedIn, and 666 is the result code this
        // screen checks for. It then re-fetches details as 7 and the author as 6 so the collect
        // and follow state reflect the new account.
        if (requestCode == 6 && resultCode == 666) {
            progressDialog.show();
            MyApplication.getDinnerApi().getDinnerDetails(7,dinnerId,
                    DinnerDetailsBean.class, this);
            MyApplication.getDinnerApi().getAuthorIntro(6,dinnerId,
                    DinnerAuthorIntroBean.class, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When MyApplication.isStart is false, closing this screen launches MainActivity with
        // CLEAR_TOP so the user lands on the main screen.
        if (!MyApplication.isStart) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

    }

    @Override
    public <T> void HttpSucceed(int requestCode, String data, final T bean,
                                String body) {
        switch (requestCode) {
            case 0:
                dinnerDetails = (DinnerDetailsBean) bean;
                times = dinnerDetails.getTimes();
                final List<String> imgs = dinnerDetails.getDinnerPicList();
                int width = ScreenUtils.getDisplayWidth(DinnerDetails.this);
                // The carousel keeps a 3:2 ratio; a 720 px display gives 720 by 480.
                viewPagerImage.setSize(width, width * 2 / 3);
                viewPagerImage.setImageUrls(imgs);
                viewPagerImage.populate();
                priceText.setText(dinnerDetails.getDinnerPrice());// 价格
                titleText.setText(dinnerDetails.getDinnerTitle());// 标题
                headPriceText.setText(dinnerDetails.getDinnerPrice());

                // Removes all spaces, drops the first line break and turns the remaining breaks
                // into commas. For example "a b\nc\nd" becomes "abc,d".
                String state = dinnerDetails.getDinnerState().replaceAll(" ","")
                        .replaceFirst("\n", "").replaceAll("\n",",");
                stateText.setText(state);
                // The listener receives this activity and runs after the state text has been laid
                // out.
                stateText.getViewTreeObserver().addOnGlobalLayoutListener(
                        new DinnerDetailsLayoutListener(this));
                //饭局状况

                timeText.setText(
                        new StringBuffer("饭局开始时间：").append(DateUtils.formatDateTime(
                                Long.valueOf(dinnerDetails.getDinnerTime()) * 1000
                        )));
                endTimeText.setText(
                        new StringBuffer("结束报名时间：").append(DateUtils.formatDateTime(Long.valueOf(
                                dinnerDetails.getDinnerEndTime()) * 1000)));
                int minPeople = Integer
                        .parseInt(dinnerDetails.getDinnerPeopleNumMin());
                int maxPeople = Integer
                        .parseInt(dinnerDetails.getDinnerPeopleNumMax());
                int curPeople = Integer.parseInt(dinnerDetails
                        .getDinnerApplyNum());
                // For example, with min 4, max 8 and 1 applied, tempMax is 7 and tempMin is 3, so
                // the text shows a 3 to 7 range. With 5 applied, tempMin is -1 and only 3 is
                // shown. With 8 applied, the dinner shows as full.
                int tempMax = maxPeople - curPeople; // 最大可供报名人数
                int tempMin = minPeople - curPeople; // 最少可供报名人数
                if (tempMax <= 0) {
                    peopleNumText.setText("报名人数已满");
                } else if (curPeople == 0 || tempMin > 0) {
                    if (tempMax == tempMin) {
                        peopleNumText.setText(new StringBuffer("剩余").append(tempMax).append("位"));
                    } else {
                        peopleNumText.setText(new StringBuffer("剩余").append(tempMin).append("~").append(tempMax).append("位"));
                    }

                } else {
                    peopleNumText.setText(new StringBuffer("剩余").append(tempMax).append("位"));
                }
                if (curPeople == 0) {
                    lookEnteredText.setVisibility(View.GONE);
                } else {
                    lookEnteredText.setVisibility(View.VISIBLE);
                    lookEnteredText.setText(new StringBuffer("查看").append(curPeople).append("位已报名饭友"));
                }
                locationText.setText(dinnerDetails.getDinnerAddress());
                // Status "1" means full and "2" means expired. For expired dinners, the people
                // text is replaced by whether anyone joined, overriding the count set above.
                if (dinnerDetails.getDinnerStatus().equals("1")) {
                    addButton.setEnabled(false);
                    addButton.setText("人数已满~");
                } else if (dinnerDetails.getDinnerStatus().equals("2")) {
                    addButton.setEnabled(false);
                    addButton.setText("已过期");
                    if (curPeople > 0) {
                        peopleNumText.setText("已成局");
                    } else {
                        peopleNumText.setText("未成局");
                    }
                }
                // Only ever switches the icon to collected; the not-collected icon is left as it
                // was.
                if (FlagUtils.isOne(dinnerDetails.getIsCollect())) {
                    collectImage.setImageResource(R.drawable.dinner_collect);
                    collectImageHead.setImageResource(R.drawable.dinner_collect);
                }
                progressDialog.dismiss();
                break;
            case 1:
                authorIntro = (DinnerAuthorIntroBean) bean;
                // This response fills the host section and also the notice section from the author
                // bean's state text.
                ImageLoader.getInstance().displayImage(
                        authorIntro.getPic(), authorPicView);
                authorNameText.setText(authorIntro.getAuthorName());
                if (FlagUtils.isOne(authorIntro.getHealthCertificate())) {
                    healthCardView.setVisibility(View.VISIBLE);
                } else {
                    healthCardView.setVisibility(View.GONE);
                }
                // Like the collect icon, the button is only switched to followed here, never back.
                if (FlagUtils.isOne(authorIntro.getIscare())) {
                    careButton.setText("已关注");
                    careButton.setChecked(true);
                }
                this.isCare = authorIntro.getIscare();
                customerIntroText.setText(authorIntro.getState());
                break;
            case 2:
                DinnerMenuDetailsBean dinnerMenuDetailsBean = (DinnerMenuDetailsBean) bean;
                StringBuffer buffer = new StringBuffer();
                // Each menu item goes on its own line, which leaves a trailing line break after
                // the last item.
                for (String dinner : dinnerMenuDetailsBean.getMenuDetails()) {
                    buffer.append(dinner).append("\n");
                }
                foodNameText.setText(buffer);
                ImageLoader.getInstance().displayImage(dinnerMenuDetailsBean.getPic(), menuImage);
                break;
            case 3:
                DinnerEvaluateListBean[] arrays = (DinnerEvaluateListBean[]) bean;
                // With no evaluations, the section title and group are removed. From API 18 up
                // they are removed directly. Below that, the adapter is detached first and
                // reattached afterwards.
                if (arrays.length == 0) {
                    if (Build.VERSION.SDK_INT >= 18) {
                        listView.removeHeaderView(evaluateHeader);
                        listView.removeHeaderView(evaluateView);
                    } else {
                        listView.setAdapter(null);
                        listView.removeHeaderView(evaluateHeader);
                        listView.removeHeaderView(evaluateView);
                        listView.setAdapter(adapter);
                    }

                }
                // Up to three evaluations are shown inline. At four or more, the first three are
                // shown and the link to the full list appears.
                if (arrays.length < 4) {
                    for (DinnerEvaluateListBean evaluate : arrays) {
                        evaluateLayout.addView(new DinnerEvaluateItemView(this, evaluate));
                    }
                } else {
                    evaluateLayout.addView(new DinnerEvaluateItemView(this, arrays[0]));
                    evaluateLayout.addView(new DinnerEvaluateItemView(this, arrays[1]));
                    evaluateLayout.addView(new DinnerEvaluateItemView(this, arrays[2]));
                    lookAllView.setVisibility(View.VISIBLE);
                }
                break;
            case 4:
                // Any reply containing "ok" counts as collected; every other reply sets both icons
                // to not collected.
                if (data.contains("ok")) {
                    collectImage.setImageResource(R.drawable.dinner_collect);
                    collectImageHead.setImageResource(R.drawable.dinner_collect);
                } else {
                    collectImage.setImageResource(R.drawable.dinner_no_collect);
                    collectImageHead.setImageResource(R.drawable.dinner_no_collect);
                }
                progressDialog.dismiss();
                break;
            case 5:
                // 关注
                if (data.contains("1")) {
                    careButton.setChecked(true);
                    careButton.setText("已关注");
                    isCare = "1";
                } else {
                    careButton.setChecked(false);
                    careButton.setText("+ 关注");
                    isCare = "0";
                }
                progressDialog.dismiss();
                break;
            // Refresh after login: updates only the follow state and isCare, without redrawing the
            // rest of the host section.
            case 6:
                authorIntro = (DinnerAuthorIntroBean) bean;
                if (FlagUtils.isOne(authorIntro.getIscare())) {
                    careButton.setText("已关注");
                    careButton.setChecked(true);
                }
                this.isCare = authorIntro.getIscare();

                progressDialog.dismiss();
                break;
            // Refresh after login: replaces dinnerDetails but redraws only the collect icons.
            case 7:
                dinnerDetails = (DinnerDetailsBean) bean;
                if (FlagUtils.isOne(dinnerDetails.getIsCollect())) {
                    collectImage.setImageResource(R.drawable.dinner_collect);
                    collectImageHead.setImageResource(R.drawable.dinner_collect);
                }
                progressDialog.dismiss();
                break;
        }
    }

    @Override
    public void HttpFail(int requestCode) {
        // Every failure clears the loading dialog. Only a failed detail request closes the screen,
        // since nothing else works without dinnerDetails.
        progressDialog.dismiss();
        if (requestCode == 0) {
            finish();
        }
    }

    /**
     * Slides the new screen in from the right; finish plays the reverse slide.
     */
    public final void openActivityAnim() {
        overridePendingTransition(R.anim.umeng_fb_slide_in_from_right,
                R.anim.umeng_fb_slide_out_from_left);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen's resume and pause to the Umeng analytics agent so page sessions are
        // counted.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.umeng_fb_slide_in_from_left,
                R.anim.umeng_fb_slide_out_from_right);
    }

    /**
     * A non-null session cookie id is treated as logged in. Otherwise it opens the login screen
     * for request 6 and returns false, so the caller skips its action.
     */
    private boolean isLoggedIn() {
        if (MyApplication.getLoginBean().getCookiesId() != null) {
            return true;
        } else {
            startActivityForResult(new Intent(this, LoginActivity.class), 6);
            openActivityAnim();
            return false;
        }
    }

    /**
     * The scene value comes from the caller and picks the WeChat target. The link and text match
     * the QQ share, and the app icon is decoded as the thumbnail.
     */
    void shareToWeChat(int scene) {
        IWXAPI wxApi = MyApplication.getWXapi();
        String state = dinnerDetails.getDinnerState();
        String title = dinnerDetails.getDinnerTitle();
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = new StringBuffer("https://share.example/menu/?id=").append(dinnerId).toString();
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = state;
        message.setThumbImage(BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_launcher));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id for this request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = scene;
        // Sends only when the installed WeChat supports the API; otherwise it shows a toast.
        if (wxApi.isWXAppSupportAPI()) {
            wxApi.sendReq(req);
        } else {
            ToastUtils.show("没有安装微信或者微信版本不支持");
        }
    }

    /**
     * Shared by both share methods; the listener holds this activity.
     */
    UMShareListener shareListener = new DinnerDetailsShareListener(this);

}
