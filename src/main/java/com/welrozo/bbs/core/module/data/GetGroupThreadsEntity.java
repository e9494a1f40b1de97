/*
 * Carries an error id, error text and a ThreadsEntity; GetGroupThreadListEntity sets its data.
 */
package com.welrozo.bbs.core.module.data;

public class GetGroupThreadsEntity extends BbsBaseEntity {

	public int errorId;
	public String errorText;
	public ThreadsEntity data;

	@Override
	public String toString() {
		return "errorId:" + errorId + "; errorText:" + errorText + "; data:"
				+ data;
	}
}
