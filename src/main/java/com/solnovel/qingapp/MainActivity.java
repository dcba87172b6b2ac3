/*
 * A browser screen built on a Crosswalk XWalkView, with an address bar, a go button, a progress
 * bar and a top bar. onCreate starts Crosswalk initialization asynchronously and wires the
 * address-bar listeners. The web view is only bound once onXWalkInitCompleted runs, so mXWalkView
 * stays null until then and most handlers check for that. updateUI is the shared refresh point:
 * focus changes, title arrivals and load completion all call it to decide what the address bar
 * shows. Lifecycle callbacks forward to the web view and pair Umeng page tracking between onResume
 * and onPause.
 */
package com.solnovel.qingapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solnovel.qingapp.util.StringUtils;
import com.solnovel.qingapp.util.UrlUtils;
import com.umeng.analytics.MobclickAgent;

import org.xwalk.core.XWalkInitializer;
import org.xwalk.core.XWalkNavigationHistory;
import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkUIClient;
import org.xwalk.core.XWalkView;

@SuppressWarnings("deprecation")
public class MainActivity extends Activity implements XWalkInitializer.XWalkInitListener {

	// 启动页面 WebView
	static final String StartPage = "file:///android_asset/start_html";
	// 主页
	static final String HomePage = "http://www.hao123.com";
	// 再按一次退出的时间
	private long mExitTime;
	
	// XWalk初始化器
	private XWalkInitializer mXWalkInitializer;

	// 显示一些多功能的 WebView
	private XWalkView mXWalkView;

	// url / standard menu
	private EditText editUrl;
	/**
	 * Its label switches between cancel, go and search as the text changes, and it is visible only
	 * while the address bar has focus.
	 */
	private TextView btnGo;
	private ProgressBar webProgress;
	/**
	 * Hidden while the page is fullscreen and shown again when fullscreen ends.
	 */
	private View mTopBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mXWalkInitializer = new XWalkInitializer(this, this);
		// Returns before Crosswalk is ready, so the layout's XWalkView is not touched here.
		mXWalkInitializer.initAsync();
		
		// 关闭 Activity 自动页面统计
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(this);
		
