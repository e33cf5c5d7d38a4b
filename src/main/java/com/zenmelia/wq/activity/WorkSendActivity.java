/*
 * Shows one work order's delivery details and lets the worker confirm the delivery with a checked
 * location and an attached photo. initViews binds the views once storage permission is granted.
 * getData then draws any order passed in the intent and asks for a fresh copy. Replies come back
 * through the EventBus subscribers, which are registered only between onResume and onPause. For an
 * open order, a map fix leads to a server position check that is stored as checkPosition. submmit
 * compresses the chosen photos on a background task, Base64-encodes them, posts them with the
 * order and position fields to DELIVERY_SIGN_IN, and returns to MainActivity. workDetail,
 * checkPosition, photoList, networkImageList and requestEnd are the state these steps share.
 */
package com.zenmelia.wq.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenmelia.wq.BaseActivity;
import com.zenmelia.wq.BaseApplication;
import com.zenmelia.wq.R;
import com.zenmelia.wq.adapter.SendGridAdapter;
import com.zenmelia.wq.bean.CheckPosition;
import com.zenmelia.wq.bean.Employee;
import com.zenmelia.wq.bean.Photo;
import com.zenmelia.wq.bean.SignMessage;
import com.zenmelia.wq.bean.WorkDt;
import com.zenmelia.wq.event.FileDataChange;
import com.zenmelia.wq.net.InterfaceConstants;
import com.zenmelia.wq.net.RequestInterfaceFactory;
import com.zenmelia.wq.push.ParsePushUtil;
import com.zenmelia.wq.utils.BitmapUtil;
import com.zenmelia.wq.utils.Config;
import com.zenmelia.wq.utils.DialogUtil;
import com.zenmelia.wq.utils.LocationUtil;
import com.zenmelia.wq.utils.PictureUtils;
import com.zenmelia.wq.utils.PreferencesUtil;
import com.zenmelia.wq.utils.TimeUtil;
import com.zenmelia.wq.utils.ToastUtils;
import com.zenmelia.wq.view.AssginGridView;
import com.zenmelia.wq.view.CustomProgressDialog;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 送货详情
 */
public class WorkSendActivity extends BaseActivity implements OnClickListener, OnItemClickListener, FileDataChange {

    /**
     * Each of these views holds a string built from a resource. formatString later restyles the
     * text on either side of the first colon, so it must run after the texts have been set.
     */
    private TextView serverStatusImg, work_no, serviceDate, userName, userTel, archiveNo, handleWay, serviceType,
            serviceProject, serviceAddress, serviceZone, machineNo, serviceNumber, serviceContent, serviceMoney, machineCode,
            serviceStation, serviceStationTel, serviceStationAddress, serviceStartTime, serviceEndTime, servicePeople,
            serviceNo, serviceTel, noRemark, signOutDisTV, finishContent, realFinishTime, realFinishLocation, tvRight,
            realTime, realFinishStatus, stVisitUser, stVisitDate, stCustomerStatisfaction, stServiceVisit, send_station_tv;

    /**
     * upload_img opens the delivered photos, mapIcon starts the address-update dialog, addnew_map
     * re-runs the location fix, and photo_add starts photo picking.
     */
    private ImageView upload_img, mapIcon, addnew_map, photo_add;
    /**
     * Read from the "repast" intent extra, defaulting to 0. The value 1 switches the title, the
     * confirm button text and the location labels to their alternate resources.
     */
    private int repast;
    private LinearLayout serviceTrackingLayout;
    private LinearLayout signOutLL;
    /**
     * Stays null until the intent's "data" extra or a WorkDt event supplies it. findImg, the
     * address confirm in showMyDialog, onActivityResult and publishProduct all read it.
     */
    private WorkDt workDetail;
    /**
     * One progress dialog shared by loading, locating, image fetching and submitting. Each use
     * replaces the reference, so closeMyDialog and closeMyDiaolig close only the latest one.
     */
    private CustomProgressDialog dialog;
    /**
     * Names of the downloaded delivery images, filled by the download thread and passed to
     * PhotoViewActivity. A non-empty list makes later taps on upload_img skip the server request.
     */
    ArrayList<String> imageListSignOut = new ArrayList<String>();
    /**
     * Created by initLocation and released in onDestroy. A null value means updateData never
     * reached the open-order branch.
     */
    public AMapLocationClient mLocationClient = null;
    /**
     * Start time in milliseconds of the last accepted refreshLocation. It starts at 0, so the
     * first call always passes the 30-second check.
     */
    private Long lastTime = 0l;
    /**
     * Created once by showMyDialog and reused afterwards. Later calls only change its message.
     */
    private AlertDialog alertDialog;
    private Button finishBtn;
    /**
     * Read from the "type" intent extra, defaulting to 0. Type 0 hides the confirm button and the
     * map icon. Type 1 may show the map icon, depending on the stored employee's location flag.
     */
    private int type;
    /**
     * Result of the server position check, stored by onEvent(CheckPosition). submmit will not send
     * until it is set, and publishProduct takes the location and coordinates from it.
     */
    private CheckPosition checkPosition;
    /**
     * A separate progress dialog for reloading the order after onActivityResult. onEvent(WorkDt)
     * and onEvent(Integer) dismiss it and set it back to null.
     */
    private CustomProgressDialog progressDialog;
    List<Photo> photoList = new ArrayList<Photo>();// 待上传的图片
    /**
     * Built on the same photoList object, so every change to the list must be followed by
     * notifyDataSetChanged.
     */
    SendGridAdapter adapter;
    private AssginGridView gridView;
    /**
     * A new client is made for each submit in publishProduct, and postFile uses that instance.
     */
    private AsyncHttpClient client;
    /**
     * lightGray and textSize are read in initViews before getData, because formatString builds its
     * label spans from them.
     */
    private int lightGray;
    private int textSize;

    @Override
    protected int getContentView() {
        return R.layout.work_send;
    }

