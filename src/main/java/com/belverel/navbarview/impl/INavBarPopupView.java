/*
 * Contract for a navigation-bar popup view: registers a selection listener and sets or reads the
 * popup's height.
 */
package com.belverel.navbarview.impl;

public interface INavBarPopupView {

	/**
	 * 设置被选择的事件
	 */
	public void setOnNavBarPopupSelectListener(NavBarPopupSelectListener navBarPopupSelectListener);
	
	/**
	 * 设置NavBarPopupView的高度尺寸
	 */
    public void setNavBarPopupViewHeight(int navBarPopupViewHeight);

    /**
     * 获得NavBarPopupView高度的尺寸
     * @return 返回NavBarPopupView的尺寸大小
     */
    public int getNavBarPopupViewHeight();
 
}
