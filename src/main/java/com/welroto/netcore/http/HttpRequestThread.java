/*
 * A one-shot thread that fetches the last-request URL, checks the reply and reports to a
 * RequestBuilder.RequestCallback on the activity's UI thread. A non-empty reply that ParserJson
 * accepts goes to onAnswerGetSucceeded. Otherwise onAnswerGetFailed receives code 0 for a null or
 * empty answer and code 1 for anything else.
 */
package com.welroto.netcore.http;

import android.app.Activity;
import android.util.Log;

import com.welroto.model.enums.RequestType;
import com.welroto.controller.parser.ParserJson;
import com.welroto.core.UrlBuilder;
import com.welroto.persistence.preferences.PreferencesManager;

public class HttpRequestThread extends Thread{
	
	private String url;	
	Activity activity;
	RequestBuilder.RequestCallback callback;
	public RequestType requestType; 	
		
	/**
	 * The callback is cast here, so an object that does not implement RequestCallback fails at
	 * construction with ClassCastException.
	 */
	public HttpRequestThread(Activity activity, Object callback){
		this.callback = (RequestBuilder.RequestCallback) callback;
		this.activity = activity;
	}
	
	
	/**
	 * A Thread can run only once, so the state check makes any later call only update url and
	 * requestType without starting anything. Nothing starts while activity is null.
	 */
	public void startCheckActiveRequest(boolean checkAuth){		
		requestType = RequestType.SEND_TYPE_CHECK_ACTIV_REQUEST;
		if(activity != null){
			url = UrlBuilder.lastRequestUrl(checkAuth);		
			if (this.getState() == State.NEW){
				start();
			}
					
		}
	}	
	public void notifyFailed(final int code){
		activity.runOnUiThread(new Runnable(){

			@Override
			public void run() {
				Log.v("EERR",code + " " + requestType.toString());
				callback.onAnswerGetFailed(requestType, code);
			}
			
		});
		
	}
	
	public void notifySucceeded(final String answer){
		activity.runOnUiThread(new Runnable(){

			@Override
			public void run() {
				
				callback.onAnswerGetSucceeded(answer, requestType);
			}
			
		});
		
	
	}
	
	@Override
	public void run() {
		String answer = HttpHelper.fetchString(url, PreferencesManager.getInstance().hasServerAddresses());
		
		if(answer == null || answer.isEmpty()){
			notifyFailed(0);
		}else{
			
			if(ParserJson.isValidJson(answer)){
				notifySucceeded(answer);
			}
			else{
				notifyFailed(1);
			}
		}		
	}	

}
