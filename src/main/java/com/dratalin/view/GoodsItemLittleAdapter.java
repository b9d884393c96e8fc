/*
 * Binds Goods to compact list rows, reusing each row's views through a ViewHolder tag. Each bind
 * resets the thumbnail to a loading drawable and submits a LoadImage task to a static pool shared
 * by every instance; that task asks the ImageLoader to load the thumbnail URL. Title, start time,
 * prices, row number, a Tmall or Taobao badge and the discount are filled in directly. Tapping the
 * row opens GoodsDetailActivity with the item's site, buy URL and Taobao id.
 */
package com.dratalin.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridevex.mstrain.R;
import com.dratalin.activity.GoodsDetailActivity;
import com.dratalin.cache.ImageLoader;
import com.dratalin.collect.GoodsCateOwner;
import com.dratalin.model.Goods;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GoodsItemLittleAdapter extends BaseAdapter {

	private List<Goods> goodsList = null;

	private ImageLoader mImageLoader;

	private Context context;

	private LayoutInflater inflater;

	/**
	 * At most five thumbnail tasks run at once. Further submissions wait in the pool's queue. All
	 * adapters share the pool, so showing a list screen again starts no more threads.
	 */
	private static ExecutorService executorService = Executors.newFixedThreadPool(5);

	public GoodsItemLittleAdapter(List<Goods> goodsList, Context context) {
		this.goodsList = goodsList;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		mImageLoader = new ImageLoader(context);
	}

	public int getCount() {
		// A null list reports zero rows, so the list view requests no positions.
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
			// With no recycled row, the compact layout is inflated and its child views are stored
			// in a new holder set as the row's tag.
			if (convertView == null) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.goods_item_little, null);
				holder.goodsItemView = (LinearLayout) view
						.findViewById(R.id.goodsItemView);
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
				holder.taobaoIcon = (TextView) view.findViewById(R.id.taobaoIcon);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}

			// The loading drawable is shown first so that a recycled row does not keep the
			// previous item's thumbnail.
			holder.detailImgView.setImageResource(R.drawable.bg_loading_big);
			// Each bind submits one task holding the thumbnail URL and this row's ImageView. No
			// busy flag is consulted here.
			executorService.submit(new LoadImage(goodsList.get(position)
					.getThumbnailUrl(), holder.detailImgView));
			holder.titleTxtView.setText(goodsList.get(position).getTitle());
			holder.beginTimeTxtView.setText(goodsList.get(position)
					.getBeginTime());
			holder.priceTxtView.setText(goodsList.get(position).getPrice());
			holder.originalPriceTxtView.setText(goodsList.get(position)
					.getOriginalPrice());
			// Positions start at zero, so the first row shows 1.
			holder.numberTxtView.setText(String.valueOf(position + 1));
			// The listener is replaced on every bind, so a reused row opens the item it currently
			// shows.
			holder.goodsItemView.setOnClickListener(new DetailClickListener(goodsList.get(position).getSite(), goodsList.get(position).getBuyUrl(), goodsList.get(position).getTaobaoId()));
			// There are three cases: T_TMALL and T_TAOBAOC each set a label and its colour, while
			// any other value blanks the label and leaves whatever colour the row last had.
			if(goodsList.get(position).getIsTmall() == GoodsCateOwner.T_TMALL) {
				holder.taobaoIcon.setText("天猫");
				holder.taobaoIcon.setTextColor(context.getResources().getColor(R.color.tmallIcon));
			} else if(goodsList.get(position).getIsTmall() == GoodsCateOwner.T_TAOBAOC) {
				holder.taobaoIcon.setText("淘宝");
				holder.taobaoIcon.setTextColor(context.getResources().getColor(R.color.taobaoIcon));
			} else {
				holder.taobaoIcon.setText("");
			}
			// A null or empty discount clears the field, so a reused row does not keep an earlier
			// item's discount.
			if (goodsList.get(position).getDiscount() != null
					&& !goodsList.get(position).getDiscount().equals(""))
				holder.discountTxtView.setText(goodsList.get(position)
						.getDiscount());
			else
				holder.discountTxtView.setText("");
		}
		return view;
	}

	static class ViewHolder {
		private LinearLayout goodsItemView;
		private TextView titleTxtView;
		private ImageView detailImgView;
		private TextView beginTimeTxtView;
		private TextView priceTxtView;
		private TextView originalPriceTxtView;
		private TextView numberTxtView;
		private TextView discountTxtView;
		private TextView taobaoIcon;
	}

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

	/**
	 * Run by the shared pool. It holds one URL and target view and forwards them to the adapter's
	 * ImageLoader.
	 */
	class LoadImage implements Runnable {
		ImageView detailImage;
		String url;

		public LoadImage(String url, ImageView detailImage) {
			this.url = url;
			this.detailImage = detailImage;
		}

		@Override
		public void run() {
			// Passes busy as false and width as 0, whereas GoodsItemAdapter passes its scroll flag
			// and computed width.
			mImageLoader.DisplayImage(url, detailImage, false, 0);
		}
	}
}
