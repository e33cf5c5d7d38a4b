/*
 * Runs one work-order sign-in or sign-out screen. It gathers photos, a note and, for work status
 * 4, a held-button MP3 clip, then posts them with the current position. AMap location fixes are
 * passed to RequestInterfaceFactory.getPosition. Position results come back as CheckPosition,
 * String or Integer events on the default EventBus, and this activity receives them only between
 * onResume and onPause. The fields isUpdateLocation and checkPosition decide whether a
 * CheckPosition event only refreshes the shown position or starts the upload. The upload builds
 * Base64 image and audio fields and posts them to SIGN_IN or SIGN_OUT, chosen by the workStatus
 * extra.
 */
package com.zenmelia.wq.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.garrivex.waiter.util.recording.Mp3RecorderUtils;
import com.kongzue.takephoto.TakePhotoUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenmelia.wq.BaseActivity;
import com.zenmelia.wq.BaseApplication;
import com.zenmelia.wq.R;
import com.zenmelia.wq.adapter.AssignGridAdapter;
import com.zenmelia.wq.bean.CheckPosition;
import com.zenmelia.wq.bean.Employee;
import com.zenmelia.wq.bean.Photo;
import com.zenmelia.wq.event.FileDataChange;
import com.zenmelia.wq.net.InterfaceConstants;
import com.zenmelia.wq.net.RequestInterfaceFactory;
import com.zenmelia.wq.utils.Base64Utils;
import com.zenmelia.wq.utils.DialogUtil;
import com.zenmelia.wq.utils.FileUtils;
import com.zenmelia.wq.utils.MediaRecorderAudio;
import com.zenmelia.wq.utils.PreferencesUtil;
import com.zenmelia.wq.utils.TakePhotoUtils;
import com.zenmelia.wq.utils.ToastUtils;
import com.zenmelia.wq.utils.permission.PermissionsHelper;
import com.zenmelia.wq.utils.permission.listener.WorkAssignPermissionListener;
import com.zenmelia.wq.view.AssginGridView;
import com.zenmelia.wq.view.CustomProgressDialog;
import com.zenmelia.wq.view.DealDialog;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * The workStatus intent extra is read again at each decision point. Value 4 gets the finish title,
 * the recording controls and the SIGN_OUT post. Values 3 and 7 get the assign title and the
 * SIGN_IN post. Any other value matches none of these switches, so the layout defaults stay and
 * nothing is posted. The listeners it implements cover button taps, grid taps, photo removal from
 * the adapter and the note length check.
 */
public class WorkAssignActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, FileDataChange, TextWatcher {
    /**
     * Built over photoList and originalLength, and refreshed with notifyDataSetChanged after
     * doPhoto inserts a photo.
     */
    AssignGridAdapter adapter;
    private AssginGridView gridView;
    private Button commitBtn;
    private EditText noteText;
    private AlertDialog alertDialog;
    private CheckPosition checkPosition;
    private AsyncHttpClient client;
    private CustomProgressDialog cuspo;
    private String locationStr;
    private Uri photoUri;
    private String pictureName;
    private ProgressBar progressBar;
    private int progressIndex;
    private TextView tvHandle;
    private TextView tvProgress;

    /**
     * Holds photos taken here (isLocaleFile true, inserted at the front), then entries from the
     * image_list extra (isLocaleFile false), then one path-less placeholder tile. The placeholder
     * must stay last: onItemClick and doInBackground both depend on that position.
     */
    List<Photo> photoList = new ArrayList<>();
    /**
     * Keys are list positions as strings, since onChange removes entries by position + "". The
     * values are appended to the uploaded image paths, and the whole map is cleared whenever a new
     * photo is taken.
     */
    Map<String, String> networkImageList = new HashMap<>();
    private String workNote;
    private CustomProgressDialog dialog;
    private DealDialog dealDialog;

    public static final int RECORD_TIME_MIN = 1000; // 1000毫秒=1秒
    public static final int RECORD_TIME_MAX = 30000; // 30秒
    /**
     * Used only as the Message.what code that recordTimer sends and the handler checks.
     */
    private static final int RECORD_TIME_OUT = 2000 + 35120;

    /**
     * commitSignInfo checks this first; when it is false, only the "still loading" toast is shown.
     */
    private boolean canCommit = true;
    /**
     * Count of the image_list extra entries. onItemClick compares it with photoList's size to cap
     * how many photos can be added.
     */
    private int originalLength = 0;//原始数据的长度
    /**
     * Set when startRecording throws on ACTION_DOWN.
     */
    private boolean isError = false;//录音是否出现异常
    private TextView serviceTV;//服务内容
    private TextView startTV;
    private TextView endTV;
    private TextView timeTV;
    private TextView positionTV;
    private TextView recordTV;
    private Button recordBtn;

