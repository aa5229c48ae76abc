package com.prilalix.qdpayplugin.ui.view;

/**
 * 输入面板的事件监听器接口。
 * 
 */
public interface PanelListener {
}
