/*
 * Stand-in for Gradle, the host program that loads this plugin (not served here): runs a
 * configuration closure against its target, delegate first, and returns the target.
 */
package org.gradle.util

class ConfigureUtil {
    static <T> T configure(Closure configureClosure, T target) {
        Closure closure = (Closure) configureClosure.clone()
        closure.resolveStrategy = Closure.DELEGATE_FIRST
        closure.delegate = target
        closure.call(target)
        return target
    }
}
