/*
 * Settings screen that shows the installed app version and logs the user out when the quit button
 * is pressed. Logout runs through the onEvent handlers, whether called directly from the click or
 * delivered by EventBus while the screen is in the foreground. Each handler closes the progress
 * dialog, clears the stored user id and user number, stops the application's service and restarts
 * at LoginActivity in a new, cleared task.
 */
package com.zenmelia.wq.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.zenmelia.wq.BaseActivity;
import com.zenmelia.wq.BaseApplication;
import com.zenmelia.wq.R;
import com.zenmelia.wq.bean.Employee;
import com.zenmelia.wq.utils.PreferencesUtil;
import com.zenmelia.wq.view.CustomProgressDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private TextView top;
    /**
     * Progress dialog shown during logout; it stays null until the quit button is first pressed.
     */
    private CustomProgressDialog dialog;
    private TextView versionCodeTV;

    @Override
    protected int getContentView() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initViews() {
        top = findView(R.id.tv_title);
        top.setText("系统设置");
        // All four rows send clicks here, but onClick acts only on the quit button's id.
        findView(R.id.setting_ll_about_us).setOnClickListener(this);
        findView(R.id.setting_ll_update).setOnClickListener(this);
        findView(R.id.setting_ll_clear).setOnClickListener(this);
        findView(R.id.setting_btn_quit).setOnClickListener(this);
        initTitle();
        versionCodeTV = (TextView) findViewById(R.id.persion_tv_phone);
        // The version text goes into the view with id persion_tv_phone, whatever that id's name
        // suggests.
        versionCodeTV.setText(getVersion());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_btn_quit:
                dialog = CustomProgressDialog.createDialog(this, "正在注销");
                dialog.show();
                // The stored Employee is only used to pick the Employee overload of onEvent, so
                // logout runs at once without waiting for a posted event.
                Employee employee = (Employee) PreferencesUtil.getPreferences(this, "user_data");
                onEvent(employee);
                break;
        }
    }

    /**
     * 返回应用版本
     *
     * @return 应用版本号
     */
    public String getVersion() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            // versionName is prefixed with "V "; any failure, such as the package lookup throwing,
            // falls back to the fixed text "V 4.1".
            return "V " + info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "V 4.1";
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering only while resumed means String, Integer or Employee events posted while the
        // screen is paused or in the background are not delivered here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEvent(Employee employee) {
        closeMyDialog();
        // user_id becomes empty and user_no becomes "-1", so later reads of these preferences see
        // no logged-in user.
        PreferencesUtil.setPreferences(getBaseContext(), "user_id", "");
        PreferencesUtil.setPreferences(getBaseContext(), "user_no", "-1");
        ((BaseApplication) getApplication()).closeService();
        Intent intent = new Intent(this, LoginActivity.class);
        // CLEAR_TASK together with NEW_TASK drops this activity and every other one in the task,
        // so Back from the login screen cannot return to settings.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Subscribe
    public void onEvent(String result) {
        closeMyDialog();
        PreferencesUtil.setPreferences(getBaseContext(), "user_id", "");
        PreferencesUtil.setPreferences(getBaseContext(), "user_no", "-1");
        ((BaseApplication) getApplication()).closeService();
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Subscribe
    public void onEvent(Integer statusCode) {
        closeMyDialog();
        PreferencesUtil.setPreferences(getBaseContext(), "user_id", "");
        PreferencesUtil.setPreferences(getBaseContext(), "user_no", "-1");
        ((BaseApplication) getApplication()).closeService();
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
    private void closeMyDialog(){
        // The dialog is only dismissed when it exists, is showing and the activity is not already
        // finishing.
        if (dialog != null && dialog.isShowing() && !isFinishing()) {
                dialog.dismiss();
        }
    }
}
