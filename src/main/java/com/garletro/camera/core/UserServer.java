/*
 * Sends account and camera requests to a remote HTTP service and turns each reply's status code
 * into a UI event. Every public method builds a GET URL, passing most user-supplied values through
 * Base64Util.encode, and hands it to httpConnect. It then maps the status code, or a null
 * response, to one AppConstants value delivered through sendDataToUpdateUI. Each call blocks until
 * the request finishes, because httpConnect runs HttpClient.execute synchronously on the caller's
 * thread.
 */
package com.garletro.camera.core;

import com.garletro.camera.CppApplication;
import com.garletro.camera.notification.EventNotifier;
import com.garletro.camera.notification.NotifierFactory;
import com.garletro.camera.settings.ApplicationSettings;
import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class UserServer {
	private String  appId = "";

	public UserServer()
	{
		// The registration id is read once, when the object is built, using the context that
		// CppApplication provides.
		appId = GCMRegistrar.getRegistrationId(CppApplication.getAppContext());
	}
	
	public void login(String userName, String userPwd, boolean isGetCameraList) {
		
		// Name, password and key each go through Base64Util.encode and become separate path
		// segments, in the order name, password, then the literal segment vendor, then the key.
		String url = "http://www.auth-server.example/api/user/login/" + Base64Util.encode(userName) + "/" + Base64Util.encode(userPwd)+"/vendor/" +Base64Util.encode("YOUR_APP_KEY");
		
		HttpResponse postResponse = httpConnect(url);
		if (postResponse == null) {
			sendDataToUpdateUI(AppConstants.NET_UNRECHERABLE, null);
		} else {
			int result = postResponse.getStatusLine().getStatusCode();
			// A status of 0 produces the same LOGIN_REQUEST_FAILED event as the final else branch,
			// so the outcome is the same with or without this check.
			if (result == 0) {
				sendDataToUpdateUI(AppConstants.LOGIN_REQUEST_FAILED, null);
			}else if(result == 200){
				sendDataToUpdateUI(AppConstants.LOGIN_REQUEST_SUCCESS, null);
			}else if(result == 204){
				sendDataToUpdateUI(AppConstants.USER_NAME_OR_PASSWORD_ERROR, null);
			}else{
				sendDataToUpdateUI(AppConstants.LOGIN_REQUEST_FAILED, null);
			}
		}
	}
	
	public void register(String userName, String userPwd, String mobile) {
		// The mobile number is inserted as given, not encoded like the other fields, so any
		// illegal characters in it are quoted only later, when httpConnect rebuilds the URI.
		String url = "http://www.auth-server.example/api/user/register/" + 
				Base64Util.encode(userName) + "/" + Base64Util.encode(userPwd) + "/" + mobile+"/vendor/"+Base64Util.encode("YOUR_APP_KEY");
		
		HttpResponse postResponse = httpConnect(url);
		// 201 is the only success code here, 409 and 300 pick out which field clashed, and a
		// missing response is reported as REGISTER_REQUEST_FAILED rather than as an unreachable
		// network.
		if (postResponse != null) {
			int result = postResponse.getStatusLine().getStatusCode();
			
			if (result == 0) {
				sendDataToUpdateUI(AppConstants.REGISTER_REQUEST_FAILED, null);
			}else if(result == 201){
				sendDataToUpdateUI(AppConstants.REGISTER_REQUEST_SUCCESS, null);
			}else if(result == 409){
				sendDataToUpdateUI(AppConstants.USER_NAME_ALREADY_EXIST, null);
			}else if(result == 300){
				sendDataToUpdateUI(AppConstants.MOBILE_NUMBER_ALREADY_EXIST, null);
			}else{
				sendDataToUpdateUI(AppConstants.REGISTER_REQUEST_FAILED, null);
			}
		} else {
			sendDataToUpdateUI(AppConstants.REGISTER_REQUEST_FAILED, null);
		}
	}
	
	public void resetPasswrod(String userName, String checkcode, String newPassword) {
		// checkcode is placed in the path without encoding, while the user name and new password
		// are encoded.
		String url = "http://www.auth-server.example/api/user/forgetpassword/" + 
		Base64Util.encode(userName) + "/"+Base64Util.encode(newPassword)+"/"+checkcode;
		
		HttpResponse postResponse = httpConnect(url);
		if (postResponse != null) {
			int result = postResponse.getStatusLine().getStatusCode();
			
			if (result == 200) {
				//Reset password successful.
				sendDataToUpdateUI(AppConstants.PASSWORD_AMENDED_SUCCESS, null);
			}else if(result == 203){
				//Checkcode error
				sendDataToUpdateUI(AppConstants.PASSWORD_AMENDED_FAILED, null);
			}else if(result == 500){
				//Reset psw failed.
				sendDataToUpdateUI(AppConstants.SERVER_NOT_RESPONSE, null);
			}
		} else {
			sendDataToUpdateUI(AppConstants.SERVER_NOT_RESPONSE, null);
		}

	}
		
	public void getOTPByUserName(String email,int mode) {
		String modeCode = null;
		// Mode 0, 1 and 2 select M, E or EM. Any other value leaves modeCode null, and string
		// concatenation then writes the text null as the last path segment.
		if(mode==0)
		{
			modeCode = "M";
		}else if(mode==1)
		{
			modeCode = "E";
		}else if(mode == 2)
		{
			modeCode = "EM";
		}
		
		String url = "http://www.auth-server.example/api/user/RequestOPT/"+ 
		Base64Util.encode(email) + "/"+modeCode;
		
		HttpResponse postResponse = httpConnect(url);
		if (postResponse != null) {
			int result = postResponse.getStatusLine().getStatusCode();
			
			if (result == 200) {
				sendDataToUpdateUI(AppConstants.GET_OTP_SUCCESS, null);
			}else if(result == 203){
				sendDataToUpdateUI(AppConstants.USER_NAME_NOT_EXIST, null);
			}else{
				sendDataToUpdateUI(AppConstants.GET_OTP_FAILED, null);
			}
		} else {
			sendDataToUpdateUI(AppConstants.GET_OTP_FAILED, null);
		}
	}

	public void bindUidOnUser(String userName,String uid,String password,String alias,String model)
	{
		// model, uid and alias are concatenated raw, while password, userName and key are encoded.
		// The status code is read but no event is sent, so callers of bind and unbind get no UI
		// notification either way.
		String url = "http://www.auth-server.example/api/productmodel/AddProduct/"+model+"/"+uid+"/"+Base64Util.encode(password)
		+"/"+alias+"/"+Base64Util.encode(userName)+"/"+"vendor/"
		+Base64Util.encode("YOUR_APP_KEY");
		HttpResponse postResponse = httpConnect(url);
		if (postResponse != null) {
			postResponse.getStatusLine().getStatusCode();
		}
	}
	
	
	public void unBindUidOnUser(String userName, String uid,String model)
	{
		// Same URL layout as AddProduct but without the password segment: model, uid, encoded user
		// name, then vendor and key.
		String url = "http://www.auth-server.example/api/productmodel/DeleteProduct/"+model+"/"+uid+"/"
		+Base64Util.encode(userName)+"/"+"vendor/"
		+Base64Util.encode("YOUR_APP_KEY");
		HttpResponse postResponse = httpConnect(url);
		if (postResponse != null) {
			postResponse.getStatusLine().getStatusCode();

		}
	}
	
	public void changeUserPassword(String userName,String newPassword,String oldPassword) {
		String url = "http://www.auth-server.example/api/user/ChangePassword/"+ 
		Base64Util.encode(userName) + "/"+Base64Util.encode(newPassword)+"/"
		+Base64Util.encode(oldPassword);
		
		HttpResponse postResponse = httpConnect(url);
		// A null response is reported as NET_UNRECHERABLE here, as in login, while
		// resetDevicePassword reports SERVER_NOT_RESPONSE for the same case.
		if (postResponse == null) {
			sendDataToUpdateUI(AppConstants.NET_UNRECHERABLE, null);
		} else {
			int result = postResponse.getStatusLine().getStatusCode();
     	    if (result == 200) {
				sendDataToUpdateUI(AppConstants.CHANGE_PASSWORD_SUCCESS, null);
			}else if(result == 409){
				sendDataToUpdateUI(AppConstants.DEVICE_NOT_EXIST, null);
			}else if(result == 404){
				sendDataToUpdateUI(AppConstants.USER_NOT_EXIST, null);
			}else if(result == 500){
				sendDataToUpdateUI(AppConstants.SERVER_NOT_RESPONSE, null);
			}
		}
	}
	
	public void resetDevicePassword(String userName, String uid, String newPassword, String oldPassword) 
	{
		// Unlike the other product URLs, vendor and key come first here, followed by the user
		// name, the raw uid, the new password and then the old password.
		String url = "http://www.auth-server.example/api/productmodel/UpdateDevicePassword/"+"vendor/"
		+Base64Util.encode("YOUR_APP_KEY")+"/"+Base64Util.encode(userName)+"/"
		+uid+"/"+Base64Util.encode(newPassword)+"/"+Base64Util.encode(oldPassword);
		
		HttpResponse postResponse = httpConnect(url);
		if (postResponse != null) {
			int result = postResponse.getStatusLine().getStatusCode();
     	    if (result == 200) {
				sendDataToUpdateUI(AppConstants.RESET_PASSWORD_SUCCESS, null);
			}else if(result == 409){
				sendDataToUpdateUI(AppConstants.DEVICE_NOT_EXIST, null);
			}else if(result == 404){
				sendDataToUpdateUI(AppConstants.USER_NOT_EXIST, null);
			}else if(result == 500){
				sendDataToUpdateUI(AppConstants.SERVER_NOT_RESPONSE, null);
			}
		} else {
			sendDataToUpdateUI(AppConstants.SERVER_NOT_RESPONSE, null);
		}
	}

	public void getCameraListByUser(String userName)
	{
		String url = "http://www.auth-server.example/api/productmodel/"+Base64Util.encode(userName);
		HttpResponse postResponse = httpConnect(url);
		if (postResponse != null) {
			int result = postResponse.getStatusLine().getStatusCode();
			// On 200 the whole body is read into a string and passed to Json.parseCameraListInfo
			// before success is announced, so listeners see GET_CAMERA_LIST_SUCCESS only after
			// parsing has returned. A read or parse exception gives the same failure event as a
			// non-200 status.
			if (result == 200) {
				try {
					String camera_list = EntityUtils.toString(postResponse.getEntity());
					Json.parseCameraListInfo(camera_list);
					sendDataToUpdateUI(AppConstants.GET_CAMERA_LIST_SUCCESS, null);
				} catch (ParseException e) {
					e.printStackTrace();
					sendDataToUpdateUI(AppConstants.GET_CAMERA_LIST_FAILED, null);
				} catch (IOException e) {
					e.printStackTrace();
					sendDataToUpdateUI(AppConstants.GET_CAMERA_LIST_FAILED, null);
				}
			}else{
				sendDataToUpdateUI(AppConstants.GET_CAMERA_LIST_FAILED, null);
			}
		} else {
			sendDataToUpdateUI(AppConstants.GET_CAMERA_LIST_FAILED, null);
		}
	}

	
	public void checkOTP(String userName,String otp)
	{
		String url = "http://www.auth-server.example/api/user/CheckOTP/" + Base64Util.encode(userName) + "/"+Base64Util.encode(otp);
		HttpResponse postResponse = httpConnect(url);
		if (postResponse != null) {
			int result = postResponse.getStatusLine().getStatusCode();
			// Any status other than 200 and 203, and a missing response, are both reported as
			// SERVER_NOT_RESPONSE rather than as an OTP result.
			if (result == 200) {
				sendDataToUpdateUI(AppConstants.OTP_IS_VALID, null);
			}
			else if(result == 203){
				sendDataToUpdateUI(AppConstants.OTP_IS_NOT_VALID, null);
			}else{
				sendDataToUpdateUI(AppConstants.SERVER_NOT_RESPONSE, null);
			}
		} else {
			sendDataToUpdateUI(AppConstants.SERVER_NOT_RESPONSE, null);
		}
	}
	
	/**
	 * Returns the response, or null when execute throws an IOException; UnknownHostException and
	 * ClientProtocolException are subclasses caught first. A new DefaultHttpClient is made per
	 * call, so requests share no connection state.
	 */
	private HttpResponse httpConnect(String url) {
		HttpClient httpClient=new DefaultHttpClient();
		URI uri = null;
		try {
			URL named = null;
			named = new URL(url);
			// Rebuild through the multi-argument URI constructor so illegal path characters get quoted;
			// the server's address (host and port) comes through the server setting
			uri = new URI(named.getProtocol(), ApplicationSettings.getInstance().getServerAddress(named.getAuthority()), named.getPath(), named.getQuery(), null);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		HttpGet httpGet=new HttpGet(uri);
		HttpResponse postResponse = null;
		try {
			postResponse = httpClient.execute(httpGet);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();
			postResponse = null;
		} catch (IOException e) {
		}
		return postResponse;
	}
	
	
	/**
	 * All results go to the notifier the factory returns for id 1. Every call in this class passes
	 * null as the object, so only the event type carries information.
	 */
	private void sendDataToUpdateUI(int type, Object object) {
		EventNotifier notifier = NotifierFactory.getInstance().getNotifier(1);
		notifier.eventNotify(type, object);
	}
}
