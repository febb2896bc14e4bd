package com.sysatro.centralkitchen.vo;

import com.sysatro.centralkitchen.utils.PhoneInfoUtil;
import com.sysatro.centralkitchen.utils.Utils;

public class TerminalInfo {

	// 应用版本编码 String
	// Y APP_VERSION
	private String APP_VERSION = "";

	// 终端类型(ANDROID，WINDOWS,IOS) String
	// Y TERMINAL_TYPE
	private String TERMINAL_TYPE = "";

	// 设备型号 String
	// Y DEVICE_MODEL
	private String DEVICE_MODEL = "";

	// 设备系统版本 String
	// Y DEVICE_VERSION
	private String DEVICE_VERSION = "";

	// 当前网络(WIFI/2G/3G/4G/NON) String
	// Y NET
	private String NET = "";

	/**
	 * Every value is captured once, here. NET reflects the network at construction, so a new
	 * instance is needed after the network changes.
	 */
	public TerminalInfo() {
		APP_VERSION = PhoneInfoUtil.getVersionCode();
		TERMINAL_TYPE = "ANDROID";
		DEVICE_MODEL = PhoneInfoUtil.getModel();
		DEVICE_VERSION = PhoneInfoUtil.getVersion();
		NET = Utils.GetNetworkType();
	}

}
