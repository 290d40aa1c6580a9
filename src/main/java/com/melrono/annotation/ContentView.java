package com.melrono.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The layout a host (activity, fragment, dialog) or an adapter inflates. Inherited, so a subclass
 * without its own annotation uses its superclass's layout.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Inherited
public @interface ContentView
{
    int value();
}
