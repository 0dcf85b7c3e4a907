package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Replacement for the LitePal ORM (not served here): the column annotation. nullable = false makes
 * the column NOT NULL.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    /**
     * Only nullable is offered; LitePal's Column also has unique, defaultValue and ignore.
     */
    boolean nullable() default true;
}
