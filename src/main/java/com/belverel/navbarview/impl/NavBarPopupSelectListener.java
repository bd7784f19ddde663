/*
 * Callback that receives the chosen view, its position and an associated object.
 */
package com.belverel.navbarview.impl;

import android.view.View;

public interface NavBarPopupSelectListener {

	public void onSelect(View view,int position,Object object);
}
