/*
 * Binds a list of Goods to full-width list rows, reusing inflated rows through a ViewHolder kept
 * as each row's tag. Each bind resets the image to a loading drawable and asks the ImageLoader to
 * fill it from the item's image URL. It then fills in the title, start time, prices, row number
 * and discount, and labels the buy button by whether the item is a Tmall item. A scroll-busy flag,
 * set from outside, is passed to the loader and turns off click wiring. Clicks open
 * GoodsDetailActivity with the item's site, buy URL and Taobao id.
 */
package com.dratalin.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridevex.mstrain.R;
import com.dratalin.activity.GoodsDetailActivity;
import com.dratalin.cache.ImageLoader;
import com.dratalin.collect.GoodsCateOwner;
import com.dratalin.model.Goods;
import com.dratalin.util.CommonUtil;

import java.util.List;

public class GoodsItemAdapter extends BaseAdapter implements OnClickListener {

	private List<Goods> goodsList = null;

	private Context context;

	LayoutInflater inflater;
	ImageLoader mImageLoader;

	/**
	 * Set by the list's owner through setFlagBusy and read on each getView, so a change affects
	 * only rows bound after it.
	 */
	private boolean scrollBusy = false; // 是否当前的状态为 滚动
	private int imageWidth = 0;

	public GoodsItemAdapter(List<Goods> goodsList, Context context) {
		this.goodsList = goodsList;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		mImageLoader = new ImageLoader(context);
		// Screen width less 20 dp in pixels. If 20 dp converts to 40 pixels on a 720-pixel screen,
		// images load at 680 pixels wide.
		imageWidth = CommonUtil.getScreenWidth(context) - CommonUtil.dip2px(context, 20);
	}

	public boolean getFlagBusy() {
		return scrollBusy;
	}

	public void setFlagBusy(boolean needBusy) {
		this.scrollBusy = needBusy;
	}

	public int getCount() {
		// A null list reports zero rows, so the list view requests no positions from getView or
		// getItem.
		return goodsList == null ? 0 : goodsList.size();
	}

	public Object getItem(int position) {
		return goodsList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View view = null;
		ViewHolder holder = null;

		if (goodsList != null) {
			// With no recycled row, the layout is inflated once and each child view is looked up
			// and stored in the holder, so later reuse skips findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.goods_item, null);
				holder.titleTxtView = (TextView) view
						.findViewById(R.id.titleTxtView);
				holder.detailImgView = (ImageView) view
						.findViewById(R.id.detailImgView);
				holder.beginTimeTxtView = (TextView) view
						.findViewById(R.id.beginTimeTxtView);
				holder.priceTxtView = (TextView) view
						.findViewById(R.id.priceTxtView);
				holder.originalPriceTxtView = (TextView) view
						.findViewById(R.id.originalPriceTxtView);
				holder.numberTxtView = (TextView) view
						.findViewById(R.id.numberTxtView);
				holder.discountTxtView = (TextView) view
						.findViewById(R.id.discountTxtView);
				holder.detailLayoutView = (RelativeLayout) view
						.findViewById(R.id.detailLayoutView);
				holder.qianggouBtn = (Button) view.findViewById(R.id.qianggouBtn);
				view.setTag(holder);

			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}

			// The image is reset first so that a recycled row does not show the previous item's
			// picture while the new one loads.
			holder.detailImgView.setImageResource(R.drawable.bg_loading_big);
			mImageLoader.DisplayImage(goodsList.get(position).getImgUrl(),
					holder.detailImgView, scrollBusy, imageWidth); 
			holder.titleTxtView.setText(goodsList.get(position).getTitle());
			holder.beginTimeTxtView.setText(goodsList.get(position)
					.getBeginTime());
			// Concatenating with an empty string hands the price to setText as a String.
			holder.priceTxtView.setText("" + goodsList.get(position).getPrice());
			holder.originalPriceTxtView.setText(goodsList.get(position)
					.getOriginalPrice());
			// 添加中划线
			holder.originalPriceTxtView.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
			// 商品序号
			holder.numberTxtView.setText(String.valueOf(position + 1));
			// A null or empty discount clears the field. The else branch matters because a
			// recycled row would otherwise keep the previous item's discount text.
			if (goodsList.get(position).getDiscount() != null
					&& !goodsList.get(position).getDiscount().equals("")) {
				holder.discountTxtView.setText(goodsList.get(position)
						.getDiscount());
			} else {
				holder.discountTxtView.setText("");
			}
			// Only T_TMALL gets the Tmall label. Every other owner value falls through to the
			// Taobao label.
			if (goodsList.get(position).getIsTmall() == GoodsCateOwner.T_TMALL) {
				holder.qianggouBtn.setText("去天猫抢购");
			} else {
				holder.qianggouBtn.setText("去淘宝抢购");
			}
			if (!scrollBusy) { // 不在快速滑动时才设置点击
				// Each bind builds new listeners holding this item's site, buy URL and Taobao id.
				// The button and the whole detail layout open the same detail screen.
				holder.qianggouBtn.setOnClickListener(new DetailClickListener(goodsList.get(position).getSite(), goodsList.get(position).getBuyUrl(), goodsList.get(position).getTaobaoId()));
				holder.detailLayoutView.setOnClickListener(new DetailClickListener(goodsList.get(position).getSite(), goodsList.get(position).getBuyUrl(), goodsList.get(position).getTaobaoId()));
			}
		}
		// This is null only when the list is null, a case getCount keeps the list view from
		// reaching.
		return view;
	}

	public void onClick(View v) {
	
	}

	static class ViewHolder {
		private TextView titleTxtView;
		private ImageView detailImgView;
		private TextView beginTimeTxtView;
		private TextView priceTxtView;
		private TextView originalPriceTxtView;
		private TextView numberTxtView;
		private RelativeLayout detailLayoutView;
		private Button qianggouBtn;
		private TextView discountTxtView;
	}
	
	/**
	 * Copies one item's values when the row is bound and passes them as the extras site, buyUrl
	 * and taobaoId when it starts GoodsDetailActivity from the adapter's context.
	 */
	class DetailClickListener implements OnClickListener {
		int site;
		String buyUrl;
		String taobaoId;
		
		public DetailClickListener(int site, String buyUrl, String taobaoId) {
			this.site = site;
			this.buyUrl = buyUrl;
			this.taobaoId = taobaoId;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.putExtra("site", site);
			intent.putExtra("buyUrl", buyUrl);
			intent.putExtra("taobaoId", taobaoId);
			intent.setClass(context, GoodsDetailActivity.class);
			context.startActivity(intent);
		}
	}

}
