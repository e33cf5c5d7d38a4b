package com.zenmelia.wq.event;

import com.zenmelia.wq.bean.Photo;

/**
 * Single abstract method, so an implementation can be a lambda.
 */
public interface FileDataChange {

    /**
     * @param photo 照片
     * @param type  类型
     */
    void onChange(Photo photo, int type);
}
