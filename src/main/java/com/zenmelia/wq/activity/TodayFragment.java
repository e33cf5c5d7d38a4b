/*
 * Shows the user's today work-order list in a pull-to-refresh ListView. Each page is requested
 * through RequestInterfaceFactory and its result comes back later as an EventBus event. The fields
 * page and customerName hold the request state: header refresh, search and the Noticerefresh event
 * reset page to 1, load-more raises it, and every request sends the current search keyword. The
 * HashMap handler merges each reply into workList, which the WorkAdapter was built on, and shows
 * or hides the empty-state image. Events arrive only while the fragment is registered, which
 * onResume, onPause and onHiddenChanged manage together.
 */
package com.zenmelia.wq.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.zenmelia.wq.R;
import com.zenmelia.wq.adapter.WorkAdapter;
import com.zenmelia.wq.bean.Noticerefresh;
import com.zenmelia.wq.bean.WorkDt;
import com.zenmelia.wq.net.InterfaceConstants;
import com.zenmelia.wq.net.RequestInterfaceFactory;
import com.zenmelia.wq.push.ParsePushUtil;
import com.zenmelia.wq.utils.DialogUtil;
import com.zenmelia.wq.utils.PreferencesUtil;
import com.zenmelia.wq.utils.ToastUtils;
import com.zenmelia.wq.view.PullToRefreshView;
import com.zenmelia.wq.view.searchbox.SearchFragment;
import com.zenmelia.wq.view.searchbox.custom.IOnSearchClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@SuppressLint("ValidFragment")
public class TodayFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    /**
     * search fragment
     */
    private SearchFragment searchFragment;

    public final static String TAG = "TodayFragment";

    private PullToRefreshView pullRefresh;

    private ListView listView;

    private WorkAdapter adapter;

    /**
     * Changed in place with clear and addAll and never reassigned, because the adapter was built
     * with this same list object.
     */
    private List<WorkDt> workList = new ArrayList<>();

    private ImageView mineView;

    /**
     * 1-based page of the last request. Replies are read against it, so it is set before each
     * request is sent.
     */
    private int page = 1;

    private ImageView qrcode;

    private ImageView default_img;

    private String missionTrans;

    /**
     * Search keyword, empty until a search is made. It is then sent with every later list request,
     * including header and footer refreshes.
     */
    private String customerName = "";

    public TodayFragment(int layout) {
        super(R.layout.today_fragment);
    }

    public TodayFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and reused on later calls, so setup and the first load run only
        // the first time.
        if (rootView == null) {
            rootView = getActivity().getLayoutInflater().inflate(R.layout.today_fragment, null);
            Display display = getActivity().getWindowManager().getDefaultDisplay();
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
        // Runs 200 ms later on the current thread's looper, after onCreateView has returned. It
        // reads the permission flag and then starts the pull view's header refresh state.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                missionTrans = PreferencesUtil.getStringPreferences(getContext(), "missionTrans");
                pullRefresh.headerRefreshing();
            }
        }, 200);
    }

    @Override
    protected void initViews(View rootView) {
        if (null == rootView) {
            Log.i("style1", "rootViewnull");
        } else {
            Log.i("style1", "rootViewhave");
        }
        rootView.findViewById(R.id.search).setOnClickListener(this);
        mineView = (ImageView) rootView.findViewById(R.id.today_mine);
        mineView.setOnClickListener(this);
        pullRefresh = (PullToRefreshView) rootView.findViewById(R.id.today_pullrefresh);
        pullRefresh.setOnHeaderRefreshListener(this);
        pullRefresh.setOnFooterRefreshListener(this);
        listView = (ListView) rootView.findViewById(R.id.today_work_list);
        adapter = new WorkAdapter(getContext(), R.layout.today_work_item_new, workList, MainActivity.REQUEST_CODE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        qrcode = (ImageView) rootView.findViewById(R.id.qrcode);
        qrcode.setOnClickListener(this);
        default_img = findView(R.id.default_img);
    }

    @Override
    protected void refreshView() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A missionTrans of "1" blocks the open with a toast. Otherwise processKey picks the
        // screen: delivery and repast orders both go to WorkSendActivity, the repast one with
        // repast=1, and any other key goes to WorkDetailActivity.
        if (missionTrans.equals("1")) {
            ToastUtils.show("您未拥有此权限");
        } else {
            Intent i = new Intent();
            if (workList.get(position).getProcessKey().equals("deliveryServiceOrder")) {
                i.setClass(getActivity(), WorkSendActivity.class);
            } else if (workList.get(position).getProcessKey().equals("repastServiceOrder")) {
                i.setClass(getActivity(), WorkSendActivity.class);
                i.putExtra("repast", 1);
            } else {
                i.setClass(getActivity(), WorkDetailActivity.class);
            }
            // Every target gets the order id under the push util's work-id key, and type 1.
            i.putExtra(ParsePushUtil.getWORK_ID(), workList.get(position).getId());
            i.putExtra("type", 1);
            startActivity(i);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qrcode:
                startActivity(CaptureActivity.class, 0);
                break;
            case R.id.today_mine:
                startActivity(PersonInfoActivity.class);
                break;
            case R.id.search: {
                showSearchFragment();
            }
            break;
        }
    }

    /**
     * show search fragment
     */
    private void showSearchFragment() {
        // Created and given its listener only once, so later shows reuse the same instance and
        // callback.
        if (searchFragment == null) {
            searchFragment = SearchFragment.newInstance();
            searchFragment.setOnSearchClickListener(new IOnSearchClickListener() {
                @Override
                public void OnSearchClick(String keyword) {
                    // Setting the keyword and page 1 before the request makes the reply replace
                    // the list. Later refreshes and load-more keep filtering by this keyword.
                    customerName = keyword;
                    page = 1;
                    RequestInterfaceFactory.todayWorkList(userNo, tenantsId, page + "", InterfaceConstants.API_TO_DO_WORK_LIST, customerName);
                }
            });
        }
        searchFragment.showFragment(getActivity().getSupportFragmentManager(), "SearchFragment");
    }

    @Subscribe
    public void onEvent(HashMap<String, Object> map) {
        // Only responses to the today list request (code API_TO_DO_WORK_LIST) change the list.
        // Other maps only update the empty image below.
        if (map != null && Integer.parseInt(String.valueOf(map.get("requestCode"))) == InterfaceConstants.API_TO_DO_WORK_LIST) {
            setOnComplete();
            // Drops a later-page reply when the list holds fewer rows than the earlier pages
            // should fill at 10 per page. At page 3 with 15 rows, (3-1)*10 = 20 > 15, so nothing
            // is added. The spinners were already stopped above.
            if (((page - 1) * 10) > workList.size() && page != 1) {
                return;
            }
            // Page 1 replaces the list; higher pages append to it.
            if (workList != null && workList.size() > 0 && page == 1) {
                workList.clear();
            }
            List<WorkDt> pageList = (List<WorkDt>) map.get("dataList");
            // Set to "1" if any row in this page, not the whole list, has work status 4. A page
            // with no such row writes "0" to the haveWorkingOrder preference.
            String haveWorkingOrder = "0";
            for (WorkDt dt : pageList) {
                if (dt.getWorkStatus() == 4) {
                    haveWorkingOrder = "1";
                    break;
                }
            }
            PreferencesUtil.setPreferences(getActivity(), "haveWorkingOrder", haveWorkingOrder);
            workList.addAll(pageList);
            // Page 1 rebinds the adapter instead of only notifying it of the change.
            if (page == 1) {
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
        setImageVisable();
    }

    private void setImageVisable() {
        if (workList.size() > 0) {
            default_img.setVisibility(View.GONE);
        } else {
            default_img.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void onEvent(Noticerefresh noticerefresh) {
        Log.i("Noticerefresh", "Noticerefresh TodayFragement");
        // After 200 ms, if the issubmit preference is set, it is cleared so the dialog shows once,
        // and a dialog whose button reloads page 1 is shown. Either way page 1 is requested at
        // once, so with the dialog open a second page-1 request follows on confirm.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PreferencesUtil.getBooleanPreferences(getActivity(), "issubmit", false)) {
                    Log.i("style1", "isfresh");
                    PreferencesUtil.setPreferences(getActivity(), "issubmit", false);
                    final AlertDialog alertDialog = DialogUtil.getAlertDialog(getContext(), "数据已提交，请刷新列表后查看。", "确认");
                    alertDialog.show();
                    // The dialog's negative button acts as its confirm button here. It gets the
                    // green color and a listener that dismisses the dialog and reloads.
                    Button button = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                    button.setTextColor(getActivity().getResources().getColor(R.color.work_btn_green));
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                            page = 1;
                            RequestInterfaceFactory.todayWorkList(userNo, tenantsId, page + "", InterfaceConstants.API_TO_DO_WORK_LIST, customerName);
                        }
                    });
                }
                page = 1;
                RequestInterfaceFactory.todayWorkList(userNo, tenantsId, page + "", InterfaceConstants.API_TO_DO_WORK_LIST, customerName);
                pullRefresh.headerRefreshing();
            }
        }, 200);
    }

    @Subscribe
    public void onEvent(Integer i) {
        // Only -1, -2 and -3 end the spinners; other integers are ignored.
        if (i == -1 || i == -2 || i == -3) {
            setOnComplete();
        }
    }

    private void setOnComplete() {
        // Guarded because pullRefresh is set only once the views are built.
        if (null != pullRefresh) {
            pullRefresh.onHeaderRefreshComplete();
            pullRefresh.onFooterRefreshComplete();
        }
    }

    @Subscribe
    public void onEvent(String s) {
        // On "2" at page 1 the list is emptied. At a later page the counter steps back, so page 3
        // becomes 2 and the next load-more asks for page 3 again.
        if (s.equals("2")) {
            if (page == 1) {
                workList.clear();
                adapter.notifyDataSetChanged();
            } else {
                page = page - 1;
            }
            setImageVisable();
            setOnComplete();
        } else if (s.contains("余额")) {
            AlertDialog dialog = DialogUtil.getAlertDialog(getContext(), s, "关闭");
            dialog.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stops any spinner still running from before the pause.
        setOnComplete();
        // Registers only when the fragment is not hidden. A hidden fragment registers later
        // through onHiddenChanged(false).
        if (!isHidden() && !EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Once unregistered, list replies posted while paused are not delivered to this fragment.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding unregisters and showing registers, so switching away stops event delivery and
        // switching back resumes it.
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

    /***
     * PullToRefreshView Load more
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Raised before the request so the reply is appended as that page.
        page = page + 1;
        RequestInterfaceFactory.todayWorkList(userNo, tenantsId, page + "", InterfaceConstants.API_TO_DO_WORK_LIST, customerName);
    }

    /***
     * PullToRefreshView reload first page
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Restarts at page 1 with the current keyword, so the reply clears and refills the list.
        page = 1;
        RequestInterfaceFactory.todayWorkList(userNo, tenantsId, page + "", InterfaceConstants.API_TO_DO_WORK_LIST, customerName);
    }


}
