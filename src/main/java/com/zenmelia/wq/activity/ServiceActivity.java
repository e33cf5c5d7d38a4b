/*
 * Lists the service items for the customer in the "customerUkey" extra and hands the tapped item
 * back to the caller. getData asks for the service types, and the EventBus map reply replaces
 * serviceList. Any Integer or String event is shown as a toast instead. Events arrive only between
 * onResume and onPause.
 */
package com.zenmelia.wq.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenmelia.wq.BaseActivity;
import com.zenmelia.wq.R;
import com.zenmelia.wq.adapter.ServiceAdapter;
import com.zenmelia.wq.bean.ServiceItem;
import com.zenmelia.wq.net.InterfaceConstants;
import com.zenmelia.wq.net.RequestInterfaceFactory;
import com.zenmelia.wq.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ServiceActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ServiceAdapter adapter;
    private ListView listView;

    private List<ServiceItem> serviceList = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_service;
    }

    @Override
    protected void initViews() {
        setTitle("服务项目");
        initTitle();
        adapter = new ServiceAdapter(this, R.layout.service_item, serviceList);
        listView = findView(R.id.service_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        getData();
    }

    private void getData() {
        // The customer comes from the "customerUkey" extra. API_GET_SERVICE_TYPE is the code matched
        // in onEvent.
        RequestInterfaceFactory.getServiceType(getIntent()
                .getStringExtra("customerUkey"), tenantsId,
                InterfaceConstants.API_GET_SERVICE_TYPE);
    }

    @Subscribe
    public void onEvent(HashMap<String, Object> hashMap) {
        if (hashMap != null) {
            int requestCode = Integer.parseInt(String.valueOf(hashMap
                    .get("requestCode")));
            if (requestCode == InterfaceConstants.API_GET_SERVICE_TYPE) {
                // The old items are cleared first; a reply without "dataList" then makes addAll
                // throw.
                serviceList.clear();
                List<ServiceItem> serviceItems = (List<ServiceItem>) hashMap.get("dataList");
                serviceList.addAll(serviceItems);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe
    public void onEvent(Integer requestCode) {
        // Every Integer event shows this failure toast, whatever its value.
        ToastUtils.show("查询服务项目失败");
    }

    @Subscribe
    public void onEvent(String from) {
        // Any posted string is shown as-is in a toast.
        ToastUtils.show(from);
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // putExtra accepts the item only as a Serializable or Parcelable. The caller receives it
        // under "serviceitem" with result code 1000 in onActivityResult.
        intent.putExtra("serviceitem", serviceList.get(position));
        setResult(1000, intent);
        finish();
    }
}
