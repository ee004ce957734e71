/*
 * Marks a type with a text value that is kept in the class file but is not visible through
 * reflection at run time.
 */
package com.obvezo.zdb2.indb;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface Copyright {

    String value();
}
