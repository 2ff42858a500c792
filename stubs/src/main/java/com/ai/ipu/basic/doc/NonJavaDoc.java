/* Stand-in for the IPU library (ipu-basic): a small working replacement of the maker's class, called members only. */
package com.ai.ipu.basic.doc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** 标记不生成JavaDoc的类 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface NonJavaDoc {
}
