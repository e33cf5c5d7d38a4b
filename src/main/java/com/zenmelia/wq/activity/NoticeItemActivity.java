/*
 * Paged notice list with pull-to-refresh. page and pageSize are shared by every request: pulling
 * the header resets page to 0, pulling the footer increments it, and each noticeList call is
 * answered by a List<Notice> event. onEvent reads the current page to decide whether to replace or
 * append, so it relies on each reply matching the latest request. Tapping a row opens
 * NoticeDetailActivity with that notice's tid.
 */
package com.zenmelia.wq.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenmelia.wq.BaseActivity;
import com.zenmelia.wq.R;
import com.zenmelia.wq.adapter.NoticeAdapter;
import com.zenmelia.wq.bean.Notice;
import com.zenmelia.wq.net.RequestInterfaceFactory;
import com.zenmelia.wq.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NoticeItemActivity extends BaseActivity implements AdapterView.OnItemClickListener,PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{

	private ListView listView;
	private NoticeAdapter adapter;
	private List<Notice> itemList=new ArrayList<Notice>();
	private PullToRefreshView pullRefresh;
	/**
	 * Zero-based page index; only a header refresh sets it back to 0.
	 */
	private int page = 0;
	private int pageSize = 20;
	@Override
	protected int getContentView() {
		return R.layout.notice_layout;
	}

	@Override
	protected void initViews() {
		setTitle(R.string.notice_title);
		tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		pullRefresh= findView(R.id.pull_refresh);
		pullRefresh.setOnHeaderRefreshListener(this);
		pullRefresh.setOnFooterRefreshListener(this);
		// Marks both indicators idle before the first load starts.
		pullRefresh.onHeaderRefreshComplete();
		pullRefresh.onFooterRefreshComplete();
		listView = findView(R.id.notice_listview);
		// The adapter shares itemList, so onEvent changes the list in place and only needs to
		// notify the adapter.
		adapter=new NoticeAdapter(this, R.layout.notice_item, itemList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		RequestInterfaceFactory.noticeList(page,pageSize);
	}
	
	@Override
	public void onItemClick(AdapterView<?> adp, View v, int position,
			long id) {
		Intent intent=new Intent(this, NoticeDetailActivity.class);
		// position indexes itemList directly, which holds as long as the ListView has no header
		// views.
		intent.putExtra("notice_id", itemList.get(position).getTid());
		startActivity(intent);
	}
	
	/**
	 * Both refresh indicators are reset on every reply. Page 0 replaces the list and later pages
	 * append; an empty later page leaves the list unchanged.
	 */
	@Subscribe
	public void onEvent( List<Notice> results) {
		pullRefresh.onHeaderRefreshComplete();
		pullRefresh.onFooterRefreshComplete();
		if (page == 0) {
			itemList.clear();
			adapter.notifyDataSetChanged();
		}
		// Any List posted on the bus reaches this method, because EventBus matches by class and
		// the Notice type argument is erased.
		if (results!=null&&results.size()>0) {
			itemList.addAll(results);
			adapter.notifyDataSetChanged();
		}

	}
	@Override
	public void onResume() {
		super.onResume();
		if (!EventBus.getDefault().isRegistered(this)) {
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
	public void onFooterRefresh(PullToRefreshView view) {
		// page is advanced before the request, so the reply's onEvent sees a page above 0 and
		// appends instead of replacing.
		page++;
		RequestInterfaceFactory.noticeList(page,pageSize);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 0;
		RequestInterfaceFactory.noticeList(page,pageSize);
	}
}
