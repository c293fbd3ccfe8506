/*
 * Stand-in for Gradle, the host program that loads this plugin (not served here): a task, whose
 * project is reachable inside the constructor of a subclass.
 */
package org.gradle.api

class DefaultTask {
    static Project creating
    final Project project = creating
    String name
}
