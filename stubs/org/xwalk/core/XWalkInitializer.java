/*
 * Stand-in for Crosswalk's XWalkInitializer (the web runtime is not rebuilt here): there is no runtime
 * to load, so initAsync reports started, then completed later on the main looper, as the real one does
 * once its library is ready.
 */
package org.xwalk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class XWalkInitializer {

	public interface XWalkInitListener {
		void onXWalkInitStarted();

		void onXWalkInitCompleted();

		void onXWalkInitFailed();
	}

	private final XWalkInitListener mListener;

	public XWalkInitializer(Context context, XWalkInitListener listener) {
		mListener = listener;
	}

	public void initAsync() {
		mListener.onXWalkInitStarted();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				mListener.onXWalkInitCompleted();
			}
		});
	}
}
