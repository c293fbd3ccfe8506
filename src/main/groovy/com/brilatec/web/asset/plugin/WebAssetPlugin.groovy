/*
 * The plugin class that Gradle applies: it creates the webResource extension and the tasks. The
 * tasks are created at once, because their constructors hook project.afterEvaluate.
 */
package com.brilatec.web.asset.plugin

import com.brilatec.web.asset.plugin.extensions.WebResourceExtension
import com.brilatec.web.asset.plugin.tasks.GeneratePackageJSONTask
import com.brilatec.web.asset.plugin.tasks.WebConfigurationTask
import org.gradle.api.Plugin
import org.gradle.api.Project

class WebAssetPlugin implements Plugin<Project> {

    void apply(Project project) {
        project.extensions.add(WebResourceExtension.NAME, new WebResourceExtension(project))
        project.tasks.create(GeneratePackageJSONTask.NAME, GeneratePackageJSONTask)
        project.tasks.create(WebConfigurationTask.NAME, WebConfigurationTask)
    }
}
