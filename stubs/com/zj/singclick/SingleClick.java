// Stand-in for the SingleClick annotation (its click filtering is woven into bytecode by a build plugin that this
// build has not): marks a click handler with the debounce interval in ms.
package com.zj.singclick;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SingleClick {
    long value() default 1000;
}
