package com.welrozo.bbs.core.module.group.ui.adapter;

/**
 * 拖拽Adapter.
 * 
 * 
 */
public interface DragGridBaseAdapter {
	/**
	 * 显示隐藏的item.
	 * @param hidePosition
	 */
	public void setHideItem(int hidePosition);

	/**
	 * 重新排序Item.
	 * @param oldPosition
	 * @param newPostion
	 */
	public void reorderItems(int oldPosition, int newPostion);
}
