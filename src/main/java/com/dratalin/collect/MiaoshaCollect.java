/*
 * Collects flash-sale items into Goods objects from a marketplace's flash-sale pages, with a
 * third-party page as a fallback. getAllList reads the time-slot navigation on the home page,
 * turns each slot's data URL into its list page, and concatenates what the private
 * getGoodsListByUrl parses from each one. When no slots are found, it uses getAllFromMiaoshaqi
 * instead. getRadioList reads slot entries through a different selector and returns them as
 * category records, not goods. Fetching goes through DomManager.getDomByUrl, and failures come
 * back as null.
 */
package com.dratalin.collect;

import com.dratalin.model.Goods;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class MiaoshaCollect {

	/**
	 * Parses one time slot's list page. Links and image sources are protocol-relative, so http: is
	 * prepended to each. Returns null when there is no document or parsing throws.
	 */
	private  List<Goods> getGoodsListByUrl(String url){
		List<Goods> goodslist;
		try {
			goodslist= new ArrayList<Goods>();
			Document dom = DomManager.getDomByUrl(url);
			if(dom == null){
				return null;
			}
			
			Elements elements = dom.select(".list .goods");
			for (Element content : elements) {
				
				Goods goods = new Goods();
				String buyUrl = "http:"+content.select("a.go").attr("href");
				String originImgUrl = "http:"+content.select(".img-wrap img").attr("src");
				String imgUrl;
				String thumbnailUrl;
				// For a URL containing .jpg_, everything after .jpg is cut (index plus 4 keeps the
				// extension) and the size constants are appended; otherwise the raw URL serves as
				// both the big image and the thumbnail.
				int jpgIndex = originImgUrl.indexOf(".jpg_");
				if(jpgIndex> -1){
					originImgUrl = originImgUrl.substring(0, jpgIndex + 4);
					imgUrl = originImgUrl+GoodsCateOwner.BIG_IMAGE;
					thumbnailUrl = originImgUrl+GoodsCateOwner.THUMBNAIL_IMAGE;
				}else{
					imgUrl = originImgUrl;
					thumbnailUrl = originImgUrl;
				}
				String title = content.select(".name").text();
				// Titles longer than 24 characters are cut to 24 plus an ellipsis.
				if(title.length()>24){
					title = title.substring(0, 24)+"…";
				}
				String price = content.select(".price").text();
				String originalPrice = "￥"+content.select(".discount .original").text();
				String discount = "("+content.select(".discount .ratio").text()+")";
				
				String timeInfo = content.select(".notice").text();
				if(content.hasClass("end")){
					timeInfo += "  秒杀已结束";
				}
				// The origin label sets the store flag: text containing the marker gives T_TMALL,
				// and anything else gives T_TAOBAOC.
				if(content.select("a.link .origin").text().indexOf("天猫")>-1){
					goods.setIsTmall(GoodsCateOwner.T_TMALL);
				}else{
					goods.setIsTmall(GoodsCateOwner.T_TAOBAOC);
				}
				goods.setBeginTime(timeInfo);
				goods.setBuyUrl(buyUrl);
				goods.setImgUrl(imgUrl);
				goods.setThumbnailUrl(thumbnailUrl);
				goods.setOriginalPrice(originalPrice);
				goods.setPrice(price);
				goods.setTitle(title);
				goods.setDiscount(discount);
				goods.setTaobaoId(buyUrl);
				goods.setSite(GoodsCateOwner.SITE_MIAOSHA_TAOBAO);
			
				goodslist.add(goods);
			}
			
			return goodslist;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Pages above 1 return null. A time slot whose list cannot be read adds nothing.
	 */
	public List<Goods> getAllList(int currenpage){
		// 只有第一页有数据；取不到时间段列表时改从秒杀器页面获取
		List<Goods> list ;
		if (currenpage>1) {
			return null;
		}
		try {
				String url = "http://miaosha.taobao.com/";
				list= new ArrayList<Goods>();
				Document dom = DomManager.getDomByUrl(url);
				// With no document, select throws and the catch returns null.
				Elements radiolist = dom.select("#J_TimeNav li");
				if (radiolist.size()<1) {
					list=getAllFromMiaoshaqi();
				}else {
					for (Element content : radiolist) {
						// Each data-url is protocol-relative and names a data file; swapping that
						// file name gives the slot's list page.
						String miaoshaurl = "http:"+content.select("a").attr("data-url").replace("index_data.htm",
						"list.htm");
						List<Goods> slotGoods = getGoodsListByUrl(miaoshaurl);
						if (slotGoods != null) {
							list.addAll(slotGoods);
						}
					}
				}
			return list;
		} catch (Exception e) {
			return null;
		}
		
	}
	
	/**
	 * Keeps only items whose link contains one of the two marketplace host markers. Discount is
	 * left empty, and the title and time come from the first and last list entries of the item
	 * detail. Returns null on any exception, including a missing document.
	 */
	public List<Goods> getAllFromMiaoshaqi() {
		List<Goods> goodslist;
		try {
			goodslist= new ArrayList<Goods>();
			String jsonUrl = "http://miao.enjoyapps.org/reviewMiaoData.php?ref=miao";
			Document dom = DomManager.getDomByUrl(jsonUrl);
			
			Elements lists = dom.select(".miao-list .miao-item");
			for(Element content:lists){
				Goods goods = new Goods();
				String buyUrl = content.select(".miao-item-detail a").attr("href");
				if (buyUrl.indexOf("taobao")<0 && buyUrl.indexOf("tmall")<0) {
					continue;
				}
				//每个大分区的详细链接,大图，小图，现价，原价，简介
				String price = "￥"+content.select(".miao-item-detail .miao-item-miaoPrice").text();
				String originImgurl= content.select(".miao-item-gallery img").attr("src");
				String imgurl;
				String thumbnailUrl;
				int indexJpg = originImgurl.indexOf(".jpg_");
				if(indexJpg> -1){
					originImgurl = originImgurl.substring(0, indexJpg + 4);
					imgurl = originImgurl+GoodsCateOwner.BIG_IMAGE;
					thumbnailUrl = originImgurl+GoodsCateOwner.THUMBNAIL_IMAGE;
				}else{
					imgurl = originImgurl;
					thumbnailUrl = originImgurl;
				}
				
				String originprice = "￥"+content.select(".miao-item-detail del").text();
				String discount = "";
				String title = content.select(".miao-item-detail li:first-child").text();
				String timeinfo = content.select(".miao-item-detail li:last-child").text();
				goods.setBeginTime(timeinfo);
				goods.setBuyUrl(buyUrl);
				goods.setImgUrl(imgurl);
				goods.setThumbnailUrl(thumbnailUrl);
				goods.setOriginalPrice(originprice);
				goods.setPrice(price);
				goods.setTitle(title);
				goods.setDiscount(discount);
				goods.setTaobaoId(buyUrl);
				goods.setSite(GoodsCateOwner.SITE_MIAOSHA_TAOBAO);
				goods.setIsTmall(GoodsCateOwner.T_ALL);
				goodslist.add(goods);
			}
			return goodslist;
		} catch (Exception e) {
			return null;
		}
	}
	
	public List<GoodsCateOwner.JuyoumeiCate> getRadioList() {
		try {
			List<GoodsCateOwner.JuyoumeiCate> list= new ArrayList<GoodsCateOwner.JuyoumeiCate>();
			String url = "http://miaosha.taobao.com/";
			Document dom = DomManager.getDomByUrl(url);
			// Uses a different selector from the slot navigation read by getAllList.
			Elements radiolist = dom.select(".time-wrap ul.time").select("li");
			for(int count=0;count<radiolist.size();count++){
				Element content = radiolist.get(count);
				GoodsCateOwner.JuyoumeiCate jymcate = new GoodsCateOwner.JuyoumeiCate();
				// Unlike getAllList, this does not prefix the data URL with http:.
				String miaoshaurl = content.select("a").attr("data-url").replace("index_data.htm", "list.htm");
				String title = content.select("span.time1").text();
				jymcate.listUrl=miaoshaurl;
				jymcate.title=title;
				// drawableId is the slot's position in the list, starting at 0.
				jymcate.drawableId=count;
				list.add(jymcate);
			}
			return list;
		} catch (Exception e) {
			return null;
		}
	}
	
}
