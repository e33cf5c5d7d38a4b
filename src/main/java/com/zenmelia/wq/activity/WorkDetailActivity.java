/*
 * Shows one work order in a detail screen and drives the actions a user can take on it: signing in
 * or finishing, grabbing an order, viewing sign-in and sign-out photos, and updating the customer
 * address from the device location. The order arrives either as a serialized extra or as the reply
 * to RequestInterfaceFactory.getWorkOrder, which EventBus delivers to onEvent(WorkDt). updateData
 * fills the text views and toggles sections by work status and entry type, then formatString
 * restyles them. Image lists come back through onEvent(HashMap), are downloaded on a worker
 * thread, and return to the main thread through handler as message 1000 or 1100.
 */
package com.zenmelia.wq.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelia.wq.BaseActivity;
import com.zenmelia.wq.R;
import com.zenmelia.wq.bean.Employee;
import com.zenmelia.wq.bean.SignMessage;
import com.zenmelia.wq.bean.WorkDt;
import com.zenmelia.wq.net.InterfaceConstants;
import com.zenmelia.wq.net.RequestInterfaceFactory;
import com.zenmelia.wq.push.ParsePushUtil;
import com.zenmelia.wq.utils.BitmapUtil;
import com.zenmelia.wq.utils.Config;
import com.zenmelia.wq.utils.DialogUtil;
import com.zenmelia.wq.utils.LocationUtil;
import com.zenmelia.wq.utils.PreferencesUtil;
import com.zenmelia.wq.utils.ToastUtils;
import com.zenmelia.wq.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WorkDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Pixel size from R.dimen.txt35, read in initViews and used by every TextAppearanceSpan that
     * formatString and createSpannable build.
     */
    private int textSize;
    /**
     * Color from R.color.text_gray that formatString applies to the label part, before the first
     * colon, of most rows.
     */
    private int lightGray;
    /**
     * Current order; it starts as the "data" extra and is replaced by each WorkDt event, so clicks
     * read from whichever came last.
     */
    private WorkDt workDetail;
    /**
     * Created once by the first showMyDialog call and reused afterwards; updateLocation also
     * checks it to drop a location result that arrives after the user closed it.
     */
    private AlertDialog alertDialog;
    /**
     * Progress dialog for the reload started in onActivityResult; onEvent(WorkDt) and
     * onEvent(Integer) dismiss it and set it back to null.
     */
    private CustomProgressDialog progressDialog;
    /**
     * Order id from the push-id extra, or "" when the extra is absent; only a non-empty id
     * triggers a network fetch.
     */
    private String workId;
    /**
     * Progress dialog shared by the first order fetch and by findImg; each new use replaces the
     * reference, and closeMyDialog dismisses the one it holds.
     */
    private CustomProgressDialog dialog;
    /**
     * Value of the "type" extra, 0 when missing; 0 hides the action button and map icon, 1 allows
     * the map icon, and 2 turns the button into a grab action.
     */
    private int type;//判断从哪个页面进入来的

    /**
     * The layout id that BaseActivity inflates for this screen.
     */
    @Override
    protected int getContentView() {
        return R.layout.work_detail;
    }

    private TextView tvRight;

    /**
     * Binds every view, reads the extras and starts loading; getData must run before formatString
     * so the styling works on the filled text.
     */
    @Override
    protected void initViews() {

        // 申请存储读写权限
        if (!isCheckPermisson(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Without storage permission it stops here with no views bound;
            // onRequestPermissionsResult calls initViews again after a grant, and on denial the
            // screen stays unbound.
            requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Config.PERMISSION_REQUEST_STORAGE);
            return;
        }
        tvRight = findView(R.id.tv_right);
        tvRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.technological_process, 0);
        tvRight.setOnClickListener(this);

        // Read before getData because updateData branches on type.
        type = getIntent().getIntExtra("type", 0);
        lightGray = getResources().getColor(R.color.text_gray);
        textSize = getResources().getDimensionPixelSize(R.dimen.txt35);
        setTitle(R.string.work_detail);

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
        findViewById(R.id.work_detail_sign_in_upload_img).setOnClickListener(this);
        findViewById(R.id.work_detail_sign_out_upload_img).setOnClickListener(this);
        noteLayout = findView(R.id.note_ll);

        signOutLL = findView(R.id.service_sign_out_ll);
        finishContent = findView(R.id.finish_comment);

        realFinishTime = findView(R.id.real_finish_time);
        realStartTime = findView(R.id.real_start_time);
        realStartLocation = findView(R.id.real_start_location);
        realStartStatus = findView(R.id.real_start_status);

        realFinishLocation = findView(R.id.real_finish_location);
        realFinishStatus = findView(R.id.real_finish_status);
        realTime = findView(R.id.real_time);

        signInDisTV = findView(R.id.real_sign_in_distence);
        signOutDisTV = findView(R.id.real_sign_out_distence);

        serviceTrackingLayout = findView(R.id.service_tracking_ll);
        stVisitUser = findView(R.id.st_visit_user);
        stVisitDate = findView(R.id.st_visit_date);
        stCustomerStatisfaction = findView(R.id.st_customer_statisfaction);
        stServiceVisit = findView(R.id.st_service_visit);

        finishBtn = findView(R.id.work_finish_btn);
        finishBtn.setOnClickListener(this);
        mapIcon = findView(R.id.address_map);
        mapIcon.setOnClickListener(this);
        getData();
        formatString();
    }

    /**
     * Handles the storage request made in initViews, the only code this screen asks with.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case Config.PERMISSION_REQUEST_STORAGE:// 读写存储卡
                // Only one permission is requested with this code, so index 0 is its result. On
                // grant, initViews runs again from the start.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.show("文件读写权限申请成功");
                    // 权限申请成功之后，重新走initViews()流程
                    initViews();
                } else {
                    ToastUtils.show("文件读写权限申请失败");
                }
                break;
            // Other request codes go to the base class unchanged.
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Renders the order passed in the intent right away and, if a push id is present, also
     * requests a fresh copy whose reply comes to onEvent(WorkDt) and overwrites the first render.
     */
    public void getData() {
        workDetail = (WorkDt) getIntent().getSerializableExtra("data");
        // The extra is read twice, and a null result becomes "" so the isEmpty check below and the
        // preference write never see null.
        workId = getIntent().getStringExtra(ParsePushUtil.getWORK_ID())==null?"":getIntent().getStringExtra(ParsePushUtil.getWORK_ID());
        // Stored even when empty, so the "workId" preference always reflects the latest opened
        // screen.
        PreferencesUtil.setPreferences(this, "workId", workId);
        if (!TextUtils.isEmpty(workId)) {
            Log.i("style1","进行请求");
            // Shown before the request so closeMyDialog in the reply or failure handler has
            // something to dismiss.
            dialog = CustomProgressDialog.createDialog(this, "正在获取数据");
            dialog.show();
            RequestInterfaceFactory.getWorkOrder(workId, tenantsId);
        }
        // When there is no "data" extra the views keep their layout text until the fetched order
        // arrives.
        if (workDetail != null) {
            updateData(workDetail);
        }
    }

    /**
     * Writes each order field into its row through a format resource, then chooses which sections
     * and button to show from getWorkStatus and finally from type. setText replaces any earlier
     * styled text, so formatString must be run again afterwards.
     */
    public void updateData(WorkDt workDt) {
        work_no.setText(getResources().getString(R.string.work_order_no, workDt.getWorkNo()));
        serviceDate.setText(getResources().getString(R.string.service_date, workDt.getServiceDate()));
        userName.setText(getResources().getString(R.string.user_name, workDt.getCustomerName()));
        userTel.setText(getResources().getString(R.string.user_tel, workDt.getCustomerPhone()));
        archiveNo.setText(getResources().getString(R.string.archive_no, workDt.getCustomerNo()));
        serviceProject.setText(getResources().getString(R.string.service_project, workDt.getServiceItemName()));//服务项目
        serviceAddress.setText(getResources().getString(R.string.service_address, workDt.getServiceAddress()));
        serviceZone.setText(getResources().getString(R.string.service_zone, workDt.getServiceAreaName()));
        machineNo.setText(getResources().getString(R.string.machine_no, workDt.getMachineNo()));
        serviceContent.setText(getResources().getString(R.string.service_content, workDt.getServiceContent()));
        // Any non-empty amount other than "免费" gets a "¥" suffix, so "50" becomes "50¥", while
        // "免费" and an empty or null value pass through as they are.
        String money = workDt.getServiceMoney();
        if (!TextUtils.isEmpty(money) && !money.equals("免费"))
            money = money + "¥";
        serviceMoney.setText(getResources().getString(R.string.service_money, money));
        // The money row is filled and later styled but hidden on every call.
        serviceMoney.setVisibility(View.GONE);
        machineCode.setText(getResources().getString(R.string.service_machine_code, workDt.getMachineNo()));
        serviceStation.setText(getResources().getString(R.string.service_station, workDt.getStationName()));
        serviceStationTel.setText(getResources().getString(R.string.service_station_tel, workDt.getStationPhone()));
        serviceStationAddress.setText(getResources().getString(R.string.service_station_address, workDt.getStationAddress()));
        serviceStartTime.setText(getResources().getString(R.string.service_start_time, workDt.getServiceBegin()));
        serviceEndTime.setText(getResources().getString(R.string.service_end_time, workDt.getServiceEnd()));
        servicePeople.setText(getResources().getString(R.string.service_name, workDt.getWaiterName()));
        serviceNo.setText(getResources().getString(R.string.service_no, workDt.getWaiterId()));
        serviceTel.setText(getResources().getString(R.string.service_tel, workDt.getWaiterPhone()));
        noRemark.setText(getResources().getString(R.string.no_remark, workDt.getRemarks()));

        // Statuses 3 and 7 show the sign-in state, 4 the in-progress state, and 6, 8 and 10 the
        // finished state; any other status leaves these views as the layout or an earlier call
        // left them.
        switch (workDt.getWorkStatus()) {
            //签到
            case 3:
            // Sign-in state: the button is labelled for sign-in and the notes section is hidden.
            case 7:
                finishBtn.setText("任务签到");
                finishBtn.setVisibility(View.VISIBLE);

                noteLayout.setVisibility(View.GONE);

                // The right-hand drawable on this TextView acts as the status icon; only it
                // changes between the three states.
                serverStatusImg.setCompoundDrawablesWithIntrinsicBounds(R.drawable.vertical_green_line, 0, R.mipmap.icon_unstart, 0);
                break;
            //签出
            case 4:
                noteLayout.setVisibility(View.VISIBLE);

                // From entry type 0 no finish button is offered; otherwise its text "任务完成" is what
                // onClick later checks before passing the service result on.
                if (type == 0)
                    finishBtn.setVisibility(View.GONE);
                else {
                    finishBtn.setText("任务完成");
                    finishBtn.setVisibility(View.VISIBLE);
                }

                finishContent.setText(getResources().getString(R.string.finish_comment, getNotNullString(workDt.getServiceResult())));

                realStartTime.setText(getResources().getString(R.string.real_start_time, getNotNullString(workDt.getActrueBegin())));
                realStartLocation.setText(getResources().getString(R.string.real_start_location, getNotNullString(workDt.getSignInLocation())));
                realStartStatus.setText(getResources().getString(R.string.real_start_status, getNotNullString(workDt.getSignInStatus())));
                // "米" is appended after formatting, so a distance of "120" ends the row with
                // "120米".
                signInDisTV.setText(getResources().getString(R.string.real_start_distance, getNotNullString(workDt.getSignInDistance())) + "米");

                // Only sign-in details exist in this state, so the finish rows are hidden.
                realFinishTime.setVisibility(View.GONE);
                realFinishLocation.setVisibility(View.GONE);
                realFinishStatus.setVisibility(View.GONE);

                serverStatusImg.setCompoundDrawablesWithIntrinsicBounds(R.drawable.vertical_green_line, 0, R.mipmap.icon_underway, 0);
                break;
            //完成
            case 6:
            case 8:
            case 10:

                // Finished state shows the sign-out block and the follow-up visit block and fills
                // both the sign-in and sign-out rows.
                signOutLL.setVisibility(View.VISIBLE);
                serviceTrackingLayout.setVisibility(View.VISIBLE);

                finishBtn.setVisibility(View.GONE);
                noteLayout.setVisibility(View.VISIBLE);

                realStartTime.setText(getResources().getString(R.string.real_start_time, getNotNullString(workDt.getActrueBegin())));
                realStartLocation.setText(getResources().getString(R.string.real_start_location, getNotNullString(workDt.getSignInLocation())));
                realStartStatus.setText(getResources().getString(R.string.real_start_status, getNotNullString(workDt.getSignInStatus())));
                signInDisTV.setText(getResources().getString(R.string.real_start_distance, getNotNullString(workDt.getSignInDistance())) + "米");

                realFinishTime.setVisibility(View.VISIBLE);
                realFinishLocation.setVisibility(View.VISIBLE);
                realFinishStatus.setVisibility(View.VISIBLE);

                realFinishTime.setText(getResources().getString(R.string.real_finish_time, getNotNullString(workDt.getActrueEnd())));
                realFinishLocation.setText(getResources().getString(R.string.real_finish_location, getNotNullString(workDt.getSignOutLocation())));
                realFinishStatus.setText(getResources().getString(R.string.real_finish_status, getNotNullString(workDt.getSignOutStatus())));
                signOutDisTV.setText(getResources().getString(R.string.real_sign_out_distance, getNotNullString(workDt.getSignOutDistance())) + "米");
                finishContent.setText(getResources().getString(R.string.finish_comment, getNotNullString(workDt.getServiceResult())));

                serverStatusImg.setCompoundDrawablesWithIntrinsicBounds(R.drawable.vertical_green_line, 0, R.mipmap.icon_over, 0);
                realTime.setVisibility(View.VISIBLE);
                // getServiceLength is passed without getNotNullString, unlike the rows around it.
                realTime.setText(getResources().getString(R.string.real_status, workDt.getServiceLength()));

                stVisitUser.setText(getResources().getString(R.string.st_visit_user, getNotNullString(workDt.getVisitUserName())));
                stVisitDate.setText(getResources().getString(R.string.st_visit_date, getNotNullString(workDt.getVisitDate())));
                stCustomerStatisfaction.setText(getResources().getString(R.string.st_customer_statisfaction, getNotNullString(workDt.getCustomerSatisfactionName())));
                stServiceVisit.setText(getResources().getString(R.string.st_service_visit, getNotNullString(workDt.getServiceVisit())));

                break;
        }
        // The entry type overrides the button set above: type 0 hides both the button and the map
        // icon whatever the status was.
        if (type == 0) {
            finishBtn.setVisibility(View.GONE);
            findViewById(R.id.address_map).setVisibility(View.GONE);
        } else if (type == 1) {
            // The map icon is shown only when the stored employee has locationFlag "1"; without a
            // stored employee it keeps its current visibility.
            Employee employee = (Employee) PreferencesUtil.getPreferences(this, "user_data");
            if(employee!=null){
                if (employee.getLocationFlag().equals("1")) findViewById(R.id.address_map).setVisibility(View.VISIBLE);
            }
            findViewById(R.id.address_map).setOnClickListener(this);
        } else if (type == 2) {
            Log.e("type", type + "");
            // Type 2 always shows the button as "抢单", which onClick routes to the grab request
            // before any status check.
            finishBtn.setVisibility(View.VISIBLE);
            finishBtn.setText("抢单");
            Employee employee = (Employee) PreferencesUtil.getPreferences(this, "user_data");
            if(employee!=null){
                if (employee.getLocationFlag().equals("1")) findViewById(R.id.address_map).setVisibility(View.VISIBLE);
            }
            findViewById(R.id.address_map).setOnClickListener(this);
        }
    }

    /**
     * Local names of downloaded sign-in and sign-out images; once filled, a repeated tap shows
     * them without another request.
     */
    ArrayList<String> imageList = new ArrayList<>();
    ArrayList<String> imageListSignOut = new ArrayList<>();

    /**
     * Starts a fetch of the order's images, 1 for sign-in and 2 for sign-out, tagging the request
     * code so the reply can be matched in onEvent(HashMap).
     */
    private void findImg(int type) {

        String imageType = "";
        int requestOffset = 0;
        String msg = "";
        // Picks the image type code, the base request offset and the dialog text; any other
        // argument leaves "" and 0.
        switch (type) {
            case 1:
                imageType = "101";
                requestOffset = InterfaceConstants.API_GET_WORK_ORDER_IMAGES;
                msg = "正在获取签入图片...";
                break;
            case 2:
                imageType = "102";
                requestOffset = InterfaceConstants.API_GET_WORK_ORDER_IMAGES_SIGN_OUT;
                msg = "正在获取签出图片...";
                break;
        }

        dialog = CustomProgressDialog.createDialog(this, msg);
        dialog.show();
        // The last six digits of the current time in milliseconds become a per-request suffix; a
        // time string ending in "043210" gives requestEnd 43210.
        String curr = System.currentTimeMillis() + "";
        requestEnd = Integer.parseInt(curr.substring(curr.length() - 6));
        // The sent code is offset plus requestEnd; onEvent(HashMap) recomputes both sums from the
        // current requestEnd, so a reply to an older call no longer matches.
        RequestInterfaceFactory.getWorkOrderImages(workDetail.getId(), tenantsId, requestOffset + requestEnd, imageType);
    }

    /**
     * Suffix of the latest image request; it is 0 until findImg first runs.
     */
    private int requestEnd;

    /**
     * Routes taps from the flow icon, the action button, the two image buttons and the map icon.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                Intent intent1 = new Intent(this, FlowActivity.class);
                // Uses the loaded order's id when there is one, else the id from the push extra.
                intent1.putExtra(ParsePushUtil.getWORK_ID(), workDetail == null ? workId : workDetail.getId());
                startActivity(intent1);
                break;
            case R.id.work_finish_btn:
                // Grab mode sends the order id with tenantsId and userNo, fields not declared in
                // this class, and skips the status logic; its reply is handled in onEvent(String).
                if (type == 2) {
                    RequestInterfaceFactory.updategrabworkorder(workDetail.getId(), tenantsId, userNo);
                    return;
                }
                // Statuses 3, 7 and 4 open WorkAssignActivity with the order data; other statuses
                // do nothing.
                switch (workDetail.getWorkStatus()) {
                    case 3:
                    case 7:
                    case 4:
                        Intent intent = new Intent(this, WorkAssignActivity.class);
                        intent.putExtra("work_id", workDetail.getId());
                        intent.putExtra("processInstanceId", workDetail.getProcessInstanceId());
                        intent.putExtra("waiterName", workDetail.getWaiterName());
                        intent.putExtra("workStatus", workDetail.getWorkStatus());
                        intent.putStringArrayListExtra("image_list", imageList);
                        // The service result is passed only when the button reads "任务完成", which
                        // updateData sets for status 4 with a non-zero type.
                        if (TextUtils.equals(finishBtn.getText().toString(), "任务完成")) {
                            intent.putExtra("work_note", workDetail.getServiceResult());
                        } else {
                            intent.putExtra("work_note", "");
                        }
                        // A status-3 sign-in is refused with a toast while the "haveWorkingOrder"
                        // preference is "1"; status 7 and 4 are not checked against it.
                        String isWorking = PreferencesUtil.getStringPreferences(getBaseContext(),"haveWorkingOrder");
                        if(workDetail.getWorkStatus()==3&&"1".equals(isWorking)) {
                            ToastUtils.show("您已经有一个正在进行中的工单，不能再次签入");
                        }else {
                            // Request code 0; onActivityResult only acts on result code 2.
                            startActivityForResult(intent, 0);
                        }
                        break;
                }
                break;
            case R.id.work_detail_sign_in_upload_img:
                // With cached images the viewer opens through the same handler message the
                // download thread sends, so both paths end in one place.
                if (imageList.size() > 0) {
                    Message msg = new Message();
                    msg.what = 1000;
                    handler.sendMessage(msg);
                } else
                    findImg(1);

                break;
            case R.id.work_detail_sign_out_upload_img:
                // Same cache check for sign-out images, using message 1100.
                if (imageListSignOut.size() > 0) {
                    Message msg = new Message();
                    msg.what = 1100;
                    handler.sendMessage(msg);
                } else
                    findImg(2);

                break;
            case R.id.address_map:
                // The dialog opens first with no confirm button and the text changes once
                // LocationUtil replies.
                showMyDialog("正在定位，请耐心等待", false);
                updateLocation();
                break;

        }
    }

    /**
     * Asks LocationUtil for the current location; a result updates the open dialog and adds a
     * confirm button, an error shows a toast and closes dialogs.
     */
    private void updateLocation() {
        new LocationUtil(this, new LocationUtil.LocationBack() {
            @Override
            public void onLocationBack(String obj) {
                // If the dialog exists but the user already closed it, the late result is dropped.
                if (alertDialog != null && !alertDialog.isShowing()) {
                    return;
                }
                showMyDialog(obj, true);
            }

            @Override
            public void onLocationBackError(String msg, int type) {
                ToastUtils.show("定位失败，请检查网络和GPS定位设置");
                closeMyDialog();
            }
        });
    }

    /**
     * Shows or updates the single address dialog with msg; willSuccess decides whether the confirm
     * button is visible. The confirm action is rebuilt each call, so it always sends the latest
     * msg.
     */
    private void showMyDialog(final String msg, boolean willSuccess) {

        // willSuccess only reaches DialogUtil on creation; later calls rely on the visibility set
        // at the end of this method.
        if (alertDialog == null) {
            alertDialog = DialogUtil.getAlertDialog(this, "更新地址",
                    msg,
                    "确认", "关闭", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            alertDialog.dismiss();
                        }
                    }, willSuccess);

        } else {
            // Reuse keeps one dialog instance across the waiting text and the location result.
            alertDialog.setMessage(msg);
        }
        if (alertDialog != null && !alertDialog.isShowing()) {
            alertDialog.show();
        }

        // AlertDialog creates its buttons when first shown, so these calls must come after show
        // above.
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.red));
        Button back = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        back.setTextColor(getResources().getColor(R.color.work_btn_green));
        // Setting a View listener replaces the dialog's own button handling, so the dialog no
        // longer closes by itself and dismiss is called explicitly below.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestInterfaceFactory.updateCustomerAddress(workDetail.getCustomerId(),
                        tenantsId, msg, InterfaceConstants.UPDATE_CUSTOMER_ADDRESS_CODE);
                // The update reply comes back to onEvent(HashMap) with
                // UPDATE_CUSTOMER_ADDRESS_CODE.
                alertDialog.dismiss();
            }
        });
        // Without a location result there is nothing to submit, so confirm is hidden.
        if (willSuccess) back.setVisibility(View.VISIBLE);
        else back.setVisibility(View.GONE);
    }

    /**
     * Dismisses the address dialog and the shared progress dialog when they are showing; the
     * isFinishing check avoids touching dialogs of a closing screen.
     */
    private void closeMyDialog() {
        if (alertDialog != null && alertDialog.isShowing() && !isFinishing()) {
            alertDialog.dismiss();
        }
        if (dialog != null && dialog.isShowing() && !isFinishing()) {
            dialog.dismiss();
        }

    }

    /**
     * Created during activity construction, so it runs on the main thread; the worker thread in
     * onEvent(HashMap) and the cached path in onClick both reach the photo viewer through it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Messages can arrive after the user has left, so nothing is started once finishing.
            if (isFinishing()) return;
            closeMyDialog();
            // 1000 shows sign-in images and 1100 sign-out images, each starting at position 0; an
            // empty list gives a toast instead.
            Intent intent = new Intent(WorkDetailActivity.this, PhotoViewActivity.class);
            switch (msg.what) {
                case 1000:
                    if (imageList != null && imageList.size() > 0) {
                        intent.putExtra("position", 0);
                        intent.putStringArrayListExtra("imageUrls", imageList);
                        startActivity(intent);
                    } else {
                        ToastUtils.show("未查找到签入图片");
                    }
                    break;
                case 1100:
                    if (imageListSignOut != null && imageListSignOut.size() > 0) {
                        intent.putExtra("position", 0);
                        intent.putStringArrayListExtra("imageUrls", imageListSignOut);
                        startActivity(intent);
                    } else {
                        ToastUtils.show("未查找到签出图片");
                    }
                    break;
            }
        }

    };

    /**
     * When WorkAssignActivity returns result code 2, the order is fetched again and the reply
     * reaches onEvent(WorkDt).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This reads workDetail.getId(), so it relies on an order being loaded; the progress
        // dialog is shown after the request is sent.
        if (resultCode == 2) {
            RequestInterfaceFactory.getWorkOrder(workDetail.getId(), tenantsId);
            progressDialog = CustomProgressDialog.createDialog(this, "正在加载数据...");
            progressDialog.show();
        }
    }

    /**
     * Builds a new non-cancelable ProgressDialog with a fixed message on each call; the caller
     * shows and dismisses it.
     */
    public ProgressDialog getProgressDialog() {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(false);
        progressDialog.setMessage("正在加载数据，请稍候！");
        progressDialog.setCancelable(false);
        return progressDialog;
    }


    /**
     * Row views bound in initViews; updateData fills them and formatString restyles them.
     */
    TextView work_no, serviceDate, userName, userTel,
            archiveNo, handleWay, serviceType, serviceProject,
            serviceAddress, serviceZone, machineNo, serviceNumber,
            serviceContent, serviceMoney, machineCode, serviceStation,
            serviceStationTel, serviceStationAddress, serviceStartTime, serviceEndTime,
            servicePeople, serviceNo, serviceTel, noRemark, finishContent;
    /**
     * A TextView whose compound drawables show the order status.
     */
    TextView serverStatusImg;
    Button finishBtn;
    LinearLayout noteLayout, signOutLL, serviceTrackingLayout;
    TextView realFinishTime, realStartTime, realStartLocation, realStartStatus;
    TextView realFinishLocation, realFinishStatus, realTime;
    TextView signInDisTV, signOutDisTV;
    TextView stVisitUser, stVisitDate, stCustomerStatisfaction, stServiceVisit;
    ImageView mapIcon;

    /**
     * Restyles each row in place from its current text: the label before the first ":" turns light
     * gray for most rows, while for the real-time, location, status, distance, result and duration
     * rows the value after that colon turns green. It keeps the label length as a keyed tag on
     * each view, and it must run after updateData because updateData's setText drops earlier
     * spans.
     */
    public void formatString() {
        //工单编号
        CharSequence workContent = work_no.getText();
        // Worked example: for "No.:A17" split gives ["No.","A17"], start is 3, and the span covers
        // 0 to 3 so only "No." is gray and the colon keeps the normal color. Text without ":"
        // leaves srt[0] as the whole text, so all of it turns gray.
        Spannable spannableWorkInfo = new SpannableStringBuilder(workContent);
        String[] srt = workContent.toString().split(":");
        int start = srt[0].length();
        spannableWorkInfo.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL,
                        textSize, ColorStateList.valueOf(lightGray), null),
                0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        work_no.setText(spannableWorkInfo);
        // The tag stores the label length, 3 in the example, under a view-specific resource key.
        work_no.setTag(R.id.work_order_no_tag, start);
        //服务日期
        CharSequence serviceDateCS = serviceDate.getText();
        Spannable serviceDateInfo = new SpannableStringBuilder(serviceDateCS);
        srt = serviceDateCS.toString().split(":");
        start = srt[0].length();
        serviceDateInfo.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL,
                        textSize, ColorStateList.valueOf(lightGray), null),
                0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        serviceDate.setText(serviceDateInfo);
        serviceDate.setTag(R.id.service_date_tag, start);
        //姓名
        CharSequence userNameCS = userName.getText();
        Spannable sUserName = new SpannableStringBuilder(userNameCS);
        srt = userNameCS.toString().split(":");
        start = srt[0].length();
        sUserName.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL,
                        textSize, ColorStateList.valueOf(lightGray), null),
                0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        userName.setText(sUserName);
        userName.setTag(R.id.user_name_tag, start);
        //联系电话
        CharSequence userTelCS = userTel.getText();
        Spannable sUserTel = new SpannableStringBuilder(userTelCS);
        srt = userTelCS.toString().split(":");
        start = srt[0].length();
        sUserTel.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL,
                        textSize, ColorStateList.valueOf(lightGray), null),
                0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        userTel.setText(sUserTel);
        userTel.setTag(R.id.user_tel_tag, start);
        //档案编号
        CharSequence archiveNoCS = archiveNo.getText();
        Spannable sArchiveNo = new SpannableStringBuilder(archiveNoCS);
        srt = archiveNoCS.toString().split(":");
        start = srt[0].length();
        sArchiveNo.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL,
                        textSize, ColorStateList.valueOf(lightGray), null),
                0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        archiveNo.setText(sArchiveNo);
        archiveNo.setTag(R.id.archive_no_tag, start);
        //处理方式
        CharSequence handleWayCS = handleWay.getText();
        Spannable sHandleWay = new SpannableStringBuilder(handleWayCS);
        srt = handleWayCS.toString().split(":");
        start = srt[0].length();
        sHandleWay.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL,
                        textSize, ColorStateList.valueOf(lightGray), null),
                0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        handleWay.setText(sHandleWay);
        handleWay.setTag(R.id.handle_way_tag, start);
        //服务项目类型
        CharSequence serviceTypeCS = serviceType.getText();
        Spannable sServiceType = new SpannableStringBuilder(serviceTypeCS);
        srt = serviceTypeCS.toString().split(":");
        start = srt[0].length();
        sServiceType.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL,
                        textSize, ColorStateList.valueOf(lightGray), null),
                0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        serviceType.setText(sServiceType);
        serviceType.setTag(R.id.service_type_tag, start);
        //服务项目
        CharSequence serviceProjectCS = serviceProject.getText();
        Spannable sServiceProject = new SpannableStringBuilder(serviceProjectCS);
        srt = serviceProjectCS.toString().split(":");
        start = srt[0].length();
        sServiceProject.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL,
                        textSize, ColorStateList.valueOf(lightGray), null),
                0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        serviceProject.setText(sServiceProject);
        serviceProject.setTag(R.id.service_project_tag, start);
        //服务地址
        CharSequence serviceAddressCS = serviceAddress.getText();
        Spannable sServiceAddress = new SpannableStringBuilder(serviceAddressCS);
        srt = serviceAddressCS.toString().split(":");
        start = srt[0].length();
        sServiceAddress.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL,
                        textSize, ColorStateList.valueOf(lightGray), null),
                0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        serviceAddress.setText(sServiceAddress);
        serviceAddress.setTag(R.id.service_address_tag, start);

        //服务区域
        CharSequence serviceZoneCS = serviceZone.getText();
        Spannable sServiceZone = new SpannableStringBuilder(serviceZoneCS);
        srt = serviceZoneCS.toString().split(":");
        start = srt[0].length();
        sServiceZone.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL,
                        textSize, ColorStateList.valueOf(lightGray), null),
                0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        serviceZone.setText(sServiceZone);
        serviceZone.setTag(R.id.service_zone_tag, start);

        //机器编号
        CharSequence machineNoCS = machineNo.getText();
        Spannable sMachineNo = new SpannableStringBuilder(machineNoCS);
        srt = machineNoCS.toString().split(":");
        start = srt[0].length();
        sMachineNo.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL,
                        textSize, ColorStateList.valueOf(lightGray), null),
                0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        machineNo.setText(sMachineNo);
        machineNo.setTag(R.id.machine_no_tag, start);
        //服务数量
        CharSequence serviceNumberCS = serviceNumber.getText();
        Spannable sServiceNumber = new SpannableStringBuilder(serviceNumberCS);
        srt = serviceNumberCS.toString().split(":");
        start = srt[0].length();
        sServiceNumber.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL,
                        textSize, ColorStateList.valueOf(lightGray), null),
                0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        serviceNumber.setText(sServiceNumber);
        serviceNumber.setTag(R.id.service_number_tag, start);
        //服务内容
        CharSequence serviceContentCS = serviceContent.getText();
        Spannable sServiceContent = new SpannableStringBuilder(serviceContentCS);
        srt = serviceContentCS.toString().split(":");
        start = srt[0].length();
        sServiceContent.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL,
                        textSize, ColorStateList.valueOf(lightGray), null),
                0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        serviceContent.setText(sServiceContent);
        serviceContent.setTag(R.id.service_content_tag, start);

        // The money row is styled like the others although updateData hides it.
        CharSequence serviceMoneyCS = serviceMoney.getText();
        Spannable sServiceMoney = new SpannableStringBuilder(serviceMoneyCS);
        srt = serviceMoneyCS.toString().split(":");
        start = srt[0].length();
        sServiceMoney.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL,
                        textSize, ColorStateList.valueOf(lightGray), null),
                0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        serviceMoney.setText(sServiceMoney);
        serviceMoney.setTag(R.id.service_content_tag, start);

        //机器型号
        CharSequence machineCodeCS = machineCode.getText();
        Spannable sMachineCode = new SpannableStringBuilder(machineCodeCS);
        srt = machineCodeCS.toString().split(":");
        start = srt[0].length();
        sMachineCode.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL,
                        textSize, ColorStateList.valueOf(lightGray), null),
                0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        machineCode.setText(sMachineCode);
        machineCode.setTag(R.id.service_content_tag, start);

        //服务中心
        CharSequence serviceStationCS = serviceStation.getText();
        Spannable sServiceStation = new SpannableStringBuilder(serviceStationCS);
        srt = serviceStationCS.toString().split(":");
        start = srt[0].length();
        sServiceStation.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL,
                        textSize, ColorStateList.valueOf(lightGray), null),
                0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        serviceStation.setText(sServiceStation);
        serviceStation.setTag(R.id.service_station_tag, start);
        //服务中心电话
        CharSequence serviceStationTelCS = serviceStationTel.getText();
        Spannable sServiceStationTel = new SpannableStringBuilder(serviceStationTelCS);
        srt = serviceStationTelCS.toString().split(":");
        start = srt[0].length();
        sServiceStationTel.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL,
                        textSize, ColorStateList.valueOf(lightGray), null),
                0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        serviceStationTel.setText(sServiceStationTel);
        serviceStationTel.setTag(R.id.service_station_tel_tag, start);
        //服务中心地址
        CharSequence serviceStationAddressCS = serviceStationAddress.getText();
        Spannable sServiceStationAddress = new SpannableStringBuilder(serviceStationAddressCS);
        srt = serviceStationAddressCS.toString().split(":");
        start = srt[0].length();
        sServiceStationAddress.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL,
                        textSize, ColorStateList.valueOf(lightGray), null),
                0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        serviceStationAddress.setText(sServiceStationAddress);
        serviceStationAddress.setTag(R.id.service_station_address_tag, start);
        //服务开始时间
        CharSequence serviceStartTimeCS = serviceStartTime.getText();
        Spannable sServiceStartTime = new SpannableStringBuilder(serviceStartTimeCS);
        srt = serviceStartTimeCS.toString().split(":");
        start = srt[0].length();
        sServiceStartTime.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL,
                        textSize, ColorStateList.valueOf(lightGray), null),
                0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        serviceStartTime.setText(sServiceStartTime);
        serviceStartTime.setTag(R.id.service_start_time_tag, start);
        //服务结束时间
        CharSequence serviceEndTimeCS = serviceEndTime.getText();
        Spannable sServiceEndTime = new SpannableStringBuilder(serviceEndTimeCS);
        srt = serviceEndTimeCS.toString().split(":");
        start = srt[0].length();
        sServiceEndTime.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL,
                        textSize, ColorStateList.valueOf(lightGray), null),
                0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        serviceEndTime.setText(sServiceEndTime);
        serviceEndTime.setTag(R.id.service_end_time_tag, start);

        //服务人员
        CharSequence servicePeopleCS = servicePeople.getText();
        Spannable sServicePeople = new SpannableStringBuilder(servicePeopleCS);
        srt = servicePeopleCS.toString().split(":");
        start = srt[0].length();
        sServicePeople.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL,
                        textSize, ColorStateList.valueOf(lightGray), null),
                0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        servicePeople.setText(sServicePeople);
        servicePeople.setTag(R.id.service_people_tag, start);

        //工号
        CharSequence serviceNoCS = serviceNo.getText();
        Spannable sServiceNo = new SpannableStringBuilder(serviceNoCS);
        srt = serviceNoCS.toString().split(":");
        start = srt[0].length();
        sServiceNo.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL,
                        textSize, ColorStateList.valueOf(lightGray), null),
                0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        serviceNo.setText(sServiceNo);
        serviceNo.setTag(R.id.service_no_tag, start);
        //联系电话
        CharSequence serviceTelCS = serviceTel.getText();
        Spannable sServiceTel = new SpannableStringBuilder(serviceTelCS);
        srt = serviceTelCS.toString().split(":");
        start = srt[0].length();
        sServiceTel.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL,
                        textSize, ColorStateList.valueOf(lightGray), null),
                0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        serviceTel.setText(sServiceTel);
        serviceTel.setTag(R.id.service_tel_tag, start);
        //备注
        CharSequence noRemarkCS = noRemark.getText();
        Spannable sNoRemark = new SpannableStringBuilder(noRemarkCS);
        srt = noRemarkCS.toString().split(":");
        start = srt[0].length();
        sNoRemark.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL,
                        textSize, ColorStateList.valueOf(lightGray), null),
                0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        noRemark.setText(sNoRemark);
        noRemark.setTag(R.id.service_remark_tag, start);

        //真实开始时间
        CharSequence realStartTimeCS = realStartTime.getText();
        // From here the value rather than the label is colored, from start + 1 to the end. For
        // "Start:09:30" start is 5 and the green span covers "09:30"; a colon inside the value
        // does not matter because only the first piece's length is used. These rows need a ":" in
        // their text, since otherwise start + 1 passes the text length.
        Spannable sRealStartTime = new SpannableStringBuilder(realStartTimeCS);
        srt = realStartTimeCS.toString().split(":");
        start = srt[0].length();
        sRealStartTime.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL,
                        textSize, ColorStateList.valueOf(Color.parseColor("#06a034")), null),
                start + 1, realStartTimeCS.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        realStartTime.setText(sRealStartTime);
        realStartTime.setTag(R.id.real_start_time, start);

        //开始位置
        CharSequence realStartLocationCS = realStartLocation.getText();
        Spannable sRealStartLocation = new SpannableStringBuilder(realStartLocationCS);
        srt = realStartLocationCS.toString().split(":");
        start = srt[0].length();
        sRealStartLocation.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL,
                        textSize, ColorStateList.valueOf(Color.parseColor("#06a034")), null),
                start + 1, realStartLocationCS.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        realStartLocation.setText(sRealStartLocation);
        realStartLocation.setTag(R.id.real_start_location, start);

        //签入距离
        CharSequence signInDisTVCS = signInDisTV.getText();
        Spannable signInDisTVSpannable = new SpannableStringBuilder(signInDisTVCS);
        srt = signInDisTVCS.toString().split(":");
        start = srt[0].length();
        signInDisTVSpannable.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL,
                        textSize, ColorStateList.valueOf(Color.parseColor("#06a034")), null),
                start + 1, signInDisTVCS.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        signInDisTV.setText(signInDisTVSpannable);
        // The sign-in distance, sign-out distance and result rows reuse R.id.real_start_location
        // as their tag key.
        signInDisTV.setTag(R.id.real_start_location, start);

        //签出距离
        CharSequence signOutDisTVCS = signOutDisTV.getText();
        Spannable signOutDisTVSpannable = new SpannableStringBuilder(signOutDisTVCS);
        srt = signOutDisTVCS.toString().split(":");
        start = srt[0].length();
        signOutDisTVSpannable.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL,
                        textSize, ColorStateList.valueOf(Color.parseColor("#06a034")), null),
                start + 1, signOutDisTVCS.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        signOutDisTV.setText(signOutDisTVSpannable);
        signOutDisTV.setTag(R.id.real_start_location, start);

        //完成内容
        CharSequence finishContentCS = finishContent.getText();
        Spannable finishContentSpannable = new SpannableStringBuilder(finishContentCS);
        srt = finishContentCS.toString().split(":");
        start = srt[0].length();
        finishContentSpannable.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL,
                        textSize, ColorStateList.valueOf(Color.parseColor("#06a034")), null),
                start + 1, finishContentCS.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        finishContent.setText(finishContentSpannable);
        finishContent.setTag(R.id.real_start_location, start);

        //开始状态
        CharSequence realStartStatusCS = realStartStatus.getText();
        Spannable sRealStartStatus = new SpannableStringBuilder(realStartStatusCS);
        srt = realStartStatusCS.toString().split(":");
        start = srt[0].length();
        sRealStartStatus.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL,
                        textSize, ColorStateList.valueOf(Color.parseColor("#06a034")), null),
                start + 1, realStartStatusCS.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        realStartStatus.setText(sRealStartStatus);
        realStartStatus.setTag(R.id.real_start_status, start);

        //结束时间
        CharSequence realFinishTimeCS = realFinishTime.getText();
        Spannable sRealFinishTime = new SpannableStringBuilder(realFinishTimeCS);
        srt = realFinishTimeCS.toString().split(":");
        start = srt[0].length();
        sRealFinishTime.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL,
                        textSize, ColorStateList.valueOf(Color.parseColor("#06a034")), null),
                start + 1, realFinishTimeCS.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        realFinishTime.setText(sRealFinishTime);
        realFinishTime.setTag(R.id.real_finish_time, start);

        //结束位置
        CharSequence realFinishLocationCS = realFinishLocation.getText();
        Spannable sRealFinishLocation = new SpannableStringBuilder(realFinishLocationCS);
        srt = realFinishLocationCS.toString().split(":");
        start = srt[0].length();
        sRealFinishLocation.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL,
                        textSize, ColorStateList.valueOf(Color.parseColor("#06a034")), null),
                start + 1, realFinishLocationCS.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        realFinishLocation.setText(sRealFinishLocation);
        realFinishLocation.setTag(R.id.real_finish_location, start);

        //时长
        CharSequence realTimeCS = realTime.getText();
        Spannable realTimeSpannable = new SpannableStringBuilder(realTimeCS);
        srt = realTimeCS.toString().split(":");
        start = srt[0].length();
        realTimeSpannable.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL,
                        textSize, ColorStateList.valueOf(Color.parseColor("#06a034")), null),
                start + 1, realTimeCS.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        realTime.setText(realTimeSpannable);
        realTime.setTag(R.id.real_time, start);

        //结束状态
        CharSequence realFinishStatusCS = realFinishStatus.getText();
        Spannable sRealFinishStatus = new SpannableStringBuilder(realFinishStatusCS);
        srt = realFinishStatusCS.toString().split(":");
        start = srt[0].length();
        sRealFinishStatus.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL,
                        textSize, ColorStateList.valueOf(Color.parseColor("#06a034")), null),
                start + 1, realFinishStatusCS.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        realFinishStatus.setText(sRealFinishStatus);
        realFinishStatus.setTag(R.id.real_finish_status, start);

        //回访人员
        CharSequence stVisitUserCS = stVisitUser.getText();
        Spannable sStVisitUser = new SpannableStringBuilder(stVisitUserCS);
        srt = stVisitUserCS.toString().split(":");
        start = srt[0].length();
        sStVisitUser.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL,
                        textSize, ColorStateList.valueOf(lightGray), null),
                0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The follow-up visit rows go back to a gray label, like the upper rows.
        stVisitUser.setText(sStVisitUser);
        stVisitUser.setTag(R.id.service_station_tag, start);

        //回访日期
        CharSequence stVisitDateCS = stVisitDate.getText();
        Spannable sStVisitDate = new SpannableStringBuilder(stVisitDateCS);
        srt = stVisitDateCS.toString().split(":");
        start = srt[0].length();
        sStVisitDate.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL,
                        textSize, ColorStateList.valueOf(lightGray), null),
                0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        stVisitDate.setText(sStVisitDate);
        stVisitDate.setTag(R.id.service_station_tag, start);

        //客户满意度
        CharSequence stCustomerStatisfactionCS = stCustomerStatisfaction.getText();
        Spannable sStCustomerStatisfaction = new SpannableStringBuilder(stCustomerStatisfactionCS);
        srt = stCustomerStatisfactionCS.toString().split(":");
        start = srt[0].length();
        sStCustomerStatisfaction.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL,
                        textSize, ColorStateList.valueOf(lightGray), null),
                0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        stCustomerStatisfaction.setText(sStCustomerStatisfaction);
        stCustomerStatisfaction.setTag(R.id.service_station_tag, start);

        //服务回访
        stServiceVisit.setText(createSpannable(stServiceVisit.getText()));
        // The length is recomputed from the text just set, which is the same characters, so it
        // equals what createSpannable used.
        stServiceVisit.setTag(R.id.service_station_tag, stServiceVisit.getText().toString().split(":")[0].length());

    }

    // 冒号前的标签部分显示为浅灰色
    private SpannableStringBuilder createSpannable(CharSequence sequence) {
        // Copying into a builder keeps the original text and adds spans on top; the caller sets
        // the result on the view.
        SpannableStringBuilder builder = new SpannableStringBuilder(sequence);
        // Length of the piece before the first ":" or of the whole text when there is none; ""
        // gives 0 and an empty span.
        int start = sequence.toString().split(":")[0].length();
        builder.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL,
                        textSize, ColorStateList.valueOf(lightGray), null),
                0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * This handles the order returned by getWorkOrder, both the first load in getData and the
     * reload after WorkAssignActivity. It becomes the workDetail that later clicks read from.
     */
    @Subscribe
    public void onEvent(WorkDt workDetail) {
        // Closes the shared progress dialog from getData and any open address dialog before
        // re-rendering.
        closeMyDialog();
        this.workDetail = workDetail;
        updateData(workDetail);
        formatString();
        // Only the reload path from onActivityResult sets progressDialog, so on a first load this
        // check is skipped.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * This receives the image lists and the address-update reply. Only codes built from the
     * current requestEnd and the fixed UPDATE_CUSTOMER_ADDRESS_CODE are acted on.
     */
    @Subscribe
    public void onEvent(HashMap<String, Object> map) {
        // The code is read through String.valueOf before parsing, so it accepts any type whose
        // text is an integer.
        final int requestCode = Integer.parseInt(String.valueOf(map.get("requestCode")));
        if (map == null || (!(requestCode == requestEnd + InterfaceConstants.API_GET_WORK_ORDER_IMAGES || requestCode == requestEnd + InterfaceConstants.API_GET_WORK_ORDER_IMAGES_SIGN_OUT))) {
            // UPDATE_CUSTOMER_ADDRESS_CODE is the fixed code sent by the confirm button in
            // showMyDialog, so a reply with it is the result of the customer address update.
            if (requestCode == InterfaceConstants.UPDATE_CUSTOMER_ADDRESS_CODE) {
                ToastUtils.show("更新地址成功");
            }
            return;
        }
        // dataList holds the SignMessage entries for the requested image type.
        final List<SignMessage> list = (List<SignMessage>) map.get("dataList");
        if (list != null && list.size() > 0) {
            // Downloads run on a new thread, and the results go back through handler to reach the
            // UI.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Message msg = new Message();
                    // When the storage permission check fails no message is sent, so the progress
                    // dialog from findImg is left for another path to close.
                    if (isCheckPermisson(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                        if (requestCode == (requestEnd + InterfaceConstants.API_GET_WORK_ORDER_IMAGES)) {
                            // Clearing first keeps only the latest reply's images; each entry is
                            // downloaded from getAffixUrl and recorded by getAffixName, the name
                            // the photo viewer receives.
                            imageList.clear();
                            for (int i = 0; i < list.size(); i++) {
                                BitmapUtil.downloadImage(list.get(i).getAffixUrl(), list.get(i).getAffixName());
                                imageList.add(list.get(i).getAffixName());
                            }
                            // Same message the cached path in onClick sends, so the viewer opens
                            // the same way.
                            msg.what = 1000;
                            handler.sendMessage(msg);
                        } else {
                            if (requestCode == requestEnd + InterfaceConstants.API_GET_WORK_ORDER_IMAGES_SIGN_OUT) {
                                imageListSignOut.clear();
                                for (int i = 0; i < list.size(); i++) {
                                    BitmapUtil.downloadImage(list.get(i).getAffixUrl(), list.get(i).getAffixName());
                                    imageListSignOut.add(list.get(i).getAffixName());
                                }
                                msg.what = 1100;
                                handler.sendMessage(msg);
                            }
                        }
                    }
                }
            }).start();
        } else {
            // An empty or missing list means no images exist for this type, so the dialog closes
            // and a toast says so.
            closeMyDialog();
            ToastUtils.show("您未上传图片");
        }

    }

    /**
     * Handles an Integer event as a failed request: it shows a network toast and closes every
     * dialog this screen may have open, including the reload dialog.
     */
    @Subscribe
    public void onEvent(Integer type) {
        ToastUtils.show("数据请求失败请检查网络");
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        showReImgFail();
        closeMyDialog();
    }

    /**
     * Handles a String event; in grab mode it always returns to MainActivity, and any reply other
     * than "2" is shown as a toast and sets the "isfresh" preference first.
     */
    @Subscribe
    public void onEvent(String msg) {
        closeMyDialog();
        if (type == 2) {
            if (!msg.equals("2")) {
                ToastUtils.show(msg);
                PreferencesUtil.setPreferences(this, "isfresh", true);
            }
            // startActivity with a class is a helper not declared in this class.
            startActivity(MainActivity.class);
        } else {
            if (msg.equals("2")) {
                showReImgFail();
            }
        }
    }

    private void showReImgFail() {
        if (workDetail != null) {
            TextUtils.isEmpty(workDetail.getWorkNo());
        }
    }

    /**
     * Registers with EventBus only while in the foreground, so order, image and failure events
     * that arrive while paused are not delivered here.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    /**
     * Paired with onResume; the isRegistered check lets either method run more than once without
     * error.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
