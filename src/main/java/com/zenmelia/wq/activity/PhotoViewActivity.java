/*
 * Shows a swipeable set of images from the "imageUrls" extra in a pager, opening at the "position"
 * extra, with a black status bar on API 19 and above.
 */
package com.zenmelia.wq.activity;

import android.graphics.Color;
import android.os.Build;
import android.view.View;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenmelia.wq.BaseActivity;
import com.zenmelia.wq.R;
import com.zenmelia.wq.adapter.PhotoViewAdapter;
import com.zenmelia.wq.view.PhotoViewPager;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoViewActivity extends BaseActivity implements PhotoViewAttacher.OnViewTapListener  {

    private PhotoView mPhotoView;
    private PhotoViewAttacher mAttacher;
    private PhotoViewPager mViewPager;

    private int position;
    private ArrayList<String> imageUrls;
    private List<String> mImgUrls;
    private PhotoViewAdapter mAdapter;

    @Override
    protected int getContentView() {
        return R.layout.photo_viewer;
    }

    @Override
    protected void initViews() {
        // Older devices skip the tint and keep their default status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            // Create our manager
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // Set the status bar colour to black
            tintManager.setStatusBarTintColor(Color.BLACK);
            // Enable status bar tint
            tintManager.setStatusBarTintEnabled(true);
        }
        // A missing "position" extra gives -1, which is passed straight to setCurrentItem.
        position = getIntent().getIntExtra("position", -1);
        imageUrls = getIntent().getStringArrayListExtra("imageUrls");
        mViewPager = findView(R.id.photo_pager);
        mPhotoView = (PhotoView) findViewById(R.id.photo);
        mAdapter = new PhotoViewAdapter(this, imageUrls);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(position);
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        // Any tap reported to this listener closes the viewer.
        finish();
    }
}
