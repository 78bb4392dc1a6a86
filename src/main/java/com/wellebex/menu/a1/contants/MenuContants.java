package com.wellebex.menu.a1.contants;

/**
 * @des 菜单模块常量类
 *
 */
public class MenuContants {

	/**
	 * 保存在SharedPreferences中Debug版本服务器选择的标记
	 */
	public static final String SHAREDPREFERENCES_DEBUG_ENV_FLAG = "wellebexDebugEnvFlag";

	
	/**
	 * 保存在SharedPreferences中相应服务器的标题
	 */
	public static final String SHAREDPREFERENCES_MAINPAGE_TITLE = "wellebexMainPageTitle";

	/**
	 * 菜单中article的url
	 */
	public static final String BUNDLE_DATA_MENU_ARTICLE_URL = "articlelUrl";

	
	
}
