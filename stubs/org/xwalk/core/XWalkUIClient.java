/*
 * Stand-in for Crosswalk's XWalkUIClient: the callbacks an XWalkView reports page events to. The base
 * callbacks do nothing.
 */
package org.xwalk.core;

public class XWalkUIClient {

	public enum LoadStatus {
		FINISHED
	}

	public XWalkUIClient(XWalkView view) {
	}

	public void onReceivedTitle(XWalkView view, String title) {
	}

	public void onPageLoadStarted(XWalkView view, String url) {
	}

	public void onPageLoadStopped(XWalkView view, String url, LoadStatus status) {
	}

	public void onFullscreenToggled(XWalkView view, boolean enterFullscreen) {
	}
}
