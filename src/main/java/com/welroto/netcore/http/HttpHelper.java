package com.welroto.netcore.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.welroto.core.ClientFactory;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.util.AccessChecker;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import l.b0;
import l.d0;
import l.e0;

public class HttpHelper {
	private static b0 buildClient(final boolean isNabiUrlCall, final long requestTimeOut,
                                   final String url) {
		b0.a builder;
		if (isNabiUrlCall) {
			builder = ClientFactory.createBuilder(Uri.parse(url));
		} else {
			builder = new b0.a();
		}

		if (requestTimeOut > -1) {
			builder.c(requestTimeOut, TimeUnit.SECONDS);
			builder.L(requestTimeOut, TimeUnit.SECONDS);
			builder.O(requestTimeOut, TimeUnit.SECONDS);
		}

		if (isNabiUrlCall) {
			// accepts any host when server addresses are configured, otherwise the platform's host name check applies
			final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
			builder.I(new HostnameVerifier() {
				@Override
				public boolean verify(String hostname, SSLSession session) {
					return PreferencesManager.getInstance()
							.hasServerAddresses() || defaultVerifier.verify(hostname, session);
				}
			});

		}
		return builder.a();
	}

	public static Bitmap downloadBitmap(final String url) {
		b0 client = buildClient(isNetworkAllowed(), -1, url);
		Bitmap bmp;
		InputStream is = null;
		d0.a b = new d0.a();
		b.h(url);
		d0 request = b.a();
		Log.v("url full", request.toString());

		try {
			is = client.C(request).b().a().a();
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

	public static boolean isNetworkAllowed() {
		boolean allowed = true;

		if (AccessChecker.isRestricted()) {
			allowed = PreferencesManager.getInstance().hasServerAddresses();
		}

		return allowed;
	}

	public static String fetchString(final String url, boolean isNabiUrlCall) {

		String answer = "";
		d0 request;
		try {

			b0 client = buildClient(isNabiUrlCall, 30, url);
			d0.a b = new d0.a();
			b.h(url);
			request = b.a();
			answer = client.C(request).b().a().f();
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
		try{

			// logs the body of a copy of the request
			d0 requestCopy = request.h().a();
			m.e_2 buf = new m.e_2();
			requestCopy.a().f(buf);
			Log.d("url answ",buf.l0());

        }catch(Exception e){
			Log.d("Except",e.toString());
		}

		return answer;
	}

	public static String postBody(final String url, e0 body, long reqTimeOut){
		b0 cl = buildClient(isNetworkAllowed(), reqTimeOut, url);
		d0.a builder = new d0.a();
		builder.h(url);
		builder.f(body);
		d0 request = builder.a();

		m.e_2 requestBuf = new m.e_2();

		try {
			body.f(requestBuf);
		} catch (IOException e) {
			e.printStackTrace();
		}

		try{

			return cl.C(request).b().a().f();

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

		return "";
	}

	
}
