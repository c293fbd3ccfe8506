/*
 * Stand-in for Gradle, the host program that loads this plugin (not served here): the part of
 * Project that the plugin and the launcher call. buildDir is projectDir/build.
 */
package org.gradle.api

import org.gradle.api.plugins.ExtensionContainer
import org.gradle.api.tasks.TaskContainer
import org.gradle.util.ConfigureUtil

class Project {
    File projectDir
    File buildDir
    ExtensionContainer extensions = new ExtensionContainer()
    TaskContainer tasks = new TaskContainer(this)
    List<Closure> evaluateActions = []

    Project(File projectDir) {
        this.projectDir = projectDir.absoluteFile
        buildDir = new File(this.projectDir, 'build')
    }

    void afterEvaluate(Closure action) {
        evaluateActions << action
    }

    File file(def path) {
        File f = new File(path.toString())
        return f.absolute ? f : new File(projectDir, path.toString())
    }

    // apply plugin: 'id' reads META-INF/gradle-plugins/id.properties and applies its class
    void apply(Map options) {
        Properties descriptor = new Properties()
        getClass().classLoader.getResourceAsStream("META-INF/gradle-plugins/${options.plugin}.properties").withStream { descriptor.load(it) }
        (Class.forName(descriptor.getProperty('implementation-class')).newInstance() as Plugin).apply(this)
    }

    // A block named after an extension configures it
    def methodMissing(String name, def args) {
        return ConfigureUtil.configure(args[0] as Closure, extensions."$name")
    }
}
