/*
 * Base for the app's screens. onCreate reads the stored "user_id" and "tenantsId" preferences,
 * inflates the subclass layout from getContentView(), and binds tv_title if the layout has one.
 * Only then does it call initViews(), so subclasses can use both fields and setTitle inside it.
 * initTitle and showBackButton wire the title bar's back area to finish(). The startActivity
 * overloads pass an optional Serializable payload under the "data" extra.
 */
package com.zenmelia.wq;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelia.wq.utils.PreferenceFinals;
import com.zenmelia.wq.utils.PreferencesUtil;
import com.zenmelia.wq.view.LeadDialog;

import java.io.Serializable;

/**
 * 所有页面的基类：加载 getContentView() 的布局，绑定标题栏后调用 initViews()。
 */
public abstract class BaseActivity extends AppCompatActivity {
	protected TextView tv_title, tv_right;
	protected ImageView iv_left;
	protected LinearLayout ll_left;
	/**
	 * Loaded from the "user_id" preference, not a "user_no" one.
	 */
	protected String userNo;
	protected String tenantsId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userNo = "" + PreferencesUtil.getStringPreferences(this, "user_id");
		tenantsId = PreferencesUtil.getStringPreferences(this, "tenantsId");
		// The preferences are read before this line, so initViews, called below, already sees
		// them.
		setContentView(getContentView());
		View title = findViewById(R.id.tv_title);
		// When the layout has no tv_title, or has a non-TextView under that id, tv_title stays
		// null and setTitle only updates the activity title.
		if (title instanceof TextView) {
			tv_title = (TextView) title;
		}
		initViews();
	}

	protected abstract int getContentView();

	protected abstract void initViews();

	/**
	 * The cast is unchecked, so a wrong target type throws ClassCastException where the result is
	 * assigned, not here.
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T findView(int id) {
		return (T) findViewById(id);
	}

	@Override
	public void setTitle(int titleId) {
		setTitle(getString(titleId));
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		if (tv_title != null) {
			tv_title.setText(title);
		}
	}

	/**
	 * 标题栏：左侧返回键关闭页面
	 */
	protected void initTitle() {
		// An id missing from the layout leaves its field null. Only ll_left gets a click listener.
		ll_left = findView(R.id.ll_left);
		iv_left = findView(R.id.iv_left);
		tv_right = findView(R.id.tv_right);
		tv_title = findView(R.id.tv_title);
		if (ll_left != null) {
			ll_left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	public void showBackButton() {
		// initTitle runs first so ll_left is bound. Calling this again only sets the same kind of
		// listener again.
		initTitle();
		if (ll_left != null) {
			ll_left.setVisibility(View.VISIBLE);
		}
	}

	public void startActivity(Class<?> cls) {
		startActivity(cls, null);
	}

	public void startActivity(Class<?> cls, Object data) {
		startActivity(intent(cls, data));
	}

	public void startActivityForResult(Class<?> cls, Object data, int requestCode) {
		startActivityForResult(intent(cls, data), requestCode);
	}

	/**
	 * The payload goes under the key "data", which CaptureActivity reads back with
	 * getSerializableExtra("data"). A non-Serializable object throws ClassCastException here, and
	 * null adds no extra.
	 */
	private Intent intent(Class<?> cls, Object data) {
		Intent intent = new Intent(this, cls);
		if (data != null)
			intent.putExtra("data", (Serializable) data);
		return intent;
	}

	/**
	 * True only when the permission is already granted. The answer to requestPermission arrives in
	 * onRequestPermissionsResult with the same requestCode.
	 */
	public boolean isCheckPermisson(String permission) {
		return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
	}

	public void requestPermission(String[] permissions, int requestCode) {
		ActivityCompat.requestPermissions(this, permissions, requestCode);
	}

	public void hideKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the focused view's window token; when nothing has focus, the keyboard is left as it
		// is.
		if (imm != null && getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 首次启动时显示引导页
	 */
	public void addGuideImage() {
		// The default is true, so on a fresh install the first call shows the dialog. The flag is
		// written false before showing, so later calls do nothing.
		if (PreferencesUtil.getBooleanPreferences(this, PreferenceFinals.KEY_IS_FIRST, true)) {
			PreferencesUtil.setPreferences(this, PreferenceFinals.KEY_IS_FIRST, false);
			LeadDialog.init(this);
		}
	}

	public String getNotNullString(String str) {
		return str == null ? "" : str;
	}

	/**
	 * Example: 16 dp on a screen with density 2.0 gives 32.0 px.
	 */
	protected float getDimensOfDp(int res) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) res, getResources().getDisplayMetrics());
	}

	/**
	 * Unlike dp, this also scales by the user's font size setting, through scaledDensity.
	 */
	protected float getDimensOfSp(float res) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, res, getResources().getDisplayMetrics());
	}
}
