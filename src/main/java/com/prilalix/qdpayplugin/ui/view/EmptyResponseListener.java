package com.prilalix.qdpayplugin.ui.view;

import com.prilalix.http.Response;
import com.prilalix.http.ResponseListener;

/**
 * Upload results are ignored. Only a timeout, through onTimeout, leads to a resend.
 */
class EmptyResponseListener
  implements ResponseListener
{
  final PhoneNumInputView page;

  EmptyResponseListener(PhoneNumInputView paramPhoneNumInputView)
  {
    this.page = paramPhoneNumInputView;
  }

  @Override
  public void onResult(Response paramResponse)
  {
  }
}
