/*
 * Offers syncAuthMeta, declaring no checked exception, and register, which may throw
 * ServiceException.
 */
package com.solmetro.sys.service;

import com.solmetro.sys.ServiceException;

/**
 * Implemented by SyncServiceImpl.
 */
public interface SyncService {
	void syncAuthMeta();

	void register() throws ServiceException;
}
