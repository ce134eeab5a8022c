/*
 * Runs one HTTP request on an AsyncTask and broadcasts its outcome to RequestObserver instances.
 * start, startRequest and executeWithBody send onStarted, set inProgress, and then either run the
 * task or, without a connection, report failure at once. Image types download a bitmap and save it
 * under a fixed file name; the update-tariff type and a listed group of send types post a body
 * through HttpHelper.postBody; every other type does a GET through fetchString. On completion, a
 * non-empty JSON answer is stored and onSucceeded is sent. Otherwise resultCode is set and
 * onDetached is sent, except that image types always get onSucceeded.
 */
package com.welroto.netcore.http;

import android.database.Observable;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.welroto.model.enums.RequestType;
import com.welroto.controller.parser.ParserJson;
import com.welroto.photo.AppUtils;
import com.welroto.util.ConnectionUtils;

import okhttp3.RequestBody;

public class NetworkRequest {
	/**
	 * Uses Android's Observable, which throws IllegalStateException when an observer is registered
	 * twice or unregistered without having been registered.
	 */
	private final RequestObservable observable = new RequestObservable();
	private RequestTask task;
	
	/**
	 * Blocks a second start while a task runs. It is cleared on completion, on cancel and when
	 * there is no connection.
	 */
	private boolean inProgress;
	/**
	 * Set once any observer has been added; before that, removeObserver does nothing.
	 */
	private boolean observing;
	public RequestType requestType;	
		
	String url;
	
	/**
	 * Written only on success, before onSucceeded, so observers read it inside that callback.
	 */
	public String answer;
	/**
	 * 0 means no connection or the network marker from HttpHelper; 1 means an empty or non-JSON
	 * answer.
	 */
	public int resultCode;
	
	
	private class RequestObservable extends Observable<RequestObserver> {
		public void notifyDetached() {
			// Backwards, as observers remove themselves while they are told.
			for (int i = mObservers.size() - 1; i >= 0; i--) {
				mObservers.get(i).onDetached(NetworkRequest.this);
			}
		}

		public void notifyStarted() {
			// Backwards, as observers remove themselves while they are told.
			for (int i = mObservers.size() - 1; i >= 0; i--) {
				mObservers.get(i).onStarted(NetworkRequest.this);
			}
		}

		public void notifySucceeded() {
			// Backwards, as observers remove themselves while they are told.
			for (int i = mObservers.size() - 1; i >= 0; i--) {
				mObservers.get(i).onSucceeded(NetworkRequest.this);
			}
		}
	}

	public interface RequestObserver {
		public void onSucceeded(NetworkRequest request);

		public void onStarted(NetworkRequest request);

		public void onDetached(NetworkRequest request);
	}
	
	public NetworkRequest(String url, RequestType type){
		this.url = url;
		this.requestType = type;
	}
	
	/**
	 * An observer added while the request runs gets onStarted right away, so it does not miss the
	 * start.
	 */
	public void addObserver(NetworkRequest.RequestObserver observer) {
		observable.registerObserver(observer);
		this.observing = true;
		if (inProgress) {
			observer.onStarted(this);
		}
	}
	
	/**
	 * A new RequestTask is built on every start, because an AsyncTask can execute only once.
	 */
	public void start() {
		if (inProgress) {
			return;
		}

		observable.notifyStarted();
		inProgress = true;
		
		this.task = new RequestTask(url);
		
		if(ConnectionUtils.isNetworkAvailable()){
			task.execute();
		}else{
			handleNoConnection();
		}
		
		
	}
	
	/**
	 * The body is used only by types routed to sendWithTimeout; GET types ignore it.
	 */
	public void executeWithBody(RequestBody body){
		if (inProgress) {
			return;
		}

		observable.notifyStarted();
		inProgress = true;

		this.task = new RequestTask(url, body);

        if(ConnectionUtils.isNetworkAvailable()){
			task.execute();
		}else{
			handleNoConnection();
		}
	}
	
	public void startRequest() {

		if (inProgress) {
			return;
		}

		observable.notifyStarted();
		inProgress = true;

		this.task = new RequestTask(url);

		if (ConnectionUtils.isNetworkAvailable()) {
			task.execute();
		} else {
			handleNoConnection();
		}
	}

	/**
	 * Uses the same resultCode as the network marker, so observers can handle both in the same
	 * way.
	 */
	private void handleNoConnection() {

		inProgress = false;
		resultCode = 0;
		observable.notifyDetached();

		Log.v("ERROR", "NO INET CONNECTION");

	}
	
	/**
	 * Per AsyncTask, a cancelled task skips onPostExecute, so observers are not told of the
	 * outcome. Clearing inProgress lets the request be started again.
	 */
	public void cancel() {
		if (inProgress) {
			if(task != null)
			task.cancel(true);
			inProgress = false;
		}
	}
	
