package com.welrozo.framework.android.util;

import android.net.Uri;

import java.io.Serializable;
import java.util.List;

/**
 * Holds the parts of a parsed Uri.
 */
public class UriInfo implements Serializable{

	public String host = null;// 域名

	public String pathFirst = null;// 第一层
	public String pathSecond = null;// 第二层
	public int pathThird = 0;// 第三层
	public int pathFourth = 0;// 第四层

	public int pathFifth = 0;// 第五层

	public String url = null;// uri原url

	/**
	 * The same parts under the names the scheme handlers read: module and template are the host,
	 * action and game the first path segment, param and mode the second, id the third.
	 */
	public String module = null;
	public String action = null;
	public String param = null;
	public int id = 0;
	public String template = null;
	public String game = null;
	public String mode = null;
	
	
	
	public UriInfo() {
		super();
	}

	public void parseUri(Uri uri) {
		if (uri == null) {
			return;
		}
		try {
			this.url = uri.toString();
			this.host = uri.getHost();
			this.module = this.template = this.host;
			List<String> paths = uri.getPathSegments();
			if (paths != null && paths.size() > 0) {
				// Missing string segments become "" and missing numeric ones become 0.
				this.pathFirst = (paths.size() >= 1 ? paths.get(0) : "");
				this.pathSecond = (paths.size() >= 2 ? paths.get(1) : "");
				this.action = this.game = this.pathFirst;
				this.param = this.mode = this.pathSecond;

				// A non-numeric segment throws here, leaving url, host and the first two paths set
				// but the later ints unchanged.
				this.pathThird = Integer
						.parseInt(paths.size() >= 3 ? paths.get(2) : "0");
				this.id = this.pathThird;
				this.pathFourth = Integer
						.parseInt(paths.size() >= 4 ? paths.get(3) : "0");
				
				//5
				this.pathFifth = Integer
						.parseInt(paths.size() >= 5 ? paths.get(4) : "0");
			}

			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public String getQueryParam(String key) {
		 // Returns null until parseUri has set url. The url is parsed again on every call.
		 return url != null & key != null ? Uri.parse(url).getQueryParameter(key): null;
	}
	
	public String getParameter(String key) {
		return getQueryParam(key);
	}

	public String getQuery(){
		return url != null ? Uri.parse(url).getQuery(): null;
	}
}
