/*
 * Scrapes the deal-listing pages of one group-buying site into Goods objects. Public page-number
 * methods turn a 1-based page into a listing URL and pass it to one of two parsers:
 * getGoodsListByUrl for the regular listings, or getRemaiTopListByurl for the ranking list. Both
 * parsers fetch through DomManager.getDomByUrl, read fields with jsoup CSS selectors and rewrite
 * image URLs, and both return null when the fetch yields no document or any parsing step throws.
 * The static getTaobaoidFormDetailPage works on its own, pulling an id out of a detail page's
 * inline script. The class holds no state, so its methods can be called in any order.
 */
package com.dratalin.collect;

import android.util.Log;

import com.dratalin.model.Goods;

import it.sauronsoftware.base64.Base64;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class MiZheCollect {
	
	/**
	 * Returns the iid from the first inline head script that mentions "redirectUrl", or null if no
	 * script does or the page cannot be fetched.
	 */
	public static String getTaobaoidFormDetailPage(String url){
		Document dom = DomManager.getDomByUrl(url);
		if(dom == null){
			return null;
		}
		Elements lists = dom.select("head script");
		String iid = null;
		for (Element item : lists) {
			if(item.hasAttr("src")){// 去除外链的js
				continue;
			}
			String html = item.html();
			if(html.indexOf("redirectUrl") > -1){
				// The search marker is 12 characters long, so adding 12 starts the id right after
				// it; the id ends where the closing marker first appears in the same script.
				int beginIndex = html.indexOf("iid%22%3A%22") + 12;
				int endIndex = html.indexOf("%22%7D");
				iid = html.substring(beginIndex, endIndex);
				break;
			}
		}
		return iid;
	}
	
	/**
	 * Parses one listing page into Goods in page order: hot items first (on the first portal page
	 * only), then every regular list item. An item with an empty link, a brand-page link or an
	 * excluded image host is skipped. Returns an empty list when nothing matches, and null when
	 * there is no document or any exception is thrown, so one malformed item discards the whole
	 * page.
	 */
	public  List<Goods> getGoodsListByUrl(String url){
		List<Goods> goodslist;
		try {
			goodslist= new ArrayList<Goods>();
			Document dom = DomManager.getDomByUrl(url);
			if(dom == null){
				return null;
			}
			// Only this exact URL string gets the extra hot-items block; any other spelling of the
			// same page skips it.
			if(url.equals("http://tuan.mizhe.com/portal/1.html?infinite=true")){
				Elements lists = dom.select(".hot-items .h-item");
				for(Element content:lists){
					Goods goods = new Goods();
					String buyUrl = content.select(".image a").attr("href");
					if(buyUrl.equals(""))
						continue;
					//每个大分区的详细链接,大图，小图，现价，原价，简介
					String imgUrl = content.select(".image a img").attr("src");
					// Drops the last 12 characters of the image src so that the GoodsCateOwner
					// size constants can be appended for the big and thumbnail variants.
					imgUrl = imgUrl.substring(0, imgUrl.length()-12);
					String price = content.select(".detail .price-box").text();
					// Replaces the first character of the price text with the currency sign; an
					// empty price text makes substring throw, and the page returns null.
					price = "￥" + price.substring(1, price.length());
					
					String title = content.select(".image .mask-content").text(); 
					int mizheIndex = title.indexOf("米折");
					if(mizheIndex>-1){
						title = title.substring(0, mizheIndex);
					}
					// Keeps only the first four characters of the discount text, in parentheses;
					// text shorter than four characters throws and nulls the page.
					String discount = "("+content.select(".detail .discount").text().substring(0, 4)+")";
					String beginTime = content.select(".detail .volume-box").text();
					if(beginTime.equals("")){//可预约的商品没有销量信息，改取等待说明
						beginTime = content.select(".detail .waiting-desc").text();
					}
					String originalPrice = content.select(".detail .strike").text();
					originalPrice = "￥" + originalPrice.substring(1, originalPrice.length());
					goods.setBeginTime(beginTime);
					goods.setBuyUrl(buyUrl);
					goods.setImgUrl(imgUrl+GoodsCateOwner.BIG_IMAGE);
					goods.setThumbnailUrl(imgUrl+GoodsCateOwner.THUMBNAIL_IMAGE);
					goods.setOriginalPrice(originalPrice);
					goods.setPrice(price);
					goods.setTitle(title);
					goods.setDiscount(discount);
					// The buy URL itself, not a parsed id, is stored as the item id here and in
					// every other parser.
					goods.setTaobaoId(buyUrl);
					goods.setSite(GoodsCateOwner.SITE_MIZHE);
					goods.setIsTmall(GoodsCateOwner.T_ALL);
					goodslist.add(goods);
				}
			}
			// Runs for every listing URL, including the first portal page after its hot items.
			Elements elements = dom.select(".tuan-list ul>.tuan-item");
			for (Element content : elements) {
				Goods goods = new Goods();
				String buyUrl = content.select(".image>a").attr("href");
				if(buyUrl.equals("")||buyUrl.indexOf("brand.mizhe.com")>-1){
					continue;
				}
				String title = content.select(".image>.mask-content>a").text().trim();
				int mizheIndex = title.indexOf("米折");
				if(mizheIndex>-1){
					title = title.substring(0, mizheIndex);
				}
				String imgurl = content.select(".image>a>img").attr("data-src");

				// The lazy-load attribute holds Base64 text, which is decoded as UTF-8 before the
				// host check and the rewriting below.
				imgurl = Base64.decode(imgurl, "UTF-8");
				// hucdn.com的图片不予返回
				if(imgurl.indexOf("hucdn.com") > -1)
				{
					continue;
				}
				imgurl = imgurl.replace("tbpic", "img");                                //tbpic替换成img
				// The replacements run in order: rename the path segment, insert the CDN domain
				// before it, then remove that inserted domain again when the host already ended in
				// .com.
				imgurl = imgurl.replace("/bao", "/imgextra")                            ///bao替换成/imgextra，并补全taobaocdn.com域名
				     		   .replace("/imgextra", ".taobaocdn.com/imgextra")
				     		   .replace(".com.taobaocdn.com", ".com");
				if(imgurl.lastIndexOf(".") > 0)
				{
					// 去掉扩展名及其前面的尺寸后缀
					imgurl = "http://" + imgurl.substring(0, imgurl.lastIndexOf(".") - 8);
				}
				else
				{
					// When there is no dot past index 0, the decoded text is only logged and used
					// unchanged, with no scheme added.
					Log.i("url", imgurl);
				}
				// The price joins the inner HTML of the whole-number part and the fraction part.
				String price = "￥" +content.select("a.detail>span.price-info>em.big").html() + content.select("a.detail>span.price-info>em.tiny").html();
				String originprice = content.select("a.detail>span.info-box>.strike").text();
				// Drops both the first and the last character of the original price text before
				// adding the currency sign.
				originprice = "￥" + originprice.substring(1, originprice.length() - 1);
				String discount = "("+content.select("a.detail>span.info-box>em:last-child").text().replace("包邮", "")+")";
				String timeinfo = content.select("a.detail>span.volume-box").text();
				if(timeinfo.equals("")){
					timeinfo = content.select(".detail .waiting-desc").text();
				}
				// A sold-out badge appends an ended notice to the time text.
				if(content.select(".image span").hasClass("sold-out")){
					timeinfo += "  活动已结束";
				}
				goods.setBeginTime(timeinfo);
				goods.setBuyUrl(buyUrl);
				goods.setImgUrl(imgurl+GoodsCateOwner.BIG_IMAGE);
				goods.setThumbnailUrl(imgurl+GoodsCateOwner.THUMBNAIL_IMAGE);
				goods.setOriginalPrice(originprice);
				goods.setPrice(price);
				goods.setTitle(title);
				goods.setDiscount(discount);
				goods.setTaobaoId(buyUrl);
				goods.setSite(GoodsCateOwner.SITE_MIZHE);
				goods.setIsTmall(GoodsCateOwner.T_ALL);
				goodslist.add(goods);
			}
			return goodslist;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Gives the same output shape as getGoodsListByUrl, but for the ranking page. Each item is
	 * itself the anchor, so the link comes from the element's own href. Exceptions are swallowed
	 * without a stack trace: null on failure, an empty list when no items match.
	 */
	private List<Goods> getRemaiTopListByurl(String url){
		List<Goods> goodslist;
		try {
			goodslist= new ArrayList<Goods>();
			Document dom = DomManager.getDomByUrl(url);
			if(dom == null){
				return null;
			}
			Elements lists = dom.select(".item-list .singel-item");
			for(Element content:lists){
				String buyUrl = content.attr("href");
				if(buyUrl.equals(""))
					continue;
				if(buyUrl.indexOf("brand.mizhe.com")>-1)
					continue;
				//每个大分区的详细链接,大图，小图，现价，原价，简介
				String title = content.select(".intro-text").text();
				int mizheIndex = title.indexOf("米折");
				if(mizheIndex>-1){
					title = title.substring(0, mizheIndex);
				}
				String imgUrl = content.select(".promo-img img").attr("data-src");
				imgUrl = Base64.decode(imgUrl, "UTF-8");
				// hucdn.com的图片不予返回
				if(imgUrl.indexOf("hucdn.com") > -1)
				{
					continue;
				}
				imgUrl = imgUrl.replace("tbpic", "img");                                //tbpic替换成img
				imgUrl = imgUrl.replace("/bao", "/imgextra")                            ///bao替换成/imgextra，并补全taobaocdn.com域名
							.replace("/imgextra", ".taobaocdn.com/imgextra")
						.replace(".com.taobaocdn.com", ".com");
				if(imgUrl.lastIndexOf(".") > 0)
				{
					// 去掉扩展名及其前面的尺寸后缀
					imgUrl = "http://" + imgUrl.substring(0, imgUrl.lastIndexOf(".") - 8);
				}
				else
				{
					Log.i("url", imgUrl);
				}
				String price = content.select(".item-price-info").text();
				// The current price's first character becomes the currency sign; the original
				// price below is kept exactly as shown.
				price = "￥" + price.substring(1, price.length());
				String discount = "("+content.select(".discount .discount-icon").text()+")";
				String originalPrice = content.select(".discount .org-price").text();
				String beginTime = content.select(".buy-info").text();
				
				Goods goods = new Goods();
				goods.setBeginTime(beginTime);
				goods.setBuyUrl(buyUrl);
				goods.setImgUrl(imgUrl+GoodsCateOwner.BIG_IMAGE);
				goods.setThumbnailUrl(imgUrl+GoodsCateOwner.THUMBNAIL_IMAGE);
				goods.setOriginalPrice(originalPrice);
				goods.setPrice(price);
				goods.setTitle(title);
				goods.setDiscount(discount);
				goods.setTaobaoId(buyUrl);
				goods.setSite(GoodsCateOwner.SITE_MIZHE);
				goods.setIsTmall(GoodsCateOwner.T_ALL);
				goodslist.add(goods);
					
			}
			return goodslist;
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Pages below 8 map straight to portal pages. From page 8 on, each archive section spans three
	 * infinite-scroll parts, starting at section 2. Page 8 gives section 2 part 1. Page 10 gives
	 * 2+1=3 with remainder 0, corrected to section 2 part 3. Page 11 gives section 3 part 1.
	 */
	public List<Goods> get10AllGoodsByPageNum(int currentPage){
		String url ;
		if(currentPage < 8){
			url = "http://tuan.mizhe.com/portal/"+currentPage+".html?infinite=true";
		}else{
			 int switchPage = 2+(currentPage-7)/3;
			 
			 int showNum = (currentPage-7)%3;//提取余数判断
			 if(showNum == 0){
				 switchPage = switchPage - 1;
				 showNum = 3;
			 }
			 url = "http://tuan.mizhe.com/before/"+switchPage+"/"+showNum+".html?infinite=true";
		}
		return getGoodsListByUrl(url);
	}
	
	/**
	 * Page 1 is the plain first category page, and later pages go to recommendation parts, three
	 * per group. Page 2 gives group 1 part 2. Page 3 gives 1+1=2 with remainder 0, corrected to
	 * group 1 part 3. Page 4 gives group 2 part 1.
	 */
	public List<Goods> getNvZhuangList(int currenpage){
		String urlListPage="";
		if(1==currenpage){
			urlListPage="http://tuan.mizhe.com/l_default/nvzhuang/1.html";
		}else {
			int devInteger=currenpage/3;
			int remainder=currenpage%3;
			int page=1+devInteger;
			int showNum=remainder;
			if (remainder==0) {
				page=page-1;
				showNum=3;
			}
			urlListPage="http://tuan.mizhe.com/l_default/nvzhuang/recom/"+page+"/"+showNum+".html?infinite=true";
		}
		return getGoodsListByUrl(urlListPage);
	}
	
	/**
	 * Same page mapping as getNvZhuangList, for another category path.
	 */
	public List<Goods> getXieBaoList(int currenpage){
		String urlListPage="";
		if(1==currenpage){
			urlListPage="http://tuan.mizhe.com/l_default/xiebao/1.html";
		}else {
			int devInteger=currenpage/3;
			int remainder=currenpage%3;
			int page=1+devInteger;
			int showNum=remainder;
			if (remainder==0) {
				page=page-1;
				showNum=3;
			}
			urlListPage="http://tuan.mizhe.com/l_default/xiebao/recom/"+page+"/"+showNum+".html?infinite=true";
		}		
		return getGoodsListByUrl(urlListPage);
	}
	
	/**
	 * Same page mapping as getNvZhuangList, for another category path.
	 */
	public List<Goods> getJuJiaList(int currenpage){
		String urlListPage="";
		if(1==currenpage){
			urlListPage="http://tuan.mizhe.com/l_default/jujia/1.html";
		}else {
			int devInteger=currenpage/3;
			int remainder=currenpage%3;
			int page=1+devInteger;
			int showNum=remainder;
			if (remainder==0) {
				page=page-1;
				showNum=3;
			}
			urlListPage="http://tuan.mizhe.com/l_default/jujia/recom/"+page+"/"+showNum+".html?infinite=true";
		}		
		return getGoodsListByUrl(urlListPage);
	}
	
	/**
	 * Same page mapping as getNvZhuangList, for another category path.
	 */
	public List<Goods> getMeiZhuangList(int currenpage){
		String urlListPage="";
		if(1==currenpage){
			urlListPage="http://tuan.mizhe.com/l_default/meizhuang/1.html";
		}else {
			int devInteger=currenpage/3;
			int remainder=currenpage%3;
			int page=1+devInteger;
			int showNum=remainder;
			if (remainder==0) {
				page=page-1;
				showNum=3;
			}
			urlListPage="http://tuan.mizhe.com/l_default/meizhuang/recom/"+page+"/"+showNum+".html?infinite=true";
		}
		return getGoodsListByUrl(urlListPage);
	}
	
	/**
	 * Same page mapping as getNvZhuangList, for another category path.
	 */
	public List<Goods> getPeiShiList(int currenpage){
		String urlListPage="";
		if(1==currenpage){
			urlListPage="http://tuan.mizhe.com/l_default/peishi/1.html";
		}else {
			int devInteger=currenpage/3;
			int remainder=currenpage%3;
			int page=1+devInteger;
			int showNum=remainder;
			if (remainder==0) {
				page=page-1;
				showNum=3;
			}
			urlListPage="http://tuan.mizhe.com/l_default/peishi/recom/"+page+"/"+showNum+".html?infinite=true";
		}
		return getGoodsListByUrl(urlListPage);
	}
	
	/**
	 * Same page mapping as getNvZhuangList, for another category path.
	 */
	public List<Goods> getMeiShiList(int currenpage){
		String urlListPage="";
		if(1==currenpage){
			urlListPage="http://tuan.mizhe.com/l_default/meishi/1.html";
		}else {
			int devInteger=currenpage/3;
			int remainder=currenpage%3;
			int page=1+devInteger;
			int showNum=remainder;
			if (remainder==0) {
				page=page-1;
				showNum=3;
			}
			urlListPage="http://tuan.mizhe.com/l_default/meishi/recom/"+page+"/"+showNum+".html?infinite=true";
		}
		return getGoodsListByUrl(urlListPage);
	}
	
	/**
	 * Same page mapping as getNvZhuangList, for another category path.
	 */
	public List<Goods> getMuYingList(int currenpage){
		String urlListPage="";
		if(1==currenpage){
			urlListPage="http://tuan.mizhe.com/l_default/muying/1.html";
		}else {
			int devInteger=currenpage/3;
			int remainder=currenpage%3;
			int page=1+devInteger;
			int showNum=remainder;
			if (remainder==0) {
				page=page-1;
				showNum=3;
			}
			urlListPage="http://tuan.mizhe.com/l_default/muying/recom/"+page+"/"+showNum+".html?infinite=true";
		}
		return getGoodsListByUrl(urlListPage);
	}
	
	/**
	 * Same page mapping as getNvZhuangList, for another category path.
	 */
	public List<Goods> getQiTaList(int currenpage){
		String urlListPage="";
		if(1==currenpage){
			urlListPage="http://tuan.mizhe.com/l_default/qita/1.html";
		}else {
			int devInteger=currenpage/3;
			int remainder=currenpage%3;
			int page=1+devInteger;
			int showNum=remainder;
			if (remainder==0) {
				page=page-1;
				showNum=3;
			}
			urlListPage="http://tuan.mizhe.com/l_default/qita/recom/"+page+"/"+showNum+".html?infinite=true";
		}
		return getGoodsListByUrl(urlListPage);
	}
	
	/**
	 * Same page mapping, except that page 1 is a directory URL with no .html suffix and later
	 * pages sit under an all segment.
	 */
	public List<Goods> get9k9List(int currenpage){
		String urlListPage="";
		if(1==currenpage){
			urlListPage="http://tuan.mizhe.com/l_9kuai9/";
		}else {
			int devInteger=currenpage/3;
			int remainder=currenpage%3;
			int page=1+devInteger;
			int showNum=remainder;
			if (remainder==0) {
				page=page-1;
				showNum=3;
			}
			urlListPage="http://tuan.mizhe.com/l_9kuai9/all/recom/"+page+"/"+showNum+".html?infinite=true";
		}
		return getGoodsListByUrl(urlListPage);
	}
	
	/**
	 * Same mapping as get9k9List, for the other price tier.
	 */
	public List<Goods> get19k9List(int currenpage){
		String urlListPage="";
		if(1==currenpage){
			urlListPage="http://tuan.mizhe.com/l_19kuai9/";
		}else {
			int devInteger=currenpage/3;
			int remainder=currenpage%3;
			int page=1+devInteger;
			int showNum=remainder;
			if (remainder==0) {
				page=page-1;
				showNum=3;
			}
			urlListPage="http://tuan.mizhe.com/l_19kuai9/all/recom/"+page+"/"+showNum+".html?infinite=true";
		}
		return getGoodsListByUrl(urlListPage);
	}
	
	/**
	 * 获取优品会商品
	 */
	public List<Goods> getYoupinhuiGoods(String url,int currentPage){
		String listurl;
		// Any page of 1 or less, including 0, fetches the base page. Later pages use the
		// three-part mapping under a p_ segment; for example page 5 gives p_2/2.
		if(currentPage <= 1){
			listurl = url +".html";
		}else{
			int devInteger=currentPage/3;
			int remainder=currentPage%3;
			int page=1+devInteger;
			int showNum=remainder;
			if (remainder==0) {
				page=page-1;
				showNum=3;
			}
			listurl = url+"/"+"p_"+page+"/"+showNum+".html?infinite=true";
		}
		return getGoodsListByUrl(listurl);
	}
	
	/**
	 * Same three-part mapping, but the ranking pages take no infinite-scroll query and are parsed
	 * by getRemaiTopListByurl.
	 */
	public List<Goods> getReMaiTopList(int currenpage){
		String urlListPage="";
		if(1==currenpage){
			urlListPage="http://www.mizhe.com/l_b_ranking.html";
		}else{
			int devInteger=currenpage/3;
			int remainder=currenpage%3;
			int page=1+devInteger;
			int showNum=remainder;
			if (remainder==0) {
				page=page-1;
				showNum=3;
			}
			urlListPage="http://www.mizhe.com/l_b_ranking/"+page+"/"+showNum+".html";
		}
		return getRemaiTopListByurl(urlListPage);
	}
	
}
