/*
 * Plugs the restful module into Spring MVC. While Spring builds the filter registration, a license
 * check runs first. For an app started from a packaged jar, that check needs the ipu.lic.path
 * property, an existing license file and a listed host address, and otherwise calls System.exit(0)
 * through reflection. As a WebMvc configurer it adds the JMap and IData argument resolvers and
 * return value handlers plus a String message converter. A static post-processor then moves those
 * resolvers and handlers ahead of Spring's built-in ones.
 */
package com.ai.ipu.restful.boot;

import com.ai.ipu.basic.file.jar.JarUtil;
import com.ai.ipu.basic.log.ILogger;
import com.ai.ipu.basic.log.IpuLoggerFactory;
import com.ai.ipu.basic.reflect.ReflectUtil;
import com.ai.ipu.basic.util.MainUtil;
import com.ai.ipu.restful.method.IDataArgumentResolver;
import com.ai.ipu.restful.method.IDataReturnValueHandler;
import com.ai.ipu.restful.method.JMapArgumentResolver;
import com.ai.ipu.restful.method.JMapReturnValueHandler;
import com.ai.ipu.restful.spring.SpringBootUtil;
import com.ai.ipu.restful.util.LicenseVertify;
import com.ai.ipu.restful.web.BasicFilter;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.boot.web.servlet.ServletComponentScan;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.ImportResource;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.HandlerMethodReturnValueHandler;
import org.springframework.web.servlet.DispatcherServlet;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurerAdapter;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerAdapter;

/**
 * Scanning com.ai.ipu.restful registers the Spring components and the servlet-annotated filters,
 * servlets and listeners in that package tree, and the XML file adds further bean definitions.
 */
@ServletComponentScan(basePackages = {"com.ai.ipu.restful"})
@ComponentScan(basePackages = {"com.ai.ipu.restful"})
@ImportResource( { "classpath:ipu-spring-mvc.xml" })
@Configuration
public class IpuRestConfiguration extends WebMvcConfigurerAdapter {
    static final String FAVICON_URL = "/favicon.ico";

    protected static transient ILogger log = IpuLoggerFactory.createLogger(IpuRestConfiguration.class);

    // These four beans and the converter are injected by Spring and used only by the configurer
    // callbacks below.
    @Autowired
    JMapArgumentResolver mapArgumentResolver;
    @Autowired
    IDataArgumentResolver dataArgumentResolver;
    @Autowired
    JMapReturnValueHandler mapReturnValueHandler;
    @Autowired
    IDataReturnValueHandler dataReturnValueHandler;
    @Autowired
    StringHttpMessageConverter converter;

    @Bean
    public FilterRegistrationBean registerFilter(DispatcherServlet servlet) {
        // 验证认证书
        licenseVertify();

        FilterRegistrationBean registration = new FilterRegistrationBean();
        BasicFilter filter = new BasicFilter();
        registration.setFilter(filter);
        // 服务发布路径下的所有请求
        registration.addUrlPatterns(SpringBootUtil.getServerServletPath() + "/*");
        // 根路径下的所有请求
        registration.addUrlPatterns("/*");

        return registration;
    }

    // Checks only when the main class's jar path contains ".jar!", the form used for classes
    // inside a packaged jar; a run from plain class folders skips the whole check.
    private void licenseVertify() {
        // 判断是否是spring boot 打成jar包，只有是jar包才进行此认证校验
        if (JarUtil.getJarPath(MainUtil.takeMainClass()).contains(".jar!")) {
            String licPath = System.getProperty("ipu.lic.path");

            try{
                // A missing property, or a path to a file that doesn't exist, prints a hint and
                // calls System.exit(0) reflectively; exceptions in this block are ignored and
                // control moves on.
                if (licPath == null) {

                    String msg = "需要指定ipu license文件,启动参数格式[-Dipu.lic.path]";
                    println(msg);
                    ReflectUtil.invokeStaticMethod(System.class,"exit",0);
                } else if (!new File(licPath).exists()) {
                    String msg = "ipu license文件不存在,启动参数格式[-Dipu.lic.path]";
                    println(msg);
                    ReflectUtil.invokeStaticMethod(System.class,"exit",0);
                }

                // 未保存启动类视为非法
                if (MainUtil.takeMainClass() == null) {
                    // A null main class is treated as invalid and ends the process the same way.
                    String msg = "验证非法!";
                    println(msg);
                    ReflectUtil.invokeStaticMethod(System.class,"exit",0);
                }
            }catch (Exception e){
            }


            // The jar name of the main class is passed to the static check as the application
            // name, together with the license path.
            String appName = JarUtil.getJarName(MainUtil.takeMainClass());
            log.debug(MainUtil.takeMainClass() + " " + appName);

            IpuRestConfiguration.licenseVertify(licPath, appName);
        }
    }

