/*
 * Supplies a fragment that sets the global TakePhotoUtil options and then opens the camera or
 * gallery, handing the picked image path to the caller's ReturnPhoto listener. newInstance must
 * run first: it writes the options and attaches the fragment, which gives takePhoto its mActivity.
 */
package com.zenmelia.wq.utils

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v7.app.AppCompatActivity

import com.kongzue.takephoto.TakePhotoUtil

class TakePhotoUtils : Fragment() {

    companion object {
        const val TAG_TAKE_PHOTO = "tag_take_photo"

        /**
         * 使用tag保证只添加一个fragment，防止重复添加
         */
        fun newInstance(manager: FragmentManager): TakePhotoUtils {
            //1.是否支持多图选取:false
            TakePhotoUtil.ALLOW_MULTIPLE = false
            //2.选取的照片是否支持按照一定要求进行压缩:true.
            TakePhotoUtil.COMPRESSED_PICS = true
            //3.当设置为压缩时,压缩品质:1-100:90
            TakePhotoUtil.DEFAULT_QUALITY = 90
            //4.当设置为压缩时,最大宽:1080
            TakePhotoUtil.DEFAULT_MAX_WIDTH = 1080
            //5.当设置为压缩时,最大高:1920
            TakePhotoUtil.DEFAULT_MAX_HEIGHT = 1920
            //6.是否是png设置:JPEG,PNG
            TakePhotoUtil.DEFAULT_PIC_TYPE = Bitmap.CompressFormat.JPEG

            // Looking the fragment up by TAG_TAKE_PHOTO means repeated calls return the attached
            // instance instead of adding another.
            var rootFragment = manager.findFragmentByTag(TAG_TAKE_PHOTO)
            if (rootFragment == null || rootFragment !is TakePhotoUtils) {
                rootFragment = TakePhotoUtils()
                // commitNowAllowingStateLoss attaches at once, so onAttach has set mActivity
                // before the fragment is returned; replace removes any fragment already in the
                // activity's content container.
                manager.beginTransaction()
                        .replace(android.R.id.content, rootFragment, TAG_TAKE_PHOTO).commitNowAllowingStateLoss()
            }
            return rootFragment
        }
    }

    private lateinit var mActivity: AppCompatActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The instance is kept across configuration changes, so the tag lookup keeps finding it.
        retainInstance = true
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // A host that is not an AppCompatActivity makes this cast throw ClassCastException.
        mActivity = context as AppCompatActivity
    }

    fun takePhoto(returnPhoto: TakePhotoUtil.ReturnPhoto, workStatus: Int) {

        //此处设置了拍摄后将图片路径回传ReturnPhoto接口
        TakePhotoUtil.getInstance(mActivity).setReturnPhoto(returnPhoto)
        // Status 4 opens the gallery, and every other value opens the camera.
        if (workStatus != 4) {
            TakePhotoUtil.getInstance(mActivity).doOpenCamera()
        } else {
            TakePhotoUtil.getInstance(mActivity).doOpenGallery()
        }
    }

}
