/*
 * Holds URL format strings whose %s slot takes a host label, along with fixed tag-pair arrays. The
 * apiVersion-based URLs are compile-time constants, while the appVersion-based templates are
 * computed once, when the class is initialized.
 */
package com.base.core.constants;

public class ApiConfig {

	/**
	 * Not final, so it can be reassigned at runtime, but the two templates at the end keep the
	 * value this held when the class was initialized.
	 */
	public static String appVersion = "7.0.22";
	public static boolean debugEnabled = false;
	public static final String apiVersion = "0.1.1";

	public static final String httpsApiUrl = "https://%s.mobileapi.sportsapp.example/5/"
			+ apiVersion + "/";

	public static final String httpApiUrl = "http://%s.mobileapi.sportsapp.example/5/"
			+ apiVersion + "/";

	public static final String legacyRedirectorUrl = "http://%s.mobileapi.sportsapp.example/redirector/";

	public static final String httpsRedirectorUrl = "https://%s.mobileapi.sportsapp.example/redirector/";

	public static final String httpRedirectorUrl = "http://%s.mobileapi.sportsapp.example/redirector/";

	/**
	 * The host is fixed rather than a %s slot, and the trailing ? means callers append the query
	 * string directly.
	 */
	public static final String newsDetailH5Url =  "https://football.mobileapi.sportsapp.example/5/" + apiVersion + "/news/createNewsDetailH5?";

    /**
     * Holds seven identical Product/games pairs; footballProductTags below has the same shape with
     * football as the value.
     */
    public static final String[][] gamesProductTags = new String[][] { {
            "Product", "games" }, { "Product", "games" }, {
            "Product", "games" }, { "Product", "games" }, {
            "Product", "games" }, { "Product", "games" }, {
            "Product", "games" } };

    public static final String[][] footballProductTags = new String[][] { {
            "Product", "football" }, { "Product", "football" }, {
            "Product", "football" }, { "Product", "football" }, {
            "Product", "football" }, { "Product", "football" }, {
            "Product", "football" } };

    /**
     * Built from the runtime value of appVersion when the class is initialized.
     */
    public static final String httpApiUrlTemplate = "http://%s.mobileapi.sportsapp.example/5/"
            + appVersion + "/";
    public static final String httpsApiUrlTemplate = "https://%s.mobileapi.sportsapp.example/5/"
            + appVersion + "/";

}
