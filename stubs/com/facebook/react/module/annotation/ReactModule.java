// Stand-in for React Native's ReactModule annotation.
package com.facebook.react.module.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ReactModule {

    String name();
}
