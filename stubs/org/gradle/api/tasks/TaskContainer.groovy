/*
 * Stand-in for Gradle, the host program that loads this plugin (not served here): creates and
 * finds the tasks of a Project.
 */
package org.gradle.api.tasks

import org.gradle.api.DefaultTask
import org.gradle.api.GradleException
import org.gradle.api.Project

class TaskContainer {
    private final Project project
    private final Map<String, DefaultTask> tasks = [:]

    TaskContainer(Project project) {
        this.project = project
    }

    public <T extends DefaultTask> T create(String name, Class<T> type) {
        // Read by the task's field initializer, so its project is set before its constructor runs
        DefaultTask.creating = project
        T task = type.newInstance()
        task.name = name
        tasks[name] = task
        return task
    }

    DefaultTask getByName(String name) {
        if (!tasks.containsKey(name)) {
            throw new GradleException("Task '$name' not found.")
        }
        return tasks[name]
    }
}
