/*
 * Launcher login screen. If a user id is already stored, it goes straight to MainActivity.
 * Otherwise it checks the entered key and password and sends them, with the push registration id,
 * through loginRequestFirst. The reply arrives as an Employee on the EventBus, which is subscribed
 * only while the screen is resumed. That reply is saved into the preferences that BaseActivity and
 * BaseApplication read later, and the screen then moves on to MainActivity.
 */
package com.zenmelia.wq.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.zenmelia.wq.BaseActivity;
import com.zenmelia.wq.R;
import com.zenmelia.wq.bean.Employee;
import com.zenmelia.wq.net.RequestInterfaceFactory;
import com.zenmelia.wq.utils.PreferencesUtil;
import com.zenmelia.wq.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 登录页（启动页）：工号和密码登录，已登录的用户直接进入主页
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText ukeyET, pwdET;
    /**
     * Holds the password typed at the last login tap, for use when the reply arrives.
     */
    private String password;

    @Override
    protected int getContentView() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews() {
        // Returns before the views are looked up, so ukeyET and pwdET stay null on this path.
        // finish() ends the screen before any click can reach them.
        if (!TextUtils.isEmpty(PreferencesUtil.getStringPreferences(this, "user_id"))) {
            startActivity(MainActivity.class);
            finish();
            return;
        }
        ukeyET = findView(R.id.login_ukey);
        pwdET = findView(R.id.login_pwd);
        findView(R.id.login_btn).setOnClickListener(this);
        findView(R.id.login_forget).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                // The key is trimmed but the password is not, so spaces in the password are sent
                // as typed.
                String waiterUkey = ukeyET.getText().toString().trim();
                password = pwdET.getText().toString();
                // A blank field stops here with a hint toast and sends no request.
                if (TextUtils.isEmpty(waiterUkey)) {
                    ToastUtils.show(R.string.login_ukey_hint);
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.show(R.string.login_pwd_hint);
                    return;
                }
                //首页登录需要注册id
                RequestInterfaceFactory.loginRequestFirst(waiterUkey, password, JPushInterface.getRegistrationID(this));
                break;
            case R.id.login_forget:
                startActivity(FindPwdActivity.class);
                break;
        }
    }

    // 首页登录
    @Subscribe
    public void onEvent(Employee employee) {
        // A null Employee only shows a toast, leaving the screen open for another try.
        if (employee == null) {
            ToastUtils.show("获取用户信息失败");
            return;
        }
        // PersonInfoActivity logs in again with the stored key and password.
        if (TextUtils.isEmpty(employee.getPassword())) {
            employee.setPassword(password);
        }
        // Stored under "user_id", which BaseActivity reads into userNo and
        // BaseApplication.startService uses as the push alias.
        PreferencesUtil.setPreferences(getBaseContext(), "user_id", employee.getId());
        PreferencesUtil.setPreferences(getBaseContext(), "user_no", employee.getWaiterNo());
        // BaseActivity reads this into tenantsId, which CaptureActivity sends along with a scanned
        // code.
        PreferencesUtil.setPreferences(getBaseContext(), "tenantsId", employee.getTenantsId());
        PreferencesUtil.setPreferences(getBaseContext(), "missionTrans", employee.getMissionTrans());
        // The whole Employee, including the password set above, is stored under "user_data".
        PreferencesUtil.setPreferences(getBaseContext(), "user_data", employee);
        startActivity(MainActivity.class);
        finish();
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
}
