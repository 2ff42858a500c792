/*
 * Logs the debug message "认证校验" before each call to a method that has Spring's RequestMapping
 * annotation and sits in a package path matching com..control*..; the advice does nothing else, so
 * the call goes ahead unchanged.
 */
package com.ai.ipu.restful.aspect;

import com.ai.ipu.basic.log.ILogger;
import com.ai.ipu.basic.log.IpuLoggerFactory;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.springframework.stereotype.Component;

/**
 * <pre>
 * Description
 *  对所有请求进行登陆认证拦截
 * </pre>
 */
@Component
@Aspect
public class AuthAspect {

    protected transient ILogger log = IpuLoggerFactory.createLogger(AuthAspect.class);

    /**
     * Matches any return type and any method with any arguments, in classes under a package below
     * com that has a segment starting with control.
     */
    static final String executionControl = "execution(* com..control*..*.*(..))";
    static final String requestMappingAnnotation = "@annotation(org.springframework.web.bind.annotation.RequestMapping)";

    @Pointcut(executionControl + "&&" + requestMappingAnnotation)
    private void checkAuth() {
    }

    @Before("checkAuth()")
    public void beforeMethod(JoinPoint jp) {
        log.debug("认证校验");
    }

}
