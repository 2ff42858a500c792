/*
 * Keeps a single process-wide Spring XML context in a static field, which registration sets and
 * callers read back.
 */
package com.ai.ipu.restful.spring;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Ipu Spring上下文管理类
 */
public class SpringManager {
    private static ClassPathXmlApplicationContext context;

    /** 获取Spring上下文对象 */
    public static ClassPathXmlApplicationContext takeSpringContext() {
        return context;
    }

    /** 注册Spring上下文对象 */
    public static void registerSpringContext(ClassPathXmlApplicationContext context) {
        SpringManager.context = context;
        // A null argument clears the stored context without starting anything.
        if (SpringManager.context != null) {
            SpringManager.context.start();
        }
    }
}
