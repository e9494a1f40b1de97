package com.welrozo.framework.web;

/**
 * A web view that pages can call by handler name.
 */
public interface BridgeHost {
    void register(String name, CallbackHolder.CallHandler handler);
}
