/*
 * Prints every Spring application event it receives to standard output; ready events take the same
 * path as all others.
 */
package com.ai.ipu.restful.listener;

import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;

public class IpuApplicationListener implements ApplicationListener<ApplicationEvent> {

	@Override
	public void onApplicationEvent(ApplicationEvent applicationEvent) {
		if (applicationEvent instanceof ApplicationReadyEvent) {

		}
		System.out.println("applicationEvent===" +applicationEvent);
	}
}
