/*
 * Static single slot for the startup processor: each registration replaces the previous one, and
 * take returns null until one is registered.
 */
package com.ai.ipu.restful.process;

public class ProcesserManager {

	private static IServerStartProcesser serverStartProcesser;

	public static void registerServerStartProcesser(IServerStartProcesser serverStartProcesser) {
		ProcesserManager.serverStartProcesser = serverStartProcesser;
	}

	public static IServerStartProcesser takeServerStartProcesser() {
		return serverStartProcesser;
	}

}
