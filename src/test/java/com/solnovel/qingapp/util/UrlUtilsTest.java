/*
 * Checks the string and URL helpers under Robolectric, because Patterns, Uri and URLUtil come from
 * the Android framework.
 */
package com.solnovel.qingapp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlUtilsTest {

	@Test
	public void blankIsEmpty() {
		assertTrue(StringUtils.isEmpty(null));
		// Tab and space are both trimmed away.
		assertTrue(StringUtils.isEmpty(" \t"));
		assertFalse(StringUtils.isEmpty(" a "));
	}

	@Test
	public void addressesAreUrlsAndPhrasesAreNot() {
		assertTrue(UrlUtils.isUrl("http://localhost:8080/"));
		assertTrue(UrlUtils.isUrl(" www.example.com/a?b=1 "));
		// An IP address with a port has no scheme but still matches Patterns.WEB_URL.
		assertTrue(UrlUtils.isUrl("192.168.1.1:8080"));
		assertFalse(UrlUtils.isUrl("hello"));
		// An address embedded in a phrase fails, because the whole text must match.
		assertFalse(UrlUtils.isUrl("see example.com now"));
	}

	@Test
	public void checkUrlAddsHttpOnlyWithoutScheme() {
		assertEquals("http://example.com", UrlUtils.checkUrl(" example.com "));
		assertEquals("https://example.com", UrlUtils.checkUrl("https://example.com"));
	}

	@Test
	public void searchUrlEncodesText() {
		// Non-ASCII text becomes percent escapes, a space becomes %20 and '&' becomes %26. Passing
		// a null context works because getSearchUrl does not read it.
		assertEquals("https://www.baidu.com/s?wd=%E4%BD%A0%E5%A5%BD%20a%26b", UrlUtils.getSearchUrl(null, "你好 a&b"));
	}

	@Test
	public void onlyHttpUrlsWithHostAreWebUrls() {
		assertTrue(UrlUtils.isWebUrl("HTTPS://example.com"));
		assertFalse(UrlUtils.isWebUrl("ftp://example.com"));
		assertFalse(UrlUtils.isWebUrl("http://"));
	}
}
