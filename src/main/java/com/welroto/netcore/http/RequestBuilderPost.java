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

import l.a0;
import l.e0;
import l.z;

public class RequestBuilderPost extends RequestBuilder{
	
	public RequestBuilderPost(RequestCallback requestCallback, boolean isReger, RequestType type) {
		super(requestCallback);
		
		url = getBaseUrl() + "driver" + getRegisterPath(isReger);
		
		currentRequest = new NetworkRequest(url, type);
		currentRequest.addObserver(this);//using call back methods
	}
	
	private a0.a addImagePart(File file, String partName, a0.a multipartBuilderArg){
		a0.a multipartBuilder = multipartBuilderArg;
		Log.v("imageUpload",file + " " + (file != null && file.exists()));
		
			if (file != null && file.exists()){
				multipartBuilder.b(partName, file.getName(),
						e0.c(z.f("image"), file));

		}
			
		return multipartBuilder;
	}

	
	private a0.a addShareParams(List<PartnerEntity> entities, String access, String contactMethod){
		a0.a multipartBuilder = new a0.a();
		multipartBuilder.e(a0.h);

		StringBuilder builder = new StringBuilder("");
	    for(int i=0; i< entities.size(); i++) {
	    	builder.append( entities.get(i).getId());
	    	if(entities.size()-1 != i) {
	            builder.append(",");
	        }
	    }
		
		multipartBuilder.a("share" + access, builder.toString());
		multipartBuilder.a("share.using_app", contactMethod);
		multipartBuilder.a("driver.token", currentToken());
		return multipartBuilder;
	}
	
	private a0.a addUserParams(UserEntity entity, boolean complete){
		a0.a multipartBuilder = new a0.a();
		multipartBuilder.e(a0.h);
		 
			multipartBuilder.a("courier.name",
					(entity.getName() != null ? entity.getName() : ""));
			multipartBuilder.a("courier.surname",
					(entity.getSurname() != null ? entity.getSurname() : ""));
			multipartBuilder.a("courier.email",
					(entity.getEmail() != null ? entity.getEmail() : ""));
 
		return multipartBuilder;
	}	
	
	private a0.a addRegistrationParams(DriverEntity entity, File registrationPhoto, boolean complete){
		a0.a multipartBuilder = addUserParams(entity, complete);
	 
		multipartBuilder.a("courier.registration_address", entity.getRegistrationAddress());
		addImagePart(registrationPhoto, "courier.registration_photo", multipartBuilder);

		return multipartBuilder;
	}
	
	private a0.a addBasicDriverParams(DriverEntity entity){
		a0.a multipartBuilder = addUserParams(entity, true);
		return multipartBuilder;
	}

	@SuppressLint("DefaultLocale")
	private a0.a addDriverUpdateParams(DriverEntity entity, File registrationPhoto, File documentScanBack,
			List<File> carFiles, boolean complete){

		getDriverPath(complete);
		a0.a multipartBuilder = addUserParams(entity, complete);
		multipartBuilder.a("courier.document_number",entity.getDocumentNumber());
		multipartBuilder.a("courier.registration_address", entity.getRegistrationAddress());

		// вставляются только не пустые файлы
		addImagePart(documentScanBack, "courier.document_photo", multipartBuilder);
		addImagePart(registrationPhoto, "courier.registration_photo", multipartBuilder);
		
		return multipartBuilder;
	}
	
	private a0.a addDocumentParams(DriverEntity entity, File documentScanBack,
			boolean complete){
		a0.a multipartBuilder = addUserParams(entity, complete);
		multipartBuilder.a("courier.document_number",entity.getDocumentNumber());
		addImagePart(documentScanBack, "courier.document_photo", multipartBuilder);
		return multipartBuilder;
	}
	
	private static String currentToken(){
		return PreferencesManager.getInstance().getUserToken();
	}

	public void sendShareLink(List<PartnerEntity> entities, String paramName, String contactMethod){
		url = UrlBuilder.userLinkUrl();

		currentRequest = new NetworkRequest(url, RequestType.SEND_SHARE_MANY_LINK);
		currentRequest.addObserver(this);//using call back methods

		a0 body = addShareParams(entities, paramName, contactMethod).d();
		currentRequest.executeWithBody(body);
	}

	public void sendDriverUpdate(DriverEntity entity, File bitmap, File registrationPhoto, File documentScanBitmap, List<File> carFiles){

		a0.a multipartBuilder;
		if(documentScanBitmap == null && registrationPhoto == null && carFiles == null ){
			multipartBuilder = addBasicDriverParams(entity);
		}else{
			multipartBuilder = addDriverUpdateParams(entity, registrationPhoto, documentScanBitmap, carFiles, true);
		}

		if(bitmap.exists()){
			addImagePart(bitmap, "courier.avatar", multipartBuilder);
		}
		multipartBuilder.a("driver.token", PreferencesManager.getInstance().getUserToken());

		a0 body = multipartBuilder.d();
		currentRequest.executeWithBody(body);
	}
	
	public void sendRegistration(DriverEntity entity, File driverAvatar){
		a0.a multipartBuilder = addRegistrationParams(entity, driverAvatar, true);
		multipartBuilder.a("driver.token", PreferencesManager.getInstance().getUserToken());

		a0 body = multipartBuilder.d();
		currentRequest.executeWithBody(body);
	}

	public void sendDocuments(DriverEntity entity, File docFile){
		a0.a multipartBuilder = addDocumentParams(entity, docFile, true);
		multipartBuilder.a("driver.token", PreferencesManager.getInstance().getUserToken());
		a0 body = multipartBuilder.d();
		currentRequest.executeWithBody(body);
	}


	protected String getRegisterPath(boolean isReger){
		return isReger ? "/register/update/regular/index.pl?" : "/register/update/index.pl?";
	}
	
    protected String getDriverPath(boolean isReger){
    	return isReger ? "driver/update" : "driver";
    }
}
