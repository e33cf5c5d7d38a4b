/*
 * Shows the signed-in user's profile page, with name and number, a round portrait, and entries for
 * notices, password change and logout. initViews asks for user info when a user id is stored. The
 * reply arrives as an Employee event on EventBus, which this screen only receives between onResume
 * and onPause. Tapping the portrait starts a photo pick whose results come back through
 * onActivityResult: request codes 1 and 2 go through doPhoto to cropping, and code 3 saves the
 * cropped bitmap and uploads it in publishProduct. A successful upload passes the file path
 * through handler to handleMessage, which shows it as the new portrait, while a failed one
 * restores the old drawable.
 */
package com.zenmelia.wq.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.squareup.picasso.Picasso;
import com.zenmelia.wq.BaseActivity;
import com.zenmelia.wq.BaseApplication;
import com.zenmelia.wq.R;
import com.zenmelia.wq.bean.Employee;
import com.zenmelia.wq.net.InterfaceConstants;
import com.zenmelia.wq.net.RequestInterfaceFactory;
import com.zenmelia.wq.utils.CircleTransform;
import com.zenmelia.wq.utils.Constants;
import com.zenmelia.wq.utils.PictureUtils;
import com.zenmelia.wq.utils.PreferencesUtil;
import com.zenmelia.wq.utils.ToastUtils;
import com.zenmelia.wq.view.CircleDrawable;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

public class MineActivity extends BaseActivity implements Handler.Callback,View.OnClickListener{

	private ImageView moreView;
	private Button noticeBtn;
	private ImageView mineLogo;
	private TextView mineName;
	private TextView mineRank;
	private AlertDialog dialog;
	private Uri photoUri;
	private AsyncHttpClient client;
	/**
	 * Built with this activity as its callback on the thread that creates the activity, so
	 * handleMessage runs on that thread; publishProduct sends the uploaded file's path through it.
	 */
	private Handler handler=new Handler(this);
	@Override
	protected int getContentView() {
		return R.layout.mine_info;
	}

