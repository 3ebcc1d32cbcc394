package com.mt.airad;

import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;

final class InputTouchListener implements View.OnTouchListener {

  private WebPageView ja;

  InputTouchListener(WebPageView ja) {
    this.ja = ja;
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event) {

    // The input type is cleared while the touch is handled, then restored. Returning true consumes
    // the event.
    int type = ja.addressField.getInputType();

    ja.addressField.setInputType(InputType.TYPE_NULL);

    ja.addressField.onTouchEvent(event);

    ja.addressField.setInputType(type);

    return true;
  }

}
