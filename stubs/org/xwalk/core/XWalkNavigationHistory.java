/*
 * Stand-in for Crosswalk's XWalkNavigationHistory: the pages an XWalkView has loaded, in order, and
 * the one it shows.
 */
package org.xwalk.core;

import java.util.ArrayList;
import java.util.List;

public class XWalkNavigationHistory {

	public enum Direction {
		BACKWARD
	}

	private final XWalkView mView;
	private final List<String> mUrls = new ArrayList<String>();
	private int mCurrent = -1;

	XWalkNavigationHistory(XWalkView view) {
		mView = view;
	}

	public boolean canGoBack() {
		return mCurrent > 0;
	}

	// Moves back through the history and has the view show that page again.
	public void navigate(Direction direction, int steps) {
		if (steps > mCurrent) {
			return;
		}
		mCurrent -= steps;
		mView.reportLoad(current());
	}

	// A new page drops the entries after the current one.
	void add(String url) {
		mUrls.subList(mCurrent + 1, mUrls.size()).clear();
		mUrls.add(url);
		mCurrent++;
	}

	String current() {
		return mCurrent < 0 ? null : mUrls.get(mCurrent);
	}
}
