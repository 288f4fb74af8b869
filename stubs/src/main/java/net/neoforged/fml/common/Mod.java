/*
 * Stand-in for FML's @Mod: marks the class the loader constructs for the mod whose modId is value.
 * Kept in class files so the loader can find it by reading them, without loading the class.
 */
package net.neoforged.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Mod {
    String value();
}
