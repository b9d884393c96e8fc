/*
 * Shows a product page in an in-app WebView, first turning the incoming buyUrl into a jump link
 * chosen by the site extra. onCreate reads the extras, then initWebWiew installs the WebView
 * clients and starts a background thread whose initTaokeUrl builds taokeUrl and posts its load to
 * the UI thread. When a page under the redirect prefix finishes loading, printBodyHtml injects a
 * script that sends the body HTML back through a prompt. onJsPrompt routes that prompt to
 * InJavaScriptLocalObj.showSource, which may replace taokeUrl with the link it finds and load it.
 * taokeUrl is shared by this flow, the toolbar and the open-in-browser popup.
 */
package com.dratalin.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.pridevex.mstrain.R;
import com.dratalin.collect.GoodsCateOwner;
import com.dratalin.collect.MiZheCollect;
import com.dratalin.util.CommonUtil;
import com.tencent.stat.StatService;

import org.jsoup.Jsoup;

public class GoodsDetailActivity extends Activity implements OnClickListener {
	private WebView webView;
	private LinearLayout closeView, backView, nextView, refreshView,
			lin_showInBrower;
	ProgressBar progressBar;
	/**
	 * taokeUrl starts null and is first set off the UI thread by initTaokeUrl, then possibly
	 * replaced by showSource; every load and the browser intent read it.
	 */
	private String buyUrl, taokeUrl;
	private int site;
	private MiZheCollect mizheCollect = new MiZheCollect();
	private PopupWindow popWindow_showinBrower;
	private boolean isPrintTmallBody = false;
	/**
	 * Not registered with addJavascriptInterface; the page reaches it only through the prompt that
	 * onJsPrompt intercepts.
	 */
	private final InJavaScriptLocalObj localObj = new InJavaScriptLocalObj();

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_detail);
		webView = (WebView) findViewById(R.id.webview);
		progressBar = (ProgressBar) findViewById(R.id.progressBar); // 进度条控件
		closeView = (LinearLayout) findViewById(R.id.closeView);
		backView = (LinearLayout) findViewById(R.id.backView);
		nextView = (LinearLayout) findViewById(R.id.nextView);
		refreshView = (LinearLayout) findViewById(R.id.refreshView);
		lin_showInBrower = (LinearLayout) findViewById(R.id.lin_showInBrower);
		closeView.setOnClickListener(this);
		backView.setOnClickListener(this);
		nextView.setOnClickListener(this);
		refreshView.setOnClickListener(this);
		lin_showInBrower.setOnClickListener(this);

		// 接收Intent发来的数据，拿到网址，打开对应页面。
		Intent intent = getIntent();
		// A missing site extra defaults to 0, which lands in the default branch of initTaokeUrl.
		site = intent.getIntExtra("site", 0);
		buyUrl = intent.getStringExtra("buyUrl");
		CommonUtil.showToask(this, "提示： 部分商品可能需拍前自动改价");
		// initWebWiew must run after site and buyUrl are set, because the thread it starts reads
		// them at once.
		initWebWiew();
		initBrowerPopWindow();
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

	// 根据不同的来源开始拼接淘客链接。
	private void initTaokeUrl() {
		// Runs on the worker thread started in initWebWiew, so it only builds the string and
		// leaves loadUrl to the UI thread.
		String taobaoId;// 不同来源拿ID方式不同，分别处理。
		// Site 2 gets the id from MiZheCollect, site 6 loads buyUrl unchanged, and every other
		// site takes the value of the link's id parameter.
		switch (site) {
		case GoodsCateOwner.SITE_MIZHE:
			taobaoId = MiZheCollect.getTaobaoidFormDetailPage(buyUrl);
			taokeUrl = "http://api.zhui.cn/utility/TaoBaoUrlJump.aspx?UserID=YOUR_USER_ID&NumID="
					+ taobaoId
					+ "&taoke_nickName=demo_shop&SoftID=YOUR_SOFT_ID&SCID=YOUR_SCID";
			break;
		case GoodsCateOwner.SITE_MIAOSHA_TAOBAO:
			taokeUrl = buyUrl;
			break;
		default:
			// Only a parameter named id counts, not one such as sid; a URL without one is loaded
			// unchanged. For "a?sid=9&id=123&x=1" the id is "123".
			int beginflag = buyUrl.indexOf("?id=")/* 通用字段 */;
			// The '&id=' form is tried only when '?id=' is absent; for "item?id=42&x=1" the first
			// search finds index 4, and substring(8) split on '&' yields "42".
			if (beginflag < 0)
				beginflag = buyUrl.indexOf("&id=");
			// A match at index 0 is treated like no match, so such a URL is loaded unchanged.
			if (beginflag > 0) {
				taobaoId = buyUrl.substring(beginflag + 4).split("&")[0];
				taokeUrl = "http://api.zhui.cn/utility/TaoBaoUrlJump.aspx?UserID=YOUR_USER_ID&NumID="
						+ taobaoId
						+ "&taoke_nickName=demo_shop&SoftID=YOUR_SOFT_ID&SCID=YOUR_SCID";
			} else {
				taokeUrl = buyUrl;
			}
			break;
		}
		// WebView calls belong on the UI thread, so the load is posted rather than made on this
		// worker thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl(taokeUrl);
			}
		});

	}

	// 弹窗提示同时跳转浏览器
	private void initBrowerPopWindow() {
		View popView = LayoutInflater.from(this).inflate(
				R.layout.popwindow_showinbrower, null);
		LinearLayout lin_beginJumpBrower = (LinearLayout) popView
				.findViewById(R.id.lin_beginJumpBrower);
		lin_beginJumpBrower.setOnClickListener(this);
		popWindow_showinBrower = new PopupWindow(popView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Focusable and outside-touchable, together with a background drawable, let a tap outside
		// or the back key close the popup.
		popWindow_showinBrower.setFocusable(true);
		popWindow_showinBrower.setOutsideTouchable(true);
		popWindow_showinBrower.setBackgroundDrawable(new BitmapDrawable());
	}

	// 初始化webView,添加监听等.
	// 因为要拼接淘客链接，所以需要先在浏览器回调，页面加载完成后，再拿到body，解析出需要的真实href
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebWiew() {
		WebSettings webSettings = webView.getSettings();
		webView.setVerticalScrollBarEnabled(true);
		// JavaScript must be on for the script that printBodyHtml injects.
		webSettings.setJavaScriptEnabled(true); // 支持JS
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(false); // 不按比例缩放
		// 设置监听
		webView.setWebViewClient(new WebViewClient() {

			// Returning false keeps every link navigation inside this WebView instead of handing
			// it to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Only the redirect page triggers the body extraction; other pages, including the
				// one showSource loads, are left alone.
				if (url.indexOf("http://taoke-shop.example/TK/R.aspx?BuyID") == 0) {
					printBodyHtml();
				}
			}
		});
		// 设置监听，主要作用是设置网页进度条
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsPrompt(WebView view, String url, String message,
					String defaultValue, JsPromptResult result) {
				// Both the marker message and the redirect-page URL must match, and any other
				// prompt gets the default handling; confirm() completes the page's prompt call
				// before the HTML is handled.
				if ("local_obj:showSource".equals(message) && url != null
						&& url.indexOf("http://taoke-shop.example/TK/R.aspx?BuyID") == 0) {
					result.confirm();
					localObj.showSource(defaultValue);
					return true;
				}
				return super.onJsPrompt(view, url, message, defaultValue, result);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Progress 100 hides the bar; any lower value shows the bar with that value.
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				} else {
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(newProgress);
					progressBar.postInvalidate();
				}
			}
		});

		// 用子线程去加载淘客链接。
		new Thread(new Runnable() {
			@Override
			public void run() {
				initTaokeUrl();
			}
		}).start();

	}

	// 这步才是拿到JS的关键所在，取得拼接好了的网页Body数据。
	private void printBodyHtml() {
		// The page has already loaded when this runs, so the script calls getBody after 1000 ms,
		// then returns the whole body innerHTML through the prompt bridge above.
		webView.loadUrl("javascript:setTimeout('getBody()',1000);"
				+ "function getBody(){"
				+ "window.prompt('local_obj:showSource', document.getElementsByTagName('body')[0].innerHTML)"
				+ "};");
	}

	// 这是为了去拿到最终真实的网页html代码进行源码分析
	final class InJavaScriptLocalObj {
		public void showSource(String html) {
			// The href of the element with id "bigimg" is the candidate link; without one it is
			// empty.
			String realUrl = Jsoup.parse(html).select("#bigimg")
					.attr("href");
			// indexOf(...) == 0 is a prefix test; an empty href gives -1, so nothing is loaded and
			// taokeUrl keeps its value.
			if (realUrl.indexOf("http://redirect.simba.taobao.com") == 0) {
				taokeUrl = realUrl;
				// The load is posted through runOnUiThread, the same way as the first load.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						webView.loadUrl(taokeUrl);
					}
				});
			}
		}
	}

	// 重写返回功能.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a held key acts; the method returns false in every case.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				CommonUtil.showToask(this, "已经是第一页");
			}
		}
		return false;
	}

	// 点击各种事件.
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.lin_showInBrower:
			// A second tap while the popup is showing does nothing; the popup hangs below the same
			// toolbar item.
			if (!popWindow_showinBrower.isShowing()) {
				popWindow_showinBrower.showAsDropDown(lin_showInBrower);
			}
			break;
		case R.id.backView:
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				CommonUtil.showToask(this, "已经是第一页");
			}
			break;
		case R.id.nextView:
			if (webView.canGoForward()) {
				webView.goForward();
			} else {
				CommonUtil.showToask(this, "已经是最后一页");
			}
			break;
		case R.id.refreshView:
			webView.reload();
			CommonUtil.showToask(this, "刷新中…");
			break;
		case R.id.closeView:
			this.finish();
			break;
		// Hands the current taokeUrl, not the page now on screen, to an external activity through
		// a browsable VIEW intent.
		case R.id.lin_beginJumpBrower:
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			intent.addCategory("android.intent.category.BROWSABLE");
			intent.setData(Uri.parse(taokeUrl));
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
