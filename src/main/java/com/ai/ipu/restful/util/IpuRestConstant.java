/*
 * Shared string constants for the REST layer: the encoding, context and result keys, paging
 * parameter names, raw URL and body parameter keys, result codes and a JVM property name.
 */
package com.ai.ipu.restful.util;

import com.ai.ipu.basic.doc.NonJavaDoc;

@NonJavaDoc
public class IpuRestConstant {
    public static final String ENCODE = "UTF-8";
    public static final String IPU_CONTEXT = "IPU_CONTEXT";
    public static final String IPU_RESULT_CODE = "IPU_RESULT_CODE";
    public static final String IPU_RESULT_INFO = "IPU_RESULT_INFO";
    public static final String IPU_RESULT_CAUSE = "IPU_RESULT_CAUSE";
    public static final String PAGE_NO = "_PAGE_NO";
    public static final String PAGE_SIZE = "_PAGE_SIZE";
    // 原始URL参数字段
    public static final String PARAM_URL = "URL";
    // 原始BODY参数字段
    public static final String PARAM_DATA = "DATA";

    @NonJavaDoc
    public static class ResultCode {
        /**
         * Result codes are strings, so compare them with equals rather than as numbers.
         */
        public static final String SUCCESS_CODE = "1";
        public static final String ERROR_CODE = "-1";
    }

    @NonJavaDoc
    public static class JvmParam {
        public static final String LIC_PATH = "ipu.lic.path";
    }
}
