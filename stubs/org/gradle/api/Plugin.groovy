/*
 * Stand-in for Gradle, the host program that loads this plugin (not served here): a plugin,
 * applied to its target.
 */
package org.gradle.api

interface Plugin<T> {
    void apply(T target)
}
