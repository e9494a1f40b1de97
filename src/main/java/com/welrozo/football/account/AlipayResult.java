package com.welrozo.football.account;

/**
 * 支付宝支付结果: 解析 "resultStatus={9000};memo={...};result={...}" 格式的结果字符串
 */
public class AlipayResult {
	/** 支付宝返回的原始结果 */
	public static String result;

	/**
	 * 结果状态码, 如 "9000" 成功, "6001" 取消, "6002" 网络错误; 没有时为 null
	 */
	public static String getResultStatus() {
		if (result == null) {
			return null;
		}
		for (String part : result.split(";")) {
			if (part.startsWith("resultStatus=")) {
				String value = part.substring("resultStatus=".length());
				return value.replace("{", "").replace("}", "");
			}
		}
		return null;
	}
}
