/*
 * Contract for a navigation-bar item view that sets its title text, size and colour, icon,
 * background, and the variants shown when selected.
 */
package com.belverel.navbarview.impl;

public interface INavBarItemView {
	public void setTitleColor(int color);
	public void setTitleSize(int size);
	public void setTitle(String title);
	public void isShowIcon(boolean isShow);
	public void setIcon(int id);
	public void setIconSelect(int id);
	public void setBG(int id);
	public void setBGColor(int color);//设置背景
	public void setBGSelect(int id);//设置背景
	public void setBGColorSelect(int color);
	public void setTitleColorSelect(int color);
}
