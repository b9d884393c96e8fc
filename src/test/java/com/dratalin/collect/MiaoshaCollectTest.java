/*
 * Checks MiaoshaCollect: getAllList gathers the Goods of every time slot and getRadioList
 * describes the slots, both from pages fetched through web.standIn. The second test roots
 * web.standIn in another folder, where getAllList reads a different page and fills isTmall and
 * beginTime differently.
 */
package com.dratalin.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dratalin.WebRule;
import com.dratalin.model.Goods;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MiaoshaCollectTest {
	@Rule
	public WebRule web = new WebRule();

	private MiaoshaCollect collect = new MiaoshaCollect();

	@Test
	public void timeSlotsGiveTheirItems() {
		// The 22:00 slot's list page is missing: the other slots' items still come.
		List<Goods> list = collect.getAllList(1);
		assertEquals(3, list.size());
		// The first item has isTmall 1 and site SITE_MIAOSHA_TAOBAO; its .jpg picture gets a
		// _320x320 suffix and its thumbnail a _150x150 one.
		Goods tmall = list.get(0);
		assertEquals("夏季新款纯棉短袖T恤女宽松百搭上衣韩版学生半袖打…", tmall.getTitle());
		assertEquals("￥9.90", tmall.getPrice());
		assertEquals("￥59.00", tmall.getOriginalPrice());
		assertEquals("(1.7折)", tmall.getDiscount());
		assertEquals("10:00 开抢", tmall.getBeginTime());
		assertEquals("http://detail.tmall.com/item.htm?id=1001", tmall.getBuyUrl());
		assertEquals("http://img01.taobaocdn.com/bao/uploaded/i1/ms1001.jpg_320x320.jpg", tmall.getImgUrl());
		assertEquals("http://img01.taobaocdn.com/bao/uploaded/i1/ms1001.jpg_150x150.jpg", tmall.getThumbnailUrl());
		assertEquals(1, tmall.getIsTmall());
		assertEquals(GoodsCateOwner.SITE_MIAOSHA_TAOBAO, tmall.getSite());
		Goods ended = list.get(1);
		// An ended item gets the end note after two spaces and isTmall 0.
		assertEquals("10:00 开抢  秒杀已结束", ended.getBeginTime());
		assertEquals(0, ended.getIsTmall());
		// A .png picture is used unchanged as both the picture and the thumbnail.
		assertEquals("http://img02.taobaocdn.com/bao/uploaded/i2/ms1002.png", ended.getImgUrl());
		assertEquals(ended.getImgUrl(), ended.getThumbnailUrl());
		assertEquals("无线蓝牙耳机", list.get(2).getTitle());
		// Page 2 returns null.
		assertNull(collect.getAllList(2));

		List<GoodsCateOwner.JuyoumeiCate> slots = collect.getRadioList();
		assertEquals(3, slots.size());
		// The second slot: its title, a list URL without a scheme, and drawableId 1.
		assertEquals("20:00", slots.get(1).title);
		assertEquals("//miaosha.taobao.com/slot/20/list.htm", slots.get(1).listUrl);
		assertEquals(1, slots.get(1).drawableId);
	}

	@Test
	public void withoutTimeSlotsTheEnjoyappsPageIsRead() {
		// Every later fetch in this test is served from this other root folder.
		web.standIn.setRoot(new File("stubs/web/_noslots"));
		List<Goods> list = collect.getAllList(1);
		assertEquals(2, list.size());
		Goods first = list.get(0);
		assertEquals("不锈钢保温饭盒", first.getTitle());
		assertEquals("￥5.00", first.getPrice());
		assertEquals("￥45.00", first.getOriginalPrice());
		assertEquals("今天 15:00 开抢", first.getBeginTime());
		assertEquals("http://img04.taobaocdn.com/bao/uploaded/i4/mq2001.jpg_150x150.jpg",
				first.getThumbnailUrl());
		// This page gives isTmall 2, a value the slot pages above never gave.
		assertEquals(2, first.getIsTmall());
		// The second item's picture keeps its plain .jpg URL with no size suffix.
		assertEquals("http://img04.taobaocdn.com/bao/uploaded/i4/mq2002.jpg", list.get(1).getImgUrl());
	}
}
