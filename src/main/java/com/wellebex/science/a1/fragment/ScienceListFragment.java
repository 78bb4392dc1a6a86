/*
 * Shows a paged list of health science articles and opens an article's detail page when a row is
 * tapped. initLayout builds a paged data model sized by an integer resource and registers this
 * fragment as its data handler. It then binds the model to the adapter and list view and starts
 * the first load, after which loadData is the handler callback that receives page size, offset and
 * a refresh flag. Each response either adds items with the server total or marks the load failed.
 * Every outcome updates the list footer and, when the host activity implements
 * ScienceMainListenner, reports the result under this class's name.
 */
package com.wellebex.science.a1.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.ArticleActionContants;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.ScienceRequestManager;
import com.wellebex.netbus.a1.response.science.ScienceArticleListRes;
import com.wellebex.netbus.a1.response.science.ScienceArticlePageListRes;
import com.wellebex.science.a1.listener.ScienceMainListenner;
import com.wellebex.science.a1.viewholder.ScienceActicleListViewHolder;

import java.util.List;

/**
 * 健康科普列表
 */
public class ScienceListFragment extends WellebexBaseFragment implements PagedListDataModel.PagedListDataHandler {

	/**
	 * Holds the loaded items and paging state; the adapter gets its page info and the list view
	 * gets the model itself, so all three work from one list.
	 */
	private PagedListDataModel<ScienceArticleListRes> pageListDataModel;

	private PagedListViewDataAdapter<ScienceArticleListRes> mAdapter;

	@InjectView
	private RefreshAndMoreListView scienceListlv;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_science_list_a1;
	}

	@Override
	protected void initLayout() {

		// The model is created and given its handler before the list view receives it and
		// autoLoadData runs, since loadData is that handler's callback.
		pageListDataModel = new PagedListDataModel<ScienceArticleListRes>(getResources().getInteger(R.integer.wellebex_science_page_size));

		pageListDataModel.setPageListDataHandler(this);

		mAdapter = new PagedListViewDataAdapter<ScienceArticleListRes>();

		// Every row uses the same holder type, so the position argument is ignored.
		mAdapter.setViewHolderCreator(new ViewHolderCreator<ScienceArticleListRes>() {
			@Override
			public ViewHolderBase<ScienceArticleListRes> createViewHolder(int position) {
				return new ScienceActicleListViewHolder();
			}
		});

		mAdapter.setListPageInfo(pageListDataModel.getListPageInfo());
		scienceListlv.setPagedListDataModel(pageListDataModel);

		// A plain transparent view filling the list area serves as the empty view, so an empty
		// list shows nothing rather than a message.
		View view = new View(mParent);
		view.setBackgroundColor(mParent.getResources().getColor(android.R.color.transparent));
		scienceListlv.setEmptyView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		scienceListlv.setAdapter(mAdapter);
		scienceListlv.autoLoadData();

		scienceListlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int postion, long id) {
				// The title view's tag holds the article object, set in
				// ScienceActicleListViewHolder.showData; a row whose tag is not an article does
				// nothing on tap.
				TextView scienceActicleTitleTxt = (TextView) view.findViewById(R.id.scienceActicleTitleTxt);
				Object object = scienceActicleTitleTxt.getTag();
				if (object instanceof ScienceArticleListRes)
				{
					ScienceArticleListRes resObj = (ScienceArticleListRes)object;
					// The detail page receives the archive id, title and link under these keys and
					// is opened through the article banner action.
					BaseJSONObject param = new BaseJSONObject();
					param.put("articlelId", resObj.getArchiveId());

					param.put("articleTitle", resObj.getTitle());
					param.put("articlelUrl", resObj.getLink());

					//点击知识库文章列表，进入文章详情页面，事件处理
					mParent.openNewActivity(ArticleActionContants.ACTION_ARTICLE_BANNER_A1.val(), param);
				}
			}
		});
	}

	@Override
	public void loadData(int mNumPerPage, int mPageOff, final boolean isRefresh) {
		// The request takes the offset before the page size, the reverse of this method's
		// parameter order.
		ScienceRequestManager.getActicleListRes(mParent, "healthScience", mPageOff, mNumPerPage, new IHttpRequestListener<ScienceArticlePageListRes>() {

			@Override
			public void onSuccess(ScienceArticlePageListRes obj, List<ScienceArticlePageListRes> listData, String resultKind) {
				// A null response or an empty item list is treated as a failed load: the host is
				// told "empty" and no rows are added.
				if (obj == null || Handler_Verify.isListTNull(obj.getList())) {
					if(mParent instanceof ScienceMainListenner) {
						((ScienceMainListenner) mParent).noticeMainEmpty(ScienceListFragment.class.getName());
					}
					pageListDataModel.loadFail();
				} else {
					if(mParent instanceof ScienceMainListenner)  {
						((ScienceMainListenner) mParent).noticeMainSuccess(ScienceListFragment.class.getName());
					}
					// The items go to the model with the server total and the refresh flag, and
					// the adapter is then notified so the new rows are drawn.
					pageListDataModel.addRequestResult(obj.getList(), obj.getTotal(), isRefresh);
					mAdapter.notifyDataSetChanged();
				}
				// Runs after both branches so the footer always leaves its loading state, using
				// the model's current emptiness and more-pages flag.
				scienceListlv.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel.hasMore());
			}

			@Override
			public void onFail(String resultKind, String result) {
				if(mParent instanceof ScienceMainListenner)  {
					((ScienceMainListenner) mParent).noticeMainFail(ScienceListFragment.class.getName());
				}
				pageListDataModel.loadFail();
				scienceListlv.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel.hasMore());
				// A failure also shows the server's result text as a toast.
				ToastUtil.showCustomToast(mParent, result);
			}

		});
	}
}
