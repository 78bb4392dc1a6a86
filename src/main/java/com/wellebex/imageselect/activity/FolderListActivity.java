/*
 * Lists image folders under an "all photos" entry and loads the rest in the background with
 * ImageUtils.queryFolders, which reports back through this Handler callback. The paths of
 * previously selected images arrive in the "selectResult" extra. Picking a folder starts
 * ImageSelectActivity with those paths, the folder and the single/maxCount extras, then closes
 * this screen. Backing out posts a SelectImageEvent with null to end the selection.
 */
package com.wellebex.imageselect.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.imageselect.R;
import com.wellebex.imageselect.bean.ImageFolderBean;
import com.wellebex.imageselect.bean.SelectImageEvent;
import com.wellebex.imageselect.utils.ImageUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册列表：第一项为全部图片，选中某个相册后打开该相册的图片选择界面（已选图片带过去）
 */
public class FolderListActivity extends Activity implements Handler.Callback, AdapterView.OnItemClickListener {
    /**
     * The what code of the folder-result message; handleMessage ignores any other code.
     */
    private static final int MSG_FOLDER = 12;
    /**
     * Request code passed to ImageSelectActivity.
     */
    private static final int REQUEST_SELECT = 13;

    private final List<ImageFolderBean> folders = new ArrayList<>();
    private ArrayAdapter<ImageFolderBean> adapter;
    private Handler mHandler;
    private ArrayList<String> selectedPaths;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        setContentView(listView);
        // 标题栏的返回箭头，与返回键一样结束选择
        getActionBar().setDisplayHomeAsUpEnabled(true);

        selectedPaths = new ArrayList<>();
        // Without the extra, the path list stays empty rather than null.
        ArrayList<ImageFolderBean> selectResult = getIntent().getParcelableArrayListExtra("selectResult");
        if (selectResult != null) {
            for (ImageFolderBean bean : selectResult) {
                selectedPaths.add(bean.getPath());
            }
        }

        ImageFolderBean all = new ImageFolderBean();
        // Id -1 marks the made-up "all" entry, so position 0 exists before the query returns.
        all.setFileId(-1);
        all.setFileName(getString(R.string.photo_all));
        folders.add(all);
        // The adapter wraps the same folders list, so addAll plus notifyDataSetChanged shows new
        // folders; getView replaces the default toString text with the folder name.
        adapter = new ArrayAdapter<ImageFolderBean>(this, android.R.layout.simple_list_item_1, folders) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = (TextView) super.getView(position, convertView, parent);
                textView.setText(getItem(position).getFileName());
                return textView;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        mHandler = new Handler(this);
        ImageUtils.queryFolders(this, mHandler, MSG_FOLDER);
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean handleMessage(Message msg) {
        // Loaded folders are appended after the "all" entry. Returning false also lets the
        // Handler's own handleMessage run.
        if (msg.what == MSG_FOLDER && msg.obj != null) {
            folders.addAll((List<ImageFolderBean>) msg.obj);
            adapter.notifyDataSetChanged();
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Missing extras default to multi-select with at most 9 images.
        ImageSelectActivity.startImageSelectActivity(this, selectedPaths, folders.get(position),
                getIntent().getBooleanExtra("single", false), getIntent().getIntExtra("maxCount", 9), REQUEST_SELECT);
        // Finishing right after the start keeps this list off the back stack once a folder is
        // chosen.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // 关闭相册列表即结束选择，通知中间界面结束
        EventBus.getDefault().post(new SelectImageEvent(null));
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // Drops pending messages so a late folder result cannot reach a destroyed activity.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
    }
}
