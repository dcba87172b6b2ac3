/*
 * Classifies typed text as an address or a search phrase, and builds the URL to open for each.
 * Both paths trim the input first. A separate check accepts only http or https URLs that have a
 * host.
 */
package com.solnovel.qingapp.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;
import android.webkit.URLUtil;

import java.util.regex.Pattern;

public class UrlUtils {

	// 搜索引擎（百度），后接 URL 编码后的输入内容
	static final String SearchUrl = "https://www.baidu.com/s?wd=";
	// 带协议头的地址，如 https://...
	private static final Pattern SCHEME_URL = Pattern.compile("[a-zA-Z][a-zA-Z0-9+.-]*://\\S+");

	// 输入内容是要打开的地址（而不是要搜索的文字）
	public static boolean isUrl(String text) {
		// text must be non-null, since trim throws on null.
		String url = text.trim();
		return SCHEME_URL.matcher(url).matches() || Patterns.WEB_URL.matcher(url).matches();
	}

	// 没有协议头的地址补上 http://
	public static String checkUrl(String text) {
		String url = text.trim();
		return SCHEME_URL.matcher(url).matches() ? url : "http://" + url;
	}

	public static String getSearchUrl(Context context, String text) {
		// Uri.encode turns a space into %20 and '&' into %26, so the whole phrase stays inside wd.
		return SearchUrl + Uri.encode(text.trim());
	}

	// 只有带主机名的 http:// 和 https:// 地址才加载
	public static boolean isWebUrl(String url) {
		return URLUtil.isNetworkUrl(url) && !TextUtils.isEmpty(Uri.parse(url).getHost());
	}
}
