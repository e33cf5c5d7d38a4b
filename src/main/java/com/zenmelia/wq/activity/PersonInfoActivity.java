/*
 * Shows the signed-in worker's profile and links to earnings, password change, settings and
 * notices. getData first paints the Employee cached under "user_data". If that record has a
 * non-empty getWaiterUkey and password, it then repeats the login with the JPush registration ID.
 * The Employee posted back on EventBus is written to preferences and painted again. The bus is
 * registered only between onResume and onPause, so a login reply that arrives while the screen is
 * paused is not delivered here.
 */
package com.zenmelia.wq.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.zenmelia.wq.BaseActivity;
import com.zenmelia.wq.R;
import com.zenmelia.wq.bean.Employee;
import com.zenmelia.wq.net.RequestInterfaceFactory;
import com.zenmelia.wq.utils.CircleTransform;
import com.zenmelia.wq.utils.PreferencesUtil;
import com.zenmelia.wq.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PersonInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView levelTV, nameTV, phoneTV; // 等级, 姓名, 手机号
    private ImageView iconIV; // 头像
    /**
     * Set only from the cache in getData; onEvent works on its own parameter and leaves this field
     * as it was.
     */
    private Employee employee; // 缓存的用户信息

    @Override
    protected int getContentView() {
        return R.layout.activity_person_info;
    }

    @Override
    protected void initViews() {
        levelTV = findView(R.id.persion_tv_level);
        nameTV = findView(R.id.persion_tv_name);
        phoneTV = findView(R.id.persion_tv_phone);
        iconIV = findView(R.id.persion_image);
        findView(R.id.ll_left).setOnClickListener(this);
        findView(R.id.persion_ll_pakage).setOnClickListener(this);
        findView(R.id.persion_ll_pwd_change).setOnClickListener(this);
        findView(R.id.persion_ll_setting).setOnClickListener(this);
        findView(R.id.persion_ll_notice).setOnClickListener(this);
        getData();
    }

    private void getData() {
        employee = (Employee) PreferencesUtil.getPreferences(this,
                "user_data");
        setData(employee);
        if (employee != null && !TextUtils.isEmpty(employee.getWaiterUkey()) && !TextUtils.isEmpty(employee.getPassword())) {
            //首页登录需要注册id
            String jpush_registrationID = JPushInterface.getRegistrationID(this);
            RequestInterfaceFactory.loginRequestFirst(employee.getWaiterUkey(), employee.getPassword(), jpush_registrationID);
        }
    }

    // 首页登录
    @Subscribe
    public void onEvent(Employee employee) {
        // A null result keeps the profile already shown and leaves the stored preferences
        // unchanged.
        if (employee == null) {
            ToastUtils.show("获取用户信息失败");
            return;
        }
        // Stores the separate fields under their own keys as well as the full record under
        // "user_data", which getData reads on the next visit.
        PreferencesUtil.setPreferences(getBaseContext(), "user_id",
                employee.getId());
        PreferencesUtil.setPreferences(getBaseContext(), "user_no",
                employee.getWaiterNo());
        PreferencesUtil.setPreferences(getBaseContext(), "tenantsId",
                employee.getTenantsId());
        PreferencesUtil.setPreferences(getBaseContext(), "missionTrans",
                employee.getMissionTrans());
        PreferencesUtil.setPreferences(getBaseContext(),
                "user_data", employee);
        setData(employee);
    }

    /**
     * A null record leaves the views untouched; level 3 is shown as "LV3".
     */
    private void setData(Employee employee) {
        if (employee == null) {
            return;
        }
        nameTV.setText(employee.getWaiterName());
        phoneTV.setText(employee.getMobile());
        levelTV.setText("LV" + employee.getLevel());
        if (!TextUtils.isEmpty(employee.getIcon())) {
            try {
                // The icon is held as Base64 image bytes; a decoding failure is caught and leaves
                // the current image in place.
                byte[] iconBytes = Base64.decode(employee.getIcon(), Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(iconBytes, 0, iconBytes.length);
                CircleTransform circleTransform = new CircleTransform();
                iconIV.setImageBitmap(circleTransform.transform(bitmap));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (employee != null) {
            // Saves whatever record was painted, so painting from the cache writes the same record
            // back.
            PreferencesUtil.setPreferences(getBaseContext(),
                    "user_data", employee);
        }
    }

    private long lastTime = 0;

    @Override
    public void onClick(View v) {
        // Taps within 500 ms of the last accepted tap are dropped: after a tap accepted at 1000
        // ms, a tap at 1400 ms is ignored and one at 1500 ms passes. lastTime starts at 0, so the
        // first tap always passes.
        if (System.currentTimeMillis() - lastTime < 500) {
            return;
        }
        lastTime = System.currentTimeMillis();
        switch (v.getId()) {
            case R.id.ll_left:
                hideKeyboard(v);
                finish();
                break;
            case R.id.persion_ll_setting:
                startActivity(SettingActivity.class);
                break;
            case R.id.persion_ll_pakage:
                startActivity(PakageActivity.class);
                break;
            case R.id.persion_ll_pwd_change:
                startActivity(ModifyPwdActivity.class);
                break;
            case R.id.persion_ll_notice:
                startActivity(NoticeItemActivity.class);
                break;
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
}
