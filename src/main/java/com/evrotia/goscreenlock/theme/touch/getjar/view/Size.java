package com.evrotia.goscreenlock.theme.touch.getjar.view;

final class Size {
    
    /**
     * 宽度
     */
	public int width;
	
    /**
     * 高度
     */
	public int height;
	
    /**
     * 构造方法
     * @param x
     * @param y
     */
	public Size(float x, float y) {
		// Casts truncate toward zero, so 119.9 becomes 119.
		width = (int) x;
		height = (int) y;
	}
}
