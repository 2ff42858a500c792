/*
 * Startup hook whose init IpuApplicationRunner calls after boot.
 */
package com.ai.ipu.restful.process;

public interface IServerStartProcesser {

	void init();
}
