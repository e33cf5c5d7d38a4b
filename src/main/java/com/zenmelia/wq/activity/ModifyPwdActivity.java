/*
 * Password change form. When the "data" extra is "modify", the title changes and the old-password
 * field is prefilled with a fixed value. onClick validates the three fields and shows the first
 * failure as a toast, and only a fully valid form is sent through
 * RequestInterfaceFactory.modifyPwd. The reply comes back as an Employee event, which refreshes
 * the stored session values and closes the screen.
 */
package com.zenmelia.wq.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenmelia.wq.BaseActivity;
import com.zenmelia.wq.R;
import com.zenmelia.wq.bean.Employee;
import com.zenmelia.wq.net.RequestInterfaceFactory;
import com.zenmelia.wq.utils.PreferencesUtil;
import com.zenmelia.wq.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener {

	private TextView initPwd;
	private TextView newPwd;
	private Button modifyBtn;
	private TextView newPwdAgain;
	/**
	 * Both bounds are inclusive and are also passed as format arguments to the invalid_length
	 * message.
	 */
	private static final int PWD_MIN_LENGTH = 6;
	private static final int PWD_MAX_LENGTH = 12;
	private String data = null;

	@Override
	protected int getContentView() {
		return R.layout.modify_pwd;
	}

	@Override
	protected void initViews() {
		data = getIntent().getStringExtra("data");
		if (data!=null&&data.equals("modify")) {
			setTitle(R.string.modify_init_title);
		} else {
			setTitle(R.string.modify_title);
		}
		
		initPwd = findView(R.id.modify_init_pwd);
		if (data!=null&&data.equals("modify")){
			initPwd.setText("000000");
		}
		newPwd = findView(R.id.modify_new_pwd);
		newPwdAgain = findView(R.id.modify_new_pwd_again);
		modifyBtn = findView(R.id.modify_btn);
		modifyBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.modify_btn:
			String init = initPwd.getText().toString();
			String newp = newPwd.getText().toString();
			String newpa = newPwdAgain.getText().toString();
			// Checks run in order and stop at the first failure: empty fields, trimmed length of
			// the new password, match with the confirmation, then difference from the old
			// password.
			if (TextUtils.isEmpty(init)) {
				ToastUtils.show(R.string.init_empty_pwd);
				return;
			} else if (TextUtils.isEmpty(newp)) {
				ToastUtils.show(R.string.new_empty_pwd);
				return;
			}else if (TextUtils.isEmpty(newpa)) {
				ToastUtils.show(R.string.new_empty_pwd_again);
				return;
			} else if (TextUtils.getTrimmedLength(newp) < PWD_MIN_LENGTH || TextUtils.getTrimmedLength(newp) > PWD_MAX_LENGTH) {
				// Length is measured on trimmed text while the equality checks compare raw text,
				// so "abcdef  " passes as length 6 but must match the confirmation including its
				// trailing spaces.
				ToastUtils.show(getResources().getString(R.string.invalid_length, PWD_MIN_LENGTH, PWD_MAX_LENGTH));
				return;
			} else if (!TextUtils.equals(newp, newpa)) {
				ToastUtils.show(R.string.unequal_pwd);
				return;
			} else if (TextUtils.equals(init, newp)) {
				ToastUtils.show(R.string.old_new_equals);
				return;
			} else {
				String uid = PreferencesUtil.getStringPreferences(getBaseContext(), "user_id");
				String tid = PreferencesUtil.getStringPreferences(getBaseContext(), "tenantsId");

				// The old password is read again from the field as typed, and the user and tenant
				// ids come from stored preferences.
				commitPwdModify("" + uid, initPwd.getText().toString(), newp, tid);
			}

			break;

		default:
			break;
		}
	}

	public void commitPwdModify(final String uid, String initPwd, String newPwd, final String tid) {
		RequestInterfaceFactory.modifyPwd(uid, initPwd, newPwd, tid);
	}

	/**
	 * A null result shows a failure toast and keeps the screen open; otherwise the stored id,
	 * number, tenant id, missionTrans and the whole Employee are replaced, an extra prompt is
	 * shown in "modify" mode, and the screen finishes. MineActivity is paused and unregistered
	 * while this screen is on top, so it does not also receive this Employee.
	 */
	@Subscribe
	public void onEvent(Employee result) {
		if (result==null) {
			ToastUtils.show("修改失败");
		} else {
			PreferencesUtil.setPreferences(getBaseContext(), "user_id", result.getId());
			PreferencesUtil.setPreferences(getBaseContext(), "user_no", result.getWaiterNo());
			PreferencesUtil.setPreferences(getBaseContext(), "tenantsId", result.getTenantsId());
			PreferencesUtil.setPreferences(getBaseContext(), "missionTrans", result.getMissionTrans());
			PreferencesUtil.setPreferences(getBaseContext(), "user_data", result);
			ToastUtils.show("修改成功");
			if (data!=null&&data.equals("modify")) {
				ToastUtils.show("请重新输入密码");
			}
			PreferencesUtil.setPreferences(getBaseContext(), "user_data", result);
			finish();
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
