/*
 * Holds one item of goods as a collector fills it in and as the list adapters and tests read it.
 * Every field is reached only through its plain getter and setter, and nothing checks the values.
 */
package com.dratalin.model;

/**
 * One deal item as a collector reads it from a site's page and the adapters show it.
 */
public class Goods {

	private String title;
	private String buyUrl;
	private String imgUrl;
	private String thumbnailUrl;
	/**
	 * Prices and the discount are kept as text, just as read, and are not parsed into numbers.
	 */
	private String price;
	private String originalPrice;
	private String discount;
	private String beginTime;
	private String taobaoId;
	/**
	 * isTmall and site are plain ints, and nothing in this class limits their values.
	 */
	private int isTmall;
	private int site;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBuyUrl() {
		return buyUrl;
	}

	public void setBuyUrl(String buyUrl) {
		this.buyUrl = buyUrl;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getTaobaoId() {
		return taobaoId;
	}

	public void setTaobaoId(String taobaoId) {
		this.taobaoId = taobaoId;
	}

	public int getIsTmall() {
		return isTmall;
	}

	public void setIsTmall(int isTmall) {
		this.isTmall = isTmall;
	}

	public int getSite() {
		return site;
	}

	public void setSite(int site) {
		this.site = site;
	}
}
