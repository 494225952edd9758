/*
 * Opens DinnerDetails for seed or reseeded dinners and checks what each section shows and what its
 * buttons start: the photo viewer, login, chat, the host's pages, the signed-up list, all reviews,
 * the map route and sharing. The text, click and icon helpers read and drive the views of the last
 * screen opened. Reseeded cases use dinner and order to build entries that hit each seat-count
 * branch. One test hooks an OkHttp interceptor into the shared client to fail only the host
 * request, and removes it afterwards.
 */
package com.zenlaria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.okhttp.Interceptor;
import com.tencent.mm.sdk.openapi.WXApp;
import com.zenlaria.DinnerSeedTest;
import com.zenlaria.bean.DinnerEvaluateListBean;
import com.zenlaria.jincan.wxapi.WXEntryActivity;
import com.zenlaria.jincan.R;
import com.zenlaria.okhttp.OkHttpUtils;
import com.zenlaria.pulltorefresh.LoadMoreListView;
import com.zenlaria.utils.ConfigManager;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** C1–C10: a dinner's details and what it opens. A tall screen lays out every section. */
@Config(qualifiers = "h3000dp")
public class DinnerDetailsTest extends DinnerSeedTest {
	private DinnerDetails details;

	private DinnerDetails open(String dinnerId) throws Exception {
		details = Robolectric.buildActivity(DinnerDetails.class, new Intent().putExtra("dinnerId", dinnerId)).setup().get();
		// Title, host name and menu fill in from separate replies, so waiting for all three means
		// the screen is complete.
		waitFor(() -> text(R.id.dinnerDetails_tv_title).length() > 0 && text(R.id.dinner_AuthorIntro_name).length() > 0
				&& text(R.id.dinner_menuintro_foodname).length() > 0);
		return details;
	}

	private String text(int id) {
		return ((TextView) details.findViewById(id)).getText().toString();
	}

	private void click(int id) {
		details.findViewById(id).performClick();
	}

