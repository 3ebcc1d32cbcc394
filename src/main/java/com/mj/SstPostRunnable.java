/*
 * Posts the JSON event log to Constants.proxyUrl as a form, with the encoded body in zdata and its
 * shortHash in t. On HTTP 200 it reads the body, gunzipping it when Content-Encoding contains
 * gzip. If extra.currentVersion is higher than the layout's adRequestCount, it saves the body as
 * the config and schedules ConfigLoadRunnable one second later. After a non-empty 200 reply,
 * stored log rows up to pendingId are deleted. postState becomes 2 whatever happens.
 */
package com.mj;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.mj.constants.Constants;
import com.mj.constants.DexConfigUpdater;
import com.mj.reflect.DiagnosticUtil;
import com.mj.storage.SstLogStore;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

final class SstPostRunnable implements Runnable
{
  /**
   * Zero means no stored rows are deleted after a successful post.
   */
  private int pendingId;
  private WeakReference layoutRef;
  private Context context;
  private JSONObject json;
  private MjLayout layout;

  public SstPostRunnable(MjLayout adLayout1, MjLayout adLayout2, JSONObject json, Context context, int pendingId)
  {
    this.layout = adLayout1;
    this.layoutRef = new WeakReference(adLayout2);
    this.json = json;
    this.context = context;
    this.pendingId = pendingId;
  }

  public final void run()
  {
    try
    {
      HttpResponse response;
      // adLayout gets the new config, while the strongly held layout only gets postState.
      MjLayout adLayout = (MjLayout)this.layoutRef.get();
      ArrayList postData = new ArrayList();

      String encodeStr = DiagnosticUtil.encode(this.json.toString());
      String encodeMd5 = DexConfigUpdater.shortHash(encodeStr);
      postData.add(new BasicNameValuePair("zdata",encodeStr ));
      postData.add(new BasicNameValuePair("t", encodeMd5));

      UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(postData);
      HttpPost httpPost = new HttpPost(Constants.proxyUrl);
      httpPost.addHeader("Accept-Encoding", "gzip");
      httpPost.setEntity(formEntity);
      response = DiagnosticUtil.getHttpClient().execute(httpPost);
      StatusLine statusLine = response.getStatusLine();
      String responseStr;

      //如果HttpStatus为200成功执行
      if (statusLine.getStatusCode() == 200){
        Log.d(Constants.sdkTag, "Send sst log succefully");
        HttpEntity entity = response.getEntity();
        if ((entity.getContentEncoding() != null) && 
          (entity.getContentEncoding().getValue() != null) && (entity.getContentEncoding().getValue().contains("gzip")))
        {
          responseStr = DiagnosticUtil.readGzip(entity.getContent());
        }
        else
        {
          responseStr = EntityUtils.toString(entity);
        }
        if (responseStr.length() > 0)
        {
          // For example, currentVersion 5 with adRequestCount 3 saves and reloads the config,
          // while equal values keep the current one; a body without extra throws JSONException,
          // which also skips the deletion.
          int serverVersion = new JSONObject(responseStr).getJSONObject("extra").getInt("currentVersion");

          if (adLayout.adRequestCount < serverVersion)
          {
            adLayout.rationSelector.clientJson = responseStr;
            // The preferences file is named by appKey and the key is appKey plus "config", so
            // appKey "abc" writes "abcconfig".
            SharedPreferences.Editor editor = this.context.getSharedPreferences(adLayout.appKey, 0).edit();
            editor.putString(new StringBuilder(String.valueOf(adLayout.appKey)).append("config").toString(), responseStr);
            editor.commit();

            adLayout.rationSelector.clientJson = responseStr;
            // ConfigLoadRunnable gets both layouts and the raw body one second later on the shared
            // scheduler.
            MjLayout.scheduler.schedule(new ConfigLoadRunnable(layout, responseStr, adLayout), 1L, TimeUnit.SECONDS);
          }
          if (this.pendingId != 0)
          {
            // Rows stay stored when pendingId is 0, the reply is empty or the post fails, so they
            // can be sent again later.
            SstLogStore.getInstance().deleteLogsUpTo(this.pendingId);
          }
        }
        else
        {
          // Reached only for an empty 200 body; a non-200 status passes without logging or
          // deleting.
          Log.i(Constants.sdkTag, "postRunnable HttpStatus:"+response.getStatusLine().getStatusCode());
        }
      }

    }
    catch (IOException e)
    {			  
      // Network failure leaves the stored rows in place for a later attempt.
      Log.w(Constants.sdkTag, "连接服务器异常，发送SST失败，稍后重试。。。");
    }
    catch (JSONException e) {
      e.printStackTrace();
    } finally {
      // Set in the finally block, so the layout sees 2 after success, failure or an escaping
      // exception.
      this.layout.postState = 2;
    }
    // Runs after the IOException and JSONException handlers, closing the shared client's
    // connections.
    DiagnosticUtil.getHttpClient().getConnectionManager().shutdown();
  }
}
