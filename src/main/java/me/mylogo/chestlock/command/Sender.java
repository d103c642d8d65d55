package me.mylogo.chestlock.command;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Mark what kind of command sender can run this command
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(value = ElementType.TYPE)
public @interface Sender {

    /**
     * Defaults to ANY, so an annotation without a value lets every sender type run the command.
     */
    SenderType sender() default SenderType.ANY;

}
