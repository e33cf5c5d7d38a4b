/*
 * Password recovery screen: the user enters a user name, typed or filled from a scan in
 * CaptureActivity, and a mobile number, and after validation the pair is sent through
 * RequestInterfaceFactory.getPassword. isSend blocks repeat requests until an Integer or String
 * event clears it. Replies come over EventBus while resumed: a HashMap shows a notice that the
 * password is sent by text message, and a String may carry a message to toast.
 */
package com.zenmelia.wq.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenmelia.wq.BaseActivity;
import com.zenmelia.wq.R;
import com.zenmelia.wq.net.RequestInterfaceFactory;
import com.zenmelia.wq.utils.FormatVerify;
import com.zenmelia.wq.utils.ToastUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FindPwdActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Given to CaptureActivity when the scan is started.
     */
    private static final int MODIFY_PWD = 2;
    /**
     * Request code of the scan; onActivityResult accepts only results carrying it.
     */
    private static final int CAPTURE_REQUSET = 0x64;
    private EditText ukText;
    private EditText telText;
    private Button findBtn;
    /**
     * Set when a request goes out and cleared by the Integer and String events.
     */
    private boolean isSend = false;

    @Override
    public void initViews() {
        setTitle(R.string.find_pwd);
        showBackButton();
        ukText = findView(R.id.find_username);
        telText = findView(R.id.find_verify_code);
        findBtn = findView(R.id.find_btn);
        findBtn.setOnClickListener(this);
        findView(R.id.find_img_scan).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String phone = telText.getText().toString();
        boolean telFormat = FormatVerify.isMobileNO(phone);
        switch (v.getId()) {
            case R.id.find_btn:
                // Checks run in order: trimmed user name, then phone presence, then phone format;
                // the first failure toasts and stops.
                if (TextUtils.isEmpty(ukText.getText().toString().trim())) {
                    ToastUtils.show("请输入用户名");
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show(R.string.username_hint);
                    return;
                }
                if (!telFormat) {
                    ToastUtils.show(R.string.invalid_tel);
                    return;
                }
                commitPwdModify(telText.getText().toString(), ukText.getText().toString());
                break;
            case R.id.find_img_scan:
                // The scanned value comes back in onActivityResult.
                startActivityForResult(CaptureActivity.class, MODIFY_PWD, CAPTURE_REQUSET);
                break;
        }
    }

    @Subscribe
    public void onEvent(HashMap<String, Object> event) {
        // Every HashMap event delivered here shows the notice, whatever its requestCode.
        Integer.parseInt(event.get("requestCode").toString());
        ToastUtils.show("密码以短信形式发到您手机上，请稍后。");
    }

    @Subscribe
    public void onEvent(Integer event) {
        // An Integer event clears isSend, so the user can send again.
        isSend = false;
    }

    @Subscribe
    public void onEvent(String event) {
        isSend = false;
        // Only strings longer than two characters are shown; shorter ones just clear isSend.
        if (event != null && event.length() > 2) {
            ToastUtils.show(event);
        }
    }

    public void commitPwdModify(String tel, String userCode) {
        // While a request is pending a second tap only toasts a wait notice.
        if (!isSend) {
            isSend = true;
            RequestInterfaceFactory.getPassword(tel, userCode, 2);
        } else {
            ToastUtils.show("正在找回您的密码，请稍后。");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scanned text, under the extra key resuleCode, replaces the user name only for
        // RESULT_OK from the scan request.
        if (requestCode == CAPTURE_REQUSET && resultCode == Activity.RESULT_OK) {
            String scanResult = data.getStringExtra("resuleCode");
            if (ukText != null) {
                ukText.setText(scanResult);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // While paused, replies are not delivered here.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public int getContentView() {
        return R.layout.find_pwd;
    }
}
