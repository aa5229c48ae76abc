/*
 * Forwards a click to whatever listener the NavigationBar holds in clickListener, reading it at
 * click time rather than when the forwarder was created.
 */
package com.prilalix.qdpayplugin.ui;

import android.view.View;

class NavBarClickListener implements View.OnClickListener
  {
      final NavigationBar navBar;
    
      NavBarClickListener(NavigationBar navigationbar)
      {
          navBar = navigationbar;
      }

      @Override
      public void onClick(View view)
      {
          navBar.clickListener.onClick(view);
      }
  }
