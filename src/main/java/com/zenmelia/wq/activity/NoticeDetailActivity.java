/*
 * Shows one notice. initViews requests its content with the stored user number and the "notice_id"
 * extra, which is -1 when the extra is absent. The reply arrives as a NoticeDetail event, which
 * fills the title, date and header image and then adds a web view with the HTML body next to the
 * image.
 */
package com.zenmelia.wq.activity;

import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zenmelia.wq.BaseActivity;
import com.zenmelia.wq.R;
import com.zenmelia.wq.bean.NoticeDetail;
import com.zenmelia.wq.net.RequestInterfaceFactory;
import com.zenmelia.wq.utils.Constants;
import com.zenmelia.wq.utils.FramentWebView;
import com.zenmelia.wq.utils.PreferencesUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NoticeDetailActivity extends BaseActivity {

	private ImageView noticeImg;
	private TextView noticeTitle;
	private TextView noticeDate;
	private ScrollView scrollView;

	@Override
	protected int getContentView() {
		return R.layout.notice_detail;
	}

	@Override
	protected void initViews() {
		scrollView = findView(R.id.scrollView);
		noticeTitle = findView(R.id.notice_detail_title);
		noticeDate = findView(R.id.notice_detail_date);
		noticeImg = findView(R.id.notice_detail_img);

		String id = PreferencesUtil.getStringPreferences(this, "user_no");
		RequestInterfaceFactory.noticeContent(id, getIntent().getIntExtra("notice_id", -1));
	}

	@Subscribe
	public void onEvent(NoticeDetail result) {
		setTitle(result.getTitle());
		noticeTitle.setText(result.getTitle());
		// Keeps the first 16 characters of the publish time string; a shorter string throws
		// StringIndexOutOfBoundsException.
		noticeDate.setText(result.getPublishTimeStr().substring(0, 16));
		// A "/" is inserted between the server address and the notice's url.
		Picasso.with(this).load(Constants.CONNECT_ADDRESS + "/" + result.getUrl()).into(noticeImg);
		Log.i("style", "data=" + result.getContent());
		// A new web view is added to the image's parent on every event, so a second reply would
		// add a second web view.
		FramentWebView contentWebView = new FramentWebView(this, null);
		((ViewGroup) noticeImg.getParent()).addView(contentWebView);
		contentWebView.loadData(result.getContent(), "UTF-8");
		// These settings are applied after loadData; they fit the content to a single column and
		// allow pinch zoom with the built-in controls.
		contentWebView.getWebView().getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		contentWebView.getWebView().setInitialScale(16);
		contentWebView.getWebView().getSettings().setLoadWithOverviewMode(true);
		contentWebView.getWebView().setScaleX(0.99f);
		contentWebView.getWebView().getSettings().setSupportZoom(true);
		contentWebView.getWebView().getSettings().setBuiltInZoomControls(true);
		contentWebView.getWebView().getSettings().setUseWideViewPort(true);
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
