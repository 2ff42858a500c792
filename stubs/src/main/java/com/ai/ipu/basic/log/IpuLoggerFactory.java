/* Stand-in for the IPU library (ipu-basic): a small working replacement of the maker's class, called members only. */
package com.ai.ipu.basic.log;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IpuLoggerFactory {

	public static ILogger createLogger(Class<?> clazz) {
		final Logger logger = LoggerFactory.getLogger(clazz);
		return new ILogger() {
			@Override
			public void debug(String msg) {
				logger.debug(msg);
			}

			@Override
			public void error(String msg, Throwable t) {
				logger.error(msg, t);
			}
		};
	}
}
