/*
 * Stand-in for Gradle, the host program that loads this plugin (not served here): the error of a
 * failed build.
 */
package org.gradle.api

class GradleException extends RuntimeException {
    GradleException(String message) {
        super(message)
    }
}
