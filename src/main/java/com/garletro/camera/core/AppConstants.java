/*
 * Holds the app-wide constants: server endpoint strings, the reset modes sent when requesting a
 * verification code, numeric result codes, storage folders and the camera feature menu resources.
 * Server reply codes fall in 1001 to 1022 and are plain int. The transport outcomes 101 to 106 mix
 * boxed Integer (101 to 104) with int (105 and 106). The storage paths are built once, when the
 * class is first loaded, from the external storage directory as it is at that moment, so they do
 * not follow later changes to that directory.
 */
package com.garletro.camera.core;

import android.os.Environment;

import com.garletro.camera.R;

/**
 * 该类用于常量定义
 *
 */
public class AppConstants {



	/**
	 * 测试地址
	 */
	public static final String TEST_URL = "http://www.auth.example/myapitest.aspx";
	
	/**
	 * Unlike the other endpoints, this value has no scheme or path, only a host name.
	 */
	public static final String TEST_NETWORK_IS_OK_URL = "www.vendor.example";
	/**
	 * 登陆地址
	 */
	public static final String SERVER_LOGIN_URL = "http://www.auth.example/api/user/login";
	
	/**
	 * 注册地址
	 */
	public static final String SERVER_REGISTER_URL = "http://www.auth.example/api/user/register";
	
	/**
	 * 由服务器获取验证码
	 */
	public static final String SERVER_GET_OTP_URL = "http://www.auth.example/api/user/RequestOPT";
	
	/**
	 * 客户端和服务器对比验证码
	 */
	public static final String SERVER_VERIFY_OTP_URL = "http://www.auth.example/api/user/CheckOTP";

	
	/**
	 * 重新设置密码
	 */
	public static final String SERVER_RESET_PASSWORD_URL = "http://www.auth.example/api/user/forgetpassword";
	
	/**
	 * 修改用户密码
	 */
	public static final String CHANGE_USER_PASSWORD_URL = "http://www.auth.example/api/user/ChangePassword";
	
	/**
	 * 获取摄像头列表
	 */
	public static final String SERVER_GET_CAMERALIST_URL = "http://www.auth.example/api/productmodel";
	
	/**
	 * 将摄像头与用户绑定
	 */
	public static final String SERVER_BIND_ID_AND_USER_URL = "http://www.auth.example/api/productmodel/AddProduct";
	
	/**
	 * 将摄像头与用户解绑定
	 */
	public static final String SERVER_UNBIND_ID_AND_USER_URL = "http://www.auth.example/api/productmodel/DeleteProduct";
	
	/**
	 * 更新设备密码
	 */
	public static final String SERVER_RESET_DEVICE_PASSWORD_URL="http://www.auth.example/api/productmodel/UpdateDevicePassword";
	
	/**
	 * 发送验证码验证方式邮箱
	 */
	public static final String RESET_MODE_EMAIL="Email";
	
	/**
	 * 发送验证码验证方式为手机
	 */
	public static final String RESET_MODE_Mobile="Mobile";
	
	/**
	 * 发送验证码验证方式为邮箱和手机
	 */
	public static final String RESET_MODE_Both="Both";
	
	/**
	 * 用户名和密码错误
	 */
	public static final int USER_NAME_OR_PASSWORD_ERROR = 1003;
	
	/**
	 * 用户名已存在
	 */
	public static final int USER_NAME_ALREADY_EXIST = 1004;

	/**
	 * 用户不存在
	 */
	public static final int USER_NOT_EXIST = 1016;
	
	/**
	 * 用户名不存在
	 */
	public static final int USER_NAME_NOT_EXIST = 1005;

	
	/**
	 * 密码修改成功
	 */
	public static final int PASSWORD_AMENDED_SUCCESS = 1006;
	
	/**
	 * 密码修改失败
	 */
	public static final int PASSWORD_AMENDED_FAILED = 1007;
	
	/**
	 * 登录成功
	 */
	public static final int LOGIN_REQUEST_SUCCESS = 1001;
	
	/**
	 * 登录失败
	 */
	public static final int LOGIN_REQUEST_FAILED = 1002;

	/**
	 * 注册成功
	 */
	public static final int REGISTER_REQUEST_SUCCESS = 1008;
	
	/**
	 * 注册失败
	 */
	public static final int REGISTER_REQUEST_FAILED = 1009;
	
	/**
	 * 获取OTP成功
	 */
	public static final int GET_OTP_SUCCESS = 1010;
	
	/**
	 * 获取OTP失败
	 */	
	public static final int GET_OTP_FAILED = 1011;
	
	
	/**
	 * 获取用户名下的摄像头列表成功
	 */	
	public static final int GET_CAMERA_LIST_SUCCESS = 1012;
	
