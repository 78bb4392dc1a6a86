package com.wellebex.abs.manager;

import android.content.Context;

/**
 * 服务器地址管理,具体实现类由资源配置(subClassName)指定
 */
public abstract class ServerManager {

    private static ServerManager manager;

    /**
     * 实现类的类名,由Ioc.init从资源读取后设置
     */
    public static String subClassName;

    /**
     * The instance is built once from subClassName; when the name is missing or the class cannot
     * be made, a manager that sets up nothing is used instead.
     */
    public static ServerManager getInstance() {
        if (manager == null) {
            synchronized (ServerManager.class) {
                if (manager == null) {
                    try {
                        manager = (ServerManager) Class.forName(subClassName).newInstance();
                    } catch (Exception e) {
                        manager = new ServerManager() {
                            @Override
                            public void initServer(Context context) {

                            }
                        };
                    }
                }
            }
        }
        return manager;
    }

    /**
     * 初始化服务器配置
     *
     * @param context
     */
    public abstract void initServer(Context context);
}
