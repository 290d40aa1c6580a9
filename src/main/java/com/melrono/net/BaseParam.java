package com.melrono.net;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The path, HTTP method and optional root address of one endpoint of a {@link Net} interface.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BaseParam
{
    String url();

    String method() default "post";

    String customRootAddress() default "";
}
