/*
 * Runs a disease search screen in which one container switches between a search history fragment
 * and a search result fragment. Typing, the keyboard's search action and picking a history entry
 * all call doSearch, which builds a new result fragment from a class name in a string resource,
 * passes it the keyword and docId, removes every other added fragment except the history one,
 * hides history and adds the result tagged by the keyword. Emptying the text or pressing cancel
 * with text present hides every fragment, shows and refreshes history, and reopens the keyboard.
 * initLayout must create the history fragment in initFragment before initSearchLayout registers
 * its item listener.
 */
package com.wellebex.patient.a1.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;
import com.wellebex.patient.a1.entity.db.PatientSearchHistoryItemDB;
import com.wellebex.patient.a1.fragment.PatientSearchHistoryResultFragment;
import com.wellebex.patient.a1.fragment.PatientSearchResultFragment;
import com.wellebex.patient.a1.listener.PatientISearchHistorySelectListener;
import com.wellebex.patient.a1.listener.PatientTextWatcher;
import com.wellebex.patient.a1.util.PatientHistoryDBUtils;
import com.wellebex.ui.edittext.CustomEditText;

import java.util.List;

/**
 * 功能描述：搜索疾病，用户搜索疾病
 */

public class PatientSearchDiseaseActivity extends WellebexBaseActivity {

    @InjectView
    private Toolbar wellebexToolBar;

    @InjectView
    private CustomEditText patientSearchCvContentET;

    @InjectView
    private TextView tvSearchCancle;

    @InjectView
    private FrameLayout patientSearchContainerFL;

    /**
     * Obtained lazily and shared by initFragment, doSearch and clearSearchText.
     */
    private FragmentManager fragmentManager;

    // 获取搜索历史条数
    private int patientSearchHistoryNum;

    /**
     * 0 when the Intent has no "docId"; unboxed into each result fragment's arguments.
     */
    private Long docId;