    // Passes when the list from LicenseVertify.vertify contains the marker "Omnipotent" or the
    // local host's address. Otherwise, and also when the local host can't be resolved, it prints a
    // failure message and calls System.exit(0) reflectively.
    public static void licenseVertify(String licPath, String appName) {


        LicenseVertify vlicense = new LicenseVertify(licPath, appName);
        List<String> ipList = vlicense.vertify();
        // 万能ip
        if (ipList.contains("Omnipotent")) {
            println("验证证书成功!");
            return;
        } else {
            try {
                // The textual address of InetAddress.getLocalHost() must equal a list entry
                // exactly, so on a machine with several interfaces only the address Java picks for
                // the local host counts.
                String hostAddress = InetAddress.getLocalHost().getHostAddress();
                if (ipList.contains(hostAddress)) {
                    println("验证证书成功!");
                    return;
                } else {
                    println("验证证书失败!");
                    try{
                        ReflectUtil.invokeStaticMethod(System.class,"exit",0);
                    }catch (Exception e){
                    }
                }
            } catch (UnknownHostException e) {
                println("验证证书失败!");
                try{
                    ReflectUtil.invokeStaticMethod(System.class,"exit",0);
                }catch (Exception e1){
                }
            }
        }
    }

    static void println(String info){
        try{
            // Calls println on System.out reflectively with the text as its only argument; any
            // exception is swallowed.
            ReflectUtil.invokeMethod(System.out,"println",new String[]{info});
        }catch (Exception e){
        }
    }

    @Override
    public void addArgumentResolvers(List<HandlerMethodArgumentResolver> argumentResolvers) {
        // On their own these are added as custom resolvers, which Spring tries after its built-in
        // ones; customHandlersFirst changes that order.
        argumentResolvers.add(mapArgumentResolver);
        argumentResolvers.add(dataArgumentResolver);
        super.addArgumentResolvers(argumentResolvers);
    }

    @Override
    public void addReturnValueHandlers(List<HandlerMethodReturnValueHandler> returnValueHandlers) {
        // The same holds for these return value handlers.
        returnValueHandlers.add(mapReturnValueHandler);
        returnValueHandlers.add(dataReturnValueHandler);
        super.addReturnValueHandlers(returnValueHandlers);
    }

    /** 自定义的参数解析与返回值处理排在Spring内置的之前，JMap、IData不被当作Model处理 */
    @Bean
    public static BeanPostProcessor customHandlersFirst() {
        // Being a static bean method, the post-processor can be created without first building
        // this configuration and its autowired fields.
        return new BeanPostProcessor() {
            @Override
            public Object postProcessBeforeInitialization(Object bean, String beanName) {
                return bean;
            }

            @Override
            public Object postProcessAfterInitialization(Object bean, String beanName) {
                // With custom resolvers [JMap, IData] and a full list [A, B, JMap, IData, C], the
                // new list is [JMap, IData, A, B, JMap, IData, C]. Because the first matching
                // resolver wins, the custom ones now take those parameters before any built-in
                // resolver.
                if (bean instanceof RequestMappingHandlerAdapter) {
                    RequestMappingHandlerAdapter adapter = (RequestMappingHandlerAdapter) bean;
                    List<HandlerMethodArgumentResolver> resolvers = new ArrayList<>(adapter.getCustomArgumentResolvers());
                    resolvers.addAll(adapter.getArgumentResolvers());
                    adapter.setArgumentResolvers(resolvers);
                    // Return value handlers are reordered the same way.
                    List<HandlerMethodReturnValueHandler> handlers = new ArrayList<>(adapter.getCustomReturnValueHandlers());
                    handlers.addAll(adapter.getReturnValueHandlers());
                    adapter.setReturnValueHandlers(handlers);
                }
                // Each bean, adapter or not, is handed back as the same instance.
                return bean;
            }
        };
    }

    @Override
    public void configureMessageConverters(List<HttpMessageConverter<?>> converters) {
        // The converter goes after any converters already in the list before super is called.
        converters.add(converter);
        super.configureMessageConverters(converters);
    }

}
