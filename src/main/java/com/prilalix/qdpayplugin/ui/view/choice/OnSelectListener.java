package com.prilalix.qdpayplugin.ui.view.choice;

import com.prilalix.form.Credentials;

/**
 * 选择行为监听器
 */
public interface OnSelectListener {
    /**
     * 选择一项的回调函数
     *
     * @param item  被选中的项目
     * @param index 该项目在列表中的索引
     */
    void onSelect(Credentials item, int index);
}
