/*
 * Contract for a drag-sortable grid adapter: move an item, hide one position.
 */
package com.garletro.camera.ui;

public interface DragGridBaseAdapter {
	public void reorderItems(int oldPosition,int newPosition);
	public void setHideItem(int hidePosition);
}
