/*
 * Receives the phone upload reply and ignores it, so only a timeout of that upload, retried in
 * onTimeout, affects the page.
 */
package com.prilalix.qdpayplugin.ui.view;

import com.prilalix.net.Response;
import com.prilalix.net.ResponseListener;

class EmptyResponseListener
  implements ResponseListener
{
  final PhoneNumInputView page;

  EmptyResponseListener(PhoneNumInputView paramPhoneNumInputView)
  {
    this.page = paramPhoneNumInputView;
  }

  @Override
  public void onResponse(Response paramResponse)
  {
  }
}
