/*
 * Checks RequestSigner.sign against an MD5 built by hand. The pairs are sorted by key (client,
 * page, tid, though they were added in another order), joined as key=value with &, followed
 * directly by the key, and encoded as UTF-8. The result is 32 lowercase hex digits.
 */
package com.welrozo.bbs.core.common.utils;

import static org.junit.Assert.assertEquals;

import com.welrozo.framework.android.http.RequestParams;

import org.junit.Test;

import java.math.BigInteger;
import java.security.MessageDigest;

public class RequestSignerTest {

    @Test
    public void signIsMd5OfSortedPairsFollowedByTheKey() throws Exception {
        RequestParams params = new RequestParams();
        params.put("tid", "5001");
        params.put("client", "abc");
        params.put("page", "2");

        byte[] md5 = MessageDigest.getInstance("MD5").digest("client=abc&page=2&tid=5001device-key".getBytes("UTF-8"));
        assertEquals(String.format("%032x", new BigInteger(1, md5)), RequestSigner.sign(params, "device-key"));
    }
}
