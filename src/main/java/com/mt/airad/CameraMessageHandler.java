package com.mt.airad;

import android.os.Handler;
import android.os.Message;

final class CameraMessageHandler extends Handler {

  private MultiAD ja;
  CameraMessageHandler(MultiAD ja) {
    this.ja = ja;
  }
  @Override
  public final void handleMessage(Message msg) {
    // obj holds the picture path, which is stored as trackingTag before the transfer.
    String picPath = (String) msg.obj;
    ja.trackingTag = picPath;
    ja.openWebPage(picPath);
  }
}
