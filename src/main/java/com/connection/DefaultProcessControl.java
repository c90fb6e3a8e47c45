/*
 * Serves as ConnectionWorker's fallback ConnectionListener and only writes a debug line to the
 * Android log for each event. Its sortAddresses() and checkReconnection2() do nothing more, so a
 * worker that uses it never rotates addresses or reconnects.
 */
package com.connection;

import android.util.Log;

import java.io.DataInputStream;

/**
 * 默认网络连接流程处理类。<br>
 * 本类是ConnectionListener接口的最基础的<B>默认</B>实现类，只输出日志。<br>
 * ConnectionWorker未指定监听器时使用本类。<br>
 */
public final class DefaultProcessControl implements ConnectionListener {

	@Override
	public final void onSendStatistics(int length) {
		Log.d("默认网络连接流程处理[DefaultProcessControl]", ".onSendGprsStatistics() "+length);
	}

	@Override
	public final void onConnectionInterrupted2(ConnectionStage stage, Throwable e) {
		Log.d("默认网络连接流程处理[DefaultProcessControl]", ".onConnectionInterrupted() "+stage.name());
	}

	@Override
	public final void onConnecting2(NetworkInfo2 netInfo) {
		Log.d("默认网络连接流程处理[DefaultProcessControl]", ".onConnecting() "+netInfo.toString());
	}

	@Override
	public final boolean onResponse2(DataInputStream stream) {
		Log.d("默认网络连接流程处理[DefaultProcessControl]", ".onResponse()");
		// Returns true without reading the stream, so the worker counts every call as a successful
		// parse and keeps looping.
		return true;
	}

	@Override
	public final void onConnected2(NetworkInfo2 netInfo) {
		Log.d("默认网络连接流程处理[DefaultProcessControl]", ".onConnected()"+netInfo.toString());
	}

	@Override
	public final void onReceiverFailed2(String message) {
		Log.d("默认网络连接流程处理[DefaultProcessControl]", ".onReceiverFailed()"+message);
	}

	@Override
	public final void onThreadTerminated2(String message) {
		Log.d("默认网络连接流程处理[DefaultProcessControl]", ".onThreadTerminated() :"+message);
	}

	@Override
	public final void sortAddresses() {
		Log.d("默认网络连接流程处理[DefaultProcessControl]", ".sort()");
	}

	@Override
	public final void checkReconnection2() {
		Log.d("默认网络连接流程处理[DefaultProcessControl]", ".checkReconnection()");
	}

}
