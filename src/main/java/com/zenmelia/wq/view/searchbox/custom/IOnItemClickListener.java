package com.zenmelia.wq.view.searchbox.custom;

/**
 * item点击接口
 *
 */
public interface IOnItemClickListener {

    /**
     * item点击回调接口
     * @param text item的文字
     */
    void onItemClick(String text);

    /**
     * delete按钮点击回调接口
     * @param text item文字
     */
    void onItemDeleteClick(String text);
}
