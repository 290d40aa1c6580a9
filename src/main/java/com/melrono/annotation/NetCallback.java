package com.melrono.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the method of a listener class whose first non-Request parameter gives the type a
 * response is parsed into, when the listener's type arguments leave it unresolved.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Inherited
public @interface NetCallback
{
    String value();
}
