/*
 * Builds a GET call: build appends the params' query string to the URL and hands url, body,
 * params, headers and timeout to GetCall.
 */
package com.welrozo.framework.android.http.request;

import com.welrozo.framework.android.http.RequestParams;
import com.welrozo.framework.android.net.http.call.GetCall;
import com.welrozo.framework.android.net.http.call.RequestCall;

public class GetRequest  extends BaseRequestBuilder{

    public GetRequest() {
    }

    @Override
    public RequestCall build() {
        if (this.params != null) {
            // build writes the longer URL back into this.url, so calling it twice appends the
            // params twice. For example, "a?x=1" with "y=2" becomes "a?x=1&y=2" and then
            // "a?x=1&y=2&y=2".
            this.url = this.appendParams(this.url, this.params);
        }

        return (new GetCall(this.url, this.body, this.params, this.headers, this.timeout)).build();
    }

    protected String appendParams(String url, RequestParams params) {
        if (url != null && params != null && params != null) {
            String totalParams = params.getParamString().trim();
            // A blank or lone "?" parameter string leaves the URL unchanged; otherwise "&" is used
            // when the URL already has a query, and "?" when it does not.
            if (!totalParams.equals("") && !totalParams.equals("?")) {
                url = url + (url.contains("?") ? "&" : "?");
                url = url + totalParams;
            }

            return url;
        }  else {
            return url;
        }
    }
}
