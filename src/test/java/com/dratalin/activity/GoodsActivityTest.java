/*
 * Drives GoodsActivity under Robolectric, with the web rule answering the app's HTTP requests and
 * recording them. Loads run on the screen's executor thread, so the tests poll with waitFor,
 * idling the main looper so that handler messages arrive. Rows are counted as the list count minus
 * the header and footer. The tests cover entry from the main screen, the category grids, picking
 * and retrying, paging, search, both row layouts, the picture thread pools and fling handling.
 */
package com.dratalin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView.OnScrollListener;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dratalin.WebRule;
import com.dratalin.collect.GoodsCateOwner;
import com.dratalin.model.Goods;
import com.dratalin.view.GoodsItemAdapter;
import com.dratalin.view.GoodsItemLittleAdapter;
import com.pridevex.mstrain.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GoodsActivityTest {
	@Rule
	public WebRule web = new WebRule();

	private GoodsActivity activity;
	private ListView list;

	private void open() {
		activity = Robolectric.buildActivity(GoodsActivity.class).setup().get();
		list = (ListView) activity.findViewById(R.id.goodsListview);
	}

	private void waitFor(BooleanSupplier done) throws InterruptedException {
		// Up to 200 tries 50 ms apart, about ten seconds in all; each try idles the main looper so
		// posted load results reach handler before the check.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Fails the test if the condition still does not hold after the last try.
		assertTrue(done.getAsBoolean());
	}

	/** The goods rows, between the header and the footer. */
	private List<String> titles() {
		List<String> titles = new ArrayList<String>();
		// Position 0 is the header and the last position is the footer, so goods rows run from 1
		// to count - 2.
		for (int i = 1; i < list.getCount() - 1; i++) {
			titles.add(((Goods) list.getItemAtPosition(i)).getTitle());
		}
		return titles;
	}

	private void waitForRows(int count) throws InterruptedException {
		// Also waits for the loading view to disappear, because the old rows still count until a
		// new first page replaces them.
		waitFor(() -> list.getCount() - 2 == count && activity.findViewById(R.id.loadingBeginView).getVisibility() == View.GONE);
	}

	private View footer(int id) {
		ListAdapter adapter = list.getAdapter();
		// The last adapter position is the footer view itself, so its children can be looked up by
		// id.
		return adapter.getView(adapter.getCount() - 1, null, list).findViewById(id);
	}

	private Dialog openCategories() {
		activity.findViewById(R.id.fenleiKuai).performClick();
		// The latest dialog is the category dialog, because clicking fenleiKuai shows it.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private String title() {
		return ((TextView) activity.findViewById(R.id.goodsListTitle)).getText().toString();
	}

	@Test
	public void miaoshaRecommendOpensTheScreenOnTheMiaoshaList() throws Exception {
		MSTrainActivity main = Robolectric.buildActivity(MSTrainActivity.class).setup().get();
		main.findViewById(R.id.btn_miaoshaRecommend).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(GoodsActivity.class.getName(), intent.getComponent().getClassName());
		activity = Robolectric.buildActivity(GoodsActivity.class, intent).setup().get();
		list = (ListView) activity.findViewById(R.id.goodsListview);
		waitForRows(3);
		assertEquals("淘宝秒杀", title());
		assertEquals("无线蓝牙耳机", titles().get(2));
		assertEquals(View.VISIBLE, footer(R.id.more).getVisibility());
	}

	@Test
	public void eachCategoryTableFillsTheGrid() throws Exception {
		open();
		Dialog dialog = openCategories();
		RadioGroup radios = (RadioGroup) dialog.findViewById(R.id.radio_group_cate);
		GridView grid = (GridView) dialog.findViewById(R.id.categoryGridView);
		GoodsCateOwner owner = new GoodsCateOwner();
		List<List<String>> tables = new ArrayList<List<String>>();
		for (List<Map<String, Object>> table : List.of(owner.getMiZheCateList(),
				owner.getJiuKuaiYouCateList(), owner.getJuanpiCateList())) {
			List<String> labels = new ArrayList<String>();
			for (Map<String, Object> cell : table) {
				labels.add((String) cell.get("text"));
			}
			tables.add(labels);
		}
		for (List<GoodsCateOwner.JuyoumeiCate> table : List.of(owner.getjymNvZhuangList(),
				owner.getjymNanZhuangList(), owner.getjymNVXiezhiList(),
				owner.getjymCaoliuxiangbaoList(), owner.getjymNeiyijiajuList(),
				owner.getjymYishushipinList(), owner.getjymMeironghujianList(),
				owner.getjymJujiariyongList(), owner.getjymShumajiadianList(),
				owner.getjymMuyingertongList(), owner.getjymXiuxianshipinList())) {
			List<String> labels = new ArrayList<String>();
			for (GoodsCateOwner.JuyoumeiCate cell : table) {
				labels.add(cell.title);
			}
			tables.add(labels);
		}
		int[] radioIds = { R.id.radio_mizhe, R.id.radio_jiukuaiyou, R.id.radio_juanpi,
				R.id.radio_nvzhuang, R.id.radio_nanzhuang, R.id.radio_NVxiezhi,
				R.id.radio_CLxiangbao, R.id.radio_NYjiaju, R.id.radio_YSshipin,
				R.id.radio_MRhujian, R.id.radio_JJriyong, R.id.radio_SMjiadian,
				R.id.radio_MYertong, R.id.radio_XXshipin };
		// Going from last to first means the first check is not radio_mizhe, which has been
		// checked since the dialog was built, so every check changes the selection and fires the
		// listener.
		for (int r = radioIds.length - 1; r >= 0; r--) {
			radios.check(radioIds[r]);
			List<String> shown = new ArrayList<String>();
			for (int i = 0; i < grid.getAdapter().getCount(); i++) {
				View cell = grid.getAdapter().getView(i, null, grid);
				shown.add(((TextView) cell.findViewById(R.id.itemText)).getText().toString());
			}
			// Each radio's grid must show its table's labels in order, and tables are indexed in
			// the same order as radioIds.
			assertEquals(tables.get(r), shown);
		}
	}

	@Test
	public void pickedCategoryLoadsItsPageAndAMissingPageCanBeRetried() throws Exception {
		open();
		waitForRows(3);
		Dialog dialog = openCategories();
		((RadioGroup) dialog.findViewById(R.id.radio_group_cate)).check(R.id.radio_jiukuaiyou);
		GridView grid = (GridView) dialog.findViewById(R.id.categoryGridView);
		// Position 1 in the jiukuaiyou table is type 1, the fushi list, fetched at page 1.
		grid.performItemClick(null, 1, 1);
		assertFalse(dialog.isShowing());
		waitForRows(2);
		assertEquals("纯棉短袜五双装", titles().get(0));
		assertTrue(web.standIn.getRequests().contains("http://jiukuaiyoucom.uz.taobao.com/?m=index&cat=fushi&page=1"));

		dialog = openCategories();
		((RadioGroup) dialog.findViewById(R.id.radio_group_cate)).check(R.id.radio_juanpi);
		// grid is the same view inside the reused dialog; position 3 in the juanpi table is type
		// 3, which getGoodsList sends to getMeiZhuangByPNum.
		grid.performItemClick(null, 3, 3);
		waitFor(() -> activity.findViewById(R.id.loadingFaildView).getVisibility() == View.VISIBLE);
		// Counts the requests recorded so far, so that the retry's request is the next one in the
		// record.
		int asked = web.standIn.getRequests().size();
		activity.findViewById(R.id.loadingFaildView).performClick();
		waitFor(() -> web.standIn.getRequests().size() > asked);
		// The retry repeats the same site, type and page 1.
		assertEquals("http://juanpi.uz.taobao.com/?m=index&cat=meizhuang&page=1",
				web.standIn.getRequests().get(asked));
	}

	@Test
	public void headerEntriesLoadTheirListsAndMoreAppendsTheNextPage() throws Exception {
		open();
		waitForRows(3);
		// Position 0 of the list adapter is the header view, so its shortcuts can be clicked
		// directly.
		View header = list.getAdapter().getView(0, null, list);
		header.findViewById(R.id.header_remai).performClick();
		waitForRows(2);
		assertEquals("不粘锅炒锅", titles().get(0));
		header.findViewById(R.id.header_jingpinshou).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		GridView grid = (GridView) dialog.findViewById(R.id.categoryGridView);
		// The jingpinshou grid is expected to hold nine cells.
		assertEquals(9, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		waitForRows(2);
		assertEquals("羊毛混纺围巾", titles().get(0));
		header.findViewById(R.id.header_9k9).performClick();
		waitForRows(2);
		// Page 2 of the 9k9 list adds a third row.
		footer(R.id.more).performClick();
		waitForRows(3);
		assertEquals("创意便利贴", titles().get(2));
		// The next page brings no goods, so the footer turns to noData and the rows stay at three.
		footer(R.id.more).performClick();
		waitFor(() -> footer(R.id.noData).getVisibility() == View.VISIBLE);
		assertEquals(3, titles().size());
	}

	@Test
	public void searchLoadsTheKeysList() throws Exception {
		open();
		Dialog dialog = openCategories();
		// With the field empty, the search only shows a warning.
		dialog.findViewById(R.id.searchImageView).performClick();
		assertEquals("请输入搜索关键词!", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(R.id.searchEditText)).setText("连衣裙");
		dialog.findViewById(R.id.searchImageView).performClick();
		assertFalse(dialog.isShowing());
		// Four list items mean two goods rows between the header and the footer.
		waitFor(() -> list.getCount() == 4 && titles().get(0).equals("针织吊带连衣裙"));
	}

	@Test
	public void rowsOfBothLayoutsOpenTheDetailScreen() throws Exception {
		open();
		waitForRows(3);
		// Row 1 is the first goods row; its buy button starts the detail screen carrying the
		// item's site and buyUrl.
		list.getAdapter().getView(1, null, list).findViewById(R.id.qianggouBtn).performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(GoodsCateOwner.SITE_MIAOSHA_TAOBAO, detail.getIntExtra("site", -1));
		assertEquals("http://detail.tmall.com/item.htm?id=1001", detail.getStringExtra("buyUrl"));
		// After the layout switch the little rows are shown, and position 2 is the second item.
		activity.findViewById(R.id.layoutSwitch).performClick();
		list.getAdapter().getView(2, null, list).findViewById(R.id.goodsItemView).performClick();
		detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("http://item.taobao.com/item.htm?id=1002", detail.getStringExtra("buyUrl"));
	}

	private static long poolThreads() {
		// The default Executors thread names start with "pool-", so this counts the live threads
		// of every such pool.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("pool-")).count();
	}

	@Test
	public void listScreensShareTheirPictureThreads() throws Exception {
		open();
		Goods goods = new Goods();
		goods.setThumbnailUrl("http://img01.taobaocdn.com/bao/uploaded/i1/jk3001.jpg_150x150.jpg");
		long before = poolThreads();
		// Each showing of a list screen makes its adapters; a dozen of them share two pools of five.
		for (int i = 0; i < 12; i++) {
			new GoodsItemLittleAdapter(List.of(goods), activity).getView(0, null, list);
		}
		// Twelve adapters may add at most ten pool threads in all.
		assertTrue(poolThreads() - before <= 10);
	}

	@Test
	public void flingHoldsBackPicturesUntilTheListRests() throws Exception {
		open();
		GoodsItemAdapter adapter = (GoodsItemAdapter) ((HeaderViewListAdapter) list.getAdapter())
				.getWrappedAdapter();
		// The listener set in onCreate is read from the list's private field, since ListView
		// offers no getter for it.
		OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
		// Calling the listener directly drives a fling and then a rest without any touch events.
		scroll.onScrollStateChanged(list, OnScrollListener.SCROLL_STATE_FLING);
		assertTrue(adapter.getFlagBusy());
		scroll.onScrollStateChanged(list, OnScrollListener.SCROLL_STATE_IDLE);
		assertFalse(adapter.getFlagBusy());
	}
}
