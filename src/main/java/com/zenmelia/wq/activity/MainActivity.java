/*
 * Main screen with two pages, today and history, held in a pager and switched by a radio group.
 * Setup asks for the call permission, starts the application service and shows the add-work button
 * only for employees with start permission. While registered with EventBus it reacts to two kinds
 * of event. A Version event can lead to an update dialog, then an APK download with progress sent
 * through a Handler, a signature check and the installer. A HashMap event whose requestCode
 * matches shows its response text in a dialog. An "isfresh" preference makes onResume switch to
 * today and post a Noticerefresh event. A double back press exits the process.
 */
package com.zenmelia.wq.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.zenmelia.wq.BaseActivity;
import com.zenmelia.wq.BaseApplication;
import com.zenmelia.wq.R;
import com.zenmelia.wq.adapter.MainPagerAdapter;
import com.zenmelia.wq.adapter.NoScrollViewPager;
import com.zenmelia.wq.bean.Employee;
import com.zenmelia.wq.bean.Noticerefresh;
import com.zenmelia.wq.bean.Version;
import com.zenmelia.wq.utils.Constants;
import com.zenmelia.wq.utils.Config;
import com.zenmelia.wq.utils.DialogUtil;
import com.zenmelia.wq.utils.PreferencesUtil;
import com.zenmelia.wq.utils.ToastUtils;
import com.zenmelia.wq.view.SimpleDialog;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity implements
        Handler.Callback, RadioGroup.OnCheckedChangeListener {
	/**
	 * Shared code: HistoryFragment passes it to its WorkAdapter, and onEvent(HashMap) shows only
	 * responses carrying it.
	 */
	public static final int REQUEST_CODE = 11001;
	private Fragment todayFragment, historyFragment;

	private RadioGroup radioGroup;
	private FragmentTransaction transaction;
	FragmentManager manager;
	/**
	 * True during the 2.5 s after a first back press; a second press in that window exits.
	 */
	private boolean isExit;
	private NoScrollViewPager main_content;
	private android.support.v7.app.AlertDialog versionDialog;
	private TextView tvProgress;
	private ProgressBar progressBar;

	/**
	 * Last percentage received from the download, delivered through handler.
	 */
	private int progressIndex;
	/**
	 * The Handler uses this activity as its callback, so each message's what value reaches
	 * handleMessage on the main thread.
	 */
	private Handler handler = new Handler(this);
	public LocationClient mLocationClient;
	private AlertDialog downloadDialog;
	private String locationStr;

	@Override
	protected int getContentView() {
		return R.layout.activity_main;
	}

	@Override
	protected void initViews() {
		//申请通话权限
		if(!isCheckPermisson(Manifest.permission.CALL_PHONE)){
			// This request code is the one matched in onRequestPermissionsResult.
			requestPermission(new String[]{Manifest.permission.CALL_PHONE}
					,Config.PERMISSION_REQUEST_CALL);
		}
		//启动服务
		((BaseApplication) getApplication()).startService();
		radioGroup = this.findView(R.id.tab_menu);
		main_content = findView(R.id.main_content);
		radioGroup.setOnCheckedChangeListener(this);
		manager = getSupportFragmentManager();
		transaction = manager.beginTransaction();
		// The layout ids are in pager order, matching setCurrentItem(0) for today and 1 for
		// history in onCheckedChanged.
		main_content.setAdapter(new MainPagerAdapter(manager, new int[]{R.layout.today_fragment, R.layout.history_fragment}));

		// Page changes come from onCheckedChanged rather than from swiping.
		main_content.setNoScroll(true);
		// Called directly to select the today page at startup; this does not check the radio
		// button itself.
		onCheckedChanged(radioGroup, R.id.rbToday);


		findViewById(R.id.calendar_bottom).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(CalendarActivity.class);
			}
		});

		// The add-work button is shown only when a stored employee exists and its startPermission
		// is "1".
		Employee employee = (Employee) PreferencesUtil.getPreferences(this, "user_data");

		if (employee!=null && employee.getStartPermission().equals("1") ) {
			findViewById(R.id.add_work).setVisibility(View.VISIBLE);
			findViewById(R.id.add_work).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(CaptureActivity.class, 1);
				}
			});
		}else {
			findViewById(R.id.add_work).setVisibility(View.GONE);
		}


	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if(requestCode==Config.PERMISSION_REQUEST_CALL){
			// An empty grantResults array counts as a failure, the same as a denial.
			if(grantResults.length>0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
				//授权成功
				ToastUtils.show("通话权限申请成功");
			}else{
				//授权失败
				ToastUtils.show("通话权限申请失败");
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {

		// msg.what carries the percent from onProgress. Values above 100 leave the UI unchanged,
		// and exactly 100 closes the dialog. Example: 42 shows "42", then 100 shows "100" and
		// dismisses.
		progressIndex = msg.what;
		if (progressIndex <= 100) {
			tvProgress.setText(progressIndex + "");
			progressBar.setProgress(progressIndex);
		}
		if (progressIndex == 100) {
			downloadDialog.dismiss();
		}

		return true;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
			case R.id.rbToday:
				// The chosen tab's layout id is stored under "mLayoutId" each time the selection
				// changes.
				PreferencesUtil.setPreferences(this, "mLayoutId", R.layout.today_fragment);
				main_content.setCurrentItem(0);
				break;
			case R.id.rbHistory:
				// Switching to history first hides whichever fragment fields are set.
				removeFragments(manager.beginTransaction());
				PreferencesUtil.setPreferences(this, "mLayoutId", R.layout.history_fragment);
				main_content.setCurrentItem(1);
				break;
			default:
				break;
		}
	}

	private void removeFragments(FragmentTransaction transaction) {
		if (todayFragment != null) {
			transaction.hide(todayFragment);
		}
		if (historyFragment != null) {
			transaction.hide(historyFragment);
		}
	}

	@Subscribe
	public void onEvent(Version version) {
		//版本更新
		if (version != null && version.getIsupdate() == 1) {
			// Only a non-null Version whose isupdate value is 1 opens the dialog; the message
			// string above is not passed to it.
			showVersionUpdate(version);
		}
	}

	private void showVersionUpdate(final Version version) {
		String title = getResources().getString(R.string.version_dialog_title, version.getAppVersion());
		String message = getResources().getString(R.string.version_dialog_message);
		versionDialog = SimpleDialog.createDialog(MainActivity.this,
				title,
				version.getUpdateContent(),
				null,
				null,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
							case R.id.dialog_cancel:
								if (versionDialog != null && versionDialog.isShowing()) {
									versionDialog.dismiss();
								}
								break;
							case R.id.dialog_ok:
								if (versionDialog != null && versionDialog.isShowing()) {
									versionDialog.dismiss();
								}
								// The saved file name is the last URL segment, and the request
								// goes to CONNECT_ADDRESS plus the relative URL. Example:
								// "/files/app.apk" saves as "app.apk".
								String[] split = version.getUrl().split("/");
								downloadApkFile(split[split.length - 1], Constants.CONNECT_ADDRESS + version.getUrl());
								break;
							default:
								break;
						}
					}
				});
	}

	/**
	 * tvProgress, progressBar and downloadDialog are assigned here before the request starts, and
	 * handleMessage uses them once progress messages arrive.
	 */
	public void downloadApkFile(String downloadFileName, String downloadUrl) {
		LayoutInflater factory = LayoutInflater.from(this);
		final View textEntryView = factory.inflate(R.layout.downloadseek, null);
		tvProgress = (TextView) textEntryView.findViewById(R.id.tv_progress);
		progressBar = (ProgressBar) textEntryView.findViewById(R.id.pb_publishseekBar);
		downloadDialog =
				new AlertDialog.Builder(this).setView(textEntryView).create();
		downloadDialog.show();

		// The APK is written into the app's external cache directory under the derived name.
		File file = new File(getExternalCacheDir().getAbsolutePath() + "/" + downloadFileName);
		AsyncHttpClient httpClient = new AsyncHttpClient();
		httpClient.post(downloadUrl, new FileAsyncHttpResponseHandler(file) {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
				downloadDialog.dismiss();
				ToastUtils.show(R.string.update_failed);
				Log.d("TAG", "update failed, error code: " + statusCode + " error message: " + throwable.getMessage());
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, File file) {
				// A downloaded file whose package or signatures differ from this app is reported
				// as a failed update and never opened.
				if (!isSignedLikeThisApp(file)) {
					ToastUtils.show(R.string.update_failed);
					return;
				}
				try {
					//开放读取权限
					String command = "chmod 644 " + file.getAbsolutePath();
					Runtime runtime = Runtime.getRuntime();
					runtime.exec(command);
					//安装apk
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// NEW_TASK is added so the installer opens as its own task.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(Uri.parse("file://" + file.getAbsolutePath()), "application/vnd.android.package-archive");
					MainActivity.this.startActivity(intent);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onProgress(long bytesWritten, long totalSize) {
				// Percent of bytes received. Example: 512000 of 1024000 bytes gives 50.
				int progress = (int) (((float) bytesWritten / totalSize) * 100);
				// Progress is handed to the main-thread handler instead of updating views inside
				// this callback.
				handler.sendEmptyMessage(progress);
			}
		});
	}

	/**
	 * Returns true only when the archive parses with signatures, declares this app's package name,
	 * and its signature array equals the installed one element by element. A lookup failure
	 * returns false.
	 */
	private boolean isSignedLikeThisApp(File apk) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// A first press arms isExit for 2500 ms; a second press inside that window finishes
			// and ends the process.
			if (!isExit) {
				isExit = true;
				ToastUtils.show("再按一次退出程序");
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						isExit = false;
					}
				}, 2500);
			} else {
				finish();
				System.exit(0);
			}

		}
		// Only back is consumed here; other keys, such as volume, go on as usual.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Registration lasts from onResume to onStop, so events posted while the activity is
		// paused but still visible are still delivered.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		addGuideImage();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		//判断是否需要刷新
		Log.i("style1", "onresume");
		// The flag is consumed once: reset to false, the today tab checked, and Noticerefresh
		// posted 200 ms later. HistoryFragment's handler then reloads page 1 if it is registered.
		boolean isFresh = PreferencesUtil.getBooleanPreferences(this, "isfresh", false);
		if (isFresh) {
			Log.i("style1", "isfresh");
			PreferencesUtil.setPreferences(this, "isfresh", false);
			radioGroup.check(R.id.rbToday);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					EventBus.getDefault().post(new Noticerefresh());
				}
			}, 200);
		}
	}


	// 请求返回结果的回调
	@Subscribe
	public void onEvent(HashMap<String, Object> httpRequest) {
		// Maps whose requestCode differs from REQUEST_CODE are ignored; a matching map's
		// "responseStr" is shown in an alert dialog with a close button.
		int requestCode = (int) httpRequest.get("requestCode");
		if (httpRequest == null || requestCode != MainActivity.REQUEST_CODE) {
			return;
		}
		String result = (String) httpRequest.get("responseStr");
		DialogUtil.ShowAlertDialog(this, result,"    关闭    ");
	}


}
