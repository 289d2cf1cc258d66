/*
 * Field annotation kept at runtime, with an int value and a parentId defaulting to 0, matching
 * ViewInjectInfo's two fields.
 */
package com.torlatec.purchase.annotations.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
	int value();

	int parentId() default 0;
}
