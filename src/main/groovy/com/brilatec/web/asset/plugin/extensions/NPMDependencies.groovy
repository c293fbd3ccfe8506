/*
 * Describes one npm package to install, and its string form is a quoted name-to-version pair.
 */
package com.brilatec.web.asset.plugin.extensions

class NPMDependencies implements Serializable {

    static final long serialVersionUID = -1L

    String name
    String version
    List<String> filter

    String cacheName
    String outputName

    String getCacheName() {
        // A null or empty cacheName falls back to name.
        cacheName ?: name
    }

    String getOutputName() {
        outputName ?: name
    }

    @Override
    String toString() {
        return "\"$name\":\"$version\""
    }

}
