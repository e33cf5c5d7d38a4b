/*
 * Shows the work-order history as a paged list backed by workList. Requests go out through
 * RequestInterfaceFactory.getAllworks, and the replies come back as EventBus events handled by the
 * onEvent overloads. page, customerName and isSearch are shared between the request side
 * (pull-down, pull-up, search, Noticerefresh) and the reply side. A reply for page 1 replaces the
 * list, and a reply for any later page appends to it. The handlers only run while the fragment is
 * registered, which is only while it is resumed and not hidden.
 */
package com.zenmelia.wq.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zenmelia.wq.R;
import com.zenmelia.wq.adapter.WorkAdapter;
import com.zenmelia.wq.bean.AllWorkDt;
import com.zenmelia.wq.bean.Noticerefresh;
import com.zenmelia.wq.bean.WorkDt;
import com.zenmelia.wq.net.InterfaceConstants;
import com.zenmelia.wq.net.RequestInterfaceFactory;
import com.zenmelia.wq.push.ParsePushUtil;
import com.zenmelia.wq.view.PullToRefreshView;
import com.zenmelia.wq.view.searchbox.SearchFragment;
import com.zenmelia.wq.view.searchbox.custom.IOnSearchClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@SuppressLint("ValidFragment")
public class HistoryFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	public static final String TAG = "HistoryFragment";
	private WorkAdapter adapter;
	private PullToRefreshView pullRefresh;
	private ListView listView;
	private List<WorkDt> workList = new ArrayList<>();
	private ImageView default_img;
	private int page = 1;
	private SearchFragment searchFragment;
	private boolean isSearch = false;
	private String customerName = "";

	public HistoryFragment() {
	}

	public HistoryFragment(int layoutId) {
		super(R.layout.history_fragment);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView is built once and reused, so a second onCreateView returns the same view
		// without reinitialising it or loading again.
		if (null == rootView) {
			rootView = getActivity().getLayoutInflater().inflate(R.layout.history_fragment, null);
			WindowManager wm = getActivity().getWindowManager();
			Display display = wm.getDefaultDisplay();
			w = display.getWidth();
			h = display.getHeight();
			initTitle();
			initViews(rootView);
			getData();
			refreshView();
		}
		return rootView;
	}


	@Override
	protected void getData() {
		// Deferred by 200 ms on the current looper, so it runs after onCreateView has returned the
		// view; getData sends no request itself.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				pullRefresh.headerRefreshing();
			}
		}, 200);

	}

	@Override
	protected void refreshView() {
	}

	/**
	 * initViews(Generate control instances)
	 *
	 * @param view:view(Container for accommodating subviews)
	 */
	@Override
	protected void initViews(View view) {
		pullRefresh = (PullToRefreshView) view.findViewById(R.id.history_pullrefresh);
		//下拉刷新
		pullRefresh.setOnHeaderRefreshListener(this);
		//上拉加载
		pullRefresh.setOnFooterRefreshListener(this);

		listView = (ListView) view.findViewById(R.id.history_list);
		// The adapter holds workList itself, so changes to that list appear after
		// notifyDataSetChanged or a new setAdapter; MainActivity.onEvent(HashMap) filters
		// responses on this same REQUEST_CODE.
		adapter = new WorkAdapter(getContext(), R.layout.today_work_item_new, workList, MainActivity.REQUEST_CODE);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		default_img = findView(R.id.default_img);
		findView(R.id.his_search).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		showSearchFragment();

	}

	/**
	 * 弹出搜索的fragment
	 */
	private void showSearchFragment() {
		// Created once and reused, so the search listener below is attached only on the first tap.
		if (searchFragment == null) {
			searchFragment = SearchFragment.newInstance();
			searchFragment.setOnSearchClickListener(new IOnSearchClickListener() {
				@Override
				public void OnSearchClick(String keyword) {
					// 执行搜索获取数据的操作
					customerName = keyword;
					// Restarting at page 1 makes the reply replace the list; customerName keeps
					// filtering every later refresh and load-more until another search changes it.
					page = 1;
					isSearch = true;
					RequestInterfaceFactory.getAllworks(userNo, tenantsId, page + "", InterfaceConstants.API_GET_ALL_WORKS, customerName);
				}
			});
		}
		searchFragment.showFragment(getActivity().getSupportFragmentManager(), "SearchFragment");
	}


	@Subscribe
	public void onEvent(Noticerefresh noticerefresh) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Reloads page 1 with the current customerName, so an earlier search keyword still
				// applies after this refresh.
				page = 1;
				RequestInterfaceFactory.getAllworks(userNo, tenantsId, page + "", InterfaceConstants.API_GET_ALL_WORKS, customerName);
				pullRefresh.headerRefreshing();
			}
		}, 200);
	}


	/**
	 * 获得历史工单
	 */
	@Subscribe
	public void onEvent(AllWorkDt allWorkDt) {
		// Both header and footer spinners stop before the list changes, whichever one started the
		// request.
		setOnComplete();
		ArrayList<WorkDt> tempList = allWorkDt.getResult();
		// Only a page-1 reply clears old rows. Example: on page 3, ten new rows are appended to
		// the twenty already shown, giving thirty.
		if (workList != null && workList.size() > 0 && page == 1) {
			workList.clear();
		}
		workList.addAll(tempList);
		if (page == 1) {
			// Re-setting the adapter rebinds the list from the top for a fresh first page, while
			// later pages only notify so the user stays in place.
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		setImageVisable();
	}

	/**
	 * 设置默认图片是否显示
	 */
	private void setImageVisable() {
		// The placeholder image shows only when no rows are left.
		if (workList.size() > 0) {
			default_img.setVisibility(View.GONE);
		} else {
			default_img.setVisibility(View.VISIBLE);
		}
		// The search flag lasts for one reply; the "2" handler reads it before this resets it.
		if (isSearch) {
			isSearch = false;
		}
	}

	/**
	 * 关闭刷新
	 */
	private void setOnComplete() {
		// Guards against calls made before initViews has assigned pullRefresh.
		if (null != pullRefresh) {
			pullRefresh.onHeaderRefreshComplete();
			pullRefresh.onFooterRefreshComplete();
		}
	}

	@Subscribe
	public void onEvent(Integer result) {
		//收到这些结果码时关闭刷新
		if (result == -1 || result == -2 || result == -3) {
			setOnComplete();
		}
	}

	@Subscribe
	public void onEvent(String result) {
		// On a "2" string event, the spinners stop and page is wound back. Example: a failed page
		// 3 sets page to 2, so the next pull-up asks for 3 again.
		if (result.equals("2")) {
			setOnComplete();
			// A failed load-more steps back, so the next pull-up asks for the same page again.
			if (page > 1) {
				page--;
			}
			// A search that gets "2" on page 1 empties the list and shows the placeholder; a plain
			// refresh that gets "2" keeps the old rows.
			if (page == 1 && isSearch) {
				workList.clear();
				listView.setAdapter(adapter);
				setImageVisable();
			}
		}

	}


	@Override
	public void onResume() {
		super.onResume();
		setOnComplete();
		// onHiddenChanged handles register and unregister while the fragment stays resumed; a
		// hidden fragment stays unregistered here.
		if (!isHidden() && !EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			if (EventBus.getDefault().isRegistered(this)) {
				EventBus.getDefault().unregister(this);
			}
		} else {
			if (!EventBus.getDefault().isRegistered(this)) {
				EventBus.getDefault().register(this);
			}
		}
	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// page moves forward before the reply arrives; only the "2" handler moves it back.
		page++;
		RequestInterfaceFactory.getAllworks(userNo, tenantsId, page + "", InterfaceConstants.API_GET_ALL_WORKS, customerName);
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 1;
		RequestInterfaceFactory.getAllworks(userNo, tenantsId, page + "", InterfaceConstants.API_GET_ALL_WORKS, customerName);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// processKey picks the screen. Both delivery and repast orders open WorkSendActivity, and
		// repast adds "repast" = 1. Every other key opens WorkDetailActivity.
		if (workList.get(position).getProcessKey().equals("deliveryServiceOrder")) {
			intent.setClass(getActivity(), WorkSendActivity.class);
		} else if (workList.get(position).getProcessKey().equals("repastServiceOrder")) {
			intent.setClass(getActivity(), WorkSendActivity.class);
			intent.putExtra("repast", 1);
		} else {
			intent.setClass(getActivity(), WorkDetailActivity.class);
		}
		// The work id goes under the key from ParsePushUtil.getWORK_ID(), and "type" is always 0
		// from this list.
		intent.putExtra(ParsePushUtil.getWORK_ID(), workList.get(position).getId());
		intent.putExtra("type", 0);
		startActivity(intent);

	}

}