	/**
	 * An IllegalStateException for an unknown observer is swallowed.
	 */
	public void removeObserver(NetworkRequest.RequestObserver observer) {
		if (observing) {
			try {
				observable.unregisterObserver(observer);
			} catch (IllegalStateException e) {
				// Observer was not registered.
			}
		}
	}
	
	
	private class RequestTask extends AsyncTask<Void, Void, String> {

		protected String url;
		RequestBody body;
		
		RequestTask(String url) {
			this.url = url;
		}

		RequestTask(String url, RequestBody body) {
			this.url = url;
			this.body = body;
		}

		@Override
		protected String doInBackground(Void... params) {
			// Image types leave response null, which onPostExecute treats as the image branch.
			String response = null;
			if (requestType == RequestType.GET_IMAGE_FILE ||
					requestType == RequestType.GET_IMAGE_LICENSE ||
					requestType == RequestType.GET_IMAGE_TAXI_LICENSE ||
					requestType == RequestType.GET_IMAGE_CAR_PHOTO) {
                Bitmap bmp = HttpHelper.downloadBitmap(this.url);
                if(bmp != null){
                    if(NetworkRequest.this.requestType == RequestType.GET_IMAGE_FILE){
                        AppUtils.saveBitmap(bmp, "profileIglow.jpg", false);
                    }else if(NetworkRequest.this.requestType == RequestType.GET_IMAGE_LICENSE){
                        AppUtils.saveBitmap(bmp, "licenceIglow.jpg", false);
                    }else if(NetworkRequest.this.requestType == RequestType.GET_IMAGE_TAXI_LICENSE){
                        AppUtils.saveBitmap(bmp, "licenceTaxiIglow.jpg", false);
                    }else if(NetworkRequest.this.requestType == RequestType.GET_IMAGE_CAR_PHOTO){
                        AppUtils.saveBitmap(bmp, "carPhoto.jpg", false);
                    }
                }

			} else if (requestType ==  RequestType.SEND_TYPE_UPDATE_TARIFF){
				// 30 means the connect, read and write timeouts are each 30 seconds.
				response = sendWithTimeout(30L);
			} else if (requestType ==  RequestType.SEND_TYPE_UPDATE_DATA ||
					requestType ==  RequestType.SEND_TYPE_REGISTRATION ||
					requestType ==  RequestType.UPDATE_WANT_PAYMENT ||
					requestType ==  RequestType.UPDATE_WANT_DESIGNATED ||
					requestType ==  RequestType.CLOSE_REQUEST_WITH_SIGN ||
					requestType ==  RequestType.SEND_SHARE_MANY_LINK){
				// Uploads get 500 seconds for each of connect, read and write.
				response = sendWithTimeout(500L);
			} else {
				response = HttpHelper.fetchString(this.url, HttpHelper.isNetworkAllowed());
			}
			
			return response;
		}
		
		@Override
		protected void onPostExecute(String result) {
			inProgress = false;
			
			if (!(requestType == RequestType.GET_IMAGE_FILE ||
					requestType == RequestType.GET_IMAGE_LICENSE ||
					requestType == RequestType.GET_IMAGE_TAXI_LICENSE ||
					requestType == RequestType.GET_IMAGE_CAR_PHOTO)) {
				Log.v("send wtf", requestType.toString() + " " + result);
			}

			// An image request reaches here with a null result, so it always falls through to the
			// else branch.
			if (result != null && !result.isEmpty() && ParserJson.isValidJson(result)) {

				NetworkRequest.this.answer = result;
				Log.v("send ok", "ok");

                NetworkRequest.this.observable.notifySucceeded();

			} else {
					if (!(requestType == RequestType.GET_IMAGE_FILE ||
							requestType == RequestType.GET_IMAGE_LICENSE ||
							requestType == RequestType.GET_IMAGE_TAXI_LICENSE ||
							requestType == RequestType.GET_IMAGE_CAR_PHOTO)) {

						// The marker gives code 0 and any other failure gives 1; for example, an
						// empty reply yields resultCode 1 and then onDetached.
						if ("inetErrorException".equals(result)) {
							NetworkRequest.this.resultCode = 0;
						} else {
							NetworkRequest.this.resultCode = 1;
						}
						NetworkRequest.this.observable.notifyDetached();
					}
				if (requestType == RequestType.GET_IMAGE_FILE ||
						requestType == RequestType.GET_IMAGE_LICENSE ||
						requestType == RequestType.GET_IMAGE_TAXI_LICENSE ||
						requestType == RequestType.GET_IMAGE_CAR_PHOTO) {
					Log.v("send ok", "ok");
					NetworkRequest.this.observable.notifySucceeded();
				}

			}
		}

		protected String sendWithTimeout(long timeOutSeconds){
			return HttpHelper.postBody(this.url, this.body, timeOutSeconds);
		}
			
	}
}
