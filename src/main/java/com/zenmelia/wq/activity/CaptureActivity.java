/*
 * Scans QR codes from the camera preview and acts on the first decoded text according to mode.
 * Mode 1 sends the text with tenantsId to startOrderForm and waits for an EventBus reply. Mode 2
 * returns the text to the caller as a result, and any other mode opens ScanSearchActivity with it.
 * The camera and the EventBus subscription both live only between onResume and onPause, and the
 * decoded flag blocks further frames until a String event clears it.
 */
package com.zenmelia.wq.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.support.annotation.NonNull;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zenmelia.wq.BaseActivity;
import com.zenmelia.wq.R;
import com.zenmelia.wq.bean.Customer;
import com.zenmelia.wq.net.RequestInterfaceFactory;
import com.zenmelia.wq.utils.Config;
import com.zenmelia.wq.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 扫描客户二维码。按启动时的 data：0 查看该客户的工单，1 为该客户开单，2 把扫到的工号返回给找回密码页。
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final int REQUEST_CODE = 100024;
    private Camera camera;
    private SurfaceHolder holder;
    /**
     * Taken from the Integer "data" extra; a missing extra means 0.
     */
    private int mode;
    /**
     * Set after the first successful decode, so later preview frames are ignored while that scan
     * is being handled.
     */
    private boolean decoded;

    @Override
    protected int getContentView() {
        return R.layout.activity_capture;
    }

    @Override
    protected void initViews() {
        // tv_title was already bound in BaseActivity.onCreate, so this reaches the title bar text.
        setTitle("扫一扫");
        initTitle();
        // The Integer cast throws ClassCastException if the caller passed another Serializable
        // type.
        Integer data = (Integer) getIntent().getSerializableExtra("data");
        mode = data == null ? 0 : data;
        holder = ((SurfaceView) findView(R.id.capture_preview)).getHolder();
        holder.addCallback(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Without the permission, the answer comes back through onRequestPermissionsResult, which
        // either opens the camera or closes the screen.
        if (isCheckPermisson(Manifest.permission.CAMERA)) {
            openCamera();
        } else {
            requestPermission(new String[]{Manifest.permission.CAMERA}, Config.PERMISSION_REQUEST_CAMERA);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (camera != null) {
            // The callback is removed before release so no frame arrives for a released Camera.
            // camera is nulled so the next onResume opens a fresh one.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == Config.PERMISSION_REQUEST_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                ToastUtils.show("相机权限申请失败");
                finish();
            }
        }
    }

    private void openCamera() {
        // Prevents a second open when both onResume and a permission grant reach this method.
        if (camera != null) {
            return;
        }
        // Any failure while opening or attaching the preview only shows a toast; the screen stays
        // open.
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            ToastUtils.show("无法打开相机");
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // If the camera opened before the surface existed, the preview is attached here once the
        // surface is ready.
        if (camera != null) {
            try {
                camera.setPreviewDisplay(surfaceHolder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }

    /**
     * 每一帧预览图（NV21）在亮度平面上找二维码
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // After a decode the flag stays set, so every following frame leaves here at once.
        if (decoded || data == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        try {
            // Only the first width*height bytes, the luminance plane, are read. For a 640x480 NV21
            // frame that is 307200 of the 460800 bytes.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                    0, 0, size.width, size.height, false);
            // decode throws when no readable code is in the frame; the catch below swallows that,
            // so the next frame is tried.
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            // Set before onScan so a frame arriving during navigation is not handled again.
            decoded = true;
            onScan(result.getText());
        } catch (Exception e) {
            // 这一帧里没有二维码
        }
    }

    private void onScan(String text) {
        switch (mode) {
            case 1:
                // The screen stays open here; the outcome arrives later as a Customer or a String
                // event.
                RequestInterfaceFactory.startOrderForm(tenantsId, text, REQUEST_CODE);
                break;
            case 2:
                Intent intent = new Intent();
                // The extra key is spelled "resuleCode", and the receiving page must read that
                // same key.
                intent.putExtra("resuleCode", text);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                // Mode 0 and any unknown mode end up here, passing the scanned text as the "data"
                // extra.
                startActivity(ScanSearchActivity.class, text);
                finish();
                break;
        }
    }

    @Subscribe
    public void onEvent(Customer customer) {
        // Hands the Customer on as the "data" extra and closes the scanner.
        startActivity(StartWorkActivity.class, customer);
        finish();
    }

    /**
     * Any String posted on the default EventBus while this screen is resumed reaches this method.
     */
    @Subscribe
    public void onEvent(String code) {
        // 服务器拒绝或网络失败，可以重新扫描
        decoded = false;
    }
}
