/*
 * Runs after the Spring Boot application has started. It records the environment and the actual
 * server port for later lookup, then calls the registered startup processor if one exists.
 */
package com.ai.ipu.restful.listener;

import com.ai.ipu.restful.process.IServerStartProcesser;
import com.ai.ipu.restful.process.ProcesserManager;
import com.ai.ipu.restful.spring.SpringBootUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.core.annotation.Order;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

@Component
@Order(value=0)
public class IpuApplicationRunner implements ApplicationRunner {

	@Autowired
	Environment environment;

	@Override
	public void run(ApplicationArguments args) throws Exception {

		SpringBootUtil.recordEnvironment(environment);
		SpringBootUtil.recordServerPort(getServerPort());

		// 服务初始化
		IServerStartProcesser serverStartProcesser = ProcesserManager.takeServerStartProcesser();
		// Null unless ProcesserManager.registerServerStartProcesser ran before this runner, in
		// which case init is simply skipped.
		if (serverStartProcesser != null) {
			serverStartProcesser.init();
		}

	}

	public String getServerPort() {
		// Spring Boot sets local.server.port once the embedded server is bound, so this is the
		// real port.
		return this.environment.getProperty("local.server.port");
	}

}
