/*
 * Stand-in for Crosswalk's XWalkView (the web runtime and its renderer are not rebuilt here). It keeps
 * a navigation history and reports each load to its clients as the engine would, but fetches and
 * draws nothing; a page's title is therefore its URL, as a browser shows for a page without one.
 * The lifecycle calls are only logged.
 */
package org.xwalk.core;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class XWalkView extends FrameLayout {

	// The plain reload mode; with no cache to skip, reload treats every mode alike.
	public static final int RELOAD_NORMAL = 0;

	private static final String TAG = "XWalkView";

	private final XWalkNavigationHistory mHistory = new XWalkNavigationHistory(this);
	private XWalkUIClient mUIClient = new XWalkUIClient(this);
	private XWalkResourceClient mResourceClient = new XWalkResourceClient(this);

	public XWalkView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public void setUIClient(XWalkUIClient client) {
		mUIClient = client;
	}

	public void setResourceClient(XWalkResourceClient client) {
		mResourceClient = client;
	}

	public XWalkNavigationHistory getNavigationHistory() {
		return mHistory;
	}

	public String getUrl() {
		return mHistory.current();
	}

	public String getTitle() {
		return getUrl();
	}

	public void load(String url, String content) {
		mHistory.add(url);
		reportLoad(url);
	}

	public void reload(int mode) {
		reportLoad(getUrl());
	}

	void reportLoad(String url) {
		mUIClient.onPageLoadStarted(this, url);
		mResourceClient.onProgressChanged(this, 100);
		mUIClient.onReceivedTitle(this, url);
		mUIClient.onPageLoadStopped(this, url, XWalkUIClient.LoadStatus.FINISHED);
	}

	public void pauseTimers() {
		Log.d(TAG, "pauseTimers");
	}

	public void resumeTimers() {
		Log.d(TAG, "resumeTimers");
	}

	public void onHide() {
		Log.d(TAG, "onHide");
	}

	public void onShow() {
		Log.d(TAG, "onShow");
	}

	public void onDestroy() {
		Log.d(TAG, "onDestroy");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode + " " + data);
	}

	public void onNewIntent(Intent intent) {
		Log.d(TAG, "onNewIntent " + intent);
	}
}
