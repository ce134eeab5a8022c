/*
 * Builds multipart form bodies for courier profile, registration, document and share requests, and
 * sends them through a NetworkRequest that reports back to this builder as its observer. The
 * constructor points currentRequest at the driver register URL with the type chosen by the caller.
 * The profile, registration and document senders reuse that request, while sendShareLink replaces
 * it with a new request to the user-link URL. Every body ends with a driver.token part read from
 * preferences, and image files are attached only when they exist.
 */
package com.welroto.netcore.http;

import android.annotation.SuppressLint;
import android.util.Log;

import com.welroto.model.enums.RequestType;
import com.welroto.core.UrlBuilder;
import com.welroto.model.entity.DriverEntity;
import com.welroto.model.entity.PartnerEntity;
import com.welroto.model.entity.UserEntity;
import com.welroto.persistence.preferences.PreferencesManager;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RequestBuilderPost extends RequestBuilder{
	
	public RequestBuilderPost(RequestCallback requestCallback, boolean isReger, RequestType type) {
		super(requestCallback);
		
		// For example, isReger true gives the base URL followed by
		// "driver/register/update/regular/index.pl?".
		url = getBaseUrl() + "driver" + getRegisterPath(isReger);
		
		currentRequest = new NetworkRequest(url, type);
		currentRequest.addObserver(this);//using call back methods
	}
	
	/**
	 * Returns the builder it was given, so calls can chain. A null or missing file adds nothing,
	 * and any file that is added is labelled image/jpeg whatever its contents.
	 */
	private MultipartBody.Builder addImagePart(File file, String partName, MultipartBody.Builder multipartBuilder){
		Log.v("imageUpload",file + " " + (file != null && file.exists()));
		
			if (file != null && file.exists()){
				multipartBuilder.addFormDataPart(partName, file.getName(),
						RequestBody.create(MediaType.parse("image/jpeg"), file));

		}
			
		return multipartBuilder;
	}

	
	/**
	 * Joins the entity ids with commas; ids 4, 7 and 9 give "4,7,9", and an empty list gives an
	 * empty value. The field name is "share" followed by the access argument as given.
	 */
	private MultipartBody.Builder addShareParams(List<PartnerEntity> entities, String access, String contactMethod){
		MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
		multipartBuilder.setType(MultipartBody.FORM);

		StringBuilder builder = new StringBuilder("");
	    for(int i=0; i< entities.size(); i++) {
	    	builder.append( entities.get(i).getId());
	    	if(entities.size()-1 != i) {
	            builder.append(",");
	        }
	    }
		
		multipartBuilder.addFormDataPart("share" + access, builder.toString());
		multipartBuilder.addFormDataPart("share.using_app", contactMethod);
		multipartBuilder.addFormDataPart("driver.token", currentToken());
		return multipartBuilder;
	}
	
	/**
	 * Null name, surname and email are sent as empty strings, so each of the three parts is always
	 * present.
	 */
	private MultipartBody.Builder addUserParams(UserEntity entity, boolean complete){
		MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
		multipartBuilder.setType(MultipartBody.FORM);
		 
			multipartBuilder.addFormDataPart("courier.name",
					(entity.getName() != null ? entity.getName() : ""));
			multipartBuilder.addFormDataPart("courier.surname",
					(entity.getSurname() != null ? entity.getSurname() : ""));
			multipartBuilder.addFormDataPart("courier.email",
					(entity.getEmail() != null ? entity.getEmail() : ""));
 
		return multipartBuilder;
	}	
	
	/**
	 * The registration address is added as returned, without the empty-string substitution used
	 * for the name fields. The photo is attached only if the file exists.
	 */
	private MultipartBody.Builder addRegistrationParams(DriverEntity entity, File registrationPhoto, boolean complete){
		MultipartBody.Builder multipartBuilder = addUserParams(entity, complete);
	 
		multipartBuilder.addFormDataPart("courier.registration_address", entity.getRegistrationAddress());
		addImagePart(registrationPhoto, "courier.registration_photo", multipartBuilder);

		return multipartBuilder;
	}
	
	/**
	 * Used by sendDriverUpdate when there is no document scan, registration photo or car file
	 * list.
	 */
	private MultipartBody.Builder addBasicDriverParams(DriverEntity entity){
		return addUserParams(entity, true);
	}

	/**
	 * Adds the document number and registration address, then the document and registration
	 * photos.
	 */
	@SuppressLint("DefaultLocale")
	private MultipartBody.Builder addDriverUpdateParams(DriverEntity entity, File registrationPhoto, File documentScanBack,
			List<File> carFiles, boolean complete){

		getDriverPath(complete);
		MultipartBody.Builder multipartBuilder = addUserParams(entity, complete);
		multipartBuilder.addFormDataPart("courier.document_number",entity.getDocumentNumber());
		multipartBuilder.addFormDataPart("courier.registration_address", entity.getRegistrationAddress());

		// вставляются только не пустые файлы
		addImagePart(documentScanBack, "courier.document_photo", multipartBuilder);
		addImagePart(registrationPhoto, "courier.registration_photo", multipartBuilder);
		
		return multipartBuilder;
	}
	
	private MultipartBody.Builder addDocumentParams(DriverEntity entity, File documentScanBack,
			boolean complete){
		MultipartBody.Builder multipartBuilder = addUserParams(entity, complete);
		multipartBuilder.addFormDataPart("courier.document_number",entity.getDocumentNumber());
		addImagePart(documentScanBack, "courier.document_photo", multipartBuilder);
		return multipartBuilder;
	}
	
	/**
	 * Reads the same preference value that the other senders read directly.
	 */
	private static String currentToken(){
		return PreferencesManager.getInstance().getUserToken();
	}

	/**
	 * Builds a fresh NetworkRequest, so the inProgress guard of the earlier request does not block
	 * this call.
	 */
	public void sendShareLink(List<PartnerEntity> entities, String paramName, String contactMethod){
		url = UrlBuilder.userLinkUrl();

		currentRequest = new NetworkRequest(url, RequestType.SEND_SHARE_MANY_LINK);
		currentRequest.addObserver(this);//using call back methods

		MultipartBody body = addShareParams(entities, paramName, contactMethod).build();
		currentRequest.executeWithBody(body);
	}

	/**
	 * Falls back to the name fields only when all three optional inputs are null; if any one is
	 * present, the full update parameters are used. bitmap must not be null, because exists() is
	 * called on it.
	 */
	public void sendDriverUpdate(DriverEntity entity, File bitmap, File registrationPhoto, File documentScanBitmap, List<File> carFiles){

		MultipartBody.Builder multipartBuilder;
		if(documentScanBitmap == null && registrationPhoto == null && carFiles == null ){
			multipartBuilder = addBasicDriverParams(entity);
		}else{
			multipartBuilder = addDriverUpdateParams(entity, registrationPhoto, documentScanBitmap, carFiles, true);
		}

		if(bitmap.exists()){
			addImagePart(bitmap, "courier.avatar", multipartBuilder);
		}
		multipartBuilder.addFormDataPart("driver.token", PreferencesManager.getInstance().getUserToken());

		MultipartBody body = multipartBuilder.build();
		currentRequest.executeWithBody(body);
	}
	
	/**
	 * The driverAvatar file is sent under the courier.registration_photo part.
	 */
	public void sendRegistration(DriverEntity entity, File driverAvatar){
		MultipartBody.Builder multipartBuilder = addRegistrationParams(entity, driverAvatar, true);
		multipartBuilder.addFormDataPart("driver.token", PreferencesManager.getInstance().getUserToken());

		MultipartBody body = multipartBuilder.build();
		currentRequest.executeWithBody(body);
	}

	/**
	 * Sends the name fields, the document number and the document photo, if present, on the
	 * request set up by the constructor.
	 */
	public void sendDocuments(DriverEntity entity, File docFile){
		MultipartBody.Builder multipartBuilder = addDocumentParams(entity, docFile, true);
		multipartBuilder.addFormDataPart("driver.token", PreferencesManager.getInstance().getUserToken());
		MultipartBody body = multipartBuilder.build();
		currentRequest.executeWithBody(body);
	}


	/**
	 * Protected, so subclasses can supply another path. The returned path ends with "?" so that
	 * the query can follow.
	 */
	protected String getRegisterPath(boolean isReger){
		return isReger ? "/register/update/regular/index.pl?" : "/register/update/index.pl?";
	}
	
    /**
     * Returns "driver/update" when the flag is true and "driver" otherwise.
     */
    protected String getDriverPath(boolean isReger){
    	return isReger ? "driver/update" : "driver";
    }
}
