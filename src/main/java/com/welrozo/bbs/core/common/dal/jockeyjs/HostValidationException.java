/*
 * Checked exception type that adds nothing to what Exception provides.
 */
package com.welrozo.bbs.core.common.dal.jockeyjs;

public class HostValidationException extends Exception {
    private static final long serialVersionUID = -8710370824869565715L;
    
}
