/*
 * Lets a tap on the help text flip the checkbox. setChecked triggers CheckChangeListener, which
 * updates creditCardChecked and the phone field.
 */
package com.prilalix.qdpayplugin.ui.view.repayment;

import android.view.View;

class ToggleCheckListener implements View.OnClickListener
{
 final  BankListView owner;
  
  ToggleCheckListener(BankListView paramBankListView)
  {
    this.owner = paramBankListView;
  }
  
  @Override
  public void onClick(View paramView)
  {
    if (this.owner.creditCardChecked)
    	this.owner.checkBox.setChecked(false);
    else
    	this.owner.checkBox.setChecked(true);
  }
}
