package com.ai.ipu.restful.aspect;

import com.ai.ipu.basic.log.ILogger;
import com.ai.ipu.basic.log.IpuLoggerFactory;
import com.ai.ipu.restful.frame.context.IpuContextData;
import com.ai.ipu.restful.web.ServletManager;
import com.alibaba.fastjson.JSON;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;

/**
 * <pre>
 * Description
 *  所有请求进入被请求的控制类前获取访问用户的上下文信息,请求处理完毕后更新上下文信息
 * </pre>
 */
@Component
@Aspect
public class ContextDataAspect {

    protected transient ILogger log = IpuLoggerFactory.createLogger(ContextDataAspect.class);

    static final String executionControl = "execution(* com..control*..*.*(..))";
    static final String requestMappingAnnotation = "@annotation(org.springframework.web.bind.annotation.RequestMapping)";

    @Pointcut(executionControl + "&&" + requestMappingAnnotation)
    private void contextDataProcess() {
    }

    @Around("contextDataProcess()")
    public Object aroundMethod(ProceedingJoinPoint jp) throws Throwable {
        Object result = null;
        try {
            preHandle();
            result = jp.proceed();
            postHandle();
        } catch (Throwable e) {
            exceptHandle();
            // Rethrown after cleanup so callers still see the original failure.
            throw e;
        } finally {
            // Runs on success and on failure, so a dirty context is stored even when the
            // controller throws.
            afterCompletion();
        }
        return result;
    }

    private void preHandle() {
        // The request-attributes check skips threads without a bound request. The context is
        // rebuilt from the session JSON only when none is set yet, so an existing one is not
        // overwritten.
        if (RequestContextHolder.getRequestAttributes() != null && ServletManager.getSession().getAttribute("IPU_CONTEXT") != null && ServletManager.getContextData() == null) {
            // 初始化IpuContext对象
            String jsonData = (String) ServletManager.getSession().getAttribute("IPU_CONTEXT");
            IpuContextData ipuContextData = JSON.parseObject(jsonData, IpuContextData.class);
            ServletManager.initContextData(ipuContextData);
        }
    }

    private void postHandle() {


    }

    private void exceptHandle() {

    }

    private void afterCompletion() {
        IpuContextData ipuContextData = ServletManager.getContextData();
        if (ipuContextData != null && ipuContextData.isDirty()) {
            // Cleared before storing so later checks in the same request do not store it again.
            ipuContextData.setDirty(false);
            ServletManager.storageContextData(ipuContextData);
        }
    }

}
