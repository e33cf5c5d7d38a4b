/*
 * Stateless file helpers that take an image extension from a path, delete only regular files, and
 * read a file's size, creating the file when it is absent.
 */
package com.zenmelia.wq.utils

import java.io.File
import java.io.FileInputStream
import java.io.IOException

object FileUtils {


    /**
     * 获取图片类型
     */
    fun getImgType(url: String): String {
        try {
            val file = File(url)
            val name = file.name
            // Keeps the text after the last dot; with no dot lastIndexOf gives -1, so "dir/photo"
            // returns "photo".
            return name.substring(name.lastIndexOf(".") + 1)
        } catch (e: Exception) {
            e.printStackTrace()
            return "jpg"
        }

    }

    /**
     * 删除文件
     *
     * @return 成功  失败
     */
    fun deleteFile(filePath: String): Boolean {
        val file = File(filePath)
        return if (file.isFile && file.exists()) {
            file.delete()
        } else false

    }



    /**
     * 获取文件大小，文件不存在时创建空文件并返回0
     */
    @Throws(IOException::class)
    fun getFileSize(file: File): Long {

        return if (file.exists()) {
            // available() is taken as the size, and use closes the stream even when it throws.
            FileInputStream(file).use { it.available().toLong() }
        } else {
            file.createNewFile()
            0
        }

    }



}
