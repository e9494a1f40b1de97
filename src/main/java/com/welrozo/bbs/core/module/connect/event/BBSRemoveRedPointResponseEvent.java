package com.welrozo.bbs.core.module.connect.event;

import c.a.a.a.a_2;

/**
 * Has no fields; its type alone is the whole message.
 */
public class BBSRemoveRedPointResponseEvent extends a_2{

}
