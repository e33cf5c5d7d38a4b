package com.zenmelia.wq.view.searchbox.custom;

/**
 * 搜索点击事件回调
 *
 */

public interface IOnSearchClickListener {

    /**
     * 如果需要将搜索文字返回到搜索界面显示，需要将searText文字返回
     * @param searchText
     */
    void OnSearchClick(String searchText);
}
