package com.solnovel.qingapp;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.xwalk.core.XWalkView;

/**
 * Starts MainActivity as Android would, then plays the system property qingapp.input, entries
 * separated by '|': "back" presses the back key, anything else is typed into the address bar and Go is
 * clicked. Prints the address bar, the Go label, the page's URL and the latest toast after each step.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void run() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		print(activity, "start");
		String input = System.getProperty("qingapp.input", "");
		for (String entry : input.isEmpty() ? new String[0] : input.split("\\|")) {
			if (entry.equals("back")) {
				activity.onBackPressed();
			} else {
				((EditText) activity.findViewById(R.id.editUrl)).setText(entry);
				activity.findViewById(R.id.btnGo).performClick();
			}
			print(activity, entry);
		}
	}

	private static void print(MainActivity activity, String step) {
		System.out.println("[" + step + "] bar='" + ((EditText) activity.findViewById(R.id.editUrl)).getText()
				+ "' go='" + ((TextView) activity.findViewById(R.id.btnGo)).getText()
				+ "' page=" + ((XWalkView) activity.findViewById(R.id.xwalk_view)).getUrl()
				+ " toast=" + ShadowToast.getTextOfLatestToast());
	}
}
