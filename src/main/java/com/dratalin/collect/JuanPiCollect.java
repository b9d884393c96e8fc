/*
 * Scrapes another store's goods listing into Goods objects, with one public method per category
 * that builds a paged URL and hands it to the shared parser. The parser fetches through
 * DomManager.getDomByUrl and maps each direct li child of the ul under .zhe-main onto a Goods. It
 * returns null only when the fetch fails or an exception occurs; a page without matching items
 * gives an empty list.
 */
package com.dratalin.collect;

import com.dratalin.model.Goods;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class JuanPiCollect {
	private List<Goods> getGoodsListByUrl(String url) {
		try {
			List<Goods> goodslist = new ArrayList<Goods>();
			Document doc = DomManager.getDomByUrl(url);
			if(doc == null) {
				goodslist = null;
			} else {
				// Only direct children match, so lists nested inside an item are not read; no
				// matches means an empty list, not null.
				Elements lists = doc.select(".zhe-main>ul>li");
				for(Element item : lists) {
					String buyUrl = item.select("a.good-pic").attr("href");
					// Items without a link on the goods picture are skipped.
					if(buyUrl.equals("")) {
						continue;
					}
					// The lazy-load attribute is tried first, and src only when it is empty or
					// absent.
					String originImgUrl = item.select("a.good-pic img[data-ks-lazyload]").attr("data-ks-lazyload");
					if(originImgUrl.equals("")) {
						originImgUrl = item.select("a.good-pic img").attr("src");
					}
					String title = item.select("h3.good-title>a").text();
					String price = item.select("h4.good-price .price-current").text();
					String originalPrice = item.select("h4.good-price .des-other .price-old").text();
					String benginTime = item.select("h5.des-state").text();
					String discount = item.select("h4.good-price .des-other .discount").text();
					Goods goods = new Goods();
					// T_TMALL only when the button text contains 天猫, otherwise T_TAOBAOC.
					if(item.select("h4.good-price>.btn-new strong").text().indexOf("天猫")>-1) {
						goods.setIsTmall(GoodsCateOwner.T_TMALL);
					}else {
						goods.setIsTmall(GoodsCateOwner.T_TAOBAOC);
					}
					goods.setBeginTime(benginTime);
					goods.setBuyUrl(buyUrl);
					// The same base URL gives both image sizes by appending the suffix constants.
					goods.setImgUrl(originImgUrl+GoodsCateOwner.BIG_IMAGE);
					goods.setThumbnailUrl(originImgUrl+GoodsCateOwner.THUMBNAIL_IMAGE);
					goods.setOriginalPrice(originalPrice);
					goods.setPrice(price);
					goods.setTitle(title);
					goods.setDiscount(discount);
					// The full buy link is stored as the id here, not a parsed id value.
					goods.setTaobaoId(buyUrl);
					goods.setSite(GoodsCateOwner.SITE_JUANPI);
					goodslist.add(goods);
				};
			}
			return goodslist;
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Category pages differ only in the cat value; pageNum is appended as given.
	 */
	public List<Goods> getAllByPageNum(int pageNum) {
		String url =  "http://juanpi.uz.taobao.com/?m=index&cat=all&page="+pageNum;
		return getGoodsListByUrl(url);
	}
	public List<Goods> getNvZhuangByPNum(int pageNum) {
		String url =  "http://juanpi.uz.taobao.com/?m=index&cat=nvzhuang&page="+pageNum;
		return getGoodsListByUrl(url);
	}
	public List<Goods> getNanZhuangByPNum(int pageNum) {
		String url =  "http://juanpi.uz.taobao.com/?m=index&cat=nanzhuang&page="+pageNum;
		return getGoodsListByUrl(url);
	}
	public List<Goods> getMeiZhuangByPNum(int pageNum) {
		String url =  "http://juanpi.uz.taobao.com/?m=index&cat=meizhuang&page="+pageNum;
		return getGoodsListByUrl(url);
	}
	public List<Goods> getXiebaoPeishiByPNum(int pageNum) {
		String url =  "http://juanpi.uz.taobao.com/?m=index&cat=xiebaopeishi&page="+pageNum;
		return getGoodsListByUrl(url);
	}
	public List<Goods> getMeiShiByPNum(int pageNum) {
		String url =  "http://juanpi.uz.taobao.com/?m=index&cat=meishi&page="+pageNum;
		return getGoodsListByUrl(url);
	}
	public List<Goods> getMuYingByPNum(int pageNum) {
		String url =  "http://juanpi.uz.taobao.com/?m=index&cat=muying&page="+pageNum;
		return getGoodsListByUrl(url);
	}
	public List<Goods> getJuJiaByPNum(int pageNum) {
		String url =  "http://juanpi.uz.taobao.com/?m=index&cat=jujia&page="+pageNum;
		return getGoodsListByUrl(url);
	}
	public List<Goods> getShumaByPNum(int pageNum) {
		String url =  "http://juanpi.uz.taobao.com/?m=index&cat=shuma&page="+pageNum;
		return getGoodsListByUrl(url);
	}
	public List<Goods> getWentiByPNum(int pageNum) {
		String url =  "http://juanpi.uz.taobao.com/?m=index&cat=wenti&page="+pageNum;
		return getGoodsListByUrl(url);
	}
}
