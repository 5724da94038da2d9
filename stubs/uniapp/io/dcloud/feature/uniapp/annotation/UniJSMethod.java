/*
 * Stand-in for the uni-app host API (io.dcloud.feature.uniapp, DCloud's uni-app SDK, not served by any
 * registry here): only the members this project calls. The host (a uni-app runtime, or the example)
 * plays the rest.
 */
package io.dcloud.feature.uniapp.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a module method callable from JS. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface UniJSMethod {
    boolean uiThread() default true;
}
