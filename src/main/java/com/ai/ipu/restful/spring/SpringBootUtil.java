/*
 * Reads Spring Boot settings from a classpath properties file, falling back to a YAML file only
 * when the properties file cannot be loaded, so at most one source is ever consulted. The getters
 * query whichever helper loaded and return null when neither did. STATIC_PATH is derived once at
 * class load, and the server port and Environment are static slots that callers fill at runtime.
 */
package com.ai.ipu.restful.spring;

import com.ai.ipu.basic.file.PropertiesHelper;
import com.ai.ipu.common.yml.YamlHelper;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.env.Environment;

public class SpringBootUtil {
    protected static transient Logger log = LoggerFactory.getLogger(SpringBootUtil.class);
    private static PropertiesHelper proHelper;
    private static YamlHelper yamlHelper;
    private static String SPRING_MVC_STATIC_PATH_PATTERN = "spring.mvc.static-path-pattern";
    private static String SERVER_SERVLET_PATH = "server.servlet-path";
    public static final String STATIC_PATH;
    private static String serverPort;
    private static Environment env;

    static {
        try {
            proHelper = new PropertiesHelper("application.properties");
        } catch (Exception e) {
            try {
                yamlHelper = new YamlHelper("application.yml");
            } catch (Exception e1) {
                // When both files fail, only the properties failure is logged at debug level, and
                // both helpers stay null.
                log.debug(e.getMessage(), e);
            }
        }
        STATIC_PATH = StringUtils.defaultString(getSpringMvcStaticPathPattern(), "/**").replace("/**", "/");

    }

    /** 获取SpringMvc静态资源路径前缀 */
    public static String getSpringMvcStaticPathPattern() {
        if (proHelper != null) {
            return proHelper.getProperty(SPRING_MVC_STATIC_PATH_PATTERN);
        } else if (yamlHelper != null) {
            return yamlHelper.getString(SPRING_MVC_STATIC_PATH_PATTERN);
        }
        return null;
    }

    /** 获取SpringBoot的servlet路径 */
    public static String getServerServletPath() {
        if (proHelper != null) {
            // Both branches give "" for an absent key, so null comes back only when no file
            // loaded.
            return proHelper.getProperty(SERVER_SERVLET_PATH, "");
        } else if (yamlHelper != null) {
            String servletPath = yamlHelper.getString(SERVER_SERVLET_PATH);
            return servletPath == null ? "" : servletPath;
        }
        return null;
    }

    /**
     * Stored in a static field, so every caller sees the last recorded value, and null before any
     * call.
     */
    public static void recordServerPort(String serverPort) {
        SpringBootUtil.serverPort = serverPort;
    }

    public static String getServerPort() {
        return serverPort;
    }

    public static void recordEnvironment (Environment env) {
        SpringBootUtil.env = env;
    }

    public static Environment getEnvironment () {
        return SpringBootUtil.env;
    }
}
