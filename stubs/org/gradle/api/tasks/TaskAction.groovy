/*
 * Stand-in for Gradle, the host program that loads this plugin (not served here): marks the
 * methods that run when a task runs.
 */
package org.gradle.api.tasks

import java.lang.annotation.ElementType
import java.lang.annotation.Retention
import java.lang.annotation.RetentionPolicy
import java.lang.annotation.Target

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@interface TaskAction {
}
