/*
 * Holds one process-wide set of app services, wired up by init. init reads the database name and
 * version from resources, configures Universal Image Loader, and sets the static context and class
 * names on the HTTP, server, user and request managers. It then looks up an optional extra
 * application class named in resources and calls it with the Application if it implements
 * IApplicationInitListener. init must run before getDb, getApplication or getLogger, since the
 * application and logger fields are only set there. getDb caches one DbUtils per key in dbMap and
 * creates it on first use, with an upgrade listener that runs SQL string arrays from resources for
 * each version step.
 */
package com.wellebex.core.app;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import com.wellebex.abs.manager.HttpManager;
import com.wellebex.abs.manager.RequestManager;
import com.wellebex.abs.manager.ServerManager;
import com.wellebex.abs.manager.UserManager;
import com.wellebex.core.R;
import com.wellebex.core.db.sqlite.DbUtils;
import com.wellebex.core.listener.AnimateFirstDisplayListener;
import com.wellebex.core.listener.AuthImageDownloader;
import com.wellebex.core.listener.IApplicationInitListener;
import com.wellebex.core.log.Logger;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.L;

import java.io.File;
import java.util.HashMap;

public class Ioc {
    private static Ioc ioc = null;

    /**
     * Creates the instance lazily on the first call; later calls return the same object.
     */
    public static Ioc getIoc() {
        if (ioc == null) {
            ioc = new Ioc();
        }

        return ioc;
    }

    private Application application;
    private Logger logger = null;
    private boolean isDebug = false;
    private String dbName;// 默认数据库名
    /**
     * Keyed by the database name, or by directory plus name for the directory form, so each
     * database is opened through a single DbUtils.
     */
    private HashMap<String, DbUtils> dbMap = new HashMap<String, DbUtils>();
    /**
     * Stays 1 when the integer resource lookup in init fails.
     */
    private int dbVersion = 1;// 默认数据库版本号

    /**
     * Passing 0 for both drawables makes configImageLoader build no default display options.
     */
    public void init(Application application, boolean isDebug) {
        init(application, 0, 0, isDebug);
    }

