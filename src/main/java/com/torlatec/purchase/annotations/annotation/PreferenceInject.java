/*
 * Field annotation kept at runtime, holding one String that can be read reflectively from the
 * annotated field.
 */
package com.torlatec.purchase.annotations.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PreferenceInject {
	String value();
}
