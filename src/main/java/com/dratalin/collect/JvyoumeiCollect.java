/*
 * Scrapes a goods listing site into Goods objects: the search helper builds a listing URL from a
 * key and page, and the public parser fetches it through DomManager.getDomByUrl and maps each li
 * under .productList onto a Goods, returning null on fetch failure or any exception.
 */
package com.dratalin.collect;

import com.dratalin.model.Goods;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class JvyoumeiCollect {
	public List<Goods> getGoodsListByUrl(String url) {
		try {
			List<Goods> goodslist = new ArrayList<Goods>();
			Document doc = DomManager.getDomByUrl(url);
			if(doc == null) {
				goodslist = null;
			} else {
				Elements lists = doc.select(".productList li");
				for(Element item : lists) {
					Goods goods=new Goods();
					// The link is rebuilt from the first anchor's biz-itemid; an item with no
					// anchor makes first() return null, and the resulting exception discards the
					// whole page.
					String buyUrl = "http://item.taobao.com/item.htm?id="+item.select("a").first().attr("biz-itemid");
					// Strips the _b.jpg part so the size suffixes can be appended to the base.
					String originImgUrl = item.select("a>img").attr("src").replace("_b.jpg", "");
					String price = item.select(".fontsize18").text();
					String originalPrice = item.select("del").text();
					String title = item.select("p").first().select("a").first().text();
					String bigImgUrl = originImgUrl+GoodsCateOwner.BIG_IMAGE;
					String thumbnailUrl = originImgUrl+GoodsCateOwner.THUMBNAIL_IMAGE;
					if(item.select("p").text().indexOf("天猫")>-1) {
						goods.setIsTmall(GoodsCateOwner.T_TMALL);
					}else {
						goods.setIsTmall(GoodsCateOwner.T_TAOBAOC);
					}
					goods.setBuyUrl(buyUrl);
					goods.setImgUrl(bigImgUrl);
					goods.setThumbnailUrl(thumbnailUrl);
					goods.setOriginalPrice(originalPrice);
					goods.setPrice(price);
					goods.setTitle(title);
					goods.setDiscount("");
					goods.setTaobaoId(buyUrl);
					goods.setSite(0);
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
	 * @param searchKey
	 * @param pageNum
	 * @return
	 */
	private List<Goods> getGoodsBySearchKey(String searchKey, int pageNum) {
		List<Goods> goodsListByUrl;
		try {
			// The key is GB2312 URL-encoded and every % turned into _, e.g. "a&b" becomes "a%26b"
			// and then "a_26b".
			searchKey =  URLEncoder.encode(searchKey,"GB2312");
			searchKey = searchKey.replace("%", "_");
			String url = "http://www.jvyoumei.com/list__0__0__0__2__"+searchKey+"__1__"+pageNum+".html";
			goodsListByUrl = getGoodsListByUrl(url);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			goodsListByUrl = null;
		}
		return goodsListByUrl;
	}

}
