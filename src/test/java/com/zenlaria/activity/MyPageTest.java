/*
 * Tests the "me" tab and the screens it leads to: profile, fans and follows, settings, push,
 * update check, help and about. Each test builds activities with Robolectric against the local
 * backend and checks views, started intents, toasts and stored settings. started pops queued
 * intents in order, so each tap's intent is read before the next tap. To force failures, some
 * tests set the jincan.baseUrl system property to a port-1 local address and later set it back to
 * backend.baseUrl(). reseedWithFans replaces the backend with one seeded with extra followers.
 */
package com.zenlaria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.zenlaria.AppTest;
import com.zenlaria.jincan.R;
import com.zenlaria.pulltorefresh.LoadMoreListView;
import com.zenlaria.pulltorefresh.MySwipeRefreshLayout;
import com.zenlaria.utils.ACache;
import com.zenlaria.utils.ConfigManager;
import com.zenlaria.wheel.WheelView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Backend;

/** Jobs F1–F8: my page, profile editing, fans and follows, settings, push, updates, help, about. */
public class MyPageTest extends AppTest {

	private static void tap(Activity a, int id) {
		// The click runs without idling the looper; callers idle or wait where a result is posted.
		a.findViewById(id).performClick();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The main screen on its "me" tab. */
	private MainActivity myPage() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		tap(main, R.id.main_btn_myInfo);
		// Idling commits the tab's fragment before the caller reads its views.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	private static Intent started() {
		// Returns null when nothing is queued, which lets callers drain the queue or assert that
		// no tap started anything.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static int iconOf(ImageView view) {
		// Robolectric records the resource a drawable was made from, so icons are compared by
		// resource id.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void f1MyPageShowsTheProfileAndLeadsOn() throws Exception {
		loginAs("101");
		MainActivity main = myPage();
		// The fan count shows only after the profile loads, so the test waits on it before reading
		// the rest.
		waitFor(() -> text(main, R.id.main_myInfo_btn_fans).equals("1\n粉丝"));
		assertTrue(shownTexts(main.getWindow().getDecorView()).containsAll(Arrays.asList("王阿姨的家宴", "0\n关注",
				"四川成都锦江区", "女", "星座", "厨师", "我是主人")));
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_myInfo_pic_level_master).getVisibility());
		// Loading the profile also stores the user's status.
		assertEquals("1", ConfigManager.getInstance(app).loadString("userStatus"));
		tap(main, R.id.main_myInfo_btn_fans);
		Intent fans = started();
		// Fans and follows open the same list screen; only the type extra differs, with the same
		// userId.
		assertEquals("01", fans.getStringExtra("type"));
		assertEquals("101", fans.getStringExtra("userId"));
		tap(main, R.id.main_myInfo_btn_attention);
		assertEquals("10", started().getStringExtra("type"));
		tap(main, R.id.toolbar_common_right_img);
		assertEquals("13800000001", next(SettingActivity.class).getIntent().getStringExtra("userPhone"));
		tap(main, R.id.main_myInfo_btn_MyIsMaster);
		assertEquals(MyIsMaster.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void f2EditProfileWithNewAvatarAndBirthday() throws Exception {
		loginAs("102");
		EditMyData edit = Robolectric.buildActivity(EditMyData.class).setup().get();
		waitFor(() -> text(edit, R.id.editMyData_et_userName).equals("吃货小李"));
		tap(edit, R.id.editMyData_pic_icon);
		Intent pick = started();
		assertEquals(PhotoSelectorActivity.class.getName(), pick.getComponent().getClassName());
		assertEquals("1", pick.getStringExtra("isMoreSelect"));
		// Result code 6 with a "list" of paths is what the editor takes from the picker, and it
		// answers by starting a crop.
		shadowOf(edit).receiveResult(pick, 6, new Intent().putStringArrayListExtra("list",
				new ArrayList<String>(Arrays.asList("/sdcard/DCIM/me.jpg"))));
		Intent crop = started();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap cropped = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
		// The crop returns its bitmap in the "data" extra.
		shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

		tap(edit, R.id.editMyData_tv_birthday);
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		((WheelView) dialog.findViewById(R.id.dialog_birthday_wheel_month)).setCurrentItem(2);
		((WheelView) dialog.findViewById(R.id.dialog_birthday_wheel_day)).setCurrentItem(24);
		dialog.findViewById(R.id.dialog_birthday_btn_ok).performClick();
		assertTrue(text(edit, R.id.editMyData_tv_birthday).endsWith("-03-25"));

		tap(edit, R.id.editMyData_btn_publish);
		waitFor(() -> "更新资料成功~".equals(ShadowToast.getTextOfLatestToast()));
		next(MainActivity.class);
		String icon = ConfigManager.getInstance(app).loadString("userIcon");
		// After the upload, the icon is a file URL on the backend instead of the default user.png.
		assertTrue(icon, icon.startsWith(backend.baseUrl() + "files/") && !icon.endsWith("user.png"));
		MainActivity main = myPage();
		// 25 March falls in Aries, which is shown once the profile reloads.
		waitFor(() -> text(main, R.id.main_myInfo_tv_constellation).equals("白羊座"));
	}

	@Test
	public void f3FollowsListAndFollowPerRow() throws Exception {
		loginAs("102");
		PeopleList people = Robolectric.buildActivity(PeopleList.class,
				new Intent(app, PeopleList.class).putExtra("type", "10").putExtra("userId", "102")).setup().get();
		ListView list = (ListView) people.findViewById(R.id.pullToRefresh_listView);
		waitFor(() -> list.getChildCount() > 0);
		assertTrue(shownTexts(list).contains("王阿姨的家宴"));
		ImageView care = (ImageView) list.getChildAt(0).findViewById(R.id.peopleList_item_btn);
		// A followed user shows icon_caretype_1.
		assertEquals(R.mipmap.icon_caretype_1, iconOf(care));
		care.performClick();
		// Child 0 is looked up again on each check because the row's view can be rebuilt after the
		// change.
		waitFor(() -> iconOf((ImageView) list.getChildAt(0).findViewById(R.id.peopleList_item_btn)) == R.mipmap.icon_caretype_0);
	}

	@Test
	public void f4SettingsClearCacheRateVersion() throws Exception {
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals("版本号V1.0", text(setting, R.id.setting_btn_versions));
		assertEquals("绑定手机", text(setting, R.id.setting_btn_bindingPhone));
		// A cached publish draft shows whether clearing the cache removes ACache entries.
		ACache.get(setting, "PublishNewDinnerData").put("step1", "川味家常宴");
		tap(setting, R.id.setting_btn_cache);
		assertEquals("清除缓存成功~", ShadowToast.getTextOfLatestToast());
		assertNull(ACache.get(setting, "PublishNewDinnerData").getAsString("step1"));
		tap(setting, R.id.setting_btn_grade);
		Intent rate = started();
		// Rating opens a market link with ACTION_VIEW.
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.zenlaria.jincan", rate.getDataString());
		tap(setting, R.id.setting_btn_pushSetting);
		next(PushSetting.class);
		tap(setting, R.id.setting_btn_feedback);
		next(Feedback.class);
		tap(setting, R.id.setting_btn_aboutJincan);
		next(AboutJincan.class);
	}

	@Test
	public void f5PushOffIsRememberedAtTheNextStart() throws Exception {
		// Push starts running.
		assertTrue(!JPushInterface.isPushStopped(app));
		PushSetting push = Robolectric.buildActivity(PushSetting.class).setup().get();
		tap(push, R.id.pushSetting_switchBtn);
		assertTrue(JPushInterface.isPushStopped(app));
		// The switch stores "1" when push is stopped.
		assertEquals("1", ConfigManager.getInstance(app).loadString("pushSetting"));
		JPushInterface.init(app);
		// Initialising again shows that the stored setting is applied on every start.
		app.onCreate();
		assertTrue(JPushInterface.isPushStopped(app));
		PushSetting again = Robolectric.buildActivity(PushSetting.class).setup().get();
		tap(again, R.id.pushSetting_switchBtn);
		// A second tap turns push back on and stores "0".
		assertTrue(!JPushInterface.isPushStopped(app));
		assertEquals("0", ConfigManager.getInstance(app).loadString("pushSetting"));
	}

	@Test
	public void f6UpdateCheckByTap() throws Exception {
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		tap(setting, R.id.setting_btn_versions);
		// The update check replies asynchronously; idling lets its toast appear.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已是最新版本~", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void f7HelpPagesAndThePhoneButton() throws Exception {
		Feedback feedback = Robolectric.buildActivity(Feedback.class).setup().get();
		int[] buttons = { R.id.feedback_btn_0, R.id.feedback_btn_1, R.id.feedback_btn_2 };
		String[] titles = { "如何成为主人", "优惠活动", "账号与积分" };
		// Each help button opens HelpActivity with its own title and a text longer than 20
		// characters.
		for (int i = 0; i < 3; i++) {
			tap(feedback, buttons[i]);
			HelpActivity help = next(HelpActivity.class);
			assertTrue(shownTexts(help.getWindow().getDecorView()).contains(titles[i]));
			assertTrue(text(help, R.id.help_tv).length() > 20);
		}
		tap(feedback, R.id.feedback_btn_call);
		Intent dial = started();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:000-00000000", dial.getDataString());
	}

	@Test
	public void f8AboutPageLoadsOnRefresh() throws Exception {
		AboutJincan about = Robolectric.buildActivity(AboutJincan.class).setup().get();
		// The page load is posted, so idling runs it before the URL is read.
		shadowOf(Looper.getMainLooper()).idle();
		WebView web = (WebView) about.findViewById(R.id.pullToRefresh_webView);
		assertEquals("https://app.example/about/", shadowOf(web).getLastLoadedUrl());
		assertTrue(shownTexts(about.getWindow().getDecorView()).contains("关于近餐"));
	}

	@Test
	public void tapsOnlyFetchUntilTheProfileHasLoaded() throws Exception {
		loginAs("102");
		// Port 1 refuses the connection, so the first profile load fails.
		System.setProperty("jincan.baseUrl", "http://127.0.0.1:1/");
		MainActivity main = myPage();
		waitFor(() -> "网络连接失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		while (started() != null);
		System.setProperty("jincan.baseUrl", backend.baseUrl());
		tap(main, R.id.main_myInfo_btn_fans);
		// Before a profile has loaded, a tap only fetches it and starts nothing.
		assertNull(started());
		waitFor(() -> text(main, R.id.main_myInfo_btn_MyIsMaster).equals("申请成为主人"));
		tap(main, R.id.main_myInfo_btn_fans);
		// Once the profile has loaded, the same tap opens the list.
		assertEquals(PeopleList.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void guestSeesTheApplyButtonAndGuestFans() throws Exception {
		loginAs("102");
		MainActivity main = myPage();
		waitFor(() -> text(main, R.id.main_myInfo_btn_MyIsMaster).equals("申请成为主人"));
		// A guest has no host badge.
		assertEquals(View.INVISIBLE, main.findViewById(R.id.main_myInfo_pic_level_master).getVisibility());
		tap(main, R.id.main_myInfo_btn_MyIsMaster);
		assertEquals(ApplyToMaster.class.getName(), started().getComponent().getClassName());
		tap(main, R.id.main_myInfo_btn_MyIsGuest);
		// The guest screen receives the stored status "0".
		assertEquals("0", next(MyIsGuest.class).getIntent().getStringExtra("userStatus"));
		tap(main, R.id.main_myInfo_btn_fans);
		PeopleList fans = next(PeopleList.class);
		assertEquals("00", fans.getIntent().getStringExtra("type"));
		ImageView empty = (ImageView) fans.findViewById(R.id.peoplelist_empty);
		// The empty image is set only when the load finds no fans.
		waitFor(() -> empty.getDrawable() != null);
		assertEquals(R.drawable.empty_fans_guest, iconOf(empty));
	}

	/** Restarts the stand-in from the seed with n more users, each following userId. */
	private void reseedWithFans(String userId, int n) throws Exception {
		// Fan ids are "3" followed by i, so n = 11 gives 30 to 39 and 310.
		StringBuilder fans = new StringBuilder();
		for (int i = 0; i < n; i++) {
			fans.append("{\"id\": \"3" + i + "\", \"name\": \"饭友" + i + "\", \"cares\": [\"" + userId + "\"]},");
		}
		Path seed = Files.createTempFile("seed", ".json");
		// Each entry ends with a comma and is put before the seed's own users. If the seed lacks
		// that exact text, replace changes nothing.
		Files.write(seed, new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8)
				.replace("\"users\": [", "\"users\": [" + fans).getBytes(StandardCharsets.UTF_8));
		// The old backend is stopped before the new one starts, and networkUp comes afterwards so
		// it applies to the new backend.
		backend.stop();
		backend = Backend.start(0, seed.toString());
		networkUp();
		// The temporary seed is deleted only after the start has used it.
		seed.toFile().delete();
	}

	@Test
	public void fansListOfAnotherKindShowsTheBlankText() throws Exception {
		PeopleList fans = Robolectric.buildActivity(PeopleList.class,
				new Intent(app, PeopleList.class).putExtra("type", "0").putExtra("userId", "102")).setup().get();
		View image = fans.findViewById(R.id.peoplelist_empty);
		// For this type, an empty list hides the image and shows a blank text instead.
		waitFor(() -> image.getVisibility() == View.GONE);
		assertTrue(shownTexts(fans.getWindow().getDecorView()).contains("TA还没有粉丝哦~ "));
		// The reseed gives 102 one fan, which the refresh then finds.
		reseedWithFans("102", 1);
		((MySwipeRefreshLayout) fans.findViewById(R.id.pullToRefresh_swipeLayout)).postRefresh();
		ListView list = (ListView) fans.findViewById(R.id.pullToRefresh_listView);
		waitFor(() -> shownTexts(list).contains("饭友0"));
		// Once a row exists, the blank text goes away.
		assertFalse(shownTexts(fans.getWindow().getDecorView()).contains("TA还没有粉丝哦~ "));
	}

	@Test
	public void aFansPageThatFailsComesWithTheNextScroll() throws Exception {
		// Together with the seed's own fan of 101, this makes 12 fans.
		reseedWithFans("101", 11);
		LoadMoreListView list = (LoadMoreListView) Robolectric.buildActivity(PeopleList.class, new Intent(app,
				PeopleList.class).putExtra("type", "0").putExtra("userId", "101")).setup().get().findViewById(R.id.pullToRefresh_listView);
		// 11 counts a first page of ten rows plus the load-more footer.
		waitFor(() -> list.getCount() == 11);
		failNextPageThenScrollAgain(list);
		// page 2: 饭友10 and 吃货小李; the footer goes
		waitFor(() -> list.getCount() == 12);
	}

	@Test
	public void editWithoutNewAvatarNeedsANameAndSavesDirectly() throws Exception {
		loginAs("102");
		EditMyData edit = Robolectric.buildActivity(EditMyData.class).setup().get();
		waitFor(() -> text(edit, R.id.editMyData_et_userName).equals("吃货小李"));
		assertEquals("需更改请到「系统设置」", text(edit, R.id.editMyData_tv_phoneStatus));
		tap(edit, R.id.editMyData_btn_sex);
		((TextView) edit.findViewById(R.id.editMyData_et_userName)).setText("  ");
		tap(edit, R.id.editMyData_btn_publish);
		// The refusal comes on the click itself, before any request.
		assertEquals("昵称不能为空~", ShadowToast.getTextOfLatestToast());
		((TextView) edit.findViewById(R.id.editMyData_et_userName)).setText("小李");
		((TextView) edit.findViewById(R.id.editMyData_et_userProfession)).setText("设计师");
		tap(edit, R.id.editMyData_btn_publish);
		waitFor(() -> "更新资料成功~".equals(ShadowToast.getTextOfLatestToast()));
		// The new name is stored locally as well as on the server.
		assertEquals("小李", ConfigManager.getInstance(app).loadString("userName"));
		MainActivity main = myPage();
		waitFor(() -> text(main, R.id.main_myInfo_tv_profession).equals("设计师"));
		// The sex shown after the edit is checked on the reloaded page.
		assertEquals("女", text(main, R.id.main_myInfo_tv_sex));
	}

	@Test
	public void failedProfileLoadClosesTheEditor() throws Exception {
		// Port 1 makes the profile load fail when the editor opens.
		System.setProperty("jincan.baseUrl", "http://127.0.0.1:1/");
		EditMyData edit = Robolectric.buildActivity(EditMyData.class).setup().get();
		// The editor finishes itself when it cannot load the profile.
		waitFor(edit::isFinishing);
	}
}
