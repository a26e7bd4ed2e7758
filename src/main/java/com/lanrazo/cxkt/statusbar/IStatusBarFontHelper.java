package com.lanrazo.cxkt.statusbar;

import android.app.Activity;

/**
 * Contract only: the returned flag, not the call itself, tells whether the icon color changed.
 */
public interface IStatusBarFontHelper {

	/**
	 * 
	 * @param activity
	 *            状态栏图标变色属性
	 * 
	 * @param isLightMode
	 *            是否 黑色
	 * 
	 * @return true 代表状态栏图标可以改变 成功，否则，返回false
	 */
	boolean setStatusBarLightMode(Activity activity, boolean isLightMode);

}
