/*
 * Robolectric tests that drive MainActivity through its address bar, Go button, back key, page
 * callbacks and lifecycle. They check the page URL, bar text, button label, progress and top-bar
 * visibility, and toasts. They also check the lines XWalkView and MobclickAgent log under their
 * own tags. Each test starts from a fully set-up activity whose page already shows StartPage. Page
 * callbacks are fired by reading the view's private client fields by reflection, so those field
 * names must match XWalkView.
 */
package com.solnovel.qingapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkUIClient;
import org.xwalk.core.XWalkView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Rebuilt by start before every test, so no activity state carries from one test to the next.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private EditText bar;
	private TextView go;
	private XWalkView page;

	@Before
	public void start() {
		// setup runs create, start, postCreate, resume and visible. The tests then expect
		// StartPage to be loaded already.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		bar = activity.findViewById(R.id.editUrl);
		go = activity.findViewById(R.id.btnGo);
		page = activity.findViewById(R.id.xwalk_view);
	}

	private void submit(String text) {
		bar.setText(text);
		go.performClick();
	}

	/**
	 * Returns the message text of each entry logged under tag, in logged order.
	 */
	private static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	@Test
	public void startBindsPageAndOpensStartPage() throws Exception {
		assertEquals(MainActivity.StartPage, page.getUrl());
		// open throws if start_html is not packaged, which fails the test.
		activity.getAssets().open("start_html").close();
		assertEquals("", bar.getText().toString());
		assertTrue(logs("MobclickAgent").contains("openActivityDurationTrack false"));
		assertTrue(logs("MobclickAgent").contains("updateOnlineConfig " + MainActivity.class.getName()));
	}

	@Implements(InputMethodManager.class)
	public static class ShadowActiveInputMethodManager extends ShadowInputMethodManager {
		@Implementation
		protected boolean isActive() {
			return true;
		}
	}

	@Test
	@Config(shadows = ShadowActiveInputMethodManager.class)
	public void goOrEnterOpensAddress() {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		bar.requestFocus();
		// The keyboard is shown first, so the later isSoftInputVisible false shows that submitting
		// hid it.
		imm.showSoftInput(bar, 0);
		submit("example.com");
		assertEquals("http://example.com", page.getUrl());
		assertFalse(shadowOf(imm).isSoftInputVisible());
		assertTrue(page.isFocused());

		bar.setText("www.example.org/a?b=1");
		// Enter on the bar submits like Go.
		bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals("http://www.example.org/a?b=1", page.getUrl());

		submit(" ");
		submit("ftp://example.com");
		assertEquals("http://www.example.org/a?b=1", page.getUrl());

		// This activity is only created. idle runs the posted init completion, after which the
		// page shows StartPage, so the Go pressed before then was not kept for later.
		MainActivity early = Robolectric.buildActivity(MainActivity.class).create().get();
		((EditText) early.findViewById(R.id.editUrl)).setText("example.com");
		early.findViewById(R.id.btnGo).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MainActivity.StartPage, ((XWalkView) early.findViewById(R.id.xwalk_view)).getUrl());
	}

	@Test
	public void goSearchesForText() {
		submit("hello world");
		// Uri.encode writes a space as %20, not +.
		assertEquals("https://www.baidu.com/s?wd=hello%20world", page.getUrl());
	}

	@Test
	public void goLabelFollowsInput() {
		// The label tracks the text as it is typed: a phrase shows search, an address shows
		// url_go, and empty text shows cancel.
		bar.setText("hello world");
		assertEquals(activity.getString(R.string.search), go.getText().toString());
		bar.setText("example.com");
		assertEquals(activity.getString(R.string.url_go), go.getText().toString());
		bar.setText("");
		assertEquals(activity.getString(R.string.cancel), go.getText().toString());
	}

	@Test
	public void barShowsUrlWhileFocusedAndTitleOtherwise() {
		assertEquals("", bar.getText().toString());
		submit("example.com");
		// Focusing the bar swaps in the full URL with all of it selected (0 to length) and shows
		// Go. Moving focus to the page shows the title and hides Go.
		bar.requestFocus();
		assertEquals("http://example.com", bar.getText().toString());
		assertEquals(0, bar.getSelectionStart());
		assertEquals(bar.length(), bar.getSelectionEnd());
		assertEquals(View.VISIBLE, go.getVisibility());
		page.requestFocus();
		assertEquals(page.getTitle(), bar.getText().toString());
		assertEquals(View.GONE, go.getVisibility());
	}

	@Test
	public void submittingTitleUnchangedReloads() {
		submit("example.com");
		// Resubmitting the shown text must reload rather than add an entry. If it added one,
		// history would be StartPage, example, example, and one back would stay on example instead
		// of reaching StartPage.
		submit(bar.getText().toString());
		assertEquals("http://example.com", page.getUrl());
		activity.onBackPressed();
		assertEquals(MainActivity.StartPage, page.getUrl());
	}

	@Test
	public void progressBarFollowsLoad() {
		// These fields hold whatever clients the activity installed, so calling them fires its
		// handlers directly.
		XWalkUIClient ui = ReflectionHelpers.getField(page, "mUIClient");
		XWalkResourceClient resources = ReflectionHelpers.getField(page, "mResourceClient");
		View progress = activity.findViewById(R.id.web_progress);
		ui.onPageLoadStarted(page, "http://example.com");
		assertEquals(View.VISIBLE, progress.getVisibility());
		resources.onProgressChanged(page, 40);
		assertEquals(40, ((ProgressBar) progress).getProgress());
		ui.onPageLoadStopped(page, "http://example.com", XWalkUIClient.LoadStatus.FINISHED);
		assertEquals(View.GONE, progress.getVisibility());
		// Without any load-stopped call, reaching 100 percent and receiving a title must still
		// leave the bar hidden.
		ui.onPageLoadStarted(page, "http://example.com");
		resources.onProgressChanged(page, 100);
		ui.onReceivedTitle(page, "Example");
		assertEquals(View.GONE, progress.getVisibility());
	}

	@Test
	public void backLeavesBarThenGoesBackThenExitsOnSecondPress() throws Exception {
		submit("example.com");
		bar.requestFocus();
		// With the bar focused, the first back only moves focus to the page and keeps the URL. The
		// second back goes back in history.
		activity.onBackPressed();
		assertTrue(page.isFocused());
		assertEquals("http://example.com", page.getUrl());
		activity.onBackPressed();
		assertEquals(MainActivity.StartPage, page.getUrl());
		activity.onBackPressed();
		assertEquals(activity.getString(R.string.exit_press_back_twice_message), ShadowToast.getTextOfLatestToast());
		// Sleeping 2100 ms lets the two-press window lapse. The next press then shows a second
		// toast instead of exiting, so the window is shorter than 2.1 s.
		Thread.sleep(2100);
		activity.onBackPressed();
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());

		// On an activity only created, back with the bar focused goes straight to the exit toast,
		// the third toast in this test.
		MainActivity early = Robolectric.buildActivity(MainActivity.class).create().get();
		early.findViewById(R.id.editUrl).requestFocus();
		early.onBackPressed();
		assertEquals(3, ShadowToast.shownToastCount());
	}

	@Test
	public void fullScreenHidesAndRestoresTopBar() {
		XWalkUIClient ui = ReflectionHelpers.getField(page, "mUIClient");
		View topBar = activity.findViewById(R.id.main_topbar);
		// FLAG_FULLSCREEN is set first, so the final check shows that leaving fullscreen clears
		// it.
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		ui.onFullscreenToggled(page, true);
		assertEquals(View.GONE, topBar.getVisibility());
		ui.onFullscreenToggled(page, false);
		assertEquals(View.VISIBLE, topBar.getVisibility());
		assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Test
	public void lifecycleReachesPageAndStatistics() {
		String name = MainActivity.class.getName();
		// Clearing before each step means the checks see only that step's calls.
		ShadowLog.clear();
		controller.pause();
		assertTrue(logs("XWalkView").containsAll(List.of("pauseTimers", "onHide")));
		assertTrue(logs("MobclickAgent").containsAll(List.of("onPageEnd " + name, "onPause " + name)));
		ShadowLog.clear();
		controller.resume();
		assertTrue(logs("XWalkView").containsAll(List.of("resumeTimers", "onShow")));
		assertTrue(logs("MobclickAgent").containsAll(List.of("onPageStart " + name, "onResume " + name)));
		// -1 is Activity.RESULT_OK, and null data is logged as the text "null".
		activity.onActivityResult(7, Activity.RESULT_OK, null);
		assertTrue(logs("XWalkView").contains("onActivityResult 7 -1 null"));
		controller.newIntent(new Intent("qingapp.test"));
		// Intent.toString includes the action, so the forwarded intent is found by its action
		// text.
		assertTrue(logs("XWalkView").stream().anyMatch(m -> m.startsWith("onNewIntent") && m.contains("qingapp.test")));
		controller.pause().stop().destroy();
		assertTrue(logs("XWalkView").contains("onDestroy"));
	}
}
