/*
 * On a tap, rewrites the phone field with its own text and moves the cursor to the end, so input
 * from the custom keyboard always appends.
 */
package com.prilalix.qdpayplugin.ui.view;

import android.view.View;

class PhoneNumClickListener
  implements View.OnClickListener
{
  final PhoneNumInputView page;

  PhoneNumClickListener(PhoneNumInputView paramPhoneNumInputView)
  {
    this.page = paramPhoneNumInputView;
  }

  @Override
  public void onClick(View paramView)
  {
    String str = this.page.phoneInput.getText().toString();
    this.page.phoneInput.setText(str);
    this.page.phoneInput.setSelection(str.length());
  }
}
