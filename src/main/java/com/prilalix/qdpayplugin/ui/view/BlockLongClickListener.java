/*
 * Consumes every long press on the phone number field by returning true, so no default long-press
 * action runs.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.view.View;

class BlockLongClickListener
  implements View.OnLongClickListener
{
  final PhoneNumInputView page;

  BlockLongClickListener(PhoneNumInputView paramPhoneNumInputView)
  {
    this.page = paramPhoneNumInputView;
  }

  @Override
  public boolean onLongClick(View paramView)
  {
    return true;
  }
}