	@Override
	protected void initViews() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // create our manager instance after the content view is set
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // enable status bar tint
            tintManager.setStatusBarTintColor(Color.parseColor("#18ccce"));
            tintManager.setStatusBarTintEnabled(true);
        }
		setTitle(R.string.mine_title);
		moreView = findView(R.id.tv_right);
		moreView.setOnClickListener(this);
		noticeBtn = findView(R.id.mine_notice);
		noticeBtn.setOnClickListener(this);
		mineLogo = findView(R.id.mine_image);
		mineLogo.setOnClickListener(this);
		mineRank = findView(R.id.mine_rank);
		mineName = findView(R.id.mine_name);
		// An empty id, which is what logout leaves behind, skips the request, so the name, rank
		// and portrait are not filled in from the server.
		String userId = PreferencesUtil.getStringPreferences(getBaseContext(), "user_id");
		if (!TextUtils.isEmpty(userId)) {
			RequestInterfaceFactory.requestUserInfo("" + userId);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right:
			showMoreDialog();
			break;
		case R.id.mine_notice:
			startActivity(NoticeItemActivity.class);
			break;
		case R.id.mine_image:
			PictureUtils.doPickPhotoAction(this);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a new dialog on each call and pins it to the top-right corner, with its offsets and
	 * width taken from dimension resources and no background dimming.
	 */
	public void showMoreDialog() {
		dialog = new AlertDialog.Builder(this).setView(R.layout.mine_dialog).create();
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.RIGHT | Gravity.TOP;
		lp.x = (int) getResources().getDimension(R.dimen.dim0);// 新位置X坐标
		lp.y = (int) getResources().getDimension(R.dimen.dim80);// 新位置Y坐标
		lp.width = (int) getResources().getDimension(R.dimen.dim300); // 宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
		lp.dimAmount = 0f; // 背景不变暗
		window.setAttributes(lp);
		window.setBackgroundDrawableResource(R.color.transparent);
		dialog.show();
		
		// The dialog's content is only inflated when show() runs, so these lookups must stay after
		// show() or they return null.
		dialog.findViewById(R.id.modify_pwd).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(ModifyPwdActivity.class);
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Logout clears the stored id to an empty string, which makes initViews skip the
				// user-info request next time, and resets the stored number before the
				// application's service is closed.
				PreferencesUtil.setPreferences(getBaseContext(), "user_id", "");
				PreferencesUtil.setPreferences(getBaseContext(), "user_no", "-1");
				((BaseApplication) getApplication()).closeService();
				dialog.dismiss();
				Intent intent = new Intent(MineActivity.this, LoginActivity.class);
				// CLEAR_TASK together with NEW_TASK empties the task, so Back from the login
				// screen cannot return to this one.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
			}
		});
	}

	/**
	 * A null Employee means the user-info request failed.
	 */
	@Subscribe
	public void onEvent( Employee result) {
		if (result==null) {
			ToastUtils.show("获取用户信息失败");
		} else {
			// Builds two lines, name then number, and gives only the first line the larger white
			// style; for name "abc" and number "12" the text is "abc\n12", regularSize is 3 and
			// the span covers characters 0 to 3, leaving the number in the view's own style.
			String text=result.getWaiterName()+"\n"+result.getWaiterNo();
	        SpannableStringBuilder textSpannableStr = new SpannableStringBuilder(text);  
	        String regularText = text.split("\n")[0];//普通文本显示的内容  
	        int regularSize = regularText.length();//普通文本的长度  
	        int textSize = getResources().getDimensionPixelSize(R.dimen.txt45);// 普通文本字体大小
			int normalTextColor=getResources().getColor(R.color.white);
			TextAppearanceSpan normalTextAppearanceSpan = new TextAppearanceSpan(  
		            null, Typeface.NORMAL, textSize, ColorStateList.valueOf(normalTextColor), null);//设置大字体 
			textSpannableStr.setSpan(normalTextAppearanceSpan, 0, regularSize, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	        mineName.setText(textSpannableStr);
			mineRank.setText("LV");
			// The icon path is appended to Constants.CONNECT_ADDRESS, the default portrait is
			// shown while loading and on error, and CircleTransform crops the loaded image.
			Picasso.with(this).load(Constants.CONNECT_ADDRESS + result.getIcon()).placeholder(R.mipmap.default_portrait)
					.error(R.mipmap.default_portrait).transform(new CircleTransform()).into(mineLogo);
		}
	}
	
	/**
	 * EventBus delivers any String posted while this screen is resumed to this method; the text
	 * itself is ignored and the success message is always shown.
	 */
	@Subscribe
	public void onEvent( String message) {
		ToastUtils.show(R.string.modify_success);
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Code 1 reads the temp file named by PictureUtils.picTime in the external cache;
		// getFileSize creates the file when it is missing, so a missing file also counts as size 0
		// and is then deleted instead of being cropped.
		case 1: {
			File tempFile = new File(BaseApplication.EXTERNAL_CACHE_DIR, PictureUtils.picTime);
			try {
				long fileSize = getFileSize(tempFile); 
				if (fileSize == 0) {
					if (tempFile.exists()) {
						tempFile.delete();
					}
				} else {
					this.doPhoto(requestCode, Uri.fromFile(tempFile), this);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		case 2: {// 从相册选择
			// A gallery result without data leaves the portrait unchanged.
			if (data == null)
				return;
			this.doPhoto(requestCode, data.getData(), this);
			break;
		}
		case 3: {//结束后执行
			if (data != null) {
				// The cropped image arrives as a Bitmap in the "data" extra and is written at JPEG
				// quality 100 to photo.jpg in the cache dir, replacing any earlier one, before
				// being uploaded for the stored user id.
				Bitmap bitmap = data.getParcelableExtra("data");

				File file = new File(getCacheDir(), "photo.jpg");

				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(file);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					try {
						if (fos != null)
							fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
				this.publishProduct(PreferencesUtil.getStringPreferences(getBaseContext(), "user_id")+"", file);
				
			}

			break;
		}
		}
	}

	/**
	 * Both the capture path and the gallery path end here and hand the Uri to PictureUtils.crop;
	 * for code 2 the Uri is also kept in photoUri.
	 */
	private void doPhoto(int requestCode, Uri data, Activity activity) {
		if (requestCode == 2) {
			if (data == null) {
				ToastUtils.show("选择图片文件出错");
				return;
			}
			this.photoUri = data;
			if (this.photoUri == null) {
				ToastUtils.show("选择图片文件出错");
				return;
			}
		}
		/* 开始裁切 */
		PictureUtils.crop(this, data);
		
	}
	/**
	 * Creates a new client for each upload and posts currentId and photoFile as multipart form
	 * data; if the file cannot be opened, photoFile is left out and the post still goes ahead.
	 */
	private void publishProduct( String userId, File picture) {
		client=new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("currentId", userId);
		try {
			params.put("photoFile", picture);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
			// A failed upload puts the portrait shown before back.
			final Drawable portrait = mineLogo.getDrawable();
			// The progress resource must be an animation list, because the cast on the next line
			// fails for any other drawable.
			mineLogo.setImageResource(R.drawable.dialog_progress);  
	        final AnimationDrawable loading = (AnimationDrawable) mineLogo.getDrawable();  
	        // Starting is deferred to the view's message queue so it runs after the drawable has
	        // been set on the attached view.
	        mineLogo.post(new Runnable() {  
	            public void run() {  
	                loading.start();  
	            }  
	        }); 
			client.post(InterfaceConstants.PHOTO_UPLOAD, params, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					// On success the spinner stops and the file path goes to handler, where
					// handleMessage replaces the animation with the uploaded photo.
					Log.d("TAG", statusCode+"------success----upload--"+ response.toString());
					loading.stop();
					Message message=new Message();
					message.obj=picture.getAbsolutePath();
					handler.sendMessage(message);
				}

				// Only forwards progress to the parent handler; nothing is shown to the user.
				@Override
				public void onProgress(long bytesWritten, long totalSize) {
					super.onProgress(bytesWritten, totalSize);
				}

				// The three onFailure overloads cover a string, a JSON object and a JSON array
				// error body, and each one stops the spinner and restores the drawable saved
				// before the upload.
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					super.onFailure(statusCode, headers, responseString, throwable);
					Log.d("TAG", "onFailure:"+responseString+"  "+throwable.getMessage());
					loading.stop();
					mineLogo.setImageDrawable(portrait);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					loading.stop();
					mineLogo.setImageDrawable(portrait);
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONArray errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					if (loading!=null) {
						loading.stop();
					}
					mineLogo.setImageDrawable(portrait);
				}
			});
	}
	/**
	 * Returns the byte count reported by available(), which for a freshly opened local file is its
	 * length; a missing file is created empty and reported as 0.
	 */
	private static long getFileSize(File f) throws Exception { // 取得文件大小

		long size = 0;

		if (f.exists()) {
			FileInputStream fis = null;
			fis = new FileInputStream(f);
			size = fis.available();
			fis.close();
		} else {
			f.createNewFile();
		}
		return size;

	}
	@Override
	public void onResume() {
		super.onResume();
		// The isRegistered check avoids a second registration, which EventBus rejects with an
		// exception, and registering only while resumed means events posted while another screen
		// is on top are not delivered here.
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

	@Override
	public boolean handleMessage(Message msg) {
		// msg.obj must be a file path string, as sent by the upload success callback; the decoded
		// bitmap is wrapped in a CircleDrawable with the white colour resource and a size from
		// R.dimen.dim420, and returning true marks the message as handled.
		Bitmap bitmap=BitmapFactory.decodeFile((String) msg.obj);
		CircleDrawable d = new CircleDrawable(bitmap,R.color.white,  
	                getResources().getDimension(R.dimen.dim420));  
	        mineLogo.setImageDrawable(d);
		return true;
	}
}