    //历史记录FRAGMENT
    private PatientSearchHistoryResultFragment patientSearchHistoryResultFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_patient_search;
    }

    @Override
    protected void initLayout() {
        // initData runs before any search so the history cap is known by the time doSearch uses
        // it.
        initToolBar();
        initData();
        getIntentData();
        initWholeView();
        initFragment(R.id.patientSearchContainerFL, R.string.wellebex_patient_search_history_result_info);
        initSearchLayout();
    }

    private void getIntentData() {
        Intent intent = this.getIntent();
        if (intent != null) {
            try {
                docId = intent.getLongExtra("docId", 0); // 默认值0
            } catch (Exception e) {
                Ioc.getIoc().getLogger().e(e.toString());
            }
        }
    }

    private void initData() {
        try {
            patientSearchHistoryNum = getResources().getInteger(R.integer.wellebex_patient_search_history_num);
        } catch (Exception e) {
            patientSearchHistoryNum = 5;
        }
    }

    private void initSearchLayout() {
        // 搜索事件监听
        patientSearchCvContentET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after the search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                }
                return false;
            }
        });

        // 搜索内容监听
        patientSearchCvContentET.addTextChangedListener(new PatientTextWatcher() {
            @Override
            public void onTextChanging() {
                // Each text change either returns to history or searches at once, so every
                // keystroke builds a fresh result fragment.
                if (Handler_String.isEmpty(patientSearchCvContentET.getText().toString().trim())) {
                    clearSearchText();
                } else {
                    doSearch();
                }
            }
        });

        tvSearchCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty box cancel leaves the screen; with text it clears the box and goes
                // back to history.
                if (Handler_String.isEmpty(patientSearchCvContentET.getText().toString().trim())) {
                    finish();
                } else {
                    patientSearchCvContentET.setText("");
                    clearSearchText();
                }
            }
        });

        // Relies on initFragment having set the history fragment, found either restored or newly
        // created.
        patientSearchHistoryResultFragment.setOnHistoryItemClickListener(historyItemClickListener);
    }

    private PatientISearchHistorySelectListener historyItemClickListener = new PatientISearchHistorySelectListener() {
        @Override
        public void onHistoryItemSelecte(String keyWord) {
            // 隐藏软键盘
            hideSoftInputFromWindow();
            // 显示到输入框
            patientSearchCvContentET.setText(Handler_String.isEmpty(keyWord) ? "" : keyWord);
            // The keyword is read back from the edit text, so the selected entry is searched
            // exactly as set above.
            doSearch();
        }
    };

    /**
     * Public entry for hiding the keyboard from outside this activity.
     */
    public void hideSoftInputWhenScroll() {
        hideSoftInputFromWindow();
    }

    private void hideSoftInputFromWindow() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            // Uses the decor view's window token, which closes the keyboard whichever view holds
            // focus.
            inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    private void showSoftInputFromWindow() {
        // Posted 100 ms later on the decor view, so focus and the keyboard request run after the
        // current UI pass.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    patientSearchCvContentET.requestFocus();
                    inputManager.showSoftInput(patientSearchCvContentET, 0);
                }
            }
        }, 100);
    }

    private void clearSearchText() {
        if (null == fragmentManager) { // 动态加载fragment
            fragmentManager = getSupportFragmentManager();
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        List<Fragment> fragmentList = fragmentManager.getFragments();
        // Hides every added fragment, history included, then history alone is shown again below.
        for (int i = 0; i < fragmentList.size(); i++) {
            if(fragmentList.get(i) instanceof PatientSearchResultFragment){
                transaction.hide(fragmentList.get(i));
            }
            transaction.hide(fragmentList.get(i));
        }
        if(null != patientSearchHistoryResultFragment) {
            transaction.show(patientSearchHistoryResultFragment);
            // Reloads the history list so newly searched keywords can appear.
            patientSearchHistoryResultFragment.reFresh();
        }

        transaction.commit();
        showSoftInputFromWindow();
    }

    @Override
    public void finish() {
        hideSoftInputFromWindow();
        super.finish();
    }

    private void doSearch() {
        String keyWord = patientSearchCvContentET.getText().toString().trim();
        // A blank keyword searches nothing, shows a toast and returns focus to the box.
        if (!Handler_String.isBlank(keyWord)) {
            // 历史记录超出条数时删除一条，并生成当前关键字的历史记录item
            List<PatientSearchHistoryItemDB> patientSearchHistoryItemDBList = PatientHistoryDBUtils.getHistoryList
                    (patientSearchHistoryNum);
            // The list is fetched with the cap as its argument; if it still exceeds the cap, the
            // entry at index cap-1 is deleted, e.g. cap 5 and 6 entries deletes index 4.
            if (patientSearchHistoryItemDBList.size() > patientSearchHistoryNum) {
                PatientHistoryDBUtils.deleteHisItem(patientSearchHistoryItemDBList.get(patientSearchHistoryNum - 1));
            }
            PatientSearchHistoryItemDB patientSearchHistoryItemDB = new PatientSearchHistoryItemDB();
            patientSearchHistoryItemDB.setKeyWord(keyWord);

            // The keyword becomes the fragment tag, so each search's result fragment is tagged
            // with its own query.
            String tag = keyWord;


            if (null == fragmentManager) { // 动态加载fragment
                fragmentManager = getSupportFragmentManager();
            }
            // Starting from null, every search creates a new result instance rather than reusing
            // the previous one.
            Fragment fragment = null;
            if(null == fragment) {
                try {
                    // The resource holds a fully qualified class name; a missing class or failed
                    // cast lands in the catch and leaves fragment null.
                    String clsName = getResources().getString(R.string.wellebex_patient_search_result_info);
                    fragment = (Fragment) Class.forName(clsName).newInstance();
                    if (null == fragment) {
                        return;
                    }
                    Bundle mBundle = new Bundle();
                    mBundle.putString("keyDiseaseWord", keyWord);
                    mBundle.putLong("docId", docId);

                    fragment.setArguments(mBundle);
                } catch (Exception e) {
                    Ioc.getIoc().getLogger().e(e);
                }
            }


            // Skipping the transaction when creation failed leaves the current screen unchanged.
            if (null != fragment) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                if(null!=patientSearchHistoryResultFragment){
                    transaction.hide(patientSearchHistoryResultFragment);
                }
                // Removing all other added fragments keeps at most one result fragment alive,
                // discarding the previous query's results.
                List<Fragment> addedFragments = fragmentManager.getFragments();
                for (Fragment added : addedFragments) {
                    if (added != null && added != patientSearchHistoryResultFragment) {
                        transaction.remove(added);
                    }
                }

                // A newly created instance is not yet added, so this reaches add() with the
                // keyword tag.
                if (fragment.isAdded()) {
                    transaction.show(fragment);
                } else {
                    transaction.add(R.id.patientSearchContainerFL, fragment, tag);
                }

                transaction.commit();
            }

        } else {
            ToastUtil.showCustomToast(this, getResources().getString(R.string.wellebex_search_toast));
            patientSearchCvContentET.requestFocus();
        }
    }

    private void initToolBar() {
        setToolBar(wellebexToolBar);
        setTitle(getResources().getString(R.string.wellebex_patient_choose_sure_disease));
    }

    /**
     * 动态加载模板fragment
     */
    private void initFragment(int containerId, int clsFragment) {
        // Called only with the history resource, which it reads as a class name.
        try {
            String clsName = getResources().getString(clsFragment);

            if (null == fragmentManager) {
                fragmentManager = getSupportFragmentManager();
            }
            // After recreation the FragmentManager restores the history fragment; reusing it and
            // returning avoids adding a duplicate.
            for (Fragment restored : fragmentManager.getFragments()) {
                if (restored instanceof PatientSearchHistoryResultFragment) {
                    patientSearchHistoryResultFragment = (PatientSearchHistoryResultFragment) restored;
                    return;
                }
            }
            Fragment fragment = (Fragment) Class.forName(clsName).newInstance();

            // Only the history resource's instance is cached in the field, which initSearchLayout
            // and later transactions depend on.
            if (clsFragment == R.string.wellebex_patient_search_history_result_info) {
                patientSearchHistoryResultFragment = (PatientSearchHistoryResultFragment) fragment;
            }
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            transaction.add(containerId, fragment);
            transaction.commit();
        } catch (Exception e) {
            // Any failure is only logged, so the container stays empty.
            Ioc.getIoc().getLogger().e(e);
        }
    }
}
