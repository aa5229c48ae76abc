/*
 * PanelListener that only holds its ButtonBarView and adds no behaviour.
 */
package com.prilalix.qdpayplugin.ui.view;

class NoopViewListener implements PanelListener {
    final ButtonBarView owner;
    NoopViewListener(ButtonBarView buttonBarView) {
        this.owner = buttonBarView;
    }
}
