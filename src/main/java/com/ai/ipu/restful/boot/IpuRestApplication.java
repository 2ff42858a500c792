/*
 * Boots the Spring application. start reports an error through IpuUtility when no argument
 * contains --server.port, records the class that called start, then runs Spring with Mongo
 * auto-configuration excluded.
 */
package com.ai.ipu.restful.boot;

import com.ai.ipu.basic.log.ILogger;
import com.ai.ipu.basic.log.IpuLoggerFactory;
import com.ai.ipu.basic.util.IpuUtility;
import com.ai.ipu.basic.util.MainUtil;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.data.mongo.MongoDataAutoConfiguration;
import org.springframework.boot.autoconfigure.mongo.MongoAutoConfiguration;
import org.springframework.boot.web.servlet.ServletComponentScan;

/**
 * <pre>
 * Description
 * 	默认启动类
 * </pre>
 */
@SpringBootApplication(exclude = { MongoAutoConfiguration.class, MongoDataAutoConfiguration.class })
@ServletComponentScan
public class IpuRestApplication {

	protected static transient ILogger log = IpuLoggerFactory.createLogger(IpuRestApplication.class);

	public static void start(String[] args){
		//校验启动参数
		boolean hasServerPort = false;
		for(String arg:args){
			// The check uses contains rather than equals, so --server.port=8080 counts as a match.
			if (arg.contains("--server.port")){
				hasServerPort = true;
			}
		}
		if(!hasServerPort){
			IpuUtility.error("需要指定[--server.port]参数");
		}
		init();
		SpringApplication.run(IpuRestApplication.class,args);
	}

	/**
	 * 初始化操作
	 */
	private static void init(){

		//保存调用start的启动类
		Throwable ex = new Throwable();
		StackTraceElement[] stackElements = ex.getStackTrace();
		if (stackElements != null && stackElements.length > 2) {
			try {
				// Index 0 is init and index 1 is start, so index 2 is the class that called start;
				// calling init from any other path would shift this index.
				MainUtil.saveMainClass(Class.forName(stackElements[2].getClassName()));
			} catch (ClassNotFoundException e) {
				IpuUtility.error(e);
			}
		}

	}

}
