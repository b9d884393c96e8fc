/*
 * Checks how MiZheCollect turns fetched pages into Goods: field by field for the portal, ranking
 * and Youpinhui lists, the request URL built from each page number, and the id read from a detail
 * page together with GoodsCateOwner.buyUrlToTaokeUrl. lastRequest reads the newest entry of
 * web.standIn's request log, so each URL check has to follow the call that made it.
 */
package com.dratalin.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dratalin.WebRule;
import com.dratalin.model.Goods;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MiZheCollectTest {
	@Rule
	public WebRule web = new WebRule();

	private MiZheCollect collect = new MiZheCollect();

	/**
	 * Throws IndexOutOfBoundsException if no request has been made yet.
	 */
	private String lastRequest() {
		List<String> requests = web.standIn.getRequests();
		return requests.get(requests.size() - 1);
	}

	@Test
	public void portalGivesHotItemsThenDealsAndSkipsTheRest() {
		// Four items come back, in the order checked below.
		List<Goods> list = collect.get10AllGoodsByPageNum(1);
		assertEquals(4, list.size());
		Goods hot = list.get(0);
		assertEquals("韩版帆布双肩包", hot.getTitle());
		// Prices keep their currency sign and discounts their brackets.
		assertEquals("￥19.9", hot.getPrice());
		assertEquals("￥59.0", hot.getOriginalPrice());
		assertEquals("(3.4折)", hot.getDiscount());
		assertEquals("http://img03.taobaocdn.com/imgextra/i3/mz100.jpg_320x320.jpg", hot.getImgUrl());
		assertEquals("明天10点开抢", list.get(1).getBeginTime());
		Goods deal = list.get(2);
		assertEquals("纯棉四件套", deal.getTitle());
		assertEquals("￥39.9", deal.getPrice());
		assertEquals("￥129", deal.getOriginalPrice());
		assertEquals("(3.1折)", deal.getDiscount());
		assertEquals("http://tuan.mizhe.com/detail/101.html", deal.getBuyUrl());
		assertEquals("http://img01.taobaocdn.com/imgextra/i1/mz101.jpg_150x150.jpg", deal.getThumbnailUrl());
		assertEquals(GoodsCateOwner.SITE_MIZHE, deal.getSite());
		Goods soldOut = list.get(3);
		// A sold-out item puts the sold count and the ended note, joined by two spaces, into
		// beginTime.
		assertEquals("已售500件  活动已结束", soldOut.getBeginTime());
		assertEquals("http://img02.taobaocdn.com/imgextra/uploaded/i2/mz102.jpg_320x320.jpg", soldOut.getImgUrl());
	}

	@Test
	public void rankingAndYoupinhuiPages() {
		List<Goods> ranking = collect.getReMaiTopList(1);
		assertEquals(2, ranking.size());
		assertEquals("不粘锅炒锅", ranking.get(0).getTitle());
		assertEquals("￥49.0", ranking.get(0).getPrice());
		assertEquals("￥196.0", ranking.get(0).getOriginalPrice());
		assertEquals("(2.5折)", ranking.get(0).getDiscount());
		assertEquals("已有2300人购买", ranking.get(0).getBeginTime());
		assertEquals("http://img01.taobaocdn.com/imgextra/uploaded/i1/mz302.jpg_320x320.jpg",
				ranking.get(1).getImgUrl());
		List<Goods> youpin = collect.getYoupinhuiGoods("http://you.mizhe.com/l_all", 1);
		assertEquals(2, youpin.size());
		assertEquals("真皮单肩包", youpin.get(1).getTitle());
	}

	@Test
	public void pageNumbersMapToTheSitePages() {
		// Page numbers fall into groups of 7 here: 8 maps to before/2/1 and 10 to before/2/3; page
		// 8 yields no items, so the call returns null.
		assertNull(collect.get10AllGoodsByPageNum(8));
		assertEquals("http://tuan.mizhe.com/before/2/1.html?infinite=true", lastRequest());
		collect.get10AllGoodsByPageNum(10);
		assertEquals("http://tuan.mizhe.com/before/2/3.html?infinite=true", lastRequest());
		// This listing groups pages in threes: 3 maps to 1/3 and 4 to 2/1.
		collect.getNvZhuangList(3);
		assertEquals("http://tuan.mizhe.com/l_default/nvzhuang/recom/1/3.html?infinite=true", lastRequest());
		collect.getNvZhuangList(4);
		assertEquals("http://tuan.mizhe.com/l_default/nvzhuang/recom/2/1.html?infinite=true", lastRequest());
		collect.getYoupinhuiGoods("http://you.mizhe.com/l_all", 2);
		assertEquals("http://you.mizhe.com/l_all/p_1/2.html?infinite=true", lastRequest());
		// The ranking also runs in threes, 6 mapping to 2/3, and its URL has no infinite=true
		// query.
		collect.getReMaiTopList(6);
		assertEquals("http://www.mizhe.com/l_b_ranking/2/3.html", lastRequest());
	}

	@Test
	public void detailPageGivesTheTaobaoIdAndTheTaokeLink() {
		assertEquals("36001000101", MiZheCollect.getTaobaoidFormDetailPage("http://tuan.mizhe.com/detail/101.html"));
		// A detail page that yields no id gives null.
		assertNull(MiZheCollect.getTaobaoidFormDetailPage("http://tuan.mizhe.com/detail/999.html"));
		// The id read from the detail page goes into an item link inside a fixed link, and the
		// result is also kept in the static GoodsCateOwner.cacheTaokeUrl.
		String taokeUrl = GoodsCateOwner.buyUrlToTaokeUrl("http://tuan.mizhe.com/detail/100.html");
		assertEquals("http://j.uz.taobao.com/index.do?action=site/GetCpsAction&event_submit_do_get=true&_input_charset=UTF-8"
				+ "&url=http://item.taobao.com/item.htm?id=36001000100&userId=YOUR_USER_ID"
				+ "&domain=http://shop.example/&source=2&ltype=1", taokeUrl);
		assertEquals(taokeUrl, GoodsCateOwner.cacheTaokeUrl);
		// From an item link with extra parameters only the id value 42 is used; the rest of the
		// result is the same.
		assertEquals(taokeUrl.replace("36001000100", "42"),
				GoodsCateOwner.buyUrlToTaokeUrl("http://item.taobao.com/item.htm?sid=9&id=42&ns=1"));
	}
}
