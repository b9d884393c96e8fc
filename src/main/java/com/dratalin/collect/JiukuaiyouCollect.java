/*
 * Scrapes one store's goods listing into Goods objects: each public method builds a listing URL
 * from a search key, a page number, or a category plus page, and passes it to the shared parser.
 * The parser fetches through DomManager.getDomByUrl, reads every li under the first
 * .main-goods-list block, and maps title, link, item id, image, prices, start text, discount and
 * store type onto a Goods. It returns null when the fetch fails, the list block is absent or any
 * exception occurs, and otherwise a list that may be empty.
 */
package com.dratalin.collect;

import android.net.Uri;

import com.dratalin.model.Goods;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class JiukuaiyouCollect {
	private List<Goods> getGoodsListByUrl(String url) {
		try {
			List<Goods> goodslist = new ArrayList<Goods>();
			Document doc = DomManager.getDomByUrl(url);
			if(doc == null) {
				goodslist = null;
			} else {
				// A page without the list block yields null rather than an empty list, so callers
				// can tell it apart from a block with no usable items.
				if(doc.select(".main-goods-list").size() <= 0) {
					goodslist = null;
				} else {
					Elements elements = doc.select(".main-goods-list").get(0).select("li");
					for(Element element:elements) {
						Goods goods = new Goods();
						String title = element.select(".good-title a").text();
						// Items whose title text is empty are dropped; the rest keep their page
						// order.
						if(title.equals("") || title == null) {
							continue;
						}
						String buyUrl = element.select(".good-pic").attr("href");
						// The value of the id parameter becomes the id, e.g.
						// "...item.htm?sid=7&id=123" gives "123". A link without one leaves the
						// id empty.
						int beginflag = buyUrl.indexOf("?id=");
						if(beginflag < 0)
							beginflag = buyUrl.indexOf("&id=");
						String taobaoId = "";
						if(beginflag > 0) {
							taobaoId = buyUrl.substring(beginflag+4).split("&")[0];
						}
						String originImgUrl;
						// The data-ks-lazyload attribute wins when present; otherwise src is used.
						if(element.select(".good-pic img").hasAttr("data-ks-lazyload")) {
							originImgUrl = element.select(".good-pic img[data-ks-lazyload]").attr("data-ks-lazyload");
						} else {
							originImgUrl = element.select(".good-pic img").attr("src");
						}
						// Both image sizes come from the same base URL with a different suffix
						// appended.
						String bigImgUrl = originImgUrl+GoodsCateOwner.BIG_IMAGE;
						String thumbnailUrl = originImgUrl+GoodsCateOwner.THUMBNAIL_IMAGE;
						String price = element.select(".good-price .price-current").text();
						String originalPrice = element.select(".good-price .des-other .price-old").text();
						String benginTime = element.select(".des-state").text();
						String discount = element.select(".good-price .des-other .discount").text();
						// T_TMALL only when the button's strong text contains 天猫; anything else,
						// including a missing button, gets T_TAOBAOC.
						if(element.select(".good-price>.btn-new strong").text().indexOf("天猫")>-1) {
							goods.setIsTmall(GoodsCateOwner.T_TMALL);
						}else {
							goods.setIsTmall(GoodsCateOwner.T_TAOBAOC);
						}
						goods.setBeginTime(benginTime);
						goods.setBuyUrl(buyUrl);
						goods.setImgUrl(bigImgUrl);
						goods.setThumbnailUrl(thumbnailUrl);
						goods.setOriginalPrice(originalPrice);
						goods.setPrice(price);
						goods.setTitle(title);
						goods.setDiscount(discount);
						goods.setTaobaoId(taobaoId);
						goods.setSite(GoodsCateOwner.SITE_JIUKUAIYOU);
						goodslist.add(goods);
					};
				}
			}
			// An empty list here means the block existed but held no titled items.
			return goodslist;
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	public List<Goods> get9k9SearchByKey(String key) {
		// Uri.encode percent-escapes the key, e.g. "a b" becomes "a%20b".
		String url = "http://jiukuaiyoucom.uz.taobao.com/?key="+Uri.encode(key);
		return getGoodsListByUrl(url);
	}
	
	
	
	public List<Goods> get9k9AllGoodsByPageNum(int pageNum) {
		String url = "http://jiukuaiyoucom.uz.taobao.com/?page="+pageNum;
		return getGoodsListByUrl(url);
	}
	
	/**
	 * Category methods differ only in the cat value; pageNum is appended as given.
	 */
	public List<Goods> get9k9FuShiByPNum(int pageNum) {
		String url = "http://jiukuaiyoucom.uz.taobao.com/?m=index&cat=fushi&page="+pageNum;
		return getGoodsListByUrl(url);
	}
	
	public List<Goods> get9k9JuJiaByPNum(int pageNum) {
		String url = "http://jiukuaiyoucom.uz.taobao.com/?m=index&cat=jujia&page="+pageNum;
		return getGoodsListByUrl(url);
	}

	public List<Goods> get9k9MuYingByPNum(int pageNum) {
		String url = "http://jiukuaiyoucom.uz.taobao.com/?m=index&cat=muying&page="+pageNum;
		return getGoodsListByUrl(url);
	}
	
	public List<Goods> get9k9MeiShiByPNum(int pageNum) {
		String url = "http://jiukuaiyoucom.uz.taobao.com/?m=index&cat=meishi&page="+pageNum;
		return getGoodsListByUrl(url);
	}
	
	public List<Goods> get9k9XieBaoPeiShiByPNum(int pageNum) {
		String url = "http://jiukuaiyoucom.uz.taobao.com/?m=index&cat=xiebaopeishi&page="+pageNum;
		return getGoodsListByUrl(url);
	}
	
	public List<Goods> get9k9MeiZhuangByPNum(int pageNum) {
		String url = "http://jiukuaiyoucom.uz.taobao.com/?m=index&cat=meizhuang&page="+pageNum;
		return getGoodsListByUrl(url);
	}
	
	public List<Goods> get9k9ShuMaByPNum(int pageNum) {
		String url = "http://jiukuaiyoucom.uz.taobao.com/?m=index&cat=shuma&page="+pageNum;
		return getGoodsListByUrl(url);
	}
	
	public List<Goods> get9k9WenTiByPNum(int pageNum) {
		String url = "http://jiukuaiyoucom.uz.taobao.com/?m=index&cat=wenti&page="+pageNum;
		return getGoodsListByUrl(url);
	}
	
	/**
	 * Uses m=shijiu with no cat parameter, unlike the category methods.
	 */
	public List<Goods> get9k9ErShiFD(int pageNum) {
		String url = "http://jiukuaiyoucom.uz.taobao.com/?m=shijiu&page="+pageNum;
		return getGoodsListByUrl(url);
	}
	
}
