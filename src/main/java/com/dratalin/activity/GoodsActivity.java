/*
 * Shows lists of deal goods gathered from several sites, one page at a time, with a header of
 * shortcut entries, a category dialog and a footer for paging. A click or a pick calls beginLoad,
 * which stores the list's site, type and url in fields and queues a LoadThread on the
 * single-thread executor. That thread copies those fields, calls getGoodsList off the UI thread
 * and posts the result to handler, which fills the shared goodsList and sets the footer. The
 * category dialog keeps its own site, name and table fields, filled by showCateGrid or
 * showJymGrid, and the grid's item click turns them into a beginLoad.
 */
package com.dratalin.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.pridevex.mstrain.R;
import com.dratalin.collect.DomManager;
import com.dratalin.collect.GoodsCateOwner;
import com.dratalin.collect.JiukuaiyouCollect;
import com.dratalin.collect.JuanPiCollect;
import com.dratalin.collect.JvyoumeiCollect;
import com.dratalin.collect.MiZheCollect;
import com.dratalin.collect.MiaoshaCollect;
import com.dratalin.model.Goods;
import com.dratalin.util.CommonUtil;
import com.dratalin.view.GoodsItemAdapter;
import com.dratalin.view.GoodsItemLittleAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Goods recommendation screen. The list shown is kept as a site and a type (a GoodsCateOwner
 * TYPE_ value, or for a category cell its index in the site's table) plus a url for the url-based
 * lists, so "more" loads the next page of the same list.
 */
public class GoodsActivity extends Activity implements OnClickListener {
	/**
	 * more, loading and noData live in the list footer, and setFooter keeps exactly one of them
	 * visible.
	 */
	private TextView goodsListTitle, fenleiKuai, layoutSwitch, loadingBeginView,
			loadingFaildView, more, loading, noData;
	private ListView goodsListview;
	private Dialog cateDialog;
	private RadioGroup radioGroup;
	private GridView categoryGridView;
	private EditText searchEditText;
	/**
	 * The one backing list for both adapters; handler changes it on the UI thread, clearing it for
	 * a first page and appending to it for later pages.
	 */
	private List<Goods> goodsList = new ArrayList<Goods>();
	private GoodsItemAdapter goodsItemAdapter;
	private GoodsItemLittleAdapter goodsItemLittleAdapter;
	/**
	 * Whichever of the two adapters is currently set on the list; handler refreshes only this one.
	 */
	private BaseAdapter shownAdapter;
	/**
	 * One thread, so loads finish in the order they were asked for.
	 */
	private static ExecutorService executorService = Executors.newFixedThreadPool(1);
	private GoodsCateOwner cateOwner = new GoodsCateOwner();
	/**
	 * Each collector serves one site in getGoodsList and does the network fetch for it there.
	 */
	private MiaoshaCollect miaoshaCollect = new MiaoshaCollect();
	private MiZheCollect mizheCollect = new MiZheCollect();
	private JiukuaiyouCollect jiukuaiyouCollect = new JiukuaiyouCollect();
	private JuanPiCollect juanpiCollect = new JuanPiCollect();
	private JvyoumeiCollect jvyoumeiCollect = new JvyoumeiCollect();
	// 当前列表：来源、类型（分类格子的序号）、地址、已加载到的页
	private int listSite, listType, currentPage;
	/**
	 * Holds the page address prefix for the jvyoumei site, the cell url for a jingpinshou list, or
	 * the key for a search; it is null for lists chosen by type alone.
	 */
	private String listUrl;
	// 分类弹窗当前格子的来源、名称和表
	private int cateSite;
	private String cateName;
	/**
	 * Once a grid has been shown, exactly one of cateList and jymCateList is set, and the grid's
	 * item click uses whichever is non-null to decide how a cell becomes a list.
	 */
	private List<Map<String, Object>> cateList;
	private List<GoodsCateOwner.JuyoumeiCate> jymCateList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods);
		goodsListTitle = (TextView) findViewById(R.id.goodsListTitle);
		fenleiKuai = (TextView) findViewById(R.id.fenleiKuai);
		layoutSwitch = (TextView) findViewById(R.id.layoutSwitch);
		loadingBeginView = (TextView) findViewById(R.id.loadingBeginView);
		loadingFaildView = (TextView) findViewById(R.id.loadingFaildView);
		goodsListview = (ListView) findViewById(R.id.goodsListview);
		fenleiKuai.setOnClickListener(this);
		layoutSwitch.setOnClickListener(this);
		loadingFaildView.setOnClickListener(this);

		// Header and footer are added before setAdapter, which older platform versions require;
		// they also make list position 0 the header and the last position the footer.
		View header = LayoutInflater.from(this).inflate(
				R.layout.goods_listview_header, null);
		header.findViewById(R.id.header_miaosha).setOnClickListener(this);
		header.findViewById(R.id.header_remai).setOnClickListener(this);
		header.findViewById(R.id.header_9k9).setOnClickListener(this);
		header.findViewById(R.id.header_jingpinshou).setOnClickListener(this);
		View footer = LayoutInflater.from(this).inflate(
				R.layout.listview_footer, null);
		more = (TextView) footer.findViewById(R.id.more);
		loading = (TextView) footer.findViewById(R.id.loading);
		noData = (TextView) footer.findViewById(R.id.noData);
		more.setOnClickListener(this);
		goodsListview.addHeaderView(header);
		goodsListview.addFooterView(footer);
		// 两种列表样式共用同一份商品
		goodsItemAdapter = new GoodsItemAdapter(goodsList, this);
		// Because both adapters wrap the same goodsList, the layout switch only swaps the adapter
		// and needs no copy or reload.
		goodsItemLittleAdapter = new GoodsItemLittleAdapter(goodsList, this);
		shownAdapter = goodsItemAdapter;
		goodsListview.setAdapter(shownAdapter);
		goodsListview.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_FLING:
					// During a fling the adapter is flagged busy; touch scrolling falls to the
					// default case and leaves the flag as it is.
					goodsItemAdapter.setFlagBusy(true);
					break;
				case OnScrollListener.SCROLL_STATE_IDLE:
					// 停下后再加载图片
					goodsItemAdapter.setFlagBusy(false);
					// The refresh redraws the visible rows now that the busy flag is cleared.
					goodsItemAdapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		// The dialog is built before the first load so that its fields exist; the screen then
		// opens on the miaosha list.
		initCateDialog();
		beginLoad(GoodsCateOwner.SITE_MIAOSHA_TAOBAO, GoodsCateOwner.TYPE_MIAOSHA,
				null, "淘宝秒杀");
	}

	// 初始化分类弹窗
	private void initCateDialog() {
		// The dialog's view is inflated once and kept; radioGroup, the grid and the search field
		// all live inside it.
		cateDialog = new Dialog(this, R.style.GoodsCateDialog);
		final View cateView = LayoutInflater.from(this).inflate(
				R.layout.goods_category, null);
		radioGroup = (RadioGroup) cateView.findViewById(R.id.radio_group_cate);
		categoryGridView = (GridView) cateView
				.findViewById(R.id.categoryGridView);
		searchEditText = (EditText) cateView.findViewById(R.id.searchEditText);
		cateView.findViewById(R.id.searchImageView).setOnClickListener(this);
		// This listener is registered before the check at the end of this method, so that check
		// already fills the grid.
		radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// clearCheck gives -1, and the grid is left as it is.
				if (checkedId == -1) {
					return;
				}
				// The checked radio's label becomes cateName, which prefixes the list title when a
				// cell is picked.
				cateName = ((RadioButton) cateView.findViewById(checkedId))
						.getText().toString();
				switch (checkedId) {
				case R.id.radio_mizhe:
					showCateGrid(GoodsCateOwner.SITE_MIZHE, cateOwner.getMiZheCateList());
					break;
				case R.id.radio_jiukuaiyou:
					showCateGrid(GoodsCateOwner.SITE_JIUKUAIYOU, cateOwner.getJiuKuaiYouCateList());
					break;
				case R.id.radio_juanpi:
					showCateGrid(GoodsCateOwner.SITE_JUANPI, cateOwner.getJuanpiCateList());
					break;
				case R.id.radio_nvzhuang:
					showJymGrid(GoodsCateOwner.SITE_JVYOUMEI, cateOwner.getjymNvZhuangList());
					break;
				case R.id.radio_nanzhuang:
					showJymGrid(GoodsCateOwner.SITE_JVYOUMEI, cateOwner.getjymNanZhuangList());
					break;
				case R.id.radio_NVxiezhi:
					showJymGrid(GoodsCateOwner.SITE_JVYOUMEI, cateOwner.getjymNVXiezhiList());
					break;
				case R.id.radio_CLxiangbao:
					showJymGrid(GoodsCateOwner.SITE_JVYOUMEI, cateOwner.getjymCaoliuxiangbaoList());
					break;
				case R.id.radio_NYjiaju:
					showJymGrid(GoodsCateOwner.SITE_JVYOUMEI, cateOwner.getjymNeiyijiajuList());
					break;
				case R.id.radio_YSshipin:
					showJymGrid(GoodsCateOwner.SITE_JVYOUMEI, cateOwner.getjymYishushipinList());
					break;
				case R.id.radio_MRhujian:
					showJymGrid(GoodsCateOwner.SITE_JVYOUMEI, cateOwner.getjymMeironghujianList());
					break;
				case R.id.radio_JJriyong:
					showJymGrid(GoodsCateOwner.SITE_JVYOUMEI, cateOwner.getjymJujiariyongList());
					break;
				case R.id.radio_SMjiadian:
					showJymGrid(GoodsCateOwner.SITE_JVYOUMEI, cateOwner.getjymShumajiadianList());
					break;
				case R.id.radio_MYertong:
					showJymGrid(GoodsCateOwner.SITE_JVYOUMEI, cateOwner.getjymMuyingertongList());
					break;
				case R.id.radio_XXshipin:
					showJymGrid(GoodsCateOwner.SITE_JVYOUMEI, cateOwner.getjymXiuxianshipinList());
					break;
				default:
					break;
				}
			}
		});
		categoryGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The dialog is dismissed first so the screen's loading view shows while the page
				// loads.
				cateDialog.dismiss();
				// 聚优美和精品手的格子按地址取，其他的按格子序号取
				if (jymCateList != null) {
					// A jym cell is loaded by its own listUrl with TYPE_ALL; the title becomes
					// cateName, a space, then the cell's title.
					beginLoad(cateSite, GoodsCateOwner.TYPE_ALL,
							jymCateList.get(position).listUrl, cateName + " "
									+ jymCateList.get(position).title);
				} else {
					// A site-table cell passes its grid position as the type, so position 3 in the
					// juanpi table reaches getMeiZhuangByPNum.
					beginLoad(cateSite, position, null, cateName + " "
							+ cateList.get(position).get("text"));
				}
			}
		});
		// Checking mizhe here fires the listener, so the grid holds the mizhe table before the
		// dialog is first shown.
		radioGroup.check(R.id.radio_mizhe);
		cateDialog.setContentView(cateView);
	}

	/**
	 * Points the grid at a site table whose cells are maps with "image" and "text" keys; clearing
	 * jymCateList sends later picks down the index path.
	 */
	private void showCateGrid(int site, List<Map<String, Object>> list) {
		cateSite = site;
		cateList = list;
		jymCateList = null;
		categoryGridView.setAdapter(new SimpleAdapter(this, list,
				R.layout.goods_girdview_cell, new String[] { "image", "text" },
				new int[] { R.id.image, R.id.itemText }));
	}

	/**
	 * Points the grid at a jym table; the adapter reads the jymCateList field on each call, and
	 * clearing cateList sends later picks down the url path.
	 */
	private void showJymGrid(int site, List<GoodsCateOwner.JuyoumeiCate> list) {
		cateSite = site;
		cateList = null;
		jymCateList = list;
		categoryGridView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return jymCateList.size();
			}

			@Override
			public Object getItem(int position) {
				return jymCateList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// When the grid hands back a view it is reused, so only new cells inflate the
				// layout.
				if (convertView == null) {
					convertView = LayoutInflater.from(GoodsActivity.this).inflate(
							R.layout.goods_girdview_jvyoumei_cell, null);
				}
				ImageView image = (ImageView) convertView.findViewById(R.id.image);
				// drawableId 0 means the category has no icon.
				if (jymCateList.get(position).drawableId != 0) {
					image.setImageResource(jymCateList.get(position).drawableId);
					image.setVisibility(View.VISIBLE);
				} else {
					image.setVisibility(View.GONE);
				}
				((TextView) convertView.findViewById(R.id.itemText))
						.setText(jymCateList.get(position).title);
				return convertView;
			}
		});
	}

	// 换一个列表，从第一页开始加载
	private void beginLoad(int site, int type, String url, String title) {
		// These fields describe the list that "more" and the retry view go on using until the next
		// beginLoad.
		listSite = site;
		listType = type;
		listUrl = url;
		goodsListTitle.setText(title);
		loadingBeginView.setVisibility(View.VISIBLE);
		loadingFaildView.setVisibility(View.GONE);
		// The list stays hidden behind the loading view until handler receives the first page.
		goodsListview.setVisibility(View.GONE);
		// what 0 with page 1 marks a first page, so handler clears the old goods before adding the
		// new ones.
		executorService.submit(new LoadThread(0, 1));
	}

	/**
	 * Shows the footer view whose id is given and hides the other two; an id that matches none
	 * hides all three.
	 */
	private void setFooter(int id) {
		more.setVisibility(id == R.id.more ? View.VISIBLE : View.GONE);
		loading.setVisibility(id == R.id.loading ? View.VISIBLE : View.GONE);
		noData.setVisibility(id == R.id.noData ? View.VISIBLE : View.GONE);
	}

	/**
	 * Maps a list and a page to its collector call. For the site tables, type is the cell's index,
	 * in the order of the table's labels.
	 */
	private List<Goods> getGoodsList(int site, int type, String url, int page) {
		// Runs on the executor thread; handler treats a null return as a failed load, and an
		// unknown site gives null.
		switch (site) {
		case GoodsCateOwner.SITE_MIAOSHA_TAOBAO:
			return miaoshaCollect.getAllList(page);
		case GoodsCateOwner.SITE_JVYOUMEI:
			// The page number and ".html" are appended to the stored prefix, so page 2 asks for
			// the prefix followed by "2.html".
			return jvyoumeiCollect.getGoodsListByUrl(url + page + ".html");
		case GoodsCateOwner.SITE_MIZHE:
			// On this site a non-null url comes only from a jingpinshou cell, and such lists
			// ignore the type.
			if (url != null) {// 精品手（优品会）
				return mizheCollect.getYoupinhuiGoods(url, page);
			}
			// Types 1 to 10 are grid positions in the mizhe table and TYPE_REMAITOP comes from the
			// header; any other value falls to the default list.
			switch (type) {
			case GoodsCateOwner.TYPE_REMAITOP:
				return mizheCollect.getReMaiTopList(page);
			case 1:
				return mizheCollect.getNvZhuangList(page);
			case 2:
				return mizheCollect.getXieBaoList(page);
			case 3:
				return mizheCollect.getJuJiaList(page);
			case 4:
				return mizheCollect.getMeiZhuangList(page);
			case 5:
				return mizheCollect.getPeiShiList(page);
			case 6:
				return mizheCollect.getMeiShiList(page);
			case 7:
				return mizheCollect.getMuYingList(page);
			case 8:
				return mizheCollect.getQiTaList(page);
			case 9:
				return mizheCollect.get9k9List(page);
			case 10:
				return mizheCollect.get19k9List(page);
			default:
				return mizheCollect.get10AllGoodsByPageNum(page);
			}
		case GoodsCateOwner.SITE_JIUKUAIYOU:
			switch (type) {
			// For a search, url holds the key rather than an address, and only page 1 is fetched:
			// the first "more" asks for page 2, gets null, and the footer turns to noData.
			case GoodsCateOwner.TYPE_SEARCH:
				// 搜索结果只有一页
				return page > 1 ? null : jiukuaiyouCollect.get9k9SearchByKey(url);
			case 1:
				return jiukuaiyouCollect.get9k9FuShiByPNum(page);
			case 2:
				return jiukuaiyouCollect.get9k9JuJiaByPNum(page);
			case 3:
				return jiukuaiyouCollect.get9k9MuYingByPNum(page);
			case 4:
				return jiukuaiyouCollect.get9k9MeiShiByPNum(page);
			case 5:
				return jiukuaiyouCollect.get9k9XieBaoPeiShiByPNum(page);
			case 6:
				return jiukuaiyouCollect.get9k9MeiZhuangByPNum(page);
			case 7:
				return jiukuaiyouCollect.get9k9ShuMaByPNum(page);
			case 8:
				return jiukuaiyouCollect.get9k9WenTiByPNum(page);
			case 9:
				return jiukuaiyouCollect.get9k9ErShiFD(page);
			default:
				return jiukuaiyouCollect.get9k9AllGoodsByPageNum(page);
			}
		// Juanpi types are grid positions 1 to 9; position 0 and any other value load the all
		// list.
		case GoodsCateOwner.SITE_JUANPI:
			switch (type) {
			case 1:
				return juanpiCollect.getNvZhuangByPNum(page);
			case 2:
				return juanpiCollect.getNanZhuangByPNum(page);
			case 3:
				return juanpiCollect.getMeiZhuangByPNum(page);
			case 4:
				return juanpiCollect.getXiebaoPeishiByPNum(page);
			case 5:
				return juanpiCollect.getMeiShiByPNum(page);
			case 6:
				return juanpiCollect.getMuYingByPNum(page);
			case 7:
				return juanpiCollect.getJuJiaByPNum(page);
			case 8:
				return juanpiCollect.getShumaByPNum(page);
			case 9:
				return juanpiCollect.getWentiByPNum(page);
			default:
				return juanpiCollect.getAllByPageNum(page);
			}
		default:
			return null;
		}
	}

	/**
	 * Takes the list as it is when the load is asked for. what 0 is a first page, what 1 a further
	 * page; arg1 is the page.
	 */
	class LoadThread implements Runnable {
		/**
		 * Copies of the list fields, taken on the UI thread when the task is made, so a later
		 * beginLoad cannot change what an already queued task fetches.
		 */
		int what, page, site, type;
		String url;

		public LoadThread(int what, int page) {
			this.what = what;
			this.page = page;
			site = listSite;
			type = listType;
			url = listUrl;
		}

		@Override
		public void run() {
			// The fetch runs here, off the UI thread; the result travels to handler on the main
			// thread as obj, with the page as arg1.
			Message msg = handler.obtainMessage(what, page, 0,
					getGoodsList(site, type, url, page));
			handler.sendMessage(msg);
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so it handles messages on the
	 * main looper.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			List<Goods> list = (List<Goods>) msg.obj;
			// The toast appears only when nothing came back and DomManager reports a network
			// error; a null without that flag shows no toast.
			if (list == null && DomManager.isNetworkError) {
				CommonUtil.showToask(GoodsActivity.this, "网络错误，请检查网络连接");
			}
			if (msg.what == 0) {
				loadingBeginView.setVisibility(View.GONE);
				// A failed first page shows the retry view and returns early, leaving the list
				// hidden and its old goods in place.
				if (list == null) {
					loadingFaildView.setVisibility(View.VISIBLE);
					return;
				}
				goodsList.clear();
				goodsListview.setVisibility(View.VISIBLE);
				// A new list starts scrolled to the top.
				goodsListview.setSelection(0);
			}
			// 取不到或取到空页就不再显示“查看更多”
			if (list == null || list.isEmpty()) {
				// This applies to first and later pages alike; an empty first page shows the list
				// with no rows and the noData footer.
				setFooter(R.id.noData);
			} else {
				goodsList.addAll(list);
				// currentPage moves only after a page that has goods, so after page 2 loads, the
				// next "more" asks for page 3.
				currentPage = msg.arg1;
				setFooter(R.id.more);
			}
			// Only the adapter on screen is told; the other one reads the same list when it is set
			// again.
			shownAdapter.notifyDataSetChanged();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_miaosha:
			beginLoad(GoodsCateOwner.SITE_MIAOSHA_TAOBAO, GoodsCateOwner.TYPE_MIAOSHA,
					null, "淘宝秒杀");
			break;
		case R.id.header_remai:
			beginLoad(GoodsCateOwner.SITE_MIZHE, GoodsCateOwner.TYPE_REMAITOP, null,
					"热卖榜");
			break;
		case R.id.header_9k9:
			beginLoad(GoodsCateOwner.SITE_JIUKUAIYOU, GoodsCateOwner.TYPE_ALL, null,
					"九块邮");
			break;
		case R.id.header_jingpinshou:
			// Clearing the radios leaves none checked while the jingpinshou grid shows, which the
			// fenleiKuai case detects later.
			radioGroup.clearCheck();
			cateName = "精品手";
			// Jingpinshou cells use the mizhe site together with a url, which getGoodsList routes
			// to getYoupinhuiGoods.
			showJymGrid(GoodsCateOwner.SITE_MIZHE, cateOwner.getYoupinhuiList());
			cateDialog.show();
			break;
		case R.id.fenleiKuai:
			// 从精品手回来时没有选中的分类
			if (radioGroup.getCheckedRadioButtonId() == -1) {
				radioGroup.check(R.id.radio_mizhe);
			}
			cateDialog.show();
			break;
		case R.id.layoutSwitch:
			// Setting the other adapter redraws the same goods in the other row layout.
			shownAdapter = shownAdapter == goodsItemAdapter ? goodsItemLittleAdapter
					: goodsItemAdapter;
			goodsListview.setAdapter(shownAdapter);
			break;
		case R.id.loadingFaildView:
			// Retries the list whose first page failed, reusing its stored fields and the title on
			// screen.
			beginLoad(listSite, listType, listUrl, goodsListTitle.getText().toString());
			break;
		case R.id.more:
			// The footer shows loading until handler replaces it with more or noData.
			setFooter(R.id.loading);
			executorService.submit(new LoadThread(1, currentPage + 1));
			break;
		case R.id.searchImageView:
			// An empty key only shows a warning and keeps the dialog open.
			if (searchEditText.length() > 0) {
				cateDialog.dismiss();
				String key = searchEditText.getText().toString();
				beginLoad(GoodsCateOwner.SITE_JIUKUAIYOU, GoodsCateOwner.TYPE_SEARCH, key,
						"搜索 " + key);
			} else {
				CommonUtil.showToask(this, "请输入搜索关键词!");
			}
			break;
		default:
			break;
		}
	}
}
