/*
 * Fetches web pages with Jsoup and returns them parsed, or null on any failure. Successful fetches
 * bump a shared counter; getDomByUrl also records host-lookup failures in a shared flag and,
 * whenever the counter is a multiple of ten, starts cache cleanup on its own thread.
 */
package com.dratalin.collect;

import android.util.Log;

import com.dratalin.util.FileManager;

import java.net.UnknownHostException;
import java.util.concurrent.atomic.AtomicInteger;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class DomManager {
	/**
	 * True only after an UnknownHostException in getDomByUrl; any other outcome of that method
	 * clears it.
	 */
	public static volatile boolean isNetworkError = false;
	static AtomicInteger getCount = new AtomicInteger();
	public static Document getDomByUrl(String url) {
		Log.i("info", url);
		Document doc = null;
		try {
			doc = Jsoup.connect(url).timeout(50000).get();
			getCount.incrementAndGet();
			isNetworkError = false;
		}
		catch (UnknownHostException e) {
			isNetworkError = true;
			e.printStackTrace();
		}
		catch (Exception e) {
			isNetworkError = false;
			e.printStackTrace();
		}
		if(getCount.get() % 10 == 0) {
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					FileManager.deleteCacheWhileSpill();
				}
			}).start();	
		}
		return doc;
	}
	public static Document getDomIgnoreTypeByUrl(String url) {
		Document doc = null;
		try {
			doc = Jsoup.connect(url).timeout(50000).ignoreContentType(true).get();
			getCount.incrementAndGet();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return doc;
	}
	
}
