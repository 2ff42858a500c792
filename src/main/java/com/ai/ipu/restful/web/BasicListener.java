/*
 * Registered through @WebListener as a servlet request listener whose start and end callbacks are
 * both empty, so it runs on every request but changes no request state.
 */
package com.ai.ipu.restful.web;

import com.ai.ipu.basic.doc.NonJavaDoc;
import com.ai.ipu.basic.log.ILogger;
import com.ai.ipu.basic.log.IpuLoggerFactory;

import javax.servlet.ServletRequestEvent;
import javax.servlet.ServletRequestListener;
import javax.servlet.annotation.WebListener;

@NonJavaDoc
@WebListener
public class BasicListener implements ServletRequestListener {
	protected final transient ILogger log = IpuLoggerFactory.createLogger(BasicListener.class);

	@Override
	public void requestInitialized(ServletRequestEvent sre) {

	}

	@Override
	public void requestDestroyed(ServletRequestEvent sre) {

	}
}
