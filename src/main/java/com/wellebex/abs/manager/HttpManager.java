package com.wellebex.abs.manager;

import android.content.Context;

/**
 * 网络请求管理,具体实现类由资源配置(subClassName)指定
 */
public abstract class HttpManager {

    private static HttpManager manager;

    /**
     * 实现类的类名,由Ioc.init从资源读取后设置
     */
    public static String subClassName;

    /**
     * The instance is built once from subClassName; when the name is missing or the class cannot
     * be made, a manager that cancels nothing is used instead.
     */
    public static HttpManager getInstance() {
        if (manager == null) {
            synchronized (HttpManager.class) {
                if (manager == null) {
                    try {
                        manager = (HttpManager) Class.forName(subClassName).newInstance();
                    } catch (Exception e) {
                        manager = new HttpManager() {
                            @Override
                            public void cancelRequest(Context context) {

                            }
                        };
                    }
                }
            }
        }
        return manager;
    }

    /**
     * 取消该context发起的网络请求
     *
     * @param context
     */
    public abstract void cancelRequest(Context context);
}
