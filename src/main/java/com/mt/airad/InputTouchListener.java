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
    int type = ja.adState.getInputType();

    ja.adState.setInputType(InputType.TYPE_NULL);

    ja.adState.onTouchEvent(event);

    ja.adState.setInputType(type);

    return true;
  }

}
