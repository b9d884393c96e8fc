/*
 * Checks which page GoodsDetailActivity loads into its WebView for a given site code and buy link,
 * passed as the Intent extras "site" and "buyUrl". open builds the activity, and loadedUrl polls
 * the WebView shadow while draining the main looper until a URL shows up. Site 6 loads the buy
 * link unchanged, while sites 0 and 2 load JUMP plus an item id and fixed query parameters. The
 * last test feeds the page-finished hook and the JavaScript prompt by hand through the shadow's
 * clients.
 */
package com.dratalin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.dratalin.WebRule;
import com.pridevex.mstrain.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailActivityTest {
	@Rule
	public WebRule web = new WebRule();

	/**
	 * Common prefix of every jump link expected below; the item id is appended right after NumID=.
	 */
	static final String JUMP = "http://api.zhui.cn/utility/TaoBaoUrlJump.aspx?UserID=YOUR_USER_ID&NumID=";

	static GoodsDetailActivity open(int site, String buyUrl) {
		Intent intent = new Intent().putExtra("site", site).putExtra("buyUrl", buyUrl);
		// setup runs create, start and resume before returning, so the activity has already begun
		// working out its link.
		return Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
	}

	/** Waits for the link that the activity works out on its own thread. */
	static String loadedUrl(GoodsDetailActivity activity) throws InterruptedException {
		ShadowWebView webView = shadowOf((WebView) activity.findViewById(R.id.webview));
		// Up to 200 rounds of 50 ms, about ten seconds; each round idles the main looper so work
		// posted back from another thread reaches the WebView, and null comes back if nothing
		// loaded in time.
		for (int i = 0; i < 200 && webView.getLastLoadedUrl() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return webView.getLastLoadedUrl();
	}

	@Test
	public void miaoshaItemLoadsItsBuyUrlAsItIs() throws Exception {
		String buyUrl = "http://detail.tmall.com/item.htm?id=42";
		assertEquals(buyUrl, loadedUrl(open(6, buyUrl)));
	}

	@Test
	public void mizheItemLoadsTheJumpLinkWithTheIidOfItsDetailPage() throws Exception {
		// The expected id 36001000101 is not the 101 of the link but the one
		// MiZheCollect.getTaobaoidFormDetailPage returns for this detail page.
		assertEquals(JUMP + "36001000101&taoke_nickName=demo_shop&SoftID=YOUR_SOFT_ID&SCID=YOUR_SCID",
				loadedUrl(open(2, "http://tuan.mizhe.com/detail/101.html")));
	}

	@Test
	public void linkWithIdLoadsTheJumpLinkAndOpensItInTheBrowser() throws Exception {
		GoodsDetailActivity activity = open(0, "http://item.taobao.com/item.htm?id=42");
		String jump = JUMP + "42&taoke_nickName=demo_shop&SoftID=YOUR_SOFT_ID&SCID=YOUR_SCID";
		assertEquals(jump, loadedUrl(activity));
		// Tapping the browser entry shows a popup; its confirm entry starts an ACTION_VIEW intent
		// carrying the same jump link the WebView loaded.
		activity.findViewById(R.id.lin_showInBrower).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.lin_beginJumpBrower).performClick();
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(jump, browser.getDataString());
	}

	@Test
	public void onlyTheIdParameterGoesIntoTheJumpLink() throws Exception {
		// Only the value of id, 42, is taken from sid=9&id=42&ns=1; sid and ns are dropped.
		assertEquals(JUMP + "42&taoke_nickName=demo_shop&SoftID=YOUR_SOFT_ID&SCID=YOUR_SCID",
				loadedUrl(open(0, "http://item.taobao.com/item.htm?sid=9&id=42&ns=1")));
	}

	@Test
	public void taokeShopPageHandsOnItsBigimgLink() throws Exception {
		GoodsDetailActivity activity = open(6, "http://taoke-shop.example/TK/R.aspx?BuyID=7");
		loadedUrl(activity);
		WebView webView = (WebView) activity.findViewById(R.id.webview);
		ShadowWebView shadow = shadowOf(webView);
		// The shadow WebView runs no page loads, so onPageFinished is called by hand; the activity
		// answers by loading a javascript: URL.
		shadow.getWebViewClient().onPageFinished(webView, "http://taoke-shop.example/TK/R.aspx?BuyID=7");
		assertTrue(shadow.getLastLoadedUrl().startsWith("javascript:"));
		// The receiver does nothing; a JsPromptResult is only needed to pass into onJsPrompt.
		JsPromptResult result = new JsPromptResult(new JsResult.ResultReceiver() {
			public void onJsResultComplete(JsResult result) {
			}
		});
		// A body without the bigimg link leaves the page as it is.
		assertTrue(shadow.getWebChromeClient().onJsPrompt(webView,
				"http://taoke-shop.example/TK/R.aspx?BuyID=7", "local_obj:showSource", "<div>img</div>", result));
		assertTrue(shadow.getLastLoadedUrl().startsWith("javascript:"));
		String real = "http://redirect.simba.taobao.com/rd?w=1";
		// The message local_obj:showSource carries the page body; with an anchor whose id is
		// bigimg, that anchor's href becomes the next loaded URL.
		assertTrue(shadow.getWebChromeClient().onJsPrompt(webView,
				"http://taoke-shop.example/TK/R.aspx?BuyID=7", "local_obj:showSource",
				"<div><a id=\"bigimg\" href=\"" + real + "\">img</a></div>", result));
		// The href only shows as the last loaded URL after the main looper has been drained.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(real, shadow.getLastLoadedUrl());
	}
}
