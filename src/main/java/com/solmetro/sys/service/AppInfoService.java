/*
 * Exposes a BizType through a get and set pair named appModel.
 */
package com.solmetro.sys.service;

import com.solmetro.comm.enu.BizType;

/**
 * Implemented by AppInfoServiceImpl.
 */
public interface AppInfoService {
	BizType getAppModel();

	void setAppModel(BizType appModel);
}
