/*
 * Single-operation contract that RemoteService's binder implements for bound clients.
 */
package com.renletec.finance.service;

public interface IRemoteService
{

	public void task();

}