	private int icon(int id) {
		// Identifies the drawable by the resource Robolectric records it was created from.
		return shadowOf(((ImageView) details.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void showsADinnerAndItsPhotosOpenTheViewer() throws Exception {
		open("203");
		// Dinner 203 has one review in the seed, and its row appears once that reply arrives.
		waitFor(() -> ((LinearLayout) details.findViewById(R.id.dinner_evaluate_layout)).getChildCount() == 1);
		List<String> shown = shownTexts(details.getWindow().getDecorView());
		assertTrue(shown.containsAll(Arrays.asList("中秋团圆饭", "已成局", "查看2位已报名饭友", "王阿姨的家宴", "樟茶鸭\n粉蒸肉\n",
				"菜很地道，阿姨很热情！", "已过期")));
		assertTrue(text(R.id.dinnerDetails_tv_time).startsWith("饭局开始时间："));
		// The sign-up button is disabled for a dinner that has passed.
		assertFalse(details.findViewById(R.id.dinnerDetails_btn_add).isEnabled());
		// The pager's first child holds the photo pages. Tapping the first page opens the viewer
		// at position 0 with the full list of photo URLs.
		ViewGroup pager = (ViewGroup) ((ViewGroup) details.findViewById(R.id.dinnerDetails_viewPagerImage)).getChildAt(0);
		pager.getChildAt(0).performClick();
		Intent viewer = shadowOf(app).getNextStartedActivity();
		assertEquals(LookBigImage.class.getName(), viewer.getComponent().getClassName());
		assertEquals(Arrays.asList(backend.baseUrl() + "files/dinner.png"), viewer.getStringArrayListExtra("list"));
		assertEquals(0, viewer.getIntExtra("position", -1));
	}

	@Test
	public void seatsTextFollowsMinMaxAndSignedUp() throws Exception {
		reseed(dinner("220", "a", 50, 4, 8, 6) + dinner("221", "b", 50, 6, 6, 6) + dinner("222", "c", 50, 2, 2, 6)
				+ dinner("223", "d", 50, 2, 6, -2) + dinner("224", "e", 50, 4, 8, 6),
				order("401", "220", 5) + order("402", "222", 2) + order("403", "224", 2), "");
		// Traced: 201 from the seed shows 2~8. 224 has min 4, max 8 and 2 signed up, so 4-2=2 to
		// 8-2=6 remain. 220 has 5 of a max of 8, past its minimum, so 3 remain. 221 has no one
		// signed up and min equals max at 6. 222 has 2 of 2 and is full. 223 is two days past
		// without reaching its minimum. 203 is past and formed.
		String[][] cases = { { "201", "剩余2~8位" }, { "224", "剩余2~6位" }, { "220", "剩余3位" }, { "221", "剩余6位" },
				{ "222", "报名人数已满" }, { "223", "未成局" }, { "203", "已成局" } };
		for (String[] c : cases) {
			open(c[0]);
			assertEquals(c[0], c[1], text(R.id.dinnerDetails_tv_peopleNum));
		}
		// After the loop the screen shows 203, whose button says the dinner has passed.
		assertEquals("已过期", text(R.id.dinnerDetails_btn_add));
		open("222");
		assertEquals("人数已满~", text(R.id.dinnerDetails_btn_add));
		assertFalse(details.findViewById(R.id.dinnerDetails_btn_add).isEnabled());
		open("220");
		assertTrue(details.findViewById(R.id.dinnerDetails_btn_add).isEnabled());
	}

	private static String order(String id, String dinnerId, int people) {
		// Every order is by guest 102 with state "1", and its people count toward the seats traced
		// above.
		return "{\"id\":\"" + id + "\",\"dinner\":\"" + dinnerId + "\",\"guest\":\"102\",\"people\":" + people
				+ ",\"state\":\"1\"},";
	}

	@Test
	public void collectTogglesTheHeart() throws Exception {
		loginAs("102");
		open("201");
		// User 102 has collected 201 in the seed, so the heart starts filled.
		waitFor(() -> icon(R.id.dinner_detial_collect) == R.drawable.dinner_collect);
		click(R.id.dinner_detial_collect);
		waitFor(() -> icon(R.id.dinner_detial_collect) == R.drawable.dinner_no_collect);
		// The second heart mirrors the first after each change, and tapping either one toggles
		// both.
		assertEquals(R.drawable.dinner_no_collect, icon(R.id.dinner_detial_collect1));
		click(R.id.dinner_detial_collect1);
		waitFor(() -> icon(R.id.dinner_detial_collect) == R.drawable.dinner_collect);
	}

	@Test
	public void loggedOutCollectLogsInThenRefreshesTheState() throws Exception {
		open("201");
		click(R.id.dinner_detial_collect);
		ShadowActivity.IntentForResult forLogin = shadowOf(details).getNextStartedActivityForResult();
		// A tap while logged out asks LoginActivity for a result with request code 6.
		assertEquals(6, forLogin.requestCode);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, forLogin.intent).setup().get();
		((EditText) login.findViewById(R.id.login_et_phone)).setText("13800000002");
		((EditText) login.findViewById(R.id.login_et_pass)).setText("123456");
		login.findViewById(R.id.login_btn_login).performClick();
		waitFor(login::isFinishing);
		// Handing the login result back makes the screen reload for user 102, who follows the host
		// and has collected the dinner.
		shadowOf(details).receiveResult(forLogin.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		waitFor(() -> text(R.id.dinner_AuthorIntro_care).equals("已关注"));
		waitFor(() -> icon(R.id.dinner_detial_collect) == R.drawable.dinner_collect);
	}

	@Test
	public void followTogglesTheHost() throws Exception {
		loginAs("102");
		open("201");
		// In the seed, user 102 already follows host 101.
		assertEquals("已关注", text(R.id.dinner_AuthorIntro_care));
		click(R.id.dinner_AuthorIntro_care);
		waitFor(() -> text(R.id.dinner_AuthorIntro_care).equals("+ 关注"));
		click(R.id.dinner_AuthorIntro_care);
		waitFor(() -> text(R.id.dinner_AuthorIntro_care).equals("已关注"));
	}

	@Test
	public void messagesTheHostOnlyWhenFollowed() throws Exception {
		open("201");
		click(R.id.dinner_AuthorIntro_msg);
		assertEquals("需要关注后才能发私信哦~", ShadowToast.getTextOfLatestToast());
		// While logged out nobody is followed, so the tap only shows a toast and starts nothing.
		assertEquals(null, shadowOf(app).getNextStartedActivity());
		loginAs("102");
		open("201");
		click(R.id.dinner_AuthorIntro_msg);
		Intent chat = shadowOf(app).getNextStartedActivity();
		assertEquals(ChatDetails.class.getName(), chat.getComponent().getClassName());
		// The chat opens with the host's id and display name.
		assertEquals("101", chat.getStringExtra("friendId"));
		assertEquals("王阿姨的家宴", chat.getStringExtra("friendName"));
	}

	@Test
	public void aFailedLoadClosesTheScreen() throws Exception {
		details = Robolectric.buildActivity(DinnerDetails.class, new Intent().putExtra("dinnerId", "999")).setup().get();
		// An id the backend does not know closes the screen instead of showing an empty one.
		waitFor(() -> details.isFinishing());
	}

	@Test
	public void fullDescriptionPageLoadsTheDinnersPage() throws Exception {
		open("201");
		// The arrow shows when the text is cut short, which Robolectric's text measure never does.
		click(R.id.dinner_detial_enter);
		DinnerStateActivity page = next(DinnerStateActivity.class);
		// Lets the page activity run its load before the WebView's last URL is read; that URL
		// carries the dinner id.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("https://www.app-host.example/detail.html?id=201",
				shadowOf((WebView) page.findViewById(R.id.dinnerstate_webview)).getLastLoadedUrl());
	}

	@Test
	public void signedUpListFollowsPerRow() throws Exception {
		loginAs("101");
		open("203");
		click(R.id.dinnerDetails_tv_look_entered);
		DinnerAppliList people = next(DinnerAppliList.class);
		ListView list = (ListView) people.findViewById(R.id.pullToRefresh_listView);
		waitFor(() -> list.getChildCount() > 0);
		assertTrue(shownTexts(list).contains("吃货小李"));
		ImageView follow = (ImageView) list.getChildAt(0).findViewById(R.id.peopleList_item_btn);
		assertEquals(R.mipmap.icon_caretype_0, shadowOf(follow.getDrawable()).getCreatedFromResId());
		follow.performClick();
		waitFor(() -> shadowOf(((ImageView) list.getChildAt(0).findViewById(R.id.peopleList_item_btn)).getDrawable())
				.getCreatedFromResId() == R.mipmap.icon_caretype_2);
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals("102", next(FriendHome.class).getIntent().getStringExtra("friendId"));
	}

	@Test
	public void allReviewsPagedAndTheirPicturesOpenTheViewer() throws Exception {
		String pics = "\"pics\":[\"{base}files/dinner.png\",\"{base}files/user.png\"],\"anonymous\":true,";
		StringBuilder reviews = new StringBuilder();
		for (int i = 1; i <= 11; i++) {
			// Only review 11, the newest, has pictures and is anonymous.
			reviews.append("{\"dinner\":\"201\",\"host\":\"101\",\"user\":\"102\",\"grade\":4,").append(i == 11 ? pics : "")
					.append("\"content\":\"评价").append(i).append("\"},");
		}
		reseed("", "", reviews.toString());
		open("201");
		// The details screen shows three reviews and offers a link to the rest.
		waitFor(() -> ((LinearLayout) details.findViewById(R.id.dinner_evaluate_layout)).getChildCount() == 3);
		assertTrue(details.findViewById(R.id.dinner_evalute_lookall).isShown());
		click(R.id.dinner_evalute_lookall);
		EvaluateList all = next(EvaluateList.class);
		ListView list = (ListView) all.findViewById(R.id.pullToRefresh_listView);
		waitFor(() -> list.getChildCount() > 0);
		// Reviews are listed newest first, and the anonymous review shows under a fixed name
		// instead of the user's.
		assertEquals(Arrays.asList("饭醉分子", "评价11"), shownTexts(list.getChildAt(0)).subList(0, 2));
		list.getChildAt(0).findViewById(R.id.evaluateList_item_pic_2).performClick();
		Intent viewer = shadowOf(app).getNextStartedActivity();
		assertEquals(LookBigImage.class.getName(), viewer.getComponent().getClassName());
		assertEquals(2, viewer.getStringArrayListExtra("list").size());
		// The second picture opens the viewer at position 1 of the two pictures.
		assertEquals(1, viewer.getIntExtra("position", -1));
		scrollToEnd(list);
		// The footer goes away once all 11 reviews are in, with the oldest last.
		waitFor(() -> list.getCount() == 11 && list.getFooterViewsCount() == 0);
		assertEquals("评价1", ((DinnerEvaluateListBean) list.getItemAtPosition(10)).getContent());
	}

	@Test
	@Config(qualifiers = "h640dp")
	public void aFailedPageOfReviewsComesAgain() throws Exception {
		StringBuilder reviews = new StringBuilder();
		for (int i = 1; i <= 11; i++) {
			reviews.append("{\"dinner\":\"201\",\"host\":\"101\",\"user\":\"102\",\"grade\":4,\"content\":\"评价" + i + "\"},");
		}
		reseed("", "", reviews.toString());
		EvaluateList all = Robolectric.buildActivity(EvaluateList.class, new Intent().putExtra("dinnerId", "201")).setup().get();
		LoadMoreListView list = (LoadMoreListView) all.findViewById(R.id.pullToRefresh_listView);
		waitFor(() -> list.getChildCount() > 0);
		// The first attempt at the next page fails while the network is down. Scrolling again with
		// the network up must fetch the same page, ending with all 11 reviews.
		failNextPageThenScrollAgain(list);
		waitFor(() -> list.getCount() == 11 && list.getFooterViewsCount() == 0);
		assertEquals("评价1", ((DinnerEvaluateListBean) list.getItemAtPosition(10)).getContent());
	}

	@Test
	public void routeOpensTheMapAppOrSaysItFailed() throws Exception {
		// The stored location becomes the route's origin, and the dinner's own coordinates and
		// address become its destination.
		ConfigManager.getInstance(app).putString("lat", "30.66");
		ConfigManager.getInstance(app).putString("lng", "104.07");
		open("201");
		click(R.id.dinner_detial_location);
		assertEquals("正在打开百度地图", ShadowToast.getTextOfLatestToast());
		Intent route = shadowOf(app).getNextStartedActivity();
		assertEquals("baidumap", route.getData().getScheme());
		assertEquals("latlng:30.66,104.07|name:我的位置", route.getData().getQueryParameter("origin"));
		assertEquals("latlng:30.657,104.081|name:四川成都锦江区 春熙路8号2单元", route.getData().getQueryParameter("destination"));
		// With the map app reported absent, the same tap only shows a failure toast.
		System.setProperty("stub.baiduMapApp", "absent");
		click(R.id.dinner_detial_location);
		assertEquals("调用地图失败了~", ShadowToast.getTextOfLatestToast());
	}

	private void share(int button) {
		click(R.id.dinner_detial_share);
		// Each share opens a dialog, and the button is looked up in the newest one.
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
	}

	@Test
	public void sharesToWeChatAndQQThroughTheirApps() throws Exception {
		open("201");
		share(R.id.dialogShare_btn_weChat);
		// Without WeChat installed the share stops at a toast. Once WeChat is installed, the
		// dialog closes and WeChat's entry activity opens and finishes at once.
		assertEquals("没有安装微信或者微信版本不支持", ShadowToast.getTextOfLatestToast());
		WXApp.install(true);
		share(R.id.dialogShare_btn_weChatMoments);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(next(WXEntryActivity.class).isFinishing());
		share(R.id.dialogShare_btn_qq);
		shadowOf(Looper.getMainLooper()).idle();
		// The QQ share reports failure after the looper runs; the expected toast keeps its leading
		// space.
		assertEquals(" 分享失败啦", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void hostCardOpensTheHostsPage() throws Exception {
		loginAs("102");
		open("201");
		click(R.id.dinner_AuthorIntro_tomain);
		MasterInfo master = next(MasterInfo.class);
		// MasterInfo receives the host id and the follow and health-card flags from the details
		// screen, then loads the host's name itself.
		assertEquals("101", master.getIntent().getStringExtra("masterId"));
		assertEquals("1", master.getIntent().getStringExtra("isCare"));
		assertEquals("1", master.getIntent().getStringExtra("hashealthCard"));
		TextView name = (TextView) master.findViewById(R.id.masterinfo_name);
		waitFor(() -> name.getText().toString().equals("王阿姨的家宴"));
	}

	@Test
	public void hostCardWithoutTheHostsReplyStaysPut() throws Exception {
		Interceptor down = chain -> {
			// Fails only the host-intro request, so the dinner itself loads but the host card has
			// no data.
			if (chain.request().urlString().contains("dinnerAuthorIntro")) throw new IOException("network down");
			return chain.proceed(chain.request());
		};
		List<Interceptor> interceptors = OkHttpUtils.getInstance().getOkHttpClient().interceptors();
		interceptors.add(down);
		try {
			details = Robolectric.buildActivity(DinnerDetails.class, new Intent().putExtra("dinnerId", "201")).setup().get();
			waitFor(() -> text(R.id.dinnerDetails_tv_title).length() > 0);
			click(R.id.dinner_AuthorIntro_tomain);
			// Without the host's reply, tapping the card starts nothing.
			assertEquals(null, shadowOf(app).getNextStartedActivity());
		} finally {
			// The OkHttp client is shared through OkHttpUtils, so the interceptor must be removed
			// or it would fail requests in later tests.
			interceptors.remove(down);
		}
	}
}
