/*
 * Marker annotation for fields with an optional string value that defaults to empty. It is
 * retained at run time, so reflection can read it.
 */
package me.mylogo.chestlock.command;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks Fields to be injected
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(value = ElementType.FIELD)
public @interface Inject {

    String value() default "";

}
