/*
 * Annotation for types that carries a required string, named as a permission. It is retained at
 * run time, so reflection can read it.
 */
package me.mylogo.chestlock.command;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks Classes to have an Permission
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(value = ElementType.TYPE)
public @interface Perm {

    String value();

}
