/*
 * Wraps each controller method that carries RequestMapping so that every database session
 * SqlSessionManager tracks is committed after a normal return, rolled back when the method throws,
 * and closed in every case. The matched methods are chosen by the same pointcut expression as in
 * PermissionAspect.
 */
package com.ai.ipu.restful.aspect;

import com.ai.ipu.basic.log.ILogger;
import com.ai.ipu.basic.log.IpuLoggerFactory;
import com.ai.ipu.database.conn.SqlSessionManager;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.springframework.stereotype.Component;

/**
 * <pre>
 * Description
 *  对所有请求进行事务管理功能
 * </pre>
 */
@Component
@Aspect
public class TransactionAspect {

    protected transient ILogger log = IpuLoggerFactory.createLogger(TransactionAspect.class);

    static final String executionControl = "execution(* com..control*..*.*(..))";
    static final String requestMappingAnnotation = "@annotation(org.springframework.web.bind.annotation.RequestMapping)";

    @Pointcut(executionControl + "&&" + requestMappingAnnotation)
    private void controlTransaction() {
    }

    @Around("controlTransaction()")
    public Object aroundMethod(ProceedingJoinPoint jp) throws Throwable {
        Object result = null;
        try {
            // The commit comes only after the controller returns, so a failure inside commitAll
            // also reaches the catch and triggers rollbackAll.
            result = jp.proceed();
            log.debug("数据库连接全量提交");
            long start = System.currentTimeMillis();
            SqlSessionManager.commitAll();
            log.debug("提交数据库连接耗时：" + (System.currentTimeMillis() - start));
        } catch (Throwable e) {
            log.error(e.getMessage(), e);
            log.debug("数据库连接全量回滚");
            SqlSessionManager.rollbackAll();
            // The throwable is rethrown after rollback, so the caller still sees the original
            // failure and result stays unused.
            throw e;
        } finally {
            log.debug("数据库连接全量回收");
            SqlSessionManager.closeAll();
        }
        return result;
    }

}
