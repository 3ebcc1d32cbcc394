package com.mt.airad;

import android.content.Context;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

final class AdTracker{

    private static AdTracker instance = null;
    private static Context appContext = null;

    private RecordBuilder builder = new RecordBuilder();
    RecordCache buffer          = new RecordCache();
    DataCollector uploader;
    
    boolean started = false;
    boolean initialUploadPending = true;
    private Timer timer;

    protected static AdTracker getInstance() {
        if (instance == null) {
            instance = new AdTracker();
        }
        return instance;
    }
    private AdTracker(){}

	private static String appendParam(String source, String param, String value) {
		if (value==null || value.equals(""))
			return source;
		if (source.equals("")) {
			source += param + "=" + value ;
		} else{
			// parameters are separated by the \u0005 control character
			source += new String(new char[] { '\u0005' }) + param + "=" + value;
		}
		return source;
	}
    protected static  void init(Context appContext_) {
        appContext = appContext_;
    }

    protected static boolean isInitialized(){
        return appContext != null ;
    }
    protected static void release(){
        if (AdTracker.instance != null) {
         		AdTracker.instance.cancelTimer();
         		appContext = null;
         		AdTracker.instance = null;
         }
    }

     private void cancelTimer(){
         if (timer!=null){
                 timer.cancel();
                 timer = null;
         }
     }
    void uploadBuffer(){
    	String result = buffer.loadRecords();
    	AdLog.logDebug("Count: " + result.length());
        if (result == null || result.length() == 0) {
            return;
        }
        byte[] gzipData = CompressionUtil.compressGzip(result.getBytes());
        AdLog.logDebug("gzip-Count: " +new String(gzipData).length());
        if (uploader == null) {
            uploader = new DataCollector();
        }
        uploader.report(result.replace("\n", ""));
    }
    
    private static boolean canRecord(){
    	return AdState.enabled && (appContext != null );
    }

	protected final void recordDetail(String datas){
		if (canRecord()){
			buffer.saveRecord(builder.buildRecord(appContext, "4",datas));
		}
	}


	protected final void recordAdUrlEvent(String action,String adid,String aduid,String event,String url){
		if (!canRecord())
			return;
		AdLog.logDebug("Action:" + action + " , " +"Event:" + event);
		String data = "";
		data = appendParam(data,"aduid",aduid);
		data = appendParam(data,"adid",adid);
		data = appendParam(data,"event",event);
		if (!url.equals("")){
			JSONObject _url = new JSONObject();
			try{
				_url.put("url", url);
			}catch (JSONException e){
				AdLog.logException("recordADDataURL",e);
			}
			data = appendParam(data,"p",_url.toString());
		}
		buffer.saveRecord(builder.buildRecord(appContext, action, data.toString()));
	}


	protected final void recordSummary(String datas){
		if (canRecord())
			buffer.saveRecord(builder.buildRecord(appContext, "5",datas));
	}

	protected final void recordAdActionEvent(String action,String adid,String aduid,String event,String actionTag){
		if (!canRecord())
			return;
		AdLog.logDebug("Action:" + action + " , " +"Event:" + event);
		String data = "";
		data = appendParam(data,"aduid",aduid);
		data = appendParam(data,"adid",adid);
		data = appendParam(data,"event",event);
		if (!actionTag.equals("")){
			JSONObject other = new JSONObject();
			try{
				other.put("actionTag", actionTag);
			}catch (JSONException e){
				AdLog.logException("recordADDataOTHER" ,e);
			}
			data = appendParam(data,"p",other.toString());
		}
		buffer.saveRecord(builder.buildRecord(appContext, action, data));
	}

	
	 protected final void startTimer() {
		 if (timer==null){
         	 timer = new Timer();
         }
		 timer.schedule(new ReportTimerTask(this), 5000,100000);
	 }

    protected final void recordStart(){
    	if(canRecord())
    		buffer.saveRecord(builder.buildRecord (appContext,"1"));
    }
    protected final void recordStop(){
    	if(canRecord())
    		buffer.saveRecord(builder.buildRecord (appContext,"2"));
    }

}
