/*
 * Field annotation kept at runtime, pairing a resource ID with a ResType, the two inputs that
 * ResLoader.loadRes takes besides a Context.
 */
package com.torlatec.purchase.annotations.annotation;

import com.torlatec.purchase.annotations.ResType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ResInject {
	int id();

	ResType type();
}
