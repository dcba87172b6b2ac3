/*
 * Stand-in for Crosswalk's XWalkResourceClient: the callback an XWalkView reports load progress to.
 * The base callback does nothing.
 */
package org.xwalk.core;

public class XWalkResourceClient {

	public XWalkResourceClient(XWalkView view) {
	}

	public void onProgressChanged(XWalkView view, int progressInPercent) {
	}
}
