/*
 * Runs a captcha-answer practice screen: a tap on the image fetches a new challenge in the
 * background, shows a countdown and then the image, and the answer button checks the typed text
 * and reports how long the answer took. onCreate starts statistics, shows a welcome dialog that
 * handler_getShowConfig dismisses two seconds later, and loads a banner ad. getBitmapThread runs
 * on the shared single-thread executor, writes result_answer, isNetworkError and its own bitmap,
 * and reports back through handlerImg messages. isGeting blocks a second fetch until a message
 * with what 0 arrives. The remaining buttons open GoodsActivity or ask before closing.
 */
package com.dratalin.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridevex.mstrain.R;
import com.qq.e.ads.AdListener;
import com.qq.e.ads.AdRequest;
import com.qq.e.ads.AdSize;
import com.qq.e.ads.AdView;
import com.dratalin.util.CommonUtil;
import com.dratalin.util.Constants;
import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatService;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class MSTrainActivity extends Activity implements OnClickListener {
	private ImageView img_securityCode, img_clearAnswer;
	private EditText edit_codeAnswer;
	private Button btn_answerCode, btn_miaoshaRecommend;
	private RelativeLayout bannerContainer;
	private AdView bannerAD;
	/**
	 * A single thread, shared by every instance, means image fetches never run at the same time.
	 */
	private static ExecutorService executorService = Executors.newFixedThreadPool(1);
	/**
	 * Written by the worker thread before the image download; it stays empty if parsing fails, and
	 * empty never matches because empty input is rejected first.
	 */
	private String result_answer = "";
	private TextView text_answerResult;
	/**
	 * Set by beginGetImg and cleared only when handlerImg handles what 0.
	 */
	private boolean isGeting = false;
	/**
	 * Set on an unknown host in either request, and read by handlerImg before each message is
	 * handled.
	 */
	private boolean isNetworkError = false;
	private Dialog welcomeDialog;
	private LinearLayout lin_goods;
	/**
	 * Boxed Long, null until the first what 0 message; the answer timer counts from this value.
	 */
	private Long getBmpTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mstrain);
		try {
			// A failed start is only printed and the activity carries on.
			StatService.startStatService(this, "YOUR_MTA_APP_KEY", "2.0.3");
		} catch (MtaSDkException e1) {
			e1.printStackTrace();
		}
		img_securityCode = (ImageView) findViewById(R.id.img_securityCode);
		edit_codeAnswer = (EditText) findViewById(R.id.edit_codeAnswer);
		btn_answerCode = (Button) findViewById(R.id.btn_answerCode);
		img_clearAnswer = (ImageView) findViewById(R.id.img_clearAnswer);
		text_answerResult = (TextView) findViewById(R.id.text_answerResult);
		btn_miaoshaRecommend = (Button) findViewById(R.id.btn_miaoshaRecommend);
		lin_goods = (LinearLayout) findViewById(R.id.lin_goods);
		btn_answerCode.setOnClickListener(this);
		img_securityCode.setOnClickListener(this);
		img_clearAnswer.setOnClickListener(this);
		btn_miaoshaRecommend.setOnClickListener(this);
		lin_goods.setOnClickListener(this);
		// The dialog is shown before getShowConfig queues its dismissal.
		initWelcomeDiaLog();
		getShowConfig();
		showBannerAD();
	}

	// 统计开始
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	// 初始化欢迎界面弹窗
	private void initWelcomeDiaLog() {
		welcomeDialog = new Dialog(this, R.style.WelcomeDialog);
		View dialogView = LayoutInflater.from(this).inflate(
				R.layout.dialog_welcome, null);
		ImageView welcomeLogo = (ImageView) dialogView
				.findViewById(R.id.welcomeLogo);
		TextView welcomeDescribe = (TextView) dialogView
				.findViewById(R.id.welcomeDescribe);
		Animation downAnimation = AnimationUtils
				.loadAnimation(this, R.anim.welcome_logo_down);
		// setFillAfter keeps each view at the end position of its animation.
		downAnimation.setFillAfter(true);
		Animation upAnimation = AnimationUtils
				.loadAnimation(this, R.anim.welcome_logo_up);
		upAnimation.setFillAfter(true);
		welcomeLogo.setAnimation(downAnimation);
		welcomeDescribe.setAnimation(upAnimation);
		downAnimation.start();
		upAnimation.start();
		welcomeDialog.setContentView(dialogView);
		// Not cancelable, so only the delayed handler message closes it.
		welcomeDialog.setCancelable(false);
		welcomeDialog.show();
	}

	// 延时关闭欢迎画面
	@SuppressLint("HandlerLeak")
	private Handler handler_getShowConfig = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Dismisses on any message; the what value set in getShowConfig is not checked.
			welcomeDialog.dismiss();// 关闭欢迎画面提示。
		}
	};

	private void getShowConfig() {
		Message msg = handler_getShowConfig.obtainMessage();
		msg.what = 1;
		// 2000 ms is how long the welcome dialog stays up.
		handler_getShowConfig.sendMessageDelayed(msg, 2000);
	}

	// 时间差
	private String getTimeDiffer(Long mytime, Long reltime) {
		// Splits the absolute gap into units and leaves out any unit that is zero; e.g. 90061001
		// ms gives 1天1时1分1秒1毫秒, 2500 ms gives 2秒500毫秒, and 0 gives an empty string.
		Long diff = Math.abs(mytime - reltime);
		Long day = diff / (24 * 60 * 60 * 1000);
		Long hour = (diff / (60 * 60 * 1000) - day * 24);
		Long min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
		Long secone = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
		Long millSecone = diff % 1000;
		String dayStr = "", hourStr = "", minStr = "", seconeStr = "", millSeconeStr = "";
		if (day > 0) {
			dayStr = String.valueOf(day) + "天";
		}
		if (hour > 0) {
			hourStr = String.valueOf(hour) + "时";
		}
		if (min > 0) {
			minStr = String.valueOf(min) + "分";
		}
		if (secone > 0) {
			seconeStr = String.valueOf(secone) + "秒";
		}
		if (millSecone > 0) {
			millSeconeStr = String.valueOf(millSecone) + "毫秒";
		}
		return dayStr + hourStr + minStr + seconeStr + millSeconeStr;
	}

	private Handler handlerImg = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Checked before the switch, so the toast comes with whichever message arrives while
			// the flag is set.
			if (isNetworkError) {
				CommonUtil.showToask(MSTrainActivity.this, "网络错误，请检查网络连接");
			}
			switch (msg.what) {
			// Case 0 ends a fetch: it re-enables fetching, shows the bitmap (null if the download
			// failed) and starts the answer timer.
			case 0:
				isGeting = false;
				Bitmap bmp = (Bitmap) msg.obj;
				img_securityCode.setImageBitmap(bmp);
				getBmpTime = System.currentTimeMillis();
				break;
			case 1:
				img_securityCode.setImageResource(R.drawable.count_down_1);
				break;
			case 2:
				img_securityCode.setImageResource(R.drawable.count_down_2);
				break;
			case 3:
				img_securityCode.setImageResource(R.drawable.count_down_3);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * whatState starts at 4 and drives the countdown that follows the network work.
	 */
	class getBitmapThread implements Runnable {
		Bitmap bmp;
		int whatState = 4;

		@Override
		public void run() {
			try {
				Document doc = Jsoup.connect("http://miaosha.example/miao/miao.asp")
						.get();
				// The page text is read as comma-separated fields, the first naming the image and
				// the second being the answer; e.g. "abc,xyz" gives image abc and answer xyz. With
				// no comma, index 1 throws, the outer catch runs and bmp stays null.
				String htmlStr = doc.text();
				String[] htmlArray = htmlStr.split(",");
				String imgStr = htmlArray[0];
				result_answer = htmlArray[1];
				String imgUrlStr = "http://miaosha.example/miao/img/" + imgStr + ".jpg";
				isNetworkError = false;
				// The image download has its own handlers, so a bad image URL is logged with that
				// URL while result_answer stays set.
				try {
					URL imageUrl = new URL(imgUrlStr);
					HttpURLConnection conn = (HttpURLConnection) imageUrl
							.openConnection();
					conn.setConnectTimeout(30000);
					conn.setReadTimeout(30000);
					conn.setInstanceFollowRedirects(true);
					InputStream is = conn.getInputStream();
					// The finally closes the stream and the connection even if decoding throws.
					try {
						bmp = BitmapFactory.decodeStream(is);
					} finally {
						is.close();
						conn.disconnect();
					}
					isNetworkError = false;
				} catch (UnknownHostException e) {
					Log.i("info", "网络错误，请检查网络连接");
					isNetworkError = true;
					e.printStackTrace();
				} catch (Exception e) {
					Log.i("info", "图片地址出错:" + imgUrlStr);
				}
			} catch (UnknownHostException e) {
				Log.i("info", "网络错误，请检查网络连接");
				isNetworkError = true;
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs after the requests, whatever their outcome: starting from 4 it sleeps one
			// second per step and sends what 3, 2, 1 and then 0, so the countdown images appear in
			// that order.
			while (whatState > 0) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
				whatState--;
				Message msg = handlerImg.obtainMessage();
				msg.what = whatState;
				handlerImg.sendMessage(msg);// 告诉主线程该刷新图片了
			}
			// The final what 0 message carries bmp, which is null if either request failed.
			Message msg = handlerImg.obtainMessage();
			msg.what = 0;
			msg.obj = bmp;
			handlerImg.sendMessage(msg);// 告诉主线程该刷新图片了
		}
	}

	// 点击获取图像，开始答题等操作。
	private void beginGetImg() {
		// Further taps are ignored while a fetch is pending.
		if (!isGeting) {
			text_answerResult.setText("");
			edit_codeAnswer.setText("");
			img_securityCode.setImageResource(R.drawable.code_begin);
			result_answer = "";
			isGeting = true;
			// Clears the result, the input, the image and the answer before a new fetch starts.
			executorService.submit(new getBitmapThread());
		}
	}

	// 退出提示弹窗。
	protected void dialog() {
		// Confirm dismisses the dialog and finishes the activity; cancel only dismisses it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定要退出秒杀练习器?");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	// 返回功能
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back shows the exit dialog instead of leaving; the method returns false in every case.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			dialog();
		}
		return false;
	}

	/**
	 * 显示底部的广告横幅ADS
	 */
	private void showBannerAD() {
		// Any exception while building the ad is swallowed, so a failed banner does not stop the
		// screen.
		try {
			bannerContainer = (RelativeLayout) this
					.findViewById(R.id.bannercontainer);
			bannerAD = new AdView(this, AdSize.BANNER, "YOUR_GDT_APP_ID",
					Constants.BannerPosId);
			bannerAD.setAdListener(new AdListener() {
				@Override
				public void onNoAd() {
				}

				@Override
				public void onBannerClosed() {
				}

				@Override
				public void onAdReceiv() {
				}

				@Override
				public void onAdExposure() {
				}

				@Override
				public void onAdClicked() {
				}
			});
			// Clearing first leaves the container holding only the one ad view.
			bannerContainer.removeAllViews();
			bannerContainer.addView(bannerAD);
			bannerAD.fetchAd(new AdRequest());
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_goods:
		// The goods row and the recommend button both fall through to the same GoodsActivity
		// launch.
		case R.id.btn_miaoshaRecommend:
			Intent intentRecommend = new Intent(MSTrainActivity.this,
					GoodsActivity.class);
			startActivity(intentRecommend);
			break;
		case R.id.img_securityCode:
			beginGetImg();
			break;
		case R.id.img_clearAnswer:
			edit_codeAnswer.setText("");
			break;
		case R.id.btn_answerCode:
			// The input is lowercased but result_answer is compared as received, so an answer that
			// contains capitals never matches.
			Log.i("info", result_answer);
			if (edit_codeAnswer.length() > 0) {
				String eidt_answerCode = edit_codeAnswer.getText().toString()
						.toLowerCase();
				if (eidt_answerCode.equals(result_answer)) {
					// The time runs from getBmpTime, set when the image was shown, until now.
					String useingTime = getTimeDiffer(
							System.currentTimeMillis(), getBmpTime);
					text_answerResult.setText("恭喜你答对了,用时" + useingTime);
				} else {
					text_answerResult.setText("答错了");
				}
			} else {
				CommonUtil.showToask(this, "请输入验证码!");
			}
			break;
		default:
			break;
		}
	}
}
