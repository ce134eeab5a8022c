/*
 * Static helpers that run blocking OkHttp calls and turn the reply into a value. downloadBitmap
 * decodes an image from a GET, fetchString returns a GET body as text, and postBody sends a
 * request body and returns the reply text. Each call builds a fresh client through buildClient,
 * which picks the builder source and the timeouts for that call. An unknown host, a refused
 * connection or a timeout becomes the marker string "inetErrorException", and other failures
 * become an empty string, so callers tell the two kinds apart by value rather than by exception.
 */
package com.welroto.netcore.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.welroto.core.HttpClientFactory;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.util.AccessChecker;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpHelper {
	/**
	 * When isNabiUrlCall is true the builder comes from HttpClientFactory for the parsed URL;
	 * otherwise a plain OkHttp builder is used. A timeout of -1 or lower keeps OkHttp's defaults,
	 * and any other value sets connect, read and write each to that many seconds, so 30 gives 30
	 * seconds per phase.
	 */
	private static OkHttpClient buildClient(final boolean isNabiUrlCall, final long requestTimeOut,
                                   final String url) {
		OkHttpClient.Builder builder;
		if (isNabiUrlCall) {
			builder = HttpClientFactory.createBuilder(Uri.parse(url));
		} else {
			builder = new OkHttpClient.Builder();
		}

		if (requestTimeOut > -1) {
			builder.connectTimeout(requestTimeOut, TimeUnit.SECONDS);
			builder.readTimeout(requestTimeOut, TimeUnit.SECONDS);
			builder.writeTimeout(requestTimeOut, TimeUnit.SECONDS);
		}

		if (isNabiUrlCall) {
			// the platform's host name check applies
			builder.hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());

		}
		return builder.build();
	}

	/**
	 * Blocks the calling thread. If the call throws, is stays null and BitmapFactory.decodeStream
	 * returns null, so a failed or undecodable download yields null.
	 */
	public static Bitmap downloadBitmap(final String url) {
		// Passes -1, so this call keeps the default timeouts.
		OkHttpClient client = buildClient(isNetworkAllowed(), -1, url);
		Bitmap bmp;
		InputStream is = null;
		Request.Builder b = new Request.Builder();
		b.url(url);
		Request request = b.build();
		Log.v("url full", request.toString());

		try {
			is = client.newCall(request).execute().body().byteStream();
		} catch (IOException e) {
			e.printStackTrace();
		}

		bmp = BitmapFactory.decodeStream(is);
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return bmp;
	}

	/**
	 * Returns true unless AccessChecker reports restricted mode; in that mode the result is
	 * whether preferences hold server addresses.
	 */
	public static boolean isNetworkAllowed() {
		boolean allowed = true;

		if (AccessChecker.isRestricted()) {
			allowed = PreferencesManager.getInstance().hasServerAddresses();
		}

		return allowed;
	}

	/**
	 * Uses 30-second timeouts. The three connection exceptions return the marker, and any other
	 * exception returns whatever answer holds at that point, which is the empty string unless the
	 * body was already read.
	 */
	public static String fetchString(final String url, boolean isNabiUrlCall) {

		String answer = "";
		Request request;
		try {

			OkHttpClient client = buildClient(isNabiUrlCall, 30, url);
			Request.Builder b = new Request.Builder();
			b.url(url);
			request = b.build();
			answer = client.newCall(request).execute().body().string();
			Log.d("url answ", answer);
		} catch(UnknownHostException e){
			Log.d("Except net connection",e.toString());
			return "inetErrorException";
		}
		catch(ConnectException e){
			Log.d("Except net connection",e.toString());
			return "inetErrorException";
		}
		catch(SocketTimeoutException e){
			Log.d("Except net connection",e.toString());
			return "inetErrorException";
		}
		catch (IOException e) {
			Log.d("Except post",e.toString());
			return answer;
		} catch (Exception e1) {
			Log.d("Except downloading url",e1.toString());
			return answer;
		}
		// The logging step is wrapped on its own, so a failure here never changes the returned
		// answer.
		try{

			// logs the body of a copy of the request
			Request requestCopy = request.newBuilder().build();
			okio.Buffer buf = new okio.Buffer();
			requestCopy.body().writeTo(buf);
			Log.d("url answ",buf.readUtf8());

        }catch(Exception e){
			Log.d("Except",e.toString());
		}

		return answer;
	}

	/**
	 * reqTimeOut is in seconds, and -1 keeps the defaults. The client kind again follows
	 * isNetworkAllowed, as in downloadBitmap.
	 */
	public static String postBody(final String url, RequestBody body, long reqTimeOut){
		OkHttpClient cl = buildClient(isNetworkAllowed(), reqTimeOut, url);
		Request.Builder builder = new Request.Builder();
		builder.url(url);
		builder.post(body);
		Request request = builder.build();

		okio.Buffer requestBuf = new okio.Buffer();

		// A failure while copying the body is only printed, and the post still goes ahead.
		try {
			body.writeTo(requestBuf);
		} catch (IOException e) {
			e.printStackTrace();
		}

		try{

			return cl.newCall(request).execute().body().string();

		}
		catch(UnknownHostException e){
			Log.d("Except net connection",e.toString());
			return "inetErrorException";
		}
		catch(ConnectException e){
			Log.d("Except net connection",e.toString());
			return "inetErrorException";
		}
		catch(SocketTimeoutException e){
			Log.d("Except net connection",e.toString());
			return "inetErrorException";
		}
		catch (IOException e) {
			Log.d("Except post",e.toString());
		} catch (Exception e1) {
			Log.d("Except downloading url",e1.toString());
		}

		// Reached only after an IOException other than the three connection types, or after any
		// other exception.
		return "";
	}

	
}