    @Override
    protected void initViews() {
        // All view binding waits for storage permission. Without it no view field is set, and the
        // storage request ends in onRequestPermissionsResult, which calls initViews again on grant.
        if (isCheckPermisson(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // 普通界面显示
            tvRight = findView(R.id.tv_right);
            tvRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.technological_process, 0);
            tvRight.setOnClickListener(this);
            // type and repast are read before any view is bound, because updateData, reached
            // through getData, branches on both.
            type = getIntent().getIntExtra("type", 0);
            repast = getIntent().getIntExtra("repast", 0);
            lightGray = this.getResources().getColor(R.color.text_gray);
            textSize = this.getResources().getDimensionPixelSize(R.dimen.txt35);
            if (repast == 1) {
                // tv_title is set directly here. The other case goes through setTitle with a
                // string resource.
                tv_title.setText("工单详情");
            } else {
                setTitle(R.string.work_send);
            }
            serverStatusImg = findView(R.id.server_status_img);
            work_no = findView(R.id.work_order_no);
            serviceDate = findView(R.id.service_date);
            userName = findView(R.id.user_name);
            userTel = findView(R.id.user_tel);
            archiveNo = findView(R.id.archive_no);
            handleWay = findView(R.id.handle_way);
            serviceType = findView(R.id.service_project_type);
            serviceProject = findView(R.id.service_project);
            serviceAddress = findView(R.id.service_address);
            serviceZone = findView(R.id.service_zone);
            machineNo = findView(R.id.machine_no);
            serviceNumber = findView(R.id.service_number);
            serviceContent = findView(R.id.service_content);
            serviceMoney = findView(R.id.service_money);
            machineCode = findView(R.id.service_machine_code);
            serviceStation = findView(R.id.service_station);
            serviceStationTel = findView(R.id.service_station_tel);
            serviceStationAddress = findView(R.id.service_station_address);
            serviceStartTime = findView(R.id.service_start_time);
            serviceEndTime = findView(R.id.service_end_time);
            servicePeople = findView(R.id.service_name);
            serviceNo = findView(R.id.service_no);
            serviceTel = findView(R.id.service_tel);
            noRemark = findView(R.id.no_remark);
            upload_img = findView(R.id.work_detail_sign_out_upload_img);
            upload_img.setOnClickListener(this);

            // 底部显示的布局
            signOutLL = findView(R.id.service_sign_out_ll);
            send_station_tv = findView(R.id.send_station_tv);
            finishContent = findView(R.id.finish_comment);
            realFinishTime = findView(R.id.real_finish_time);
            realFinishLocation = findView(R.id.real_finish_location);
            realFinishStatus = findView(R.id.real_finish_status);
            realTime = findView(R.id.real_time);
            signOutDisTV = findView(R.id.real_sign_out_distence);
            serviceTrackingLayout = findView(R.id.service_tracking_ll);
            stVisitUser = findView(R.id.st_visit_user);
            stVisitDate = findView(R.id.st_visit_date);
            stCustomerStatisfaction = findView(R.id.st_customer_statisfaction);
            stServiceVisit = findView(R.id.st_service_visit);
            finishBtn = findView(R.id.work_finish_btn);// 确认送达button
            finishBtn.setOnClickListener(this);
            mapIcon = findView(R.id.address_map);
            mapIcon.setOnClickListener(this);
            addnew_map = findView(R.id.addnew_map);
            addnew_map.setOnClickListener(this);
            photo_add = findView(R.id.photo_add);
            photo_add.setOnClickListener(this);

            gridView = findView(R.id.assign_gridview);
            // The adapter receives photoList itself. Adds, removes and reorders on the list
            // therefore show up in the grid after notifyDataSetChanged.
            adapter = new SendGridAdapter(this, R.layout.assign_item, photoList, 0);
            adapter.setOnDataChangeListener(this);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(this);
            // getData runs first so formatString styles the texts that updateData filled in.
            // Without a data extra, formatString styles the layout's initial texts, and
            // onEvent(WorkDt) runs it again once the fetched order arrives.
            getData();
            formatString();
        } else {
            // Until permission is granted the screen stays unbound. Every field above is still
            // null at this point.
            requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Config.PERMISSION_REQUEST_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case Config.PERMISSION_REQUEST_STORAGE:
                // The storage code is the request from initViews, and the record-audio code is the
                // request from updateData. Only the first result is checked. For the latter that is
                // RECORD_AUDIO, the first permission asked for.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.show("文件读写权限申请成功");
                    // Storage permission is granted now, so this second call takes the binding
                    // branch.
                    initViews();
                } else {
                    ToastUtils.show("文件读写权限申请失败");
                }
                break;
            case Config.PERMISSION_REQUEST_RECORD_AUDIO:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 点击定位
                    // Reached only after updateData has called initLocation, so mLocationClient is
                    // already set.
                    refreshLocation();
                } else {
                    ToastUtils.show("权限申请失败");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addnew_map:
                // The client exists only when updateData has passed through its open-order branch
                // with a nonzero type.
                if (mLocationClient != null) {
                    refreshLocation();
                }
                break;
            case R.id.address_map:// 更新定位
                // The dialog opens first with a waiting message and no confirm button.
                // updateLocation later replaces the message with the found address and shows the
                // button.
                showMyDialog("正在定位，请耐心等待", false);
                updateLocation();
                break;
            case R.id.work_finish_btn:// 确认送达
                submmit();
                break;
            case R.id.work_detail_sign_out_upload_img:// 查看送达图片
                // 有缓存
                if (imageListSignOut.size() > 0) {
                    Message message = new Message();
                    // 1100 is the same code the download thread sends, so cached and freshly
                    // downloaded images both reach PhotoViewActivity through handler.
                    message.what = 1100;
                    handler.sendMessage(message);
                } else {// 无缓存
                    // findImg reads workDetail.getId(), so the order must already be loaded.
                    findImg(2);
                }
                break;
            case R.id.tv_right:
                Intent intent = new Intent(this, FlowActivity.class);
                // workDetail is null until the intent data or the WorkDt event supplies it. Before
                // then, the flow page gets the work id from the intent.
                intent.putExtra(ParsePushUtil.getWORK_ID(), workDetail == null
                        ? getIntent().getStringExtra(ParsePushUtil.getWORK_ID()) : workDetail.getId());
                startActivity(intent);
                break;
            case R.id.photo_add://选取图片
                // Clearing the list first means a newly chosen photo replaces the earlier local
                // one. This matches the one-photo limit in onItemClick.
                photoList.clear();
                PictureUtils.doPickPhotoAction(this);
                break;
            default:
                break;
        }
    }

    private void getData() {
        // The "data" extra may be absent, which leaves workDetail null until a WorkDt event
        // arrives.
        workDetail = (WorkDt) getIntent().getSerializableExtra("data");
        String workId = getIntent().getStringExtra(ParsePushUtil.getWORK_ID()); // 工单id
        // The id is saved under "workId" before the empty check, so a missing id is saved as well.
        PreferencesUtil.setPreferences(this, "workId", workId);
        if (!TextUtils.isEmpty(workId)) {
            Log.i("style1", "进行请求");
            dialog = CustomProgressDialog.createDialog(this, "正在获取数据...");
            dialog.show();
            // The progress dialog stays up until a subscriber calls closeMyDialog.
            // onEvent(WorkDt), onEvent(Integer) and onEvent(String) all do so.
            RequestInterfaceFactory.getWorkOrder(workId, tenantsId); // 获取工单信息
        }
        if (workDetail != null) {
            // The intent's copy is drawn at once. A fetched order that arrives later replaces it
            // through onEvent(WorkDt).
            updateData(workDetail);
        }
    }

    // 初始化定位
    private void initLocation() {
        // 初始化定位; a client made by an earlier updateData is kept, and onDestroy releases it
        if (mLocationClient != null) return;
        mLocationClient = new AMapLocationClient(getApplicationContext());
        // 设置定位回调监听
        mLocationClient.setLocationListener(mAMapLocationListener);
        // 初始化AMapLocationClientOption对象
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);
        // One fix per startLocation, taking the latest result, with an address. The address is
        // shown on screen and sent with the position request.
        mLocationOption.setOnceLocationLatest(true);
        // 设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
    }

    /**
     * 更新定位
     */
    private void refreshLocation() {
        Long curentTime = System.currentTimeMillis();
        // Example: a first call at time T sets lastTime to T. A call at T + 12000 gives 12000 <
        // 30000 and only shows the retry alert. A call at T + 31000 passes. lastTime changes only
        // when a call passes.
        if (curentTime - lastTime < 30000) {
            closeMyDiaolig(false, "请勿频繁操作，30秒后再试。", false);
            return;
        }
        lastTime = curentTime;
        // The dialog is closed through closeMyDiaolig once onEvent(CheckPosition) runs, or by the
        // failure alert.
        dialog = CustomProgressDialog.createDialog(WorkSendActivity.this, "正在获取地理位置信息...");
        dialog.show();
        // The fix is delivered asynchronously to mAMapLocationListener, not returned here.
        mLocationClient.startLocation();
    }

    /**
     * type 2标识查找送货图片
     *
     * @param type
     */
    private void findImg(int type) {
        // Type 2 asks for photo type "101" with offset API_GET_WORK_ORDER_IMAGES_SIGN_OUT, the
        // offset onEvent(HashMap) checks for.
        int code = 0;
        String photoType = "";
        String tipsTxt = "";
        switch (type) {
            // Only type 2 is handled. Any other value leaves code 0, an empty photo type and empty
            // tips text.
            case 2:
                code = InterfaceConstants.API_GET_WORK_ORDER_IMAGES_SIGN_OUT;
                photoType = "101";
                tipsTxt = "正在获取送货图片...";
                break;
        }
        dialog = CustomProgressDialog.createDialog(this, tipsTxt);
        dialog.show();
        String reqCode = System.currentTimeMillis() + "";// 1435566678941
        // Keeps the last six digits of the current time. A time ending in 123456 gives requestEnd
        // 123456, so the value always lies in 0 to 999999.
        reqCode = reqCode.substring(reqCode.length() - 6);
        this.requestEnd = Integer.parseInt(reqCode);
        // The request code is requestEnd plus the sign-out offset. onEvent(HashMap) and the
        // download thread compare against this sum to accept only the latest reply.
        RequestInterfaceFactory.getWorkOrderImages(workDetail.getId(), tenantsId, this.requestEnd + code, photoType);
    }

    private void showMyDialog(final String msg, boolean showConfirmBtn) {
        if (alertDialog == null) {
            // Created with a close button that dismisses the dialog. The confirm button's behavior
            // is replaced further down on every call.
            alertDialog = DialogUtil.getAlertDialog(WorkSendActivity.this, "更新地址", msg,
                    "确认", "关闭", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            alertDialog.dismiss();
                        }
                    }, showConfirmBtn);
        } else {
            // On reuse only the message changes. The confirm button is re-wired below so that it
            // sends this call's msg.
            alertDialog.setMessage(msg);
        }

        if (alertDialog != null && !alertDialog.isShowing()) {
            alertDialog.show();
        }

        // AlertDialog creates its buttons when shown, so they are fetched and colored only after
        // show.
        int col = getResources().getColor(R.color.red);
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(col);
        Button postBtn = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        col = getResources().getColor(R.color.work_btn_green);
        postBtn.setTextColor(col);
        // Setting the button's own listener replaces the dialog's default click handling, which
        // would dismiss the dialog, so dismiss is called explicitly. The listener captures msg,
        // the address shown in this call.
        postBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // UPDATE_CUSTOMER_ADDRESS_CODE is the request code that onEvent(HashMap) answers
                // with the success toast.
                RequestInterfaceFactory.updateCustomerAddress(workDetail.getCustomerId(), tenantsId, msg, InterfaceConstants.UPDATE_CUSTOMER_ADDRESS_CODE);
                alertDialog.dismiss();
            }
        });
        // While the address is still being looked up, the confirm button is hidden so no
        // placeholder text can be sent.
        if (showConfirmBtn) {
            postBtn.setVisibility(View.VISIBLE);
        } else {
            postBtn.setVisibility(View.GONE);
        }
    }

    private void updateLocation() {
        // LocationUtil reports either a readable address or an error through this callback.
        new LocationUtil(this, new LocationUtil.LocationBack() {
            @Override
            public void onLocationBack(String address) {
                // 对话框已被关闭时不再弹出
                if (alertDialog == null || alertDialog.isShowing()) {
                    // Passing true reveals the confirm button, so the shown address can now be
                    // sent as the customer's new address.
                    showMyDialog(address, true);
                }
            }

            @Override
            public void onLocationBackError(String msg, int code) {
                ToastUtils.show("定位失败，请检查网络和GPS定位设置");
                // After an error both the address dialog and any progress dialog are closed.
                closeMyDialog();
            }
        });

    }

    // 填充界面数据
    public void updateData(WorkDt data) {
        // Each text comes from a string resource with the value filled in. Many values go through
        // getNotNullString only in the finished branch further down.
        work_no.setText(getResources().getString(R.string.work_order_no, data.getWorkNo()));
        serviceDate.setText(getResources().getString(R.string.service_date, data.getServiceDate()));
        userName.setText(getResources().getString(R.string.user_name, data.getCustomerName()));
        userTel.setText(getResources().getString(R.string.user_tel, data.getCustomerPhone()));
        archiveNo.setText(getResources().getString(R.string.archive_no, data.getCustomerNo()));
        serviceProject.setText(getResources().getString(R.string.service_project, data.getServiceItemName()));
        serviceAddress.setText(getResources().getString(R.string.service_address, data.getServiceAddress()));
        serviceZone.setText(getResources().getString(R.string.service_zone, data.getServiceAreaName()));
        machineNo.setText(getResources().getString(R.string.machine_no, data.getMachineNo()));
        serviceContent.setText(getResources().getString(R.string.service_content, data.getServiceContent()));
        String money = data.getServiceMoney();// 费用
        // Example: "30" becomes "30¥". "免费" and an empty or null value pass through unchanged.
        if (!TextUtils.isEmpty(money) && !money.equals("免费")) {
            money = money + "¥";
        }
        serviceMoney.setText(getResources().getString(R.string.service_money, money));
        machineCode.setText(getResources().getString(R.string.service_machine_code, data.getMachineNo()));
        serviceStation.setText(getResources().getString(R.string.service_station, data.getStationName()));
        serviceStationTel.setText(getResources().getString(R.string.service_station_tel, data.getStationPhone()));
        serviceStationAddress
                .setText(getResources().getString(R.string.service_station_address, data.getStationAddress()));
        serviceStartTime.setText(getResources().getString(R.string.service_start_time, data.getServiceBegin()));
        serviceEndTime.setText(getResources().getString(R.string.service_end_time, data.getServiceEnd()));
        servicePeople.setText(getResources().getString(R.string.service_name, data.getWaiterName()));
        serviceNo.setText(getResources().getString(R.string.service_no, data.getWaiterId()));
        serviceTel.setText(getResources().getString(R.string.service_tel, data.getWaiterPhone()));
        noRemark.setText(getResources().getString(R.string.no_remark, data.getRemarks()));

        // The branches cover only the listed status codes. Any other status leaves these views as
        // the layout defines them.
        switch (data.getWorkStatus()) {
            case 3:
            case 4:
            case 7:
                // With type 0 this screen is read-only for open orders. The button is hidden and
                // no location work starts.
                if (type == 0) {
                    finishBtn.setVisibility(View.GONE);
                } else {
                    if (repast == 1) {
                        finishBtn.setText("确认就餐");
                    } else {
                        finishBtn.setText("确认送达");
                    }
                    finishBtn.setVisibility(View.VISIBLE);
                    signOutLL.setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.VISIBLE);
                    photo_add.setVisibility(View.VISIBLE);
                    send_station_tv.setVisibility(View.GONE);
                    addnew_map.setVisibility(View.VISIBLE);
                    finishContent.setVisibility(View.GONE);

                    // INVISIBLE keeps the row's space in the layout while hiding the time that is
                    // not known yet.
                    realFinishTime.setVisibility(View.INVISIBLE);
                    //右上角显示图标
                    serverStatusImg.setCompoundDrawablesWithIntrinsicBounds(R.drawable.vertical_green_line, 0,
                            R.mipmap.icon_underway, 0);
                    realFinishStatus.setVisibility(View.VISIBLE);

                    // The client is built before the permission check, so refreshLocation works
                    // both here and from the record-audio permission result.
                    initLocation();//初始化定位
                    if (isCheckPermisson(Manifest.permission.RECORD_AUDIO)//如果有录音,读写,相机权限则执行刷新定位
                            && isCheckPermisson(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            && isCheckPermisson(Manifest.permission.CAMERA)) {
                        refreshLocation();
                    } else {//没有权限 申请权限
                        requestPermission(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, Config.PERMISSION_REQUEST_RECORD_AUDIO);
                    }
                }
                break;
            case 6:
            case 8:
            case 10:
                // Closed-order branch: the recorded delivery time, location, status, distance,
                // result and visit details are shown, and confirming is no longer offered.
                upload_img.setVisibility(View.VISIBLE);
                signOutLL.setVisibility(View.VISIBLE);
                serviceTrackingLayout.setVisibility(View.VISIBLE);
                finishBtn.setVisibility(View.GONE);

                realFinishTime.setVisibility(View.VISIBLE);
                realFinishLocation.setVisibility(View.VISIBLE);
                realFinishStatus.setVisibility(View.VISIBLE);
                realFinishTime.setText(getResources().getString(R.string.real_send_time, getNotNullString(data.getActrueBegin())));
                // With repast 1 the start-location resources are used. Otherwise the delivery
                // resources are used, with the same data getters.
                if (repast == 1) {
                    realFinishLocation.setText(
                            getResources().getString(R.string.real_start_location, getNotNullString(data.getSignInLocation())));
                    realFinishStatus.setText(
                            getResources().getString(R.string.real_start_status, getNotNullString(data.getSignInStatus())));
                    signOutDisTV.setText(
                            getResources().getString(R.string.real_start_distance, getNotNullString(data.getSignInDistance())) + "米");
                } else {
                    realFinishLocation.setText(
                            getResources().getString(R.string.real_sends_location, getNotNullString(data.getSignInLocation())));
                    realFinishStatus.setText(
                            getResources().getString(R.string.real_send_status, getNotNullString(data.getSignInStatus())));
                    signOutDisTV.setText(
                            getResources().getString(R.string.real_send_distance, getNotNullString(data.getSignInDistance())) + "米");
                }
                finishContent.setText(getResources().getString(R.string.finish_comment, getNotNullString(data.getServiceResult())));
                serverStatusImg.setCompoundDrawablesWithIntrinsicBounds(R.drawable.vertical_green_line, 0, R.mipmap.icon_over,
                        0);
                realTime.setVisibility(View.VISIBLE);

                //格式化时间
                String origin = data.getServiceTimeLength();
                try {
                    // Example: "90000" is parsed to a Long and formatted by TimeUtil. Text that is
                    // not a number, or null, makes valueOf throw, and origin keeps its raw value.
                    origin = TimeUtil.formatTime(Long.valueOf(origin));
                } catch (Exception e) {
                }
                realTime.setText(getResources().getString(R.string.real_status, origin));
                stVisitUser.setText(getResources().getString(R.string.st_visit_user, getNotNullString(data.getVisitUserName())));
                stVisitDate.setText(getResources().getString(R.string.st_visit_date, getNotNullString(data.getVisitDate())));
                stCustomerStatisfaction.setText(
                        getResources().getString(R.string.st_customer_statisfaction, getNotNullString(data.getCustomerSatisfactionName())));
                stServiceVisit.setText(getResources().getString(R.string.st_service_visit, getNotNullString(data.getServiceVisit())));
                break;

            case 1:
                break;
        }
        // 设置 定位图表是否可见
        if (type == 0) {
            finishBtn.setVisibility(View.GONE);
            findViewById(R.id.address_map).setVisibility(View.GONE);
        } else if (type == 1) {
            Employee employee = (Employee) PreferencesUtil.getPreferences(this, "user_data");
            // The map icon appears only when a stored employee exists with location flag "1". Its
            // click listener is attached for every type-1 screen.
            if (employee != null && employee.getLocationFlag().equals("1")) {
                findViewById(R.id.address_map).setVisibility(View.VISIBLE);
            }
            findViewById(R.id.address_map).setOnClickListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // EventBus throws when an already registered subscriber registers again, so registration
        // is checked first.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Once unregistered, events posted while the screen is paused are not delivered to it.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLocationClient != null) {
            // Releases the location client that initLocation created.
            mLocationClient.onDestroy();
        }
    }

    @Subscribe
    public void onEvent(WorkDt wkDetail) {
        // The default subscribe mode runs this on the posting thread. It replaces the shown order,
        // redraws it and restyles the labels.
        closeMyDialog();
        this.workDetail = wkDetail;
        updateData(wkDetail);
        formatString();
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Subscribe
    public void onEvent(HashMap<String, Object> map) {
        // The code is read through String.valueOf, so a stored Integer or String both parse. A
        // non-numeric value throws here.
        final int requestCode = Integer.parseInt(String.valueOf(map.get("requestCode")));
        // Matches only the reply to the most recent findImg(2). The UPDATE_CUSTOMER_ADDRESS_CODE
        // branch answers the address update sent from showMyDialog.
        if (map != null && requestCode == this.requestEnd + InterfaceConstants.API_GET_WORK_ORDER_IMAGES_SIGN_OUT) {// 签收信息
            // 启动分线程去加载图片
            final List<SignMessage> list = (List<SignMessage>) map.get("dataList");
            if (list != null && list.size() > 0) {
                /* 下载送货图片 */
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs off the main thread. It checks requestEnd again, so a newer findImg
                        // made while the request was in flight causes this older result to be
                        // dropped.
                        if (isCheckPermisson(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                && requestCode == WorkSendActivity.this.requestEnd + InterfaceConstants.API_GET_WORK_ORDER_IMAGES_SIGN_OUT) {
                            WorkSendActivity.this.imageListSignOut.clear();
                            for (int i = 0; i < list.size(); i++) {
                                // Images are downloaded one after another. Each name is added only
                                // after its download call returns.
                                BitmapUtil.downloadImage(list.get(i).getAffixUrl(), list.get(i).getAffixName());
                                WorkSendActivity.this.imageListSignOut.add(list.get(i).getAffixName());
                            }
                            Message message = new Message();
                            message.what = 1100;
                            // handler opens the viewer on the main thread once every image has
                            // been handled.
                            handler.sendMessage(message);
                        }
                    }
                }).start();
            } else if (list.size() == 0) {
                // An empty list closes the progress dialog and tells the user that no delivery
                // image was uploaded.
                closeMyDialog();
                ToastUtils.show("您未上传图片");
            }
        } else if (requestCode == InterfaceConstants.UPDATE_CUSTOMER_ADDRESS_CODE) {// 更新客户地址
            // Reply to the confirm button in showMyDialog.
            ToastUtils.show("更新地址成功");
        }
    }

    /**
     * 格式化textView
     */
    private void formatString() {
        // 冒号前标签部分的样式
        TextAppearanceSpan info_span = new TextAppearanceSpan(null, 0, textSize, ColorStateList.valueOf(lightGray), null);
        {
            CharSequence cs = work_no.getText();
            SpannableStringBuilder style = new SpannableStringBuilder(cs);
            // Example: "ab:120" splits to "ab", so start is 2 and the label span covers positions
            // 0 to 2. Only the ASCII colon is matched. Text with no colon gets start equal to its
            // whole length.
            int start = cs.toString().split(":")[0].length();
            style.setSpan(info_span, 0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            work_no.setText(style);
            // Stores the label length on the view under a resource-id key, so it can be read back
            // later with getTag.
            work_no.setTag(R.id.work_order_no_tag, start);
        }

        {
            CharSequence cs = serviceDate.getText();
            SpannableStringBuilder style = new SpannableStringBuilder(cs);
            int start = cs.toString().split(":")[0].length();
            style.setSpan(info_span, 0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            serviceDate.setText(style);
            serviceDate.setTag(R.id.service_date_tag, start);
        }
        {
            CharSequence cs = userName.getText();
            SpannableStringBuilder style = new SpannableStringBuilder(cs);
            int start = cs.toString().split(":")[0].length();
            style.setSpan(info_span, 0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            userName.setText(style);
            userName.setTag(R.id.user_name_tag, start);
        }
        {
            CharSequence cs = userTel.getText();
            SpannableStringBuilder style = new SpannableStringBuilder(cs);
            int start = cs.toString().split(":")[0].length();
            style.setSpan(info_span, 0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            userTel.setText(style);
            userTel.setTag(R.id.user_tel_tag, start);
        }
        {
            CharSequence cs = archiveNo.getText();
            SpannableStringBuilder style = new SpannableStringBuilder(cs);
            int start = cs.toString().split(":")[0].length();
            style.setSpan(info_span, 0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            archiveNo.setText(style);
            archiveNo.setTag(R.id.archive_no_tag, start);
        }
        {
            CharSequence cs = handleWay.getText();
            SpannableStringBuilder style = new SpannableStringBuilder(cs);
            int start = cs.toString().split(":")[0].length();
            style.setSpan(info_span, 0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            handleWay.setText(style);
            handleWay.setTag(R.id.handle_way_tag, start);
        }
        {
            CharSequence cs = serviceType.getText();
            SpannableStringBuilder style = new SpannableStringBuilder(cs);
            int start = cs.toString().split(":")[0].length();
            style.setSpan(info_span, 0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            serviceType.setText(style);
            serviceType.setTag(R.id.service_type_tag, start);
        }
        {
            CharSequence cs = serviceProject.getText();
            SpannableStringBuilder style = new SpannableStringBuilder(cs);
            int start = cs.toString().split(":")[0].length();
            style.setSpan(info_span, 0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            serviceProject.setText(style);
            serviceProject.setTag(R.id.service_project_tag, start);
        }
        {
            CharSequence cs = serviceAddress.getText();
            SpannableStringBuilder style = new SpannableStringBuilder(cs);
            int start = cs.toString().split(":")[0].length();
            style.setSpan(info_span, 0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            serviceAddress.setText(style);
            serviceAddress.setTag(R.id.service_address_tag, start);
        }
        {
            CharSequence cs = serviceZone.getText();
            SpannableStringBuilder style = new SpannableStringBuilder(cs);
            int start = cs.toString().split(":")[0].length();
            style.setSpan(info_span, 0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            serviceZone.setText(style);
            serviceZone.setTag(R.id.service_zone_tag, start);
        }
        {
            CharSequence cs = machineNo.getText();
            SpannableStringBuilder style = new SpannableStringBuilder(cs);
            int start = cs.toString().split(":")[0].length();
            style.setSpan(info_span, 0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            machineNo.setText(style);
            machineNo.setTag(R.id.machine_no_tag, start);
        }
        {
            CharSequence cs = serviceNumber.getText();
            SpannableStringBuilder style = new SpannableStringBuilder(cs);
            int start = cs.toString().split(":")[0].length();
            style.setSpan(info_span, 0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            serviceNumber.setText(style);
            serviceNumber.setTag(R.id.service_number_tag, start);
        }
        {
            CharSequence cs = serviceContent.getText();
            SpannableStringBuilder style = new SpannableStringBuilder(cs);
            int start = cs.toString().split(":")[0].length();
            style.setSpan(info_span, 0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            serviceContent.setText(style);
            serviceContent.setTag(R.id.service_content_tag, start);
        }
        {
            CharSequence cs = serviceMoney.getText();
            SpannableStringBuilder style = new SpannableStringBuilder(cs);
            int start = cs.toString().split(":")[0].length();
            style.setSpan(info_span, 0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            serviceMoney.setText(style);
            serviceMoney.setTag(R.id.service_content_tag, start);
        }
        {
            CharSequence cs = machineCode.getText();
            SpannableStringBuilder style = new SpannableStringBuilder(cs);
            int start = cs.toString().split(":")[0].length();
            style.setSpan(info_span, 0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            machineCode.setText(style);
            machineCode.setTag(R.id.service_content_tag, start);
        }
        {
            CharSequence cs = serviceStation.getText();
            SpannableStringBuilder style = new SpannableStringBuilder(cs);
            int start = cs.toString().split(":")[0].length();
            style.setSpan(info_span, 0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            serviceStation.setText(style);
            serviceStation.setTag(R.id.service_station_tag, start);
        }
        {
            CharSequence cs = serviceStationTel.getText();
            SpannableStringBuilder style = new SpannableStringBuilder(cs);
            int start = cs.toString().split(":")[0].length();
            style.setSpan(info_span, 0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            serviceStationTel.setText(style);
            serviceStationTel.setTag(R.id.service_station_tel_tag, start);
        }
        {
            CharSequence cs = serviceStationAddress.getText();
            SpannableStringBuilder style = new SpannableStringBuilder(cs);
            int start = cs.toString().split(":")[0].length();
            style.setSpan(info_span, 0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            serviceStationAddress.setText(style);
            serviceStationAddress.setTag(R.id.service_station_address_tag, start);
        }
        {
            CharSequence cs = serviceStartTime.getText();
            SpannableStringBuilder style = new SpannableStringBuilder(cs);
            int start = cs.toString().split(":")[0].length();
            style.setSpan(info_span, 0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            serviceStartTime.setText(style);
            serviceStartTime.setTag(R.id.service_start_time_tag, start);
        }
        {
            CharSequence cs = serviceEndTime.getText();
            SpannableStringBuilder style = new SpannableStringBuilder(cs);
            int start = cs.toString().split(":")[0].length();
            style.setSpan(info_span, 0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            serviceEndTime.setText(style);
            serviceEndTime.setTag(R.id.service_end_time_tag, start);
        }
        {
            CharSequence cs = servicePeople.getText();
            SpannableStringBuilder style = new SpannableStringBuilder(cs);
            int start = cs.toString().split(":")[0].length();
            style.setSpan(info_span, 0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            servicePeople.setText(style);
            servicePeople.setTag(R.id.service_people_tag, start);
        }
        {
            CharSequence cs = serviceNo.getText();
            SpannableStringBuilder style = new SpannableStringBuilder(cs);
            int start = cs.toString().split(":")[0].length();
            style.setSpan(info_span, 0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            serviceNo.setText(style);
            serviceNo.setTag(R.id.service_no_tag, start);
        }
        {
            CharSequence cs = serviceTel.getText();
            SpannableStringBuilder style = new SpannableStringBuilder(cs);
            int start = cs.toString().split(":")[0].length();
            style.setSpan(info_span, 0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            serviceTel.setText(style);
            serviceTel.setTag(R.id.service_tel_tag, start);
        }
        {
            CharSequence cs = noRemark.getText();
            SpannableStringBuilder style = new SpannableStringBuilder(cs);
            int start = cs.toString().split(":")[0].length();
            style.setSpan(info_span, 0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            noRemark.setText(style);
            noRemark.setTag(R.id.service_remark_tag, start);
        }
        {
            // For the value rows below, the span starts at start + 1 to skip the colon. Example:
            // "ab:120米" gets start 2 and a colored span over positions 3 to the end.
            CharSequence cs = signOutDisTV.getText();
            SpannableStringBuilder style = new SpannableStringBuilder(cs);
            int start = cs.toString().split(":")[0].length();
            style.setSpan(new TextAppearanceSpan(null, 0, textSize, ColorStateList.valueOf(Color.parseColor("#06a034")), null),
                    start + 1, cs.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            signOutDisTV.setText(style);
            signOutDisTV.setTag(R.id.real_start_location, start);
        }
        {
            CharSequence cs = finishContent.getText();
            SpannableStringBuilder style = new SpannableStringBuilder(cs);
            int start = cs.toString().split(":")[0].length();
            style.setSpan(new TextAppearanceSpan(null, 0, textSize, ColorStateList.valueOf(Color.parseColor("#06a034")), null),
                    start + 1, cs.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            finishContent.setText(style);
            finishContent.setTag(R.id.real_start_location, start);
        }
        {
            CharSequence cs = realFinishTime.getText();
            SpannableStringBuilder style = new SpannableStringBuilder(cs);
            int start = cs.toString().split(":")[0].length();
            style.setSpan(new TextAppearanceSpan(null, 0, textSize, ColorStateList.valueOf(Color.parseColor("#06a034")), null),
                    start + 1, cs.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            realFinishTime.setText(style);
            realFinishTime.setTag(R.id.real_finish_time, start);
        }
        {
            CharSequence cs = realFinishLocation.getText();
            SpannableStringBuilder style = new SpannableStringBuilder(cs);
            int start = cs.toString().split(":")[0].length();
            style.setSpan(new TextAppearanceSpan(null, 0, textSize, ColorStateList.valueOf(Color.parseColor("#06a034")), null),
                    start + 1, cs.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            realFinishLocation.setText(style);
            realFinishLocation.setTag(R.id.real_finish_location, start);
        }
        {
            CharSequence cs = realTime.getText();
            SpannableStringBuilder style = new SpannableStringBuilder(cs);
            int start = cs.toString().split(":")[0].length();
            style.setSpan(new TextAppearanceSpan(null, 0, textSize, ColorStateList.valueOf(Color.parseColor("#06a034")), null),
                    start + 1, cs.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            realTime.setText(style);
            realTime.setTag(R.id.real_time, start);
        }
        {
            CharSequence cs = realFinishStatus.getText();
            SpannableStringBuilder style = new SpannableStringBuilder(cs);
            int start = cs.toString().split(":")[0].length();
            style.setSpan(new TextAppearanceSpan(null, 0, textSize, ColorStateList.valueOf(Color.parseColor("#06a034")), null),
                    start + 1, cs.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            realFinishStatus.setText(style);
            realFinishStatus.setTag(R.id.real_finish_status, start);
        }


        {
            // The visit rows use the gray label style again, like the order fields above.
            CharSequence cs = stVisitUser.getText();
            SpannableStringBuilder style = new SpannableStringBuilder(cs);
            int start = cs.toString().split(":")[0].length();
            style.setSpan(info_span, 0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            stVisitUser.setText(style);
            stVisitUser.setTag(R.id.service_station_tag, start);
        }
        {
            CharSequence cs = stVisitDate.getText();
            SpannableStringBuilder style = new SpannableStringBuilder(cs);
            int start = cs.toString().split(":")[0].length();
            style.setSpan(info_span, 0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            stVisitDate.setText(style);
            stVisitDate.setTag(R.id.service_station_tag, start);
        }
        {
            CharSequence cs = stCustomerStatisfaction.getText();
            SpannableStringBuilder style = new SpannableStringBuilder(cs);
            int start = cs.toString().split(":")[0].length();
            style.setSpan(info_span, 0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            stCustomerStatisfaction.setText(style);
            stCustomerStatisfaction.setTag(R.id.service_station_tag, start);
        }
        {
            CharSequence cs = stServiceVisit.getText();
            SpannableStringBuilder style = new SpannableStringBuilder(cs);
            int start = cs.toString().split(":")[0].length();
            style.setSpan(info_span, 0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            stServiceVisit.setText(style);
            stServiceVisit.setTag(R.id.service_station_tag, start);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 2 from a child screen reloads the order. The reply reaches onEvent(WorkDt),
        // which closes progressDialog.
        if (resultCode == 2) {// 更新送货详情
            RequestInterfaceFactory.getWorkOrder(workDetail.getId(), tenantsId);
            progressDialog = CustomProgressDialog.createDialog(this, "正在加载数据...");
            progressDialog.show();
        }
        switch (requestCode) {
            case 1:// 自定义路径拍照
                // The camera writes to a file in the app cache directory, named by
                // PictureUtils.picTime.
                File file = new File(BaseApplication.EXTERNAL_CACHE_DIR, PictureUtils.picTime);
                try {
                    // getFileSize creates an empty file when none exists. A size of 0 is treated
                    // as a cancelled shot, and the leftover file is deleted.
                    if (getFileSize(file) == 0) {// 判断是否拍照，不拍照返回为空
                        Log.i("style", "uri=");
                        if (file.exists()) {
                            file.delete();// 取消拍照
                        }
                        return;
                    }
                    Uri uri = Uri.fromFile(file);
                    Log.i("style", "uri=" + uri.getPath());
                    Intent sendIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                    // The media scanner broadcast makes the new picture visible to gallery apps.
                    sendBroadcast(sendIntent);

                    try {
                        Photo photo = new Photo();
                        photo.setPath(uri.getPath());
                        photo.setName(PictureUtils.picTime + "_pic.png");
                        // picTime is cleared after being used in the name, so a later result
                        // cannot reuse it.
                        PictureUtils.picTime = "";
                        photo.setIsLocaleFile(true);
                        // The reverse, add, reverse sequence puts the new photo first. Example:
                        // [A, B] becomes [B, A], then [B, A, C], then [C, A, B].
                        Collections.reverse(photoList);
                        photoList.add(photo);
                        Collections.reverse(photoList);
                        adapter.notifyDataSetChanged();
                        // Clearing the network image map leaves only local photos to be sent on
                        // submit.
                        getNetworkImageList().clear();
                    } catch (OutOfMemoryError o) {
                        o.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                break;
            case 2:// 从相册中选择
                if (data == null) {
                    return;
                }
                // Gallery picks pass their content Uri to doPhoto, which resolves it to a file
                // path.
                doPhoto(requestCode, data.getData(), this);
                break;
        }
    }

    @Subscribe
    public void onEvent(Integer code) {
        // Every Integer event is treated as a failed request. It shows the network toast and
        // closes all progress and alert dialogs.
        ToastUtils.show("数据请求失败请检查网络");
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        closeMyDialog();

    }

    @Subscribe
    public void onEvent(String str) {
        // Every String event only closes the open dialogs.
        closeMyDialog();
    }

    private void closeMyDialog() {
        // isFinishing guards against dismissing a dialog while the activity is being torn down.
        if (alertDialog != null && alertDialog.isShowing() && !isFinishing()) {
            alertDialog.dismiss();
        }
        if (dialog != null && dialog.isShowing() && !isFinishing()) {
            dialog.dismiss();
        }
    }

    @Subscribe
    public void onEvent(CheckPosition checkPosition) {
        // The progress dialog from refreshLocation is dismissed without showing an alert.
        closeMyDiaolig(true, "");
        // Storing the position unlocks submmit.
        this.checkPosition = checkPosition;
        // With repast 1 the distance and status rows are hidden, because only a start location is
        // shown.
        if (repast == 1) {
            realFinishLocation.setText(
                    getResources().getString(R.string.real_start_location, getNotNullString(checkPosition.getLocation())));
            signOutDisTV.setVisibility(View.GONE);
            realFinishStatus.setVisibility(View.INVISIBLE);
        } else {
            realFinishLocation.setText(
                    getResources().getString(R.string.real_send_location, getNotNullString(checkPosition.getLocation())));
            signOutDisTV.setText(
                    getResources().getString(R.string.real_send_distance, getNotNullString(checkPosition.getDistance())) + "米");
            realFinishStatus.setText(
                    getResources().getString(R.string.real_send_status, getNotNullString(checkPosition.getSignDateMessage())));
        }
        // Restyled because the location, distance and status texts have just been replaced.
        formatString();
    }

    private void closeMyDiaolig(boolean dismissOnly, String message) {
        // Delegates with flag set to true.
        closeMyDiaolig(dismissOnly, message, true);
    }

    /**
     * With dismissOnly true only the progress dialog is closed. Otherwise a non-cancelable alert
     * shows the message followed by "请重新进入。".
     */
    private void closeMyDiaolig(boolean dismissOnly, String message, boolean flag) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (dismissOnly)
            return;
        // Example: the message "定位失败，请重试" is shown as "定位失败，请重试请重新进入。".
        final AlertDialog accountErrorDialog = DialogUtil.getAlertDialog(this, message + "请重新进入。", "确认");
        accountErrorDialog.show();
        // Non-cancelable, so back or outside taps do not close it. Only the button does.
        accountErrorDialog.setCancelable(false);
        Button btn = accountErrorDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        btn.setTextColor(getResources().getColor(R.color.work_btn_green));
        // Replacing the button's listener bypasses the dialog's own handling, so dismiss is called
        // here.
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                accountErrorDialog.dismiss();
            }
        });
    }

    /**
     * Created during activity construction on the main thread with no looper given, so
     * handleMessage runs on the main thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Messages from the download thread can arrive after the user has left. Nothing is
            // opened then.
            if (isFinishing())
                return;
            closeMyDialog();
            Intent i = new Intent(WorkSendActivity.this, PhotoViewActivity.class);
            if (msg.what == 1100) {// 有图片，直接进入图片详情
                if (imageListSignOut != null && imageListSignOut.size() > 0) {
                    // The viewer starts at the first image.
                    i.putExtra("position", 0);
                    i.putStringArrayListExtra("imageUrls", imageListSignOut);
                    startActivity(i);
                } else {
                    // Reached when message 1100 arrives but the list is empty.
                    ToastUtils.show("未查找到货物图片");
                }
            }
        }
    };

    AMapLocationListener mAMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation loc) {// 定位回调监听
            Log.i("WQServices", "onLocationChanged");
            if (null != loc) {
                // Error code 0 means a successful fix. The address and coordinates are saved,
                // shown, and sent for the position check.
                if (loc.getErrorCode() == 0) {// 定位成功
                    Log.i("WQServices", loc.getAddress() + "  " + loc.getLongitude() + "  " + loc.getLatitude());
                    // The address, longitude, latitude and fix time are saved under fixed
                    // preference keys.
                    PreferencesUtil.setPreferences(WorkSendActivity.this, "location", loc.getAddress());//保存地址
                    PreferencesUtil.setPreferences(WorkSendActivity.this, "locationx", loc.getLongitude() + "");//X 坐标
                    PreferencesUtil.setPreferences(WorkSendActivity.this, "locationy", loc.getLatitude() + "");//Y 坐标
                    PreferencesUtil.setPreferences(WorkSendActivity.this, "last_time_cl", System.currentTimeMillis() + "");//更新时间
                    realFinishLocation.setVisibility(View.VISIBLE);
                    realFinishLocation.setText(
                            getResources().getString(R.string.real_send_location, getNotNullString(loc.getAddress())));
                    // Uses the "work_id" extra, not the key getData reads.
                    RequestInterfaceFactory.getPosition(getIntent().getStringExtra("work_id"), tenantsId, loc.getAddress(), loc.getLongitude() + "", loc.getLatitude() + "", 7);
                }
            } else {
                // A null location closes the progress dialog and shows a non-cancelable retry
                // alert.
                closeMyDiaolig(false, "定位失败，请重试");
            }

        }
    };

    // 计算文件大小，文件不存在时创建空文件并返回0
    private static long getFileSize(File file) throws Exception {
        // Returns 0 both for an empty file and for one that did not exist, after creating the
        // latter.
        long size = 0;
        if (file.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(file);
            // For a file stream, available() reports the unread byte count, which here is the
            // file's length.
            size = fis.available();
            fis.close();
        } else {
            file.createNewFile();
        }
        return size;
    }

    public Map<String, String> getNetworkImageList() {
        return networkImageList;
    }

    public void setNetworkImageList(Map<String, String> netImageList) {
        this.networkImageList = netImageList;
    }

    /**
     * Keys are grid indices as strings. Values are passed to BitmapUtil.getLocalImagePath on submit.
     */
    Map<String, String> networkImageList = new HashMap<String, String>();// 网络图片数据
    /**
     * Uri of the last gallery pick, resolved to a path by doPhoto.
     */
    private Uri photoUri;
    /**
     * File path of the last pick from the media store.
     */
    private String pictureName;

    /**
     * The last six digits of the time when findImg last ran, in 0 to 999999. It is added to the
     * request offset to match replies.
     */
    private int requestEnd;

    /**
     * 从相册中读取
     *
     * @param requestCode
     * @param uri
     * @param activity
     */
    private void doPhoto(int requestCode, Uri uri, Activity activity) {
        if (requestCode == 2) {
            // A pick that returned no Uri is rejected before the query.
            if (uri == null) {
                ToastUtils.show("选择图片文件出错");
                return;
            }

            photoUri = uri;

            if (photoUri == null) {
                ToastUtils.show("选择图片文件出错");
                return;
            }
        }

        // The DATA column of the media store holds the file path behind the content Uri.
        String[] projection = {MediaStore.Images.Media.DATA};

        Cursor cursor = activity.managedQuery(photoUri, projection, null, null, null);
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndexOrThrow(projection[0]);
            cursor.moveToFirst();
            pictureName = cursor.getString(columnIndex);
            // Build.VERSION.SDK is the API level as a string. On levels below 14 the managed
            // cursor is closed here.
            if (Integer.parseInt(Build.VERSION.SDK) < 14) {
                cursor.close();
            }
        }

        // The check is case-insensitive. Example: "IMG.JPG" becomes "img.jpg" and is accepted,
        // while a ".gif" file shows the error toast.
        if (pictureName == null || !(pictureName.toLowerCase().endsWith(".png")
                || pictureName.toLowerCase().endsWith(".jpg") || pictureName.toLowerCase().endsWith(".jpeg")
                || pictureName.toLowerCase().endsWith(".bmp"))) {
            ToastUtils.show("选择图片文件出错");
        } else {
            Photo photo = new Photo();
            photo.setPath(pictureName);
            photo.setIsLocaleFile(true);
            // Same front-insert as the camera path: the picked photo goes first in photoList.
            Collections.reverse(photoList);
            photoList.add(photo);
            Collections.reverse(photoList);
            adapter.notifyDataSetChanged();
            getNetworkImageList().clear();
        }
    }

    // 提交送达信息及图片
    private void submmit() {
        // userNo and the checked position must be set before submitting. Until then the user is
        // asked to wait.
        if (!TextUtils.isEmpty(userNo) && checkPosition != null) {
            ArrayList<String> path = new ArrayList<String>();
            // Only local photos go in this list. The network images are added later in the
            // background from networkImageList.
            for (Photo p : photoList) {
                if (p.isLocaleFile()) {
                    Log.i("style1", "mypath=" + p.getPath());
                    path.add(p.getPath());
                }
            }

            // The work id comes from the "work_id" extra. It is not taken from workDetail.
            compressAndPushFile("" + userNo, getIntent().getStringExtra("work_id"), "确认送达", "", path);
            Log.d("start----", "开始time:" + System.currentTimeMillis());
        } else {
            ToastUtils.show("数据仍在加载，请稍候！");
        }
    }

    public void compressAndPushFile(final String userId, final String modelId, final String servText, final String location,
                                    final ArrayList<String> path) {
        // onPreExecute and onPostExecute run on the main thread, and doInBackground runs on a
        // worker. Photos are compressed off the main thread before upload.
        new AsyncTask<ArrayList<String>, Integer, ArrayList<String>>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog = CustomProgressDialog.createDialog(WorkSendActivity.this, "正在处理...");
                dialog.show();
            }

            @Override
            protected ArrayList<String> doInBackground(ArrayList<String>... params) {
                ArrayList<String> imgList = new ArrayList<String>();
                for (int i = 0; i < params[0].size(); i++) {
                    // Empty paths are skipped. Each remaining photo is compressed, then resolved
                    // to a local file path.
                    if (!TextUtils.isEmpty(params[0].get(i))) {
                        //压缩
                        imgList.add(BitmapUtil
                                .getLocalImagePath(BitmapUtil.compressBitmap(WorkSendActivity.this, params[0].get(i), 0, false)));
                    }
                }

                Log.i("style1", "networkImageListsize1=" + networkImageList.size());
                // Network images are appended after the local ones and reach the upload list
                // without compression.
                for (String key : networkImageList.keySet()) {
                    Log.i("style1", "addpa1=" + BitmapUtil.getLocalImagePath(networkImageList.get(key)));
                    imgList.add(BitmapUtil.getLocalImagePath(networkImageList.get(key)));
                }
                return imgList;
            }

            @Override
            protected void onPostExecute(ArrayList<String> result) {
                super.onPostExecute(result);
                // Runs on the main thread with the compressed paths.
                publishProduct(userId, modelId, servText, location, result);
            }


        }.execute(path);
    }

    private void publishProduct(String userId, String modelId, String servText, String location, ArrayList<String> path) {
        client = new AsyncHttpClient();
        String str = "";
        // Each image is Base64-encoded and followed by a comma. Example: "AA" and "BB" give
        // "AA,BB," and the trim below leaves "AA,BB". An empty list leaves "".
        for (int i = 0; i < path.size(); i++) {
            str = str + getBase64Image(path.get(i)) + ",";
            Log.i("length111:", "" + str.length());
        }
        if (str.length() > 1) {
            str = str.substring(0, str.length() - 1);
        }

        Log.d("imageData", "" + str.length());
        client.setLoggingEnabled(true);
        // 5 * 60 * 1000 = 300000 ms, a five-minute timeout for the large image body.
        client.setTimeout(5 * 60 * 1000);
        RequestParams params = new RequestParams();
        // The order id again comes from the "work_id" extra, while the process id and waiter name
        // come from workDetail.
        params.put("id", getIntent().getStringExtra("work_id"));
        params.put("processInstanceId", workDetail.getProcessInstanceId());
        params.put("tenantsId", tenantsId);
        params.put("serviceResult", servText);
        params.put("waiterId", userNo);
        params.put("waiterName", workDetail.getWaiterName());
        // checkPosition is only set by onEvent(CheckPosition); submmit waits until one has
        // arrived.
        params.put("location", checkPosition.getLocation());
        params.put("locationX", checkPosition.getLocationX());
        params.put("locationY", checkPosition.getLocationY());
        params.put("imageData", str);

        // postFile sends the request with the client created above.
        postFile(params, InterfaceConstants.DELIVERY_SIGN_IN);
    }

    public void postFile(RequestParams params, String url) {

        Log.d("start----", "开始网络time:" + System.currentTimeMillis());
        Log.e("url----", url + params.toString());
        client.post(this, url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                closeMyDialog();
                String result = "";
                // An empty body shows no toast but still closes the dialogs.
                if (responseBody != null) {
                    result = new String(responseBody);
                    try {
                        JSONObject obj = new JSONObject(result);
                        String code = obj.getString("code");
                        String message = obj.getString("message");
                        // Only code "1" counts as success. It sets the "isfresh" flag and returns
                        // to MainActivity.
                        if (code.equals("1")) {
                            ToastUtils.show("成功送达");
                            PreferencesUtil.setPreferences(WorkSendActivity.this, "isfresh", true);
                            startActivity(MainActivity.class);
                        } else {
                            ToastUtils.show(message);
                        }
                    } catch (Exception e) {
                        // A body that is not JSON, or lacks "code" or "message", ends here.
                        ToastUtils.show("确认失败，请稍后再试");
                    }
                }
                Log.d("dotext", "------onSuccess----upload--" + result + "time:" + System.currentTimeMillis());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                closeMyDialog();
                String result = "";
                if (responseBody != null) {
                    result = new String(responseBody);
                }
                ToastUtils.show("提交失败" + result);
                Log.d("dotext", "------onFailure----upload--" + result + "statusCode:" + statusCode + "time:" + System.currentTimeMillis());
                // Even on failure the "isfresh" and "issubmit" flags are set and the screen
                // returns to MainActivity.
                PreferencesUtil.setPreferences(WorkSendActivity.this, "isfresh", true);
                PreferencesUtil.setPreferences(WorkSendActivity.this, "issubmit", true);
                startActivity(MainActivity.class);
            }
        });
    }

    /**
     * 把图片转成Base64字符串
     *
     */
    private String getBase64Image(String path) {
        String imgString = "";
        try {
            Bitmap bitmap = BitmapUtil.getimage(path);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.close();
            byte[] bytes = bos.toByteArray();
            System.out.println("图片的大小：" + bytes.length);
            imgString = Base64.encodeToString(bytes, 0, bytes.length, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imgString;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        // Example: with one photo in photoList, tapping position 0 is its last cell and shows the
        // one-photo limit.
        if (photoList.size() > 0 && position == photoList.size() - 1) {
            ToastUtils.show("最多只能添加1张图片");
            return;
        }
        if (position == photoList.size() - 1) {
            PictureUtils.doPickPhotoAction(this);
        }

    }

    @Override
    public void onChange(Photo p, int index) {
        // The adapter's delete callback: a local photo is removed from photoList, and a network
        // image is removed from networkImageList by its grid index as a string.
        if (p.isLocaleFile()) {
            photoList.remove(p);
        } else {
            networkImageList.remove("" + index);
        }

    }
}
