/*
 * Checks three more collectors, JiukuaiyouCollect, JuanPiCollect and JvyoumeiCollect, on the pages
 * web.standIn serves: the Goods fields each fills, two items on the first page, and null for a
 * page past the last. The sites fill the same fields in different shapes, so each field is checked
 * per collector.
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

/** 九块邮, 卷皮 and 聚优美 on their pages. */
@RunWith(RobolectricTestRunner.class)
public class SitesCollectTest {
	@Rule
	public WebRule web = new WebRule();

	@Test
	public void jiukuaiyouPagesAndSearch() {
		JiukuaiyouCollect collect = new JiukuaiyouCollect();
		// Unlike MiZheCollect, discounts here come without brackets, and beginTime holds the sold
		// count.
		List<Goods> list = collect.get9k9AllGoodsByPageNum(1);
		assertEquals(2, list.size());
		Goods lazy = list.get(0);
		assertEquals("碎花雪纺连衣裙", lazy.getTitle());
		assertEquals("http://img01.taobaocdn.com/bao/uploaded/i1/jk3001.jpg_320x320.jpg", lazy.getImgUrl());
		assertEquals("￥9.9", lazy.getPrice());
		assertEquals("￥39.0", lazy.getOriginalPrice());
		assertEquals("2.5折", lazy.getDiscount());
		assertEquals("已售356件", lazy.getBeginTime());
		// taobaoId holds the bare number 3001 here, while JuanPiCollect below stores a whole item
		// link in the same field.
		assertEquals("3001", lazy.getTaobaoId());
		assertEquals(1, lazy.getIsTmall());
		assertEquals(GoodsCateOwner.SITE_JIUKUAIYOU, lazy.getSite());
		assertEquals("http://img02.taobaocdn.com/bao/uploaded/i2/jk3002.jpg_150x150.jpg", list.get(1).getThumbnailUrl());
		assertEquals(0, list.get(1).getIsTmall());
		assertEquals("3002", list.get(1).getTaobaoId());
		assertEquals("创意便利贴", collect.get9k9AllGoodsByPageNum(2).get(0).getTitle());
		// Page 2 still has items; page 3 gives null.
		assertNull(collect.get9k9AllGoodsByPageNum(3));
		// The keyword search reads its own result page.
		assertEquals("针织吊带连衣裙", collect.get9k9SearchByKey("连衣裙").get(0).getTitle());
	}

	@Test
	public void juanpiPages() {
		JuanPiCollect collect = new JuanPiCollect();
		List<Goods> list = collect.getAllByPageNum(1);
		assertEquals(2, list.size());
		Goods tmall = list.get(0);
		assertEquals("蕾丝拼接打底衫", tmall.getTitle());
		assertEquals("http://img01.taobaocdn.com/bao/uploaded/i1/jp4001.jpg_320x320.jpg", tmall.getImgUrl());
		assertEquals("￥19.9", tmall.getPrice());
		assertEquals("2.9折", tmall.getDiscount());
		assertEquals("剩余2天", tmall.getBeginTime());
		assertEquals(1, tmall.getIsTmall());
		// For this collector getTaobaoId returns a full item link, not a bare id.
		assertEquals("http://detail.tmall.com/item.htm?id=4001", tmall.getTaobaoId());
		assertEquals(GoodsCateOwner.SITE_JUANPI, tmall.getSite());
		assertEquals("http://img02.taobaocdn.com/bao/uploaded/i2/jp4002.jpg_150x150.jpg", list.get(1).getThumbnailUrl());
		// getNvZhuangByPNum reads a separate listing whose first item differs from the all-goods
		// page.
		assertEquals("高腰阔腿裤", collect.getNvZhuangByPNum(1).get(0).getTitle());
		assertNull(collect.getAllByPageNum(2));
	}

	@Test
	public void jvyoumeiPages() {
		JvyoumeiCollect collect = new JvyoumeiCollect();
		// The list URL is passed whole; its last number before .html is the page, 1 here and 2
		// below, which gives null.
		List<Goods> list = collect.getGoodsListByUrl("http://www.jvyoumei.com/list__1__0__0__2____1__1.html");
		assertEquals(2, list.size());
		Goods tmall = list.get(0);
		assertEquals("欧根纱蓬蓬半身裙", tmall.getTitle());
		// buyUrl is an item link built from the id 5001.
		assertEquals("http://item.taobao.com/item.htm?id=5001", tmall.getBuyUrl());
		assertEquals("http://img03.taobaocdn.com/bao/uploaded/i3/jy5001.jpg_320x320.jpg", tmall.getImgUrl());
		assertEquals("￥29.0", tmall.getPrice());
		assertEquals("￥89.0", tmall.getOriginalPrice());
		assertEquals(1, tmall.getIsTmall());
		assertEquals(0, list.get(1).getIsTmall());
		assertNull(collect.getGoodsListByUrl("http://www.jvyoumei.com/list__1__0__0__2____1__2.html"));
	}
}