    /**
	 * 获取用户名下的摄像头列表失败
	 */		
	public static final int GET_CAMERA_LIST_FAILED = 1013;
	
	/**
	 * 手机号已经被注册
	 */		
	public static final int MOBILE_NUMBER_ALREADY_EXIST = 1014;
	
	/**
	 * 设备不存在
	 */	
	public static final int DEVICE_NOT_EXIST = 1015;
		
	/**
	 * 服务器没有响应
	 */
	public static final int SERVER_NOT_RESPONSE = 1017;
	
	/**
	 * 重置密码成功
	 */
	public static final int RESET_PASSWORD_SUCCESS = 1018;
	
	/**
	 * 修改密码成功
	 */
	public static final int CHANGE_PASSWORD_SUCCESS= 1019;	
	
	/**
	 * 网络不可达
	 */
	public static final int NET_UNRECHERABLE = 1020;	
	
	/**
	 * 验证码失效
	 */
	public static final int OTP_IS_NOT_VALID = 1021;
	
	/**
	 * 验证码有效
	 */
	public static final int OTP_IS_VALID = 1022;

	/**
	 * 网络没有连接
	 */
	public static final Integer NETWORK_UNAVAILABLE = 101;

	/**
	 * 无法联系到服务器
	 */
	public static final Integer COMMUNICATION_ERROR = 102;

	/**
	 * 接受到服务器的回应
	 */
	public static final Integer RESPONSE_RECEIVED = 103;
	
	/**
	 * 用户会话过期，需要重新登陆
	 */
	public static final Integer USER_SESSION_LOST = 104;
	
	/**
	 * 其他错误
	 */
	public static final int ERROR_OTHER = 105;

	/**
	 * SSL认证有问题
	 */
	public static final int SSL_CERTIFICATE_ERROR = 106;

	/**
	 * OEM用户名
	 */
	public static final String SERVER_OEM_USER_NAME = "oemuser";

	/**
	 * OEM密钥
	 */
	public static final String SERVER_OEM_KEY = "YOUR_OEM_KEY";
	
    public static final String SENDER_ID = "YOUR_SENDER_ID";
	
	/**
	 * device poll通知上载接口
	 */
	public static final String SEND_DEVICE_PUSH_URL ="push.example/uk";
	
	/**
	 * PUSH网络请求url
	 */
	public static final String PUSH_SERVER_URL = "http://push.example/uk/apns.php?";

	/**
	 * SDCARD 图片保存的路径
	 */
	public static final String SD_CARD_SNAPSHOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Vendor_Snapshot";

	/**
	 * SDCARD录制视频的的路径
	 */	
	public static final String SD_CARD_RECORD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Vendor_Record";

	/**
	 * SDCARD录屏的路径
	 */
	public static final String SD_CARD_SCREENSHOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Vendor_Screenshot";	
	
	/**
	 * TF录像下载存放的路径
	 */	
	public static final String TF_CARD_RECORD_DOWNLOAD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() +"/VENDOR_SDCard_File";
	
	/**
	 * TF卡拍照后存放的照片
	 */	
	public static final String TF_CARD_IMAGE_DOWNLOAD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() +"/VENDOR_Image_File.jpg";
	
	/**
	 * 摄像头支持的功能菜单
	 */
	public static final int[] support_function_text_id = { R.string.camear_operate_photograph,
		R.string.camear_operate_record,
		R.string.camear_operate_listening,
		R.string.camear_operate_speaking, 
		R.string.text_setting_videomode,
		R.string.camear_operate_imgquality,
		R.string.camear_operate_setpoint,
		R.string.camear_operate_gopoint,
		R.string.camear_operate_up_down,
		R.string.camear_operate_left_right};
	
	/**
	 * This array runs parallel to support_function_text_id: entry i here is the icon for the menu
	 * text at entry i there, and both hold ten entries. Adding, removing or reordering a feature
	 * means editing both arrays at the same index.
	 */
	public static final int[] support_function_image_id = {R.drawable.camera_operate_photograph_btn,
		R.drawable.camera_operate_record_btn,
		R.drawable.camera_operate_listen_btn,
		R.drawable.camera_operate_speak_btn,
		R.drawable.camera_operate_imgquality_btn,
		R.drawable.camera_operate_imgquality_btn,
		R.drawable.camera_operate_setpoint,
		R.drawable.camera_operate_gopoint,
		R.drawable.camera_operate_up_btn,
		R.drawable.camera_operate_left_btn};
	
	/**
	 * 服务器获取模块固件升级版本
	 */
	public static final String FIRMWARE_VERSION_FROM_SERVER = "http://auth.example/api/fw/devid/";
	
}
