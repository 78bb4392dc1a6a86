/*
 * Gives each screen a fixed start-up order and shared helpers. onCreate may make the status bar
 * translucent and measure it, sets the layout, runs initView, handleBundle and initLayout, then
 * registers the screen with ActivityManager under getTag; onDestroy closes any progress dialog and
 * removes the screen again. A toast broadcast receiver lives only between onResume and onPause.
 * Back presses from onKeyDown and onBackPressed both pass through handleBackAway, which acts on
 * backOperation. The openNewActivity methods copy a JSON parameter into intent extras key by key,
 * and one progress dialog per screen can be shown, whose user cancel cancels network requests.
 */
package com.wellebex.base.activity.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.wellebex.R;
import com.wellebex.abs.manager.HttpManager;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.contants.BackAwayContants;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.wigdet.ProgressInfoDialog;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.manager.ActivityManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 基础Activity:按getLayoutId设置布局,依次调用initView、handleBundle、initLayout;
 * 提供界面跳转(隐式intent: action + 本应用包名,参数逐项放入extras)、进度框、返回键处理、状态栏高度,
 * 并在前台时接收"包名.toast"广播显示提示。
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * 状态栏高度;非透明模式或系统低于4.4时为0
     */
    protected int statusBarHeight = 0;

    /**
     * 返回键处理方式,见BackAwayContants
     */
    protected int backOperation = BackAwayContants.Click;

    /** 连续两次返回键的最大间隔 */
    private static final long DOUBLE_BACK_INTERVAL = 2000;

    /**
     * Time in milliseconds of the last back press in Double mode; starting at 0 means the first
     * press never exits, since now minus 0 is far above the interval.
     */
    private long lastBackTime = 0;

    /**
     * The one dialog this screen owns; null before the first show and again after
     * cancelProgressDialog.
     */
    private ProgressInfoDialog progressDialog;

    /**
     * Non-null only while registered, which lets registerToastReceiver skip a second registration
     * and tells unregisterToastReceiver whether there is anything to remove.
     */
    private BroadcastReceiver toastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status flag needs API 19; below that, or when isTransparentMode returns
        // false, statusBarHeight stays 0.
        if (isTransparentMode() && Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            statusBarHeight = readStatusBarHeight();
        }
        // A layout id of 0 skips setContentView, yet initView still runs, so such a subclass must
        // supply its content view itself.
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        // initView runs first so handleBundle and initLayout can both use the views it finds.
        initView();
        handleBundle(savedInstanceState);
        initLayout();
        // Registered after initLayout, so a getTag built from the intent data already has it.
        ActivityManager.getActivityManager().addActivity(getTag(), this);
    }

    private int readStatusBarHeight() {
        // Looks the platform's status_bar_height dimension up by name; if it is missing the id is
        // 0 and the height falls back to 0.
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? getResources().getDimensionPixelSize(resId) : 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerToastReceiver();
    }

    @Override
    protected void onPause() {
        // Removed before super.onPause so a screen leaving the foreground shows no more toasts.
        unregisterToastReceiver();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog while the window still exists, before the screen is dropped from
        // ActivityManager.
        cancelProgressDialog();
        ActivityManager.getActivityManager().removeActivity(this);
        super.onDestroy();
    }

    /**
     * 只有前台界面接收提示广播,同一条提示只显示一次
     */
    private void registerToastReceiver() {
        // Keeps a single registration even if this runs twice without an unregister in between.
        if (toastReceiver != null) {
            return;
        }
        toastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts without a msg string extra are ignored.
                String msg = intent.getStringExtra("msg");
                if (msg != null) {
                    ToastUtil.showCustomToast(BaseActivity.this, msg);
                }
            }
        };
        // The action is the package name followed by .toast, so a sender must build the same
        // string.
        IntentFilter filter = new IntentFilter(getPackageName() + ".toast");
        try {
            // From API 33 an export flag is passed; RECEIVER_NOT_EXPORTED limits delivery to
            // broadcasts from this app.
            if (Build.VERSION.SDK_INT >= 33) {
                registerReceiver(toastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(toastReceiver, filter);
            }
        } catch (Exception e) {
            // On failure the field is reset, so the next onResume tries again and onPause has
            // nothing to remove.
            toastReceiver = null;
            Ioc.getIoc().getLogger().e(e);
        }
    }

    private void unregisterToastReceiver() {
        if (toastReceiver != null) {
            try {
                // Errors from unregistering are ignored; the field is cleared either way.
                unregisterReceiver(toastReceiver);
            } catch (Exception e) {
            }
            toastReceiver = null;
        }
    }

    /**
     * 界面标记,用于ActivityManager查找;默认是完整类名
     */
    protected String getTag() {
        return getClass().getName();
    }

    /**
     * 是否使用透明状态栏(内容延伸到状态栏下,statusBarHeight为状态栏高度)
     */
    protected boolean isTransparentMode() {
        return true;
    }

    /**
     * 布局资源id
     */
    protected abstract int getLayoutId();

    /**
     * 获取界面上的view
     */
    protected abstract void initView();

    /**
     * 恢复保存的状态(savedInstanceState可能为null)
     */
    protected abstract void handleBundle(Bundle savedInstanceState);

    /**
     * 初始化界面
     */
    protected abstract void initLayout();

    /**
     * 设置返回键处理方式,见BackAwayContants
     */
    public void setBackAwayMode(int backOperation) {
        this.backOperation = backOperation;
    }

    /**
     * Confirm模式下点击返回时调用;默认直接关闭
     */
    protected void backConfirmEvent() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held key is handled, so holding back does not fire the rule
        // repeatedly; when handleBackAway returns false the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && handleBackAway()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Back presses that reach here follow the same rule; only Click mode falls through to the
        // default close.
        if (!handleBackAway()) {
            super.onBackPressed();
        }
    }

    /**
     * 按返回方式处理返回:Confirm调用backConfirmEvent;Double第一次提示,两秒内再按则退出应用;
     * Click返回false,由系统关闭界面
     */
    private boolean handleBackAway() {
        if (backOperation == BackAwayContants.Confirm) {
            backConfirmEvent();
            return true;
        } else if (backOperation == BackAwayContants.Double) {
            // Example: presses at 1000 and 2500 differ by 1500, under 2000, so the second exits;
            // had the second come at 3500, lastBackTime would become 3500 and the toast would show
            // again.
            long now = System.currentTimeMillis();
            if (now - lastBackTime < DOUBLE_BACK_INTERVAL) {
                ActivityManager.getActivityManager().exit();
            } else {
                lastBackTime = now;
                ToastUtil.showCustomToast(this, R.string.wellebex_app_double_back_exit_toast);
            }
            return true;
        }
        return false;
    }

    /**
     * 打开新界面
     *
     * @param action 界面的action
     */
    public void openNewActivity(String action) {
        openNewActivity(action, null);
    }

    /**
     * 打开新界面,参数逐项放入intent的extras
     *
     * @param action 界面的action
     * @param param  参数,可为null
     */
    public void openNewActivity(String action, BaseJSONObject param) {
        startActivity(buildIntent(action, param));
    }

    /**
     * 打开本应用内的某个界面,参数逐项放入intent的extras
     */
    public void openNewActivity(Class<? extends Activity> clz, BaseJSONObject param) {
        // An explicit intent names the class directly, so no package restriction is set here.
        Intent intent = new Intent(this, clz);
        packageIntent(intent, param);
        startActivity(intent);
    }

    /**
     * 打开新界面并等待结果,参数逐项放入intent的extras
     */
    public void openNewActivityForResult(String action, int requestCode, BaseJSONObject param) {
        startActivityForResult(buildIntent(action, param), requestCode);
    }

    private Intent buildIntent(String action, BaseJSONObject param) {
        Intent intent = new Intent(action);
        // Limiting the action to this package keeps the implicit intent inside the app.
        intent.setPackage(getPackageName());
        packageIntent(intent, param);
        return intent;
    }

    /**
     * 参数逐项放入intent:Boolean、String、Integer、Long、Double、Float按原类型,Parcelable、
     * 全为Parcelable或String的ArrayList按对应列表,JSON对象/数组按其字符串,其余可序列化的按Serializable;
     * null值跳过
     */
    private static void packageIntent(Intent intent, BaseJSONObject param) {
        // A null parameter object leaves the intent with no extras.
        if (param == null) {
            return;
        }
        Iterator<String> keys = param.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = param.opt(key);
            // Both Java null and the JSON null marker are skipped, so such a key is absent from
            // the extras rather than stored as null.
            if (value == null || value == JSONObject.NULL) {
                continue;
            }
            // The order of checks matters: boxed primitives first, then JSON values as text, then
            // Parcelable before Serializable, so a class that is both goes out as Parcelable.
            if (value instanceof Boolean) {
                intent.putExtra(key, ((Boolean) value).booleanValue());
            } else if (value instanceof String) {
                intent.putExtra(key, (String) value);
            } else if (value instanceof Integer) {
                intent.putExtra(key, ((Integer) value).intValue());
            } else if (value instanceof Long) {
                intent.putExtra(key, ((Long) value).longValue());
            } else if (value instanceof Double) {
                intent.putExtra(key, ((Double) value).doubleValue());
            } else if (value instanceof Float) {
                intent.putExtra(key, ((Float) value).floatValue());
            } else if (value instanceof JSONObject || value instanceof JSONArray) {
                // Nested JSON is flattened to text, e.g. an object with a=1 arrives as the String
                // extra {"a":1}, and the receiving screen has to parse it back.
                intent.putExtra(key, value.toString());
            } else if (value instanceof Parcelable) {
                intent.putExtra(key, (Parcelable) value);
            } else if (value instanceof ArrayList && isListOf((ArrayList<?>) value, Parcelable.class)) {
                ArrayList<Parcelable> list = new ArrayList<Parcelable>();
                for (Object o : (ArrayList<?>) value) {
                    list.add((Parcelable) o);
                }
                intent.putParcelableArrayListExtra(key, list);
            } else if (value instanceof ArrayList && isListOf((ArrayList<?>) value, String.class)) {
                ArrayList<String> list = new ArrayList<String>();
                for (Object o : (ArrayList<?>) value) {
                    list.add((String) o);
                }
                intent.putStringArrayListExtra(key, list);
            } else if (value instanceof Serializable) {
                intent.putExtra(key, (Serializable) value);
            } else {
                // Values that are not Serializable are sent as their String.valueOf text, so the
                // receiver gets text, not the object.
                intent.putExtra(key, String.valueOf(value));
            }
        }
    }

    private static boolean isListOf(ArrayList<?> list, Class<?> type) {
        // An empty list matches no type, so it skips both list branches and is sent as a
        // Serializable ArrayList.
        if (list.isEmpty()) {
            return false;
        }
        for (Object o : list) {
            // Null items pass the check, so a list holding only nulls matches, and since
            // Parcelable is tested first it is sent as a Parcelable list.
            if (o != null && !type.isInstance(o)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 显示进度框(默认提示)
     */
    public void showProgressDialog(Context context) {
        showProgressDialog(context, null);
    }

    /**
     * 显示进度框
     */
    public void showProgressDialog(Context context, int msgResId) {
        // An unknown resource id makes getString throw; the message then stays null and the
        // null-message rule of the String overload applies.
        String msg = null;
        try {
            msg = getString(msgResId);
        } catch (Exception e) {
        }
        showProgressDialog(context, msg);
    }

    /**
     * 显示进度框;已在显示时只更新提示文字。用户按返回取消进度框时调用dialogCancelEvent
     *
     * @param context 发起请求的context,取消时据此取消请求
     * @param msg     提示文字,null时使用布局默认文字
     */
    public void showProgressDialog(final Context context, String msg) {
        // Nothing is shown for a finishing screen, whose window is going away.
        if (isFinishing()) {
            return;
        }
        // A dialog that is already showing is reused: a null message keeps its current text, and
        // any other message replaces it.
        if (progressDialog != null && progressDialog.isShowing()) {
            if (msg != null) {
                progressDialog.setMessage(msg);
            }
            return;
        }
        // A dialog created earlier but no longer showing is replaced by a new one.
        progressDialog = new ProgressInfoDialog(this);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(true);
        // Cancel fires when the user cancels the dialog, not on the dismiss done by
        // cancelProgressDialog, so closing it in code does not cancel requests.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialogCancelEvent(context);
            }
        });
        try {
            // A failure to show is logged instead of propagating to the caller.
            progressDialog.show();
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
    }

    /**
     * 关闭进度框
     */
    public void cancelProgressDialog() {
        if (progressDialog != null) {
            try {
                // Dismisses only a showing dialog, ignores any exception, and clears the reference
                // regardless, so the next show builds a new dialog.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
            }
            progressDialog = null;
        }
    }

    /**
     * 用户取消进度框时调用:取消该context发起的网络请求
     */
    protected void dialogCancelEvent(Context context) {
        // Falls back to this screen as the request key when no context was given.
        HttpManager.getInstance().cancelRequest(context == null ? this : context);
    }
}
