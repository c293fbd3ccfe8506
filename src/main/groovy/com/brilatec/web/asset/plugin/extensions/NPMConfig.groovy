/*
 * Gathers npm dependency declarations through a closure DSL, where calls to install and resolve
 * inside dependencies each append an entry built from their map arguments.
 */
package com.brilatec.web.asset.plugin.extensions

import groovy.transform.EqualsAndHashCode
import groovy.transform.ToString

@EqualsAndHashCode
@ToString
class NPMConfig {

    List<NPMDependencies> dependencies = []
    List<NPMDependenciesResolution> dependencyResolutions = []

    void dependencies(Closure configureClosure) {
        // The closure uses this object as its delegate, so install and resolve inside it land here
        // unless the closure's owner defines them first.
        configureClosure.delegate = this
        configureClosure.call()
    }

    void install(Map configuration) {
        dependencies.add(new NPMDependencies(configuration))
    }

    void resolve(Map configuration) {
        dependencyResolutions.add(new NPMDependenciesResolution(configuration))
    }

    // Unknown calls assign their first argument to the property named after the method
    def methodMissing(String name, args) {
        def o = args[0]
        this."$name" = o
        return o
    }

}
