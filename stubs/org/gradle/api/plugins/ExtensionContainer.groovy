/*
 * Stand-in for Gradle, the host program that loads this plugin (not served here): holds the
 * extensions of a Project, each read as a property by its name.
 */
package org.gradle.api.plugins

class ExtensionContainer {
    private final Map<String, Object> extensions = [:]

    void add(String name, Object extension) {
        extensions[name] = extension
    }

    def propertyMissing(String name) {
        if (!extensions.containsKey(name)) {
            throw new MissingPropertyException(name, ExtensionContainer)
        }
        return extensions[name]
    }
}
