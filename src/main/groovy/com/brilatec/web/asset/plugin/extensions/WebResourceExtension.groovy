/*
 * Holds a Gradle extension's settings for a generated package.json and npm scripts. The
 * constructor seeds default package.json fields, a new NPMConfig and an empty script list. Inside
 * a scripts block, each tasks(...) call appends a Script. Unknown property reads and writes go to
 * the resources map.
 */
package com.brilatec.web.asset.plugin.extensions

import groovy.transform.ToString
import groovy.transform.TupleConstructor
import org.gradle.api.GradleException
import org.gradle.api.Project
import org.gradle.util.ConfigureUtil

@ToString
@TupleConstructor
class WebResourceExtension {

    static final String NAME = "webResource"

    Project project

    NPMConfig npm

    def packageJson = [:]

    String jsonData

    Map resources = [:]

    String workingDir

    List<Script> scripts

    WebResourceExtension(Project project) {
        this.project = project
        packageJson.put("name", "web-asset-plugin")
        packageJson.put("version", "1.0.0")
        packageJson.put("description", "Generated packagejson")
        packageJson.put("scripts", "")
        packageJson.put("author", "jane")
        npm = new NPMConfig()
        scripts = []
    }

    void scripts(Closure configureClosure) {
        // Delegating to this extension lets tasks(...) calls inside the closure reach it.
        configureClosure.delegate = this
        configureClosure()
    }

    void tasks(Map configuration) {
        scripts.add(new Script(configuration))
    }

    /**
     * A name not found in resources gives null instead of an error.
     */
    def propertyMissing(String name) {
        if (resources.containsKey(name)) {
            return resources."$name"
        }
        return null
    }

    def propertyMissing(String name, def arg) {
        return resources.put(name, arg)
    }

    // Lets a property or a resource be configured with a closure block named after it
    def methodMissing(String name, def args) {
        // Properties are checked before resources, so a resource with the same name as a property
        // is never configured here.
        if (metaClass.hasProperty(this, name)) {
            return ConfigureUtil.configure(args[0] as Closure, this."$name")
        }
        if (resources.containsKey(name)) {
            return ConfigureUtil.configure(args[0] as Closure, resources."$name")
        }
        throw new GradleException("Missing method: $name")
    }
}
