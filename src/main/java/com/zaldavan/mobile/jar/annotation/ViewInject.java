package com.zaldavan.mobile.jar.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an activity field that {@link com.zaldavan.mobile.jar.io.ActivityStyler#apply} fills with
 * the view of the given id after setContentView. Either {@code id} or {@code value} names the view;
 * {@code id} wins when both are set.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {

    int id() default 0;

    int value() default 0;
}
