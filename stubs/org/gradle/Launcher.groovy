/*
 * Stand-in for Gradle, the host program that loads this plugin (not served here): does for a
 * project folder what `gradle -p DIR TASK...` does. It evaluates DIR/build.gradle against a
 * Project, runs the afterEvaluate actions, then each named task's @TaskAction methods in order.
 */
package org.gradle

import org.codehaus.groovy.control.CompilerConfiguration
import org.gradle.api.Project
import org.gradle.api.tasks.TaskAction

class Launcher {
    static Project run(File dir, String... taskNames) {
        Project project = new Project(dir)
        CompilerConfiguration config = new CompilerConfiguration(scriptBaseClass: DelegatingScript.name)
        DelegatingScript script = (DelegatingScript) new GroovyShell(Launcher.classLoader, config).parse(project.file('build.gradle'))
        script.setDelegate(project)
        script.run()
        project.evaluateActions*.call()
        taskNames.each { name ->
            def task = project.tasks.getByName(name)
            task.class.methods.findAll { it.isAnnotationPresent(TaskAction) }.each { task.invokeMethod(it.name, null) }
        }
        return project
    }

    static void main(String... args) {
        run(new File(args[0]), args.drop(1))
    }
}