    /**
     * Set by recordTimer when isRecord drops before RECORD_TIME_MIN counted milliseconds have
     * passed.
     */
    private boolean isShort = false;//录音是否过短
    private MediaRecorderAudio recorderAudio;
    private CustomProgressDialog recordDialog;
    /**
     * Filled from stopRecording. An empty value means there is no clip, and publishProduct then
     * leaves out the tape fields.
     */
    private String recordPath = "";//录音保存路径
    /**
     * Starts at 0 so the first refresh tap always passes the 30-second throttle.
     */
    private Long lastTime = 0L;//上次刷新定位时间，防重复点击
    /**
     * Volatile because the recordTimer thread reads it while the UI thread's touch handler and
     * handler write it.
     */
    protected volatile boolean isRecord = false;
    private boolean isSend = true;

    /**
     * Runs on its own thread and checks isRecord every 10 ms, adding 10 to recLen per step up to
     * RECORD_TIME_MAX. Time is counted in steps rather than by clock, so any sleep overshoot makes
     * the real limit somewhat longer. Example: a release after 60 steps leaves recLen at 600,
     * which is below 1000, so isShort is set.
     */
    private Runnable recordTimer = new Runnable() {
        @Override
        public void run() {
            int recLen = 0;
            while (recLen < RECORD_TIME_MAX) {
                try {
                    Thread.sleep(10);
                    recLen += 10;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!isRecord) {
                    if (recLen < RECORD_TIME_MIN) {
                        isShort = true;
                    }
                    break;
                }

            }
            // Only reaching the cap sends the timeout message; an early release just ends the
            // thread.
            if (recLen >= RECORD_TIME_MAX) {
                // The message goes through handler so that stopping the recorder and relabeling
                // recordBtn run on the UI thread, not on the timer thread.
                Message message = new Message();
                message.what = RECORD_TIME_OUT;
                handler.sendMessage(message);
            }
        }
    };

    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == RECORD_TIME_OUT) {
                ToastUtils.show("已到达最长时限");
                // The stop only happens while still recording. Otherwise only the toast is shown.
                if (isRecord) {
                    recordPath = Mp3RecorderUtils.Companion.getInstance().stopRecording(WorkAssignActivity.this);
                    isRecord = false;
                    recordBtn.setText("录音");
                }
            }
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 开启定位
     */
    public AMapLocationClient mLocationClient = null;

    @Override
    protected int getContentView() {
        // ADJUST_PAN makes the soft keyboard pan the window instead of resizing it, so the note
        // field stays visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.work_assign;
    }

    @Override
    protected void initViews() {

        // mLocationClient is created only after this permission is accepted. Until then it stays
        // null, and the refresh tap returns early.
        requestLocationPermission();

        gridView = findView(R.id.assign_gridview);
        workNote = getIntent().getStringExtra("work_note");
        ArrayList<String> imageList = getIntent().getStringArrayListExtra("image_list");
        // Each path's last "/" segment becomes the photo name; for example "a/b/c.jpg" gives
        // "c.jpg". These entries are marked non-local, so commitSignInfo does not upload them as
        // files.
        if (imageList != null) {
            for (String path : imageList) {
                Photo photo = new Photo();
                String[] pathArr = path.split("/");
                photo.setName(pathArr[pathArr.length - 1]);
                photo.setPath(path);
                photo.setIsLocaleFile(false);
                photoList.add(photo);
            }
        }
        originalLength = photoList.size();
        // The trailing "add photo" tile has no path. commitSignInfo still collects it, and
        // doInBackground drops it because it is last.
        Photo photo = new Photo();
        photo.setIsLocaleFile(true);
        photoList.add(photo);
        adapter = new AssignGridAdapter(this, R.layout.assign_item, photoList, originalLength);
        adapter.setOnDataChangeListener(this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        commitBtn = findView(R.id.commit);
        commitBtn.setOnClickListener(this);
        noteText = findView(R.id.note_text);
        noteText.addTextChangedListener(this);
        positionTV = (TextView) findViewById(R.id.work_assign_tv_position);
        serviceTV = (TextView) findViewById(R.id.assign_service_info_tv);
        startTV = (TextView) findViewById(R.id.assign_start_tv);
        endTV = (TextView) findViewById(R.id.assign_end_tv);
        timeTV = (TextView) findViewById(R.id.assign_time_tv);
        findViewById(R.id.refresh_btn_position).setOnClickListener(this);

        if (!TextUtils.isEmpty(workNote)) {
            noteText.setText(workNote);
        }
        recordTV = findView(R.id.record_tv);
        recordBtn = findView(R.id.record);
        // For status 4 the record controls are shown; for 3 and 7 they are hidden. Other values
        // keep the layout's default visibility and title.
        int workStatus = getIntent().getIntExtra("workStatus", 0);
        switch (workStatus) {
            case 4:
                recordTV.setVisibility(View.VISIBLE);
                recordBtn.setVisibility(View.VISIBLE);
                setTitle(R.string.work_finish);
                break;
            case 3:
            case 7:
                recordTV.setVisibility(View.GONE);
                recordBtn.setVisibility(View.GONE);
                setTitle(R.string.work_assign);
                break;
        }
        //录音信息初始化
        initRecord();
    }

    /**
     * 请求定位权限
     */
    private void requestLocationPermission() {
        // If accepted, the location client is created and the first fix is requested. Closing the
        // rationale or choosing never-ask-again finishes the activity. A renew request asks again
        // by calling this method recursively.
        PermissionsHelper.Companion.init(this).requestPermissions(new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION}, new WorkAssignPermissionListener(this) {
            @Override
            public void onAccepted() {
                super.onAccepted();

                initLocation();
                refreshLocation();
            }

            @Override
            public int getSetttingResultCode() {
                // onActivityResult matches this code when the user returns from the permission
                // settings screen, and then asks again.
                return REQUEST_LOCATION_SETTTING_RESULT_CODE;
            }

            @NotNull
            @Override
            public String getShowRationale() {
                return "您必须允许定位权限,否则功能将不能使用！";
            }

            @Override
            public void onRenewRequestPermissions() {
                super.onRenewRequestPermissions();

                requestLocationPermission();
            }

            @Override
            public void onCloseShowRationale() {
                super.onCloseShowRationale();

                WorkAssignActivity.this.finish();
            }

            @Override
            public void onNeverAskAgainClose() {
                super.onNeverAskAgainClose();
                WorkAssignActivity.this.finish();
            }
        });
    }

    /**
     * High-accuracy mode with address lookup, repeated every LOCATION_INTERVAL (6000 ms). Fixes
     * keep arriving every 6 s until stopLocation is called.
     */
    private void initLocation() {
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationListener(mAMapLocationListener);
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);
        mLocationOption.setInterval(LOCATION_INTERVAL);
        mLocationClient.setLocationOption(mLocationOption);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initRecord() {
        // The save path is set on MediaRecorderAudio, but the actual start and stop calls below go
        // through Mp3RecorderUtils.
        MediaRecorderAudio.setAudioSavePath(BaseApplication.DIR_IMG);
        recordBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Both RECORD_AUDIO and WRITE_EXTERNAL_STORAGE are needed. Without them it asks
                // for permission and returns false, so the rest of the gesture is not consumed.
                if (!(isCheckPermisson(Manifest.permission.RECORD_AUDIO)
                        && isCheckPermisson(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                )) {
                    requestRecordPermission();
                    if (recordDialog != null) {
                        recordDialog.dismiss();
                    }
                    return false;
                } else {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // isRecord is set before startRecording so that the timer thread
                            // started next sees true from its first check.
                            recordDialog = CustomProgressDialog.createDialog(WorkAssignActivity.this, "正在录音......");
                            recordDialog.show();
                            recordBtn.setText("松开结束");
                            isRecord = true;
                            try {
                                Mp3RecorderUtils.Companion.getInstance().startRecording(WorkAssignActivity.this);
                                // The timer thread starts only if startRecording did not throw.
                                new Thread(recordTimer).start();
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.show("录音失败");
                                isError = true;
                                recordBtn.setText("录音");
                                saveExceptionLog(e);
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            if (recordDialog != null) {
                                recordDialog.dismiss();
                            }
                            // A drag out of the button or the time limit has already stopped it.
                            if (!isRecord) break;
                            try {
                                ToastUtils.show("录音完成");
                                recordPath = Mp3RecorderUtils.Companion.getInstance().stopRecording(WorkAssignActivity.this);
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.show("录音失败");
                            }
                            // The label depends on whether stopRecording returned a path. An empty
                            // path, for example after an exception, returns it to the plain record
                            // label.
                            if (TextUtils.isEmpty(recordPath)) {
                                recordBtn.setText("录音");
                            } else {
                                recordBtn.setText("重新录音");
                            }
                            isRecord = false;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Touch coordinates are relative to the button, so a value below 0 or
                            // beyond its width or height means the finger has left it. That ends
                            // the recording like a release, and the later ACTION_UP then finds
                            // isRecord false.
                            if (isRecord && (event.getX() < 0 || event.getX() > recordBtn.getWidth() || event.getY() < 0 || event.getY() > recordBtn.getHeight())) {
                                try {
                                    ToastUtils.show("录音完成");
                                    recordPath = Mp3RecorderUtils.Companion.getInstance().stopRecording(WorkAssignActivity.this);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtils.show("录音失败");
                                }
                                recordBtn.setText("重新录音");
                                isRecord = false;
                            }
                            break;
                        default:
                            break;
                    }
                }
                return true;
            }
        });
    }

    /**
     * Prevents the repeated touch events that arrive while a permission request is pending from
     * starting several requests. It is cleared in onFinally.
     */
    private boolean isRecordPermission = false;

    private void requestRecordPermission() {
        if (isRecordPermission) return;
        isRecordPermission = true;

        PermissionsHelper.Companion.init(this).requestPermissions(new String[]{
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, new WorkAssignPermissionListener(this) {
            @Override
            public void onFinally() {
                isRecordPermission = false;
            }

            @Override
            public void onRenewRequestPermissions() {
                requestRecordPermission();
            }

            @NotNull
            @Override
            public String getShowRationale() {
                return "您必须允许录音权限，功能才能继续使用！";
            }
        });
    }

    /**
     * Writes the stack trace into a byte array through a PrintStream, then writes it to a new file
     * named with the current milliseconds plus "debug.txt" at the root of external storage. Any
     * failure while closing or writing is swallowed.
     */
    public void saveExceptionLog(Exception ex) {
        String str = "";

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        PrintStream ps = new PrintStream(baos);

        ex.printStackTrace(ps);

        str = new String(baos.toByteArray());

        ps.close();

        try {

            baos.close();

        } catch (Exception e) {

        }

        File file = new File(Environment.getExternalStorageDirectory().getPath(), "/" + System.currentTimeMillis() + "debug.txt");

        try {
            file.createNewFile();
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(str.getBytes());

                fos.flush();
            }

        } catch (Exception e) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The isRegistered check is needed because onResume runs on every return to the
        // foreground, and EventBus refuses to register the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Because of this unregister, events posted while the activity is paused, for example
        // behind the camera screen, are not delivered here.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Any String event is treated as a failed position lookup. It clears the pending flag, closes
     * the progress dialog and shows a non-cancelable alert.
     */
    @Subscribe
    public void onEvent(String json) {
        isUpdateLocation = false;
        closeMyDiaolig(false, "定位失败，请重试");
    }

    /**
     * Any Integer event is handled the same way as a String event: as a failed lookup.
     */
    @Subscribe
    public void onEvent(Integer type) {
        isUpdateLocation = false;
        closeMyDiaolig(false, "定位失败，请重试");
    }

    /**
     * Always dismisses the progress dialog first. It uploads only when a position was already held
     * and a refresh is pending. The commit button keeps checkPosition, so its next result uploads.
     * The refresh button nulls checkPosition, so its next result is only shown. The first result
     * after permission is also only shown.
     */
    @Subscribe
    public void onEvent(CheckPosition checkPosition) {
        closeMyDiaolig(true, "");
        if (this.checkPosition != null && isUpdateLocation) {
            // One tap on commit posts once; the periodic fixes that follow do not post again.
            isUpdateLocation = false;
            this.checkPosition = checkPosition;
            commitSignInfo(checkPosition);
        } else {
            isUpdateLocation = false;
            // The text built below is "●location。\n●message(distance米)。". The tag under
            // R.id.real_finish_status stores the length before the first 。; for example, location
            // "XY" gives "●XY" and 3. A 。 inside the location would move that split earlier.
            this.checkPosition = checkPosition;

            //第一行内容
            String text1 = getTextStartPoint() + checkPosition.getLocation() + "。\n";

            //第二行内容
            String text2 = getTextStartPoint() +
                    checkPosition.getMessage() + "("
                    + checkPosition.getDistance() + "米)。";

            //混合文本
            String msg = text1 + text2;

            //获取分割位置
            int spitPostion = msg.split("。")[0].length();

            //设置第二行内容的字体样式及大小
            positionTV.setText(getSpanText(
                    msg,
                    "1".equals(checkPosition.getMark())));

            //记录分割位置
            positionTV.setTag(R.id.real_finish_status, spitPostion);

            // Status 4 fills both the sign-in and service-length lines. Statuses 3 and 7 fill only
            // the sign-in line. Other values leave both views untouched.
            int workStatus = getIntent().getIntExtra("workStatus", 0);
            switch (workStatus) {
                case 4:
                    setStartTV(checkPosition);
                    setEndTV(checkPosition);
                    break;
                case 3:
                case 7:
                    setStartTV(checkPosition);
                    break;
            }
        }
    }

    /**
     * 设置 文字大小或颜色
     */
    private SpannableStringBuilder getSpanText(String msg, boolean isRedRange) {

        //颜色决策
        ColorStateList colorStateList = getTextColor(isRedRange);

        // The span runs from spitPostion + 1 to the end. The +1 steps past the 。 so the span
        // starts at the "\n" and covers the whole second line, giving it the larger txt40 size and
        // the chosen color. Example: "●XY。\n●…" gives 3, so the span starts at index 4.
        SpannableStringBuilder spannable = new SpannableStringBuilder(msg);
        //字号 部分变大
        int spitPostion = msg.split("。")[0].length();
        spannable.setSpan(new TextAppearanceSpan(null,
                        0,
                        getResources().getDimensionPixelSize(R.dimen.txt40), // 设置大小
                        colorStateList,
                        null),
                spitPostion + 1,
                msg.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannable;
    }

    /**
     * 获得文本颜色
     *
     * @param isRedRange
     */
    private ColorStateList getTextColor(boolean isRedRange) {
        ColorStateList color;

        // Red when the flag is set, otherwise green. The same two colors are used by the position,
        // start and end lines.
        if (isRedRange) {
            color = ColorStateList.valueOf(Color.parseColor("#FF0000"));
        } else {
            color = ColorStateList.valueOf(Color.parseColor("#77c87b"));
        }
        return color;
    }

    /**
     * 签出状态 显示签到信息
     */
    private void setStartTV(CheckPosition checkPosition) {

        // Made visible first; the branches below may hide it again.
        startTV.setVisibility(View.VISIBLE);

        //是否显示为红色
        boolean isRedRange = "1".equals(checkPosition.getSignDateFlag());

        //颜色决策
        ColorStateList colorStateList = getTextColor(isRedRange);

        startTV.setTextColor(colorStateList);

        //客户类型为1时显示签到信息
        if (checkPosition.getUnitType() != null
                && "1".equals(checkPosition.getUnitType())) {
            startTV.setText(getTextStartPoint() + checkPosition.getSignDateMessage());

            // Status 4 hides this line even when unit type is "1", so the sign-in message only
            // appears for statuses 3 and 7.
            int workStatus = getIntent().getIntExtra("workStatus", 0);
            switch (workStatus) {
                case 4:
                    startTV.setText("");
                    startTV.setVisibility(View.GONE);
                    break;
            }
        } else {
            startTV.setText("");
            startTV.setVisibility(View.GONE);
        }

    }

    /**
     * 签出状态 显示签出信息
     */
    private void setEndTV(CheckPosition checkPosition) {
        // When the message is empty, both the visibility and the text stay as the layout or the
        // previous result left them.
        if (!TextUtils.isEmpty(checkPosition.getServiceLengthMessage())) {
            endTV.setVisibility(View.VISIBLE);

            //是否显示为红色
            boolean isRedRange = "1".equals(checkPosition.getServiceLengthFlag());

            //颜色决策
            ColorStateList colorStateList = getTextColor(isRedRange);

            endTV.setTextColor(colorStateList);

            endTV.setText(getTextStartPoint() + checkPosition.getServiceLengthMessage());
        }
    }

    private void closeMyDiaolig(boolean dismissOnly, String message) {
        // The single-step version always passes true for isClose.
        closeMyDiaolig(dismissOnly, message, true);
    }

    /**
     * dismissOnly true only dismisses the progress dialog. false also shows a non-cancelable alert
     * with the message.
     */
    private void closeMyDiaolig(boolean dismissOnly, String message, boolean isClose) {
        // Only the dialog currently held in the field is dismissed. That field is replaced by each
        // refreshLocation call and by each onPreExecute call for statuses 3 and 7.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (dismissOnly) {
            // 关闭弹出框成功,什么也不做
        } else {
            // A new alert is built on each call. Only its negative button closes it, because back
            // and outside taps are disabled.
            final AlertDialog alertDialog = DialogUtil.getAlertDialog(this, message, "确认");
            alertDialog.show();
            alertDialog.setCancelable(false);
            // The button is fetched after show(), because AlertDialog creates its buttons only
            // when it is shown.
            Button button = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            button.setTextColor(getResources().getColor(R.color.work_btn_green));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refresh_btn_position:

                // The client is null until location permission has been accepted, so the tap does
                // nothing before that.
                if (mLocationClient == null) return;

                Long newTime = System.currentTimeMillis();
                // A 30-second throttle. Example: if the last accepted tap was at 100000 ms and the
                // next comes at 120000 ms, the gap is 20000 and the alert is shown. lastTime stays
                // unchanged, so the window is measured from the last accepted tap.
                if (newTime - lastTime < 30000) {
                    closeMyDiaolig(false, "请勿频繁操作，30s后重试！", false);
                    return;
                }
                lastTime = newTime;
                // Clearing checkPosition makes the next CheckPosition event only update the
                // display, not start an upload.
                checkPosition = null;

                refreshLocation();

                break;
            case R.id.commit:

                // Commit only asks for a fresh fix. The upload happens in onEvent(CheckPosition)
                // when a position is already held. If none is held, the result is just shown, and
                // a second tap is needed.
                refreshLocation();

                break;
        }
    }

    /**
     * Reuses one AlertDialog field and only updates its message on later calls. The button and
     * dismiss listeners are set again each time, and isClose controls whether back or outside taps
     * may cancel it.
     */
    private void showMyDialog(String message, boolean isClose) {
        if (alertDialog == null) {
            alertDialog = DialogUtil.getAlertDialog(this, message, "确认");
        } else {
            alertDialog.setMessage(message);
        }
        if (alertDialog != null && !alertDialog.isShowing()) {
            alertDialog.show();
        }
        Button button = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        button.setTextColor(getResources().getColor(R.color.work_btn_green));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (alertDialog != null && !isFinishing()) {
                    alertDialog.dismiss();
                }
            }
        });
        alertDialog.setCancelable(isClose);
        button.setVisibility(View.VISIBLE);
    }

    private void refreshLocation() {

        // Set before starting so that the next successful fix calls getPosition, and so that the
        // resulting CheckPosition event can start an upload.
        isUpdateLocation = true;

        dialog = CustomProgressDialog.createDialog(this,
                "正在获取地理位置，请稍等...");
        dialog.show();

        // Stopping and then starting forces a new request, even when periodic updates are already
        // running.
        if (mLocationClient.isStarted()) {
            mLocationClient.stopLocation();
        }
        mLocationClient.startLocation();

    }


    /**
     * The checks run in this order: note of 200 characters or fewer, a fallback location string, a
     * non-null position, the distance rule, and then a non-empty userNo. The first failing check
     * returns with a toast or alert. An empty userNo returns silently.
     */
    private void commitSignInfo(CheckPosition checkPosition) {
        if (canCommit) {
            String note = noteText.getText().toString();
            if (noteText != null && noteText.getText().length() > 200) {
                ToastUtils.show("请输入200字以内的备注");
                return;
            }
            if (this.locationStr == null) {
                locationStr = "未找到结果";
            }
            if (checkPosition == null) {
                ToastUtils.show("定位失败，请重新定位");
                return;
            }
            // If no user is stored in preferences, an empty Employee is used instead.
            Employee user = (Employee) PreferencesUtil.getPreferences(this, "user_data");
            if (user == null)
                user = new Employee();
            // When both the user's isPosition and the result's mark are "1", the position is too
            // far. A cancelable alert is shown and nothing is posted.
            if (user.getIsPosition().equals("1") && checkPosition.getMark().equals("1")) {
                showMyDialog("您的位置过远，无法提交，请重试。", true);
                return;
            }
            if (!TextUtils.isEmpty(userNo)) {
                ArrayList<String> pathList = new ArrayList<>();
                // Collects every local entry, including the trailing placeholder. Example:
                // photoList [n, x (from extras), P] gives [n's path, P's path], and doInBackground
                // then keeps only n's path.
                for (int index = 0, size = photoList.size(); index < size; index++) {
                    Photo photo = photoList.get(index);
                    if (photo.isLocaleFile()) {
                        Log.i("style1", "mypath=" + photo.getPath());
                        pathList.add(photo.getPath());
                    }
                }
                compressAndPushFile(userNo + "", getIntent().getStringExtra("work_id"), note, locationStr, pathList);
            }
        } else {
            ToastUtils.show("数据仍在加载，请稍候！");
        }
    }

    /**
     * 压缩并上传文件
     *
     * @param userId
     * @param modelId
     * @param servText
     * @param location
     * @param files
     */
    public void compressAndPushFile(final String userId, final String modelId, final String servText,
                                    final String location, ArrayList<String> files) {

        // onPreExecute runs on the UI thread. It shows a DealDialog for status 4 and a progress
        // dialog for 3 and 7; the result handlers later dismiss these.
        new AsyncTask<ArrayList<String>, Integer, ArrayList<String>>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                int workStatus = getIntent().getIntExtra("workStatus", 0);
                switch (workStatus) {
                    case 4:
                        dealDialog = DealDialog.createDialog(WorkAssignActivity.this, "");
                        dealDialog.show();
                        break;
                    case 3:
                    case 7:
                        dialog = CustomProgressDialog.createDialog(WorkAssignActivity.this, "正在处理...");
                        dialog.show();
                        break;
                }
            }


            @Override
            protected ArrayList<String> doInBackground(ArrayList<String>... params) {
                ArrayList<String> compressFiles = new ArrayList<>();
                // Stops at size - 1 to drop the trailing placeholder path. Empty or null paths are
                // skipped as well.
                for (int i = 0; i < params[0].size() - 1; i++) {
                    if (!TextUtils.isEmpty(params[0].get(i))) {
                        compressFiles.add(params[0].get(i));
                    }
                }
                // Values from networkImageList are added after the local files.
                for (String key : networkImageList.keySet()) {
                    compressFiles.add(networkImageList.get(key));
                }
                return compressFiles;
            }

            @Override
            protected void onPostExecute(ArrayList<String> result) {
                super.onPostExecute(result);
                // onPostExecute runs on the UI thread and passes the path list on unchanged.
                publishProduct(userId, modelId, servText, location, result);
            }

        }.execute(files);
    }

    /**
     * 提交单号信息到服务器
     *
     * @param userId
     * @param modelId
     * @param servText
     * @param location
     * @param files
     */
    private void publishProduct(String userId, String modelId, String servText,
                                String location, ArrayList<String> files) {
        // A new client is created for each submit and kept in the field, because postFile uses it.
        client = new AsyncHttpClient();
        String imageType = "";
        String imageDatas = "";
        // Paths are Base64-encoded and joined with a trailing comma that is trimmed afterwards.
        // Example: two files give "A,B," and then "A,B". imageType comes from the last file, so
        // one type is sent per request. With no files, both fields are empty strings.
        for (int i = 0; i < files.size(); i++) {
            imageDatas += Base64Utils.getBase64Image(files.get(i)) + ",";
            imageType = FileUtils.INSTANCE.getImgType(files.get(i));
        }
        if (imageDatas.length() > 1) {
            imageDatas = imageDatas.substring(0, imageDatas.length() - 1);
        }
        client.setLoggingEnabled(true);
        // The timeout of 300 * 1000 ms is 300 seconds.
        client.setTimeout(300 * 1000);

        RequestParams params = new RequestParams();
        params.put("id", getIntent().getStringExtra("work_id"));
        params.put("processInstanceId", getIntent().getStringExtra("processInstanceId"));
        params.put("tenantsId", tenantsId);
        params.put("serviceResult", servText);
        params.put("imageData", imageDatas);
        params.put("imageType", imageType);
        params.put("waiterId", userNo);
        params.put("waiterName", getIntent().getStringExtra("waiterName"));
        // The clip is sent Base64-encoded and only when a recording path exists.
        if (!TextUtils.isEmpty(recordPath)) {
            params.put("tapeName", Base64Utils.getBase64Record(recordPath));
            params.put("tapeType", "mp3");
        }

        // Both cases send the held position and differ only in the endpoint. For any other status,
        // nothing is posted and no dialog was opened in onPreExecute.
        int workStatus = getIntent().getIntExtra("workStatus", 0);
        switch (workStatus) {
            case 4:
                params.put("location", checkPosition.getLocation());//服务地点
                params.put("locationX", checkPosition.getLocationX());
                params.put("locationY", checkPosition.getLocationY());
                postFile(params, InterfaceConstants.SIGN_OUT);
                break;
            case 3:
            case 7:
                params.put("location", checkPosition.getLocation());//服务地点
                params.put("locationX", checkPosition.getLocationX());
                params.put("locationY", checkPosition.getLocationY());
                postFile(params, InterfaceConstants.SIGN_IN);
                break;
        }
    }

    /**
     * When code is "1", it ends in onDoSuccess. Any other code shows the server message and clears
     * the pending flag. A JSON error, such as a missing key, shows the per-status failure text. A
     * null body does nothing, so any open dialog stays on screen.
     */
    public void postFile(RequestParams params, String url) {
        Log.d("start----", "开始网络time:" + System.currentTimeMillis());
        client.post(this, url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody != null) {
                    String json = new String(responseBody);
                    try {
                        JSONObject obj = new JSONObject(json);
                        String status = obj.getString("code");
                        String message = obj.getString("message");
                        if (status.equals("1"))
                            onDoSuccess();
                        else {
                            onFail(message);
                            isUpdateLocation = false;
                        }
                    } catch (Exception e) {
                        isUpdateLocation = false;

                        onFail();

                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A transport or HTTP failure goes to onFail(1). That sets result 2 and the
                // isfresh and issubmit preferences, then opens MainActivity without showing a
                // message.
                onFail(1);
                isUpdateLocation = false;

            }
        });
    }

    /**
     * Only type 1 has an effect; other values return without doing anything.
     */
    private void onFail(int type) {
        if (type == 1) {
            setResult(2);
            PreferencesUtil.setPreferences(this, "isfresh", true);
            PreferencesUtil.setPreferences(this, "issubmit", true);
            startActivity(MainActivity.class);
        }
    }

    /**
     * Chooses the failure toast from the status: sign-out for 4, sign-in for 3 and 7. Other
     * statuses show nothing.
     */
    private void onFail() {
        int workStatus = getIntent().getIntExtra("workStatus", 0);
        switch (workStatus) {
            case 4:
                onFail("签出失败");
                break;
            case 3:
            case 7:
                onFail("签到失败");
                break;
        }
    }

    /**
     * Dismisses whichever of the two submit dialogs exist, then shows the message as a toast.
     */
    private void onFail(String message) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (dealDialog != null) {
            dealDialog.dismiss();
        }
        ToastUtils.show(message);
    }

    /**
     * Both branches dismiss their own dialog, show a success toast, set result 2 and the isfresh
     * preference, and open MainActivity. Unlike the network failure path, issubmit is not set.
     */
    private void onDoSuccess() {
        int workStatus = getIntent().getIntExtra("workStatus", 0);
        switch (workStatus) {
            case 4:
                if (dealDialog != null) {
                    dealDialog.dismiss();
                }
                ToastUtils.show("签出成功");
                setResult(2);
                PreferencesUtil.setPreferences(this, "isfresh", true);
                startActivity(MainActivity.class);
                break;
            case 3:
            case 7:
                if (dialog != null) {
                    dialog.dismiss();
                }
                ToastUtils.show("签到成功");
                setResult(2);
                PreferencesUtil.setPreferences(this, "isfresh", true);
                startActivity(MainActivity.class);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Allows at most one added photo. Example: with 2 extra images the list starts at 3
        // entries (2 + placeholder), and 3 - 2 = 1 allows the add. After one photo it has 4, and 4
        // - 2 = 2 blocks the add tile.
        if (photoList.size() - originalLength > 1) {
            if (position == photoList.size() - 1) {
                ToastUtils.show("最多只能添加1张图片");
                return;
            }
        }
        // The last position is always the placeholder tile. The status is passed to the photo
        // helper along with the callback.
        if (position == photoList.size() - 1) {//点击添加图片
            TakePhotoUtils
                    .Companion
                    .newInstance(getSupportFragmentManager())
                    .takePhoto(new TakePhotoUtil.ReturnPhoto() {
                        @Override
                        public void onGetPhotos(String[] pPhotoPaths) {
                            // Only the first returned path is used.
                            if (pPhotoPaths.length > 0) {
                                doPhoto(10001, pPhotoPaths[0], WorkAssignActivity.this);
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            e.printStackTrace();
                        }
                    }, getIntent().getIntExtra("workStatus", 0));

        }
    }

    /**
     * 拍照或者传递 结果回调
     *
     * @param requestCode
     * @param resultCode
     * @param intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Results are forwarded to TakePhotoUtil first so that camera and gallery results reach
        // it. After that, a return from location settings triggers a new permission request.
        TakePhotoUtil.getInstance(WorkAssignActivity.this).onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case REQUEST_LOCATION_SETTTING_RESULT_CODE:
                requestLocationPermission();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The client exists only if permission was accepted. stopLocation comes before onDestroy,
        // as the existing comment notes.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();//停止定位后，本地定位服务并不会被销毁
            mLocationClient.onDestroy();
        }
    }

    private void doPhoto(int requestCode, String pPhotoPath, Activity activity) {
        pictureName = pPhotoPath;
        // Accepts .png, .jpg, .jpeg and .bmp in any letter case. Any other path, or null, gets an
        // error toast.
        if (pictureName != null &&
                (pictureName.toLowerCase().endsWith(".png")
                        || pictureName.toLowerCase().endsWith(".jpg")
                        || pictureName.toLowerCase().endsWith(".jpeg")
                        || pictureName.toLowerCase().endsWith(".bmp"))) {

            Photo photo = new Photo();
            photo.setPath(pictureName);
            photo.setIsLocaleFile(true);
            // The reverse, add, reverse steps put the new photo at the front and keep the
            // placeholder last. Example: [a, b, P] becomes [P, b, a], then [P, b, a, n], then [n,
            // a, b, P].
            Collections.reverse(photoList);
            photoList.add(photo);
            Collections.reverse(photoList);
            adapter.notifyDataSetChanged();
            // Taking a new photo drops every network image, so they are no longer included in the
            // upload.
            getNetworkImageList().clear();

        } else {
            ToastUtils.show("选择图片文件出错");
        }
    }

    @Override
    public void onChange(Photo photo, int position) {
        // Local photos are removed from photoList by equality. Network images are removed by their
        // position key. originalLength is not changed either way.
        if (photo.isLocaleFile()) {
            photoList.remove(photo);
        } else {
            networkImageList.remove(position + "");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This only warns. The 200-character limit is enforced in commitSignInfo.
        if (noteText.getText().length() > 200) {
            ToastUtils.show("请输入200字以内的备注");
        }
    }

    public Map<String, String> getNetworkImageList() {
        return networkImageList;
    }


    //-----------------------------以下为高德定位逻辑------------------------------
    private static final int LOCATION_INTERVAL = 6 * 1000;
    private static final int REQUEST_LOCATION_SETTTING_RESULT_CODE = 1022;
    /**
     * True means the next successful fix should call getPosition. refreshLocation sets it; the
     * position events and failed uploads clear it. While it stays true, each 6-second fix sends
     * the request again.
     */
    private boolean isUpdateLocation = true;

    /**
     * 高德定位
     */
    AMapLocationListener mAMapLocationListener = new AMapLocationListener() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (null != aMapLocation) {
                // Every successful fix stores the address, longitude as locationx, latitude as
                // locationy, and the current time in preferences, whatever the flag's state.
                if (aMapLocation.getErrorCode() == 0) {
                    PreferencesUtil.setPreferences(WorkAssignActivity.this, "location", aMapLocation.getAddress());
                    PreferencesUtil.setPreferences(WorkAssignActivity.this, "locationx",
                            aMapLocation.getLongitude() + "");
                    PreferencesUtil.setPreferences(WorkAssignActivity.this, "locationy",
                            aMapLocation.getLatitude() + "");
                    PreferencesUtil.setPreferences(WorkAssignActivity.this, "last_time_cl",
                            System.currentTimeMillis() + "");

                    // Dismisses the progress dialog on each fix, including the periodic fixes
                    // where no request is pending.
                    closeMyDiaolig(true, "");

                    if (isUpdateLocation) {
                        // The raw address is shown until a CheckPosition event replaces it with
                        // the formatted two-line text.
                        positionTV.setText(getTextStartPoint() + aMapLocation.getAddress());
                        //更新定位
                        RequestInterfaceFactory.getPosition(
                                getIntent().getStringExtra("work_id"),
                                tenantsId,
                                aMapLocation.getAddress(),
                                aMapLocation.getLongitude() + "",
                                aMapLocation.getLatitude() + "",
                                getIntent().getIntExtra("workStatus", 0));

                    }
                } else {
                    // On an error code, an alert is shown and periodic updates stop. They resume
                    // only through refreshLocation.
                    closeMyDiaolig(false, "定位失败，请重试");
                    mLocationClient.stopLocation();

                }
            } else {
                // A null result is handled the same way as an error code.
                closeMyDiaolig(false, "定位失败，请重试");
                mLocationClient.stopLocation();

            }
        }
    };

    /**
     * The bullet is prefixed to each line of position, start and end text.
     */
    private String getTextStartPoint() {
        return "●";
    }


}
