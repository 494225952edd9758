/*
 * Opens MainActivity on the seeded dinners and checks the home list: row texts, tapping into
 * DinnerDetails, and sorting by time, price and distance. It also covers the distance path with
 * and without a stored location fix, and paging, where the first page holds ten rows and a footer
 * and a short next page removes it. sortBy waits for a different adapter object, so a sort only
 * counts as loaded once the list's adapter is replaced.
 */
package com.zenlaria.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlaria.DinnerSeedTest;
import com.zenlaria.activity.DinnerDetails;
import com.zenlaria.activity.MainActivity;
import com.zenlaria.bean.DinnerListBean;
import com.zenlaria.jincan.R;
import com.zenlaria.pulltorefresh.LoadMoreListView;
import com.zenlaria.utils.ConfigManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** B1: the home tab's dinner list, its sorts and its pages. */
public class HomeListTest extends DinnerSeedTest {
	private MainActivity main;
	private ListView list;

	/**
	 * Waits until the adapter is set and at least one row is laid out before any test reads the
	 * list.
	 */
	private void home() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		list = (ListView) main.findViewById(R.id.pullToRefresh_listView);
		waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
	}

	private List<String> titles() {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			// Null items are skipped, so only dinner entries are counted.
			if (item != null) titles.add(((DinnerListBean) item).getDinnerTitle());
		}
		return titles;
	}

	/** Taps a sort button and waits for the list that the new sort loads. */
	private List<String> sortBy(int button) throws Exception {
		Object before = list.getAdapter();
		main.findViewById(button).performClick();
		waitFor(() -> list.getAdapter() != before);
		return titles();
	}

	@Test
	public void browseAndOpenADinner() throws Exception {
		home();
		List<String> row = shownTexts(list.getChildAt(0));
		// The first row's first two texts are the price per person and the title, and its fourth
		// starts with the dinner time label.
		assertEquals(Arrays.asList("88元/位", "川味家常宴"), row.subList(0, 2));
		assertTrue(row.contains("春熙路8号2单元"));
		assertTrue(row.toString(), row.get(3).startsWith("开饭时间："));
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals("201", next(DinnerDetails.class).getIntent().getStringExtra("dinnerId"));
	}

	@Test
	public void sortsByTimeAndPriceBothWays() throws Exception {
		home();
		assertEquals(Arrays.asList("川味家常宴", "周末火锅局", "中秋团圆饭"), titles());
		// The first price tap keeps the default order and shows ▲; a second tap reverses to ▼ and
		// puts 周末火锅局 first; time restores the default order.
		assertEquals(Arrays.asList("川味家常宴", "周末火锅局", "中秋团圆饭"), sortBy(R.id.main_home_btn_sort_price));
		assertEquals("价格▲", ((TextView) main.findViewById(R.id.main_home_btn_sort_price)).getText().toString());
		assertEquals(Arrays.asList("周末火锅局", "川味家常宴", "中秋团圆饭"), sortBy(R.id.main_home_btn_sort_price));
		assertEquals("价格▼", ((TextView) main.findViewById(R.id.main_home_btn_sort_price)).getText().toString());
		assertEquals(Arrays.asList("川味家常宴", "周末火锅局", "中秋团圆饭"), sortBy(R.id.main_home_btn_sort_time));
	}

	@Test
	public void distanceFromTheStoredFixShowsEachDistance() throws Exception {
		// Dinner 210 gets its 30.6 latitude text changed to 31.6, farther from the stored fix at
		// 30.66, 104.07. It lists first by default but third by distance, and the first row shows
		// 1.1 km.
		reseed(dinner("210", "远郊农家菜", 60, 2, 6, 1).replace("30.6", "31.6"), "", "");
		ConfigManager.getInstance(app).putString("lat", "30.66");
		ConfigManager.getInstance(app).putString("lng", "104.07");
		home();
		assertEquals("远郊农家菜", titles().get(0));
		assertEquals(Arrays.asList("川味家常宴", "周末火锅局", "远郊农家菜", "中秋团圆饭"), sortBy(R.id.main_home_btn_sort_distance));
		assertTrue(shownTexts(list.getChildAt(0)).contains("1.1公里"));
	}

	@Test
	public void distanceWithNoFixAsksTheLocationFirst() throws Exception {
		reseed(dinner("210", "远郊农家菜", 60, 2, 6, 1).replace("30.6", "31.6"), "", "");
		// With no stored fix, the distance tap first shows a loading dialog while the fix from the
		// location property is fetched and stored, and only then loads the sorted list.
		System.setProperty("stub.location", "30.66,104.07,成都市,四川省成都市锦江区红星路");
		home();
		Object before = list.getAdapter();
		main.findViewById(R.id.main_home_btn_sort_distance).performClick();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		waitFor(() -> list.getAdapter() != before);
		assertTrue(!loading.isShowing());
		assertEquals("30.66", ConfigManager.getInstance(app).loadString("lat"));
		assertEquals(Arrays.asList("川味家常宴", "周末火锅局", "远郊农家菜", "中秋团圆饭"), titles());
	}

	@Test
	public void distanceWithNoFixKeepsTheShownSort() throws Exception {
		home();
		sortBy(R.id.main_home_btn_sort_price);
		sortBy(R.id.main_home_btn_sort_price);
		// With no fix, the distance tap only toasts the failure; a refresh afterwards still uses
		// price descending.
		main.findViewById(R.id.main_home_btn_sort_distance).performClick();
		waitFor(() -> "定位失败了~".equals(ShadowToast.getTextOfLatestToast()));
		Object before = list.getAdapter();
		((SwipeRefreshLayout.OnRefreshListener) main.getSupportFragmentManager().findFragmentByTag("mainHome")).onRefresh();
		waitFor(() -> list.getAdapter() != before);
		assertEquals(Arrays.asList("周末火锅局", "川味家常宴", "中秋团圆饭"), titles());
	}

	@Test
	public void nextPageAppendsAndAShortPageStopsPaging() throws Exception {
		StringBuilder dinners = new StringBuilder();
		// Nine added dinners plus the three seeded make twelve: a full first page of ten, then a
		// page of two.
		for (int i = 0; i < 9; i++) {
			dinners.append(dinner("21" + i, "饭局" + i, 50 + i, 2, 6, 10 + i));
		}
		reseed(dinners.toString(), "", "");
		home();
		assertEquals(10, titles().size());
		assertEquals(1, list.getFooterViewsCount());
		// scrolls to the bottom as a finger does
		scrollToEnd(list);
		waitFor(() -> titles().size() == 12);
		assertEquals(Arrays.asList("饭局8", "中秋团圆饭"), titles().subList(10, 12));
		// The two-row page is short, so the footer goes and paging stops; a refresh reloads only
		// the first ten and brings the footer back.
		assertEquals(0, list.getFooterViewsCount());
		// pulling down loads the first page afresh
		SwipeRefreshLayout.OnRefreshListener fragment = (SwipeRefreshLayout.OnRefreshListener) main
				.getSupportFragmentManager().findFragmentByTag("mainHome");
		fragment.onRefresh();
		waitFor(() -> titles().size() == 10);
		assertEquals(1, list.getFooterViewsCount());
	}

	@Test
	public void aFailedNextPageComesAgain() throws Exception {
		StringBuilder dinners = new StringBuilder();
		for (int i = 0; i < 9; i++) {
			dinners.append(dinner("21" + i, "饭局" + i, 50 + i, 2, 6, 10 + i));
		}
		reseed(dinners.toString(), "", "");
		home();
		// After the failed load and a second scroll, the same second page arrives.
		failNextPageThenScrollAgain((LoadMoreListView) list);
		waitFor(() -> titles().size() == 12);
		assertEquals(Arrays.asList("饭局8", "中秋团圆饭"), titles().subList(10, 12));
	}
}
