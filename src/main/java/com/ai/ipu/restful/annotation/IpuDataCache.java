package com.ai.ipu.restful.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <pre>
 * Description
 *  控制层方法注解上加@IpuDataCache可以实现Ipu平台的数据缓存功能
 * Notes
 *  第一次调用方法后会将返回值缓存到服务器内存数据库中，当其他用户再调用这个方法的话会直接从服务器内存数据库中获取数据
 *  类似于Ipu平台的省市县数据
 *  缺点是，不同用户都会获取这个数据，如用户根据所在公司getContext获取公司，若在getContext上加@IpuDataCache注解，每个请求都会从服务器内存数据库中获取缓存住的某公司信息
 * </pre>
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface IpuDataCache {

}
