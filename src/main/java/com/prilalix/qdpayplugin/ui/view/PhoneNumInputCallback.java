/*
 * Writes the keyboard's resulting text into the phone field and puts the cursor at its end. The
 * keyboard passes the whole text for a digit or a backspace, so both handlers do the same thing.
 */
package com.prilalix.qdpayplugin.ui.view;

import com.prilalix.qdpayplugin.ui.KeyboardListener;

class PhoneNumInputCallback
  implements KeyboardListener
{
  final PhoneNumInputView page;

  PhoneNumInputCallback(PhoneNumInputView paramPhoneNumInputView)
  {
    this.page = paramPhoneNumInputView;
  }

  @Override
  public void onDigitInput(String paramString)
  {
    this.page.phoneInput.setText(paramString);
    this.page.phoneInput.setSelection(paramString.length());
  }

  @Override
  public void onBackspace(String paramString)
  {
    this.page.phoneInput.setText(paramString);
    this.page.phoneInput.setSelection(paramString.length());
  }
}
