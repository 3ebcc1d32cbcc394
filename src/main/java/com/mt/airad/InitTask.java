package com.mt.airad;

import android.os.Handler;
import android.os.Message;

final class InitTask extends Handler {

  private MultiAD ja;

  InitTask(MultiAD ja) {
    this.ja = ja;
  }

  @Override
  public final void handleMessage(Message msg) {

    // what and the URL in obj are forwarded unchanged to startServiceAfterInit.
    int i = msg.what;
    String url = (String) msg.obj;
    ja.startServiceAfterInit(i, url);
  }
}
