/*
 * Parses real android.net.Uri links under Robolectric. It expects UriInfo.parseUri to give the
 * host, the first two path segments as strings, the third to fifth as ints, and the query.
 */
package com.welrozo.framework.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Scheme routing reads a link's host, its path segments and its query through UriInfo. */
@RunWith(RobolectricTestRunner.class)
public class UriInfoTest {

	@Test
	public void parsesHostPathsAndQuery() {
		UriInfo info = new UriInfo();
		info.parseUri(Uri.parse("kanqiu://bbs/topic/12/345/6?from=home"));
		assertEquals("bbs", info.host);
		assertEquals("topic", info.pathFirst);
		assertEquals("12", info.pathSecond);
		// 345 and 6 are compared as ints, and the absent fifth segment is expected to read 0.
		assertEquals(345, info.pathThird);
		assertEquals(6, info.pathFourth);
		assertEquals(0, info.pathFifth);
		assertEquals("home", info.getQueryParam("from"));
		// The scheme handlers read the same parts as module/action/param/id and
		// template/game/mode.
		assertEquals("bbs", info.module);
		assertEquals("topic", info.action);
		assertEquals("12", info.param);
		assertEquals(345, info.id);
		assertEquals("bbs", info.template);
		assertEquals("topic", info.game);
		assertEquals("12", info.mode);
		assertEquals("home", info.getParameter("from"));
	}

	@Test
	public void nonNumericSegmentKeepsTheStringPartsAndZeroNumbers() {
		UriInfo info = new UriInfo();
		info.parseUri(Uri.parse("kanqiu://news/detail/7/abc"));
		assertEquals("news", info.host);
		assertEquals("detail", info.pathFirst);
		assertEquals("7", info.pathSecond);
		// abc is not numeric, so it is expected to read 0, and the absent fourth segment reads 0
		// too.
		assertEquals(0, info.pathThird);
		assertEquals(0, info.pathFourth);
		// A UriInfo that has parsed no link is expected to answer null for a query parameter.
		assertNull(new UriInfo().getQueryParam("from"));
	}
}
