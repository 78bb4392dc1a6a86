package com.wellebex.abs.manager;

import android.content.Context;

/**
 * 即时通讯管理,具体实现类由资源配置(subClassName)指定
 */
public abstract class IMManager {

    private static IMManager manager;

    /**
     * 实现类的类名,由ExtraApplication从资源读取后设置
     */
    public static String subClassName;

    /**
     * The instance is built once from subClassName; when the name is missing or the class cannot
     * be made, a manager that sets up nothing is used instead.
     */
    public static IMManager getInstance() {
        if (manager == null) {
            synchronized (IMManager.class) {
                if (manager == null) {
                    try {
                        manager = (IMManager) Class.forName(subClassName).newInstance();
                    } catch (Exception e) {
                        manager = new IMManager() {
                            @Override
                            public void init(Context context) {

                            }
                        };
                    }
                }
            }
        }
        return manager;
    }

    /**
     * 初始化即时通讯
     *
     * @param context
     */
    public abstract void init(Context context);
}
