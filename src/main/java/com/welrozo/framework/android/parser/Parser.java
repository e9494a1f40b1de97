package com.welrozo.framework.android.parser;

/**
 * Fills a model from raw data (such as a JS bridge's parameter map) and returns it.
 */
public interface Parser<T> {

    T parse(Object params) throws Exception;
}
