/*
 * Gradle task that writes a package.json into the build directory's js folder. It starts from the
 * webResource extension's packageJson map and fills its dependencies and scripts from the
 * extension's npm and script lists. The constructor defers reading the extension until the project
 * is evaluated.
 */
package com.brilatec.web.asset.plugin.tasks

import com.brilatec.web.asset.plugin.extensions.WebResourceExtension
import com.brilatec.web.asset.plugin.utils.PathResolver
import groovy.json.JsonOutput
import org.gradle.api.DefaultTask
import org.gradle.api.tasks.TaskAction

class GeneratePackageJSONTask extends DefaultTask {

    /**
     * The directories of this task's own project; the value ends with a slash so paths can be
     * appended directly.
     */
    String ROOT_PATH
    String BUILD_DIR
    static final String NAME = "generatePackageJson"
    WebResourceExtension extension
    PathResolver pathResolver

    GeneratePackageJSONTask(){

        // Deferred until the build script has run, so the extension's configured values are read.
        project.afterEvaluate {
            extension = project.extensions.webResource
            pathResolver = new PathResolver(project, extension)
            ROOT_PATH = "${project.projectDir}/"
            BUILD_DIR = "${project.buildDir}/"
        }

    }

    @TaskAction
    def exec() {

        println '################################################################################'
        println '#############Resource Building Plugin @Author(author@example.com)##############'
        println '################################################################################'

        // Any existing dependencies or scripts keys in this map are replaced below.
        def packageInfo = extension.packageJson
        Map dep = [:]
        // A later entry with the same name overwrites an earlier one.
        extension.npm.getDependencies().each {item ->
            dep.put(item.name, item.version)
        }
        packageInfo.put("dependencies", dep)
        Map scripts = [:]
        extension.getScripts().each { script ->
            scripts.put(script.name, script.command)
        }
        packageInfo.put("scripts", scripts)
        def destPackageJson = project.file("${BUILD_DIR}js/package.json")
        // Creates the folder before writing, because setting text on a file needs its parent
        // directory to exist.
        project.file("${BUILD_DIR}js").mkdirs()
        def formattedJSON = JsonOutput.prettyPrint(JsonOutput.toJson(packageInfo))
        destPackageJson.text = formattedJSON
        return formattedJSON

    }

}
