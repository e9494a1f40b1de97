package com.welrozo.framework.android.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Per-user names (notice counts, upload file names, hot-reply prefs) start from the cookie's uid. */
public class UidUtilTest {

    @Test
    public void uidIsTheCookieValueBeforeItsFirstBar() {
        assertEquals("1234", UidUtil.getUid("u=1234%7Cabc%7C99"));
        assertEquals("1234", UidUtil.getUid("1234|abc"));
        assertEquals("1234", NameUtil.getPrefix("1234"));
        assertEquals("", UidUtils.getUid(null));
    }
}
