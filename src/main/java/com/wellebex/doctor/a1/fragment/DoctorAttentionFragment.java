/*
 * Shows the doctors the user follows as a paged, pull-to-refresh list. initLayout registers this
 * fragment on EventBus and builds the paging model, the adapter and an empty view. loadData is the
 * PagedListDataHandler callback registered on the model, and it fetches each page from the server.
 * Its response callbacks either add rows to the model or clear the list on a failed or empty
 * refresh. A DoctorAttentionEvent only sets a flag, so the reload waits until the next onResume.
 * Tapping a row opens the doctor detail action for that row's doctor id.
 */
package com.wellebex.doctor.a1.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.DoctorActionContants;
import com.wellebex.bridge.event.DoctorAttentionEvent;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.util.Handler_Image;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.doctor.a1.viewholder.DoctorListViewHolder;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.DocRequestManager;
import com.wellebex.netbus.a1.response.doctor.DocListPageRes;
import com.wellebex.netbus.a1.response.doctor.DocListRes;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 关注的医生列表
 *
 */
public class DoctorAttentionFragment extends WellebexBaseFragment implements
        PagedListDataModel.PagedListDataHandler {

    @InjectView
    private RefreshAndMoreListView attentionListView;
    private ImageView attentionEmptyImage;

    private DisplayImageOptions options;
    private PagedListViewDataAdapter<DocListRes> mAdapter;
    private PagedListDataModel<DocListRes> pageListDataModel;
    private int PAGE_SIZE;
    /**
     * Set by onEventMainThread and used up by onResume, so several events before a resume cause a
     * single refresh.
     */
    private boolean needRefresh = false;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_doctor_attention_a1;
    }

    @Override
    protected void initLayout() {
        // Registration is paired with the unregister in onDestroy; without it onEventMainThread
        // would never receive DoctorAttentionEvent.
        EventBus.getDefault().register(this);
        initWholeView();
        initAdapter();
    }

    @Override
    public void onResume() {
        if(needRefresh){
            // The flag is cleared before refreshing so that later resumes do not reload again
            // without a new event.
            needRefresh = false;
            attentionListView.startRefreshing();
        }
        super.onResume();
    }

    private void initAdapter() {
        options = Handler_Image.getImageOptions(R.drawable.wellebex_main_doc_default);
        PAGE_SIZE = getResources().getInteger(R.integer.wellebex_doctor_sch_config_page_size);
        pageListDataModel = new PagedListDataModel<DocListRes>(PAGE_SIZE);
        pageListDataModel.setPageListDataHandler(this);

        mAdapter = new PagedListViewDataAdapter<DocListRes>();
        mAdapter.setViewHolderCreator(new ViewHolderCreator<DocListRes>() {

            @Override
            public ViewHolderBase<DocListRes> createViewHolder(int position) {
                // Every row holder shares the same image options and adapter, so all row avatars
                // use the same default doctor drawable.
                return new DoctorListViewHolder(mParent, options, mAdapter, true);
            }
        });
        // The adapter reads paging state from the same page info object the model updates.
        mAdapter.setListPageInfo(pageListDataModel.getListPageInfo());

        attentionListView.setPagedListDataModel(pageListDataModel);
        attentionListView.setAdapter(mAdapter);

        View emptyView = getActivity().getLayoutInflater().inflate(R.layout.wellebex_view_doctor_attention_nodata_a1, null);

        attentionEmptyImage = (ImageView)emptyView.findViewById(R.id.attentionEmptyImage);
        // The no-data image stays hidden until a refresh comes back empty or fails.
        attentionEmptyImage.setVisibility(View.GONE);

        attentionListView.setEmptyView(emptyView,null);
        attentionListView.autoLoadData();
        attentionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BaseJSONObject jsonIntent = new BaseJSONObject();
                // The clicked row's DocListRes supplies the doctorId parameter for the detail
                // screen.
                jsonIntent.put("doctorId",((DocListRes)parent.getItemAtPosition(position)).getDocId());
                mParent.openNewActivity(DoctorActionContants.ACTION_DOCTOR_DETAIL_A1.val(), jsonIntent);
            }
        });
    }

    @Override
    public void loadData(int mNumPerPage, int mPageOff, final boolean isRefresh) {
        DocRequestManager.getFollowDocListRes(getActivity(), mPageOff, mNumPerPage, new IHttpRequestListener<DocListPageRes>() {
            @Override
            public void onSuccess(DocListPageRes data, List<DocListPageRes> dataList, String html) {
                // A null response or an empty list counts as a failed page. A refresh clears the
                // old rows and shows the no-data image. A load-more keeps the rows already shown
                // and hides the image.
                if (data == null || Handler_Verify.isListTNull(data.getList())) {

                    pageListDataModel.loadFail();
                    if (isRefresh) {
                        mAdapter.clearListWithNotify();
                    }
                    attentionEmptyImage.setVisibility(isRefresh ? View.VISIBLE:View.GONE);
                } else {
                    // The server total goes in with the page so the model can report hasMore
                    // afterwards.
                    pageListDataModel.addRequestResult(data.getList(), data.getTotal(), isRefresh);
                }

                mAdapter.notifyDataSetChanged();
                // The model's empty and has-more state is passed to the list after every response,
                // success or not, so the list view can finish its pending load.
                attentionListView.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel.hasMore());
            }

            @Override
            public void onFail(String kind, String errMsg) {
                // The failure path does the same as the empty-result path, plus a toast with the
                // server message.
                ToastUtil.showCustomToast(getActivity(), errMsg);
                attentionEmptyImage.setVisibility(isRefresh ? View.VISIBLE:View.GONE);
                pageListDataModel.loadFail();
                if (isRefresh) {
                    mAdapter.clearListWithNotify();
                }
                mAdapter.notifyDataSetChanged();
                attentionListView.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel.hasMore());
            }
        });
    }

    /**
     * greenrobot EventBus delivers onEventMainThread on the UI thread. The handler only sets the
     * flag, so the list is not reloaded while the fragment is in the background.
     */
    public void onEventMainThread(DoctorAttentionEvent event){
        needRefresh = true;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