		setContentView(R.layout.activity_main);
		// 地址栏
		editUrl = findViewById(R.id.editUrl);
		// 进度条
		webProgress = findViewById(R.id.web_progress);
		// A scale of 100 matches progressInPercent from the resource client and the completion
		// check in updateUI.
		webProgress.setMax(100);
		mTopBar = findViewById(R.id.main_topbar);
		// 按钮
		btnGo = findViewById(R.id.btnGo);
		btnGo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				navigateToUrl();
			}
		});
		editUrl.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					navigateToUrl();
					return true;
				}
				return false;
			}
		});
		editUrl.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				updateUI();
			}
		});
		editUrl.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The label uses the same UrlUtils.isUrl test as navigateToUrl, so it names the
				// action a submit will take.
				if (StringUtils.isEmpty(s.toString())) {
					btnGo.setText(R.string.cancel);
				} else if (UrlUtils.isUrl(s.toString())) { 
					btnGo.setText(R.string.url_go);
				} else {
					btnGo.setText(R.string.search);
				}
			}
		});
	}

	/**
	 * With focus, the bar shows the URL fully selected so typing replaces it. Without focus, it
	 * shows the title, falling back to the URL. Before init both values are empty and the text is
	 * left unchanged.
	 */
	public void updateUI() {
		String currentUrl = mXWalkView == null ? "" : mXWalkView.getUrl();
		String currentTitle = mXWalkView == null ? "" : mXWalkView.getTitle();
		if (editUrl.isFocused()) {
			if (!StringUtils.isEmpty(currentUrl)) {
				editUrl.setText(currentUrl);
				editUrl.selectAll();
			}
			btnGo.setVisibility(View.VISIBLE);
		} else {
			if (!StringUtils.isEmpty(currentTitle)) {
				editUrl.setText(currentTitle);
			} else if (!StringUtils.isEmpty(currentUrl)) {
				editUrl.setText(currentUrl);
			}
			btnGo.setVisibility(View.GONE);
		}
		// 网页初始化的时候不显示url
		if (StartPage.equals(currentUrl)) {
			editUrl.setText(R.string.text_empty);
		}
		// This also hides a bar left visible if the load finished before the stop callback.
		if (webProgress.getProgress() == 100) {
			webProgress.setVisibility(View.GONE);
		}
	}

	private void initXwalkWebView() {
		mXWalkView = findViewById(R.id.xwalk_view);
		mXWalkView.requestFocusFromTouch();
		mXWalkView.setUIClient(new XWalkUIClient(mXWalkView){
			@Override
			public void onReceivedTitle(XWalkView view, String title) {
				super.onReceivedTitle(view, title);
				updateUI();
			}
			
			@Override
			public void onPageLoadStarted(XWalkView view, String url) {
				super.onPageLoadStarted(view, url);
				// A new load dismisses any open keyboard so the page is not covered.
				hideKeyboard();
				webProgress.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onPageLoadStopped(XWalkView view, String url,
					XWalkUIClient.LoadStatus status) {
				super.onPageLoadStopped(view, url, status);
				updateUI();
				webProgress.setVisibility(View.GONE);
			}
			
			@Override
			public void onFullscreenToggled(XWalkView view, boolean enterFullscreen) {
				super.onFullscreenToggled(view, enterFullscreen);
				if(enterFullscreen) {
					mTopBar.setVisibility(View.GONE);
				}else {
					mTopBar.setVisibility(View.VISIBLE);
					// Leaving fullscreen also clears the window flags that fullscreen set.
					quitFullScreen();
				}
			}
		});
		mXWalkView.setResourceClient(new XWalkResourceClient(mXWalkView) {
			@Override
			public void onProgressChanged(XWalkView view, int progressInPercent) {
				super.onProgressChanged(view, progressInPercent);
				webProgress.setProgress(progressInPercent);
			}
		});
	}

	private void quitFullScreen() {
		final WindowManager.LayoutParams attrs = getWindow().getAttributes();
		// Clears only the fullscreen bit and keeps the other window flags.
		attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setAttributes(attrs);
		getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);		
	}
	
	private void navigateToUrl() {
		navigateToUrl(editUrl.getText().toString());
	}

	private void onReload() {
		mXWalkView.reload(XWalkView.RELOAD_NORMAL);
	}

	private boolean canGoBack() {
		return mXWalkView != null && mXWalkView.getNavigationHistory().canGoBack();
	}

	private void navigateToUrl(String url) {
		hideKeyboard();
		// An empty entry, or a submit before init, does nothing except hide the keyboard.
		if(StringUtils.isEmpty(url) || mXWalkView == null){
			return ;
		}
		
		// url 和 title 相等就刷新
		if(!StringUtils.isEmpty(mXWalkView.getTitle()) && 
				mXWalkView.getTitle().equals(url)){
			mXWalkView.reload(XWalkView.RELOAD_NORMAL);
			return;
		}
		
		// 其他情况下打开 url 或者搜索输入内容
		if(UrlUtils.isUrl(url)){
			// URL-like text is normalized by checkUrl, and other text becomes a search URL. Either
			// result loads only if isWebUrl accepts it.
			url = UrlUtils.checkUrl(url);
		}else{
			url = UrlUtils.getSearchUrl(this, url);
		}
		if(UrlUtils.isWebUrl(url)){ 
			mXWalkView.load(url, null);
		}
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive() && mXWalkView != null) {
			// Moving focus to the web view fires the address bar's focus listener, which runs
			// updateUI and restores the title.
			mXWalkView.requestFocus();
			imm.hideSoftInputFromWindow(editUrl.getWindowToken(), 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mXWalkView != null) {
			mXWalkView.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		if (mXWalkView != null) {
			mXWalkView.onNewIntent(intent);
		}
	}

	@Override
	public void onBackPressed() {
		// 地址栏获取焦点，则切换
		if (editUrl.isFocused() && mXWalkView != null) {
			mXWalkView.requestFocus();
		}
		// 浏览器退回
		else if (canGoBack()) {
			mXWalkView.getNavigationHistory().navigate(XWalkNavigationHistory.Direction.BACKWARD, 1);
		}
		// 再按一次退出
		else if (System.currentTimeMillis() - mExitTime > 2000) {
			Toast.makeText(this, R.string.exit_press_back_twice_message, Toast.LENGTH_SHORT).show();
			mExitTime = System.currentTimeMillis();
		}
		// 退出
		else {
			super.onBackPressed();
		}
	}

	@Override
	public void onXWalkInitCompleted() {
		initXwalkWebView();
		// The start page is the first load and is blanked out of the address bar by updateUI.
		mXWalkView.load(StartPage, null);
	}

	@Override
	public void onXWalkInitFailed() {
	}

	@Override
	public void onXWalkInitStarted() {
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mXWalkView != null) {
			// pauseTimers and resumeTimers are paired across onPause and onResume.
			mXWalkView.pauseTimers();
			mXWalkView.onHide();
		}
		//友盟统计
		MobclickAgent.onPageEnd(getClass().getName());
		// Automatic activity tracking is disabled in onCreate, so page start and end are reported
		// here by class name.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mXWalkView != null) {
			mXWalkView.resumeTimers();
			mXWalkView.onShow();
		}
		//友盟统计
		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mXWalkView != null) {
			mXWalkView.onDestroy();
		}
	}
}
