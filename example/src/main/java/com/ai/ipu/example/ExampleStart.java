/*
 * Starts the example application by passing the command-line arguments to
 * IpuRestApplication.start.
 */
package com.ai.ipu.example;

import com.ai.ipu.restful.boot.IpuRestApplication;

/**
 * 示例应用的启动类
 */
public class ExampleStart {

	public static void main(String[] args) {
		IpuRestApplication.start(args);
	}
}
