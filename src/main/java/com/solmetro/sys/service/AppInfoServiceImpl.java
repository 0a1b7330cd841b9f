/*
 * Holds the application module that EnumServiceImpl.getEnum reads first when looking up enums.
 */
package com.solmetro.sys.service;

import com.solmetro.comm.enu.BizType;

public class AppInfoServiceImpl implements AppInfoService {
	
	private BizType appModel;//应用模块

	public BizType getAppModel() {
		return appModel;
	}

	public void setAppModel(BizType appModel) {
		this.appModel = appModel;
	}

}