    public void init(Application application, int loadingDrawableResId, int loadingErrorDrawableResId, boolean isDebug) {
        this.application = application;
        this.isDebug = isDebug;
        logger = new Logger();
        logger.setDebug(isDebug);
        try {
            // If this fails, the error is logged and dbName stays null; the fallback to the
            // package name below then covers it.
            dbName = application.getResources().getString(R.string.wellebex_app_db_name);
        } catch (Exception e) {
            getLogger().e(e);
        }
        try {
            // A failure here silently keeps the current dbVersion.
            dbVersion = application.getResources().getInteger(R.integer.wellebex_app_db_version);
        } catch (Exception e) {

        }
        dbName = (dbName == null) ? application.getPackageName() : dbName;
        // 配置图片加载
        configImageLoader(application.getApplicationContext(), loadingDrawableResId, loadingErrorDrawableResId);
        // 设置HTTP请求管理
        HttpManager.subClassName = application.getResources().getString(R.string.wellebex_app_http_manager);
        ServerManager.subClassName = application.getResources().getString(R.string.wellebex_app_server_manager);
        ServerManager.getInstance().initServer(application.getApplicationContext());

        UserManager.context = application.getApplicationContext();
        RequestManager.context = application.getApplicationContext();
        RequestManager.isDebug = isDebug;

        try {
            // The extra class is optional. Any failure to load or instantiate it is swallowed by
            // the outer catch, and an object that does not implement IApplicationInitListener is
            // ignored. Errors thrown inside initApplication are logged.
            Class<?> apclass = Class.forName(application.getString(R.string.wellebex_app_extra_application));
            Object obj = apclass.newInstance();
            if (obj instanceof IApplicationInitListener) {
                try {
                    ((IApplicationInitListener) obj).initApplication(application);
                } catch (Exception e) {
                    getLogger().e(e);
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * 配置图片加载
     */
    private void configImageLoader(Context context, int loadingDrawableResId, int loadingErrorDrawableResId) {

        DisplayImageOptions options = null;
        // Both ids must be nonzero; otherwise options stays null. For example, init(app, true)
        // passes 0 and 0, so no loading or failure placeholders are configured.
        if (loadingDrawableResId != 0x00 && loadingErrorDrawableResId != 0x00) {
            options = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.EXACTLY).showImageOnLoading(loadingDrawableResId)
                    .showImageForEmptyUri(loadingErrorDrawableResId).showImageOnFail(loadingErrorDrawableResId)
                    .cacheInMemory(true).cacheOnDisk(true).build();
        }

        // The disk cache holds 50 * 1024 * 1024 = 52,428,800 bytes and at most 200 files, named by
        // an MD5 of the URI. LIFO ordering loads the most recently requested images first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(3)
                .denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).diskCacheSize(50 * 1024 * 1024) // 50
                // Mb
                .diskCacheFileCount(200).imageDownloader(new AuthImageDownloader(context))
                .defaultDisplayImageOptions(options).build();
        L.writeLogs(false);
        ImageLoader.getInstance().setDefaultLoadingListener(new AnimateFirstDisplayListener());
        ImageLoader.getInstance().init(config);
    }

    /**
     * Uses the name resolved in init, which is null before init has run.
     */
    public DbUtils getDb() {
        return getDb(null, dbName);
    }

    public DbUtils getDb(String dbName) {
        return getDb(null, dbName);
    }

    private DbUtils getDb(String dbDir, String dbName) {
        // Example: dbDir "dir/" and dbName "a.db" give the key "dir/a.db"; without dbDir the key
        // is just "a.db".
        String dbUseKey = (dbDir == null) ? dbName : dbDir + dbName;
        DbUtils dbUtils = null;
        if (dbMap.containsKey(dbUseKey)) {
            dbUtils = dbMap.get(dbUseKey);
        } else {
            if (dbDir == null) {
                dbUtils = DbUtils.create(application, dbName, dbVersion, new DbUtils.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

                        // Runs each step from oldVersion + 1 up to newVersion in order. For
                        // example, oldVersion 2 and newVersion 4 look up
                        // wellebex_app_db_upgrade_record_v3 and then
                        // wellebex_app_db_upgrade_record_v4.
                        if (newVersion > oldVersion) {
                            int updateCount = newVersion - oldVersion;
                            Resources res = getApplication().getResources();
                            String pkg = getApplication().getPackageName();
                            for (int i = 0; i < updateCount; i++) {
                                String[] upgradeSqls = null;
                                try {
                                    int arrayId = res.getIdentifier("wellebex_app_db_upgrade_record_v"
                                            + (oldVersion + i + 1), "array", pkg);
                                    // A missing array leaves upgradeSqls null, and that version
                                    // step is skipped.
                                    upgradeSqls = res.getStringArray(arrayId);
                                } catch (Exception e) {

                                }

                                if (upgradeSqls != null && upgradeSqls.length > 0) {
                                    for (int k = 0; k < upgradeSqls.length; k++) {
                                        try {
                                            // Each statement runs on its own: one that throws is
                                            // dropped and the remaining statements still run.
                                            db.execSQL(upgradeSqls[k]);
                                        } catch (Exception e) {

                                        }
                                    }
                                }
                            }
                        }
                    }
                });
                // Stored under dbName, which equals dbUseKey when dbDir is null.
                dbMap.put(dbName, dbUtils);
            } else {
                File file = new File(dbDir);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // The directory form is created without a version or an upgrade listener.
                dbUtils = DbUtils.create(application, dbDir, dbName);
                dbMap.put(dbDir + dbName, dbUtils);
            }
            // Applied only when the DbUtils is created; cached instances keep the setting they
            // already have.
            dbUtils.configAllowTransaction(true);
        }
        return dbUtils;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public Application getApplication() {
        return this.application;
    }

    public Logger getLogger() {
        return logger;
    }
}
