// Stand-in for Realm's io.realm.annotations.RealmClass: stored class name, and whether the class is
// embedded (owned by its parent, never in a table of its own).
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RealmClass {
    String name() default "";

    boolean embedded() default false;
}
