/*
 * Prints a map or object as brace-nested key:value text, and lists the entries of a package.json
 * file as install and task lines. toJson wraps iterateObject's output in one outer pair of braces.
 * iterateObject recurses into every value that is a Map. main runs only the package.json
 * reader, which parses the file with org.json and prints its dependencies, devDependencies and
 * scripts as three groups split by blank lines.
 */
package com.brilatec.web.asset.plugin.utils

import org.json.JSONObject

public class PackageJsonOutput {

    public static String toJson(def object) {
        StringBuilder sb = new StringBuilder("{")
        sb.append(System.lineSeparator())
        sb.append(iterateObject(object))
        sb.append("}")
        return sb.toString()
    }

    /**
     * Output starts and ends with a line separator, and a nested value becomes key:{ followed by
     * the recursive text and a closing brace. For example, [a:'1', b:[c:'2']] gives the lines a:1,
     * b:{, c:2, a blank line, then }.
     */
    public static String iterateObject(def object) {
        StringBuilder sb = new StringBuilder()
        sb.append(System.lineSeparator())
        println("Object is ${object instanceof Map}")
        if (object instanceof Map) {
            object.each {
                // Numbers, lists, null and other values that are not maps go onto a plain
                // key:value line.
                if (!(it.value instanceof Map)) {
                    sb.append(it.key).append(":").append(it.value)
                    sb.append(System.lineSeparator())
                } else {
                    sb.append(it.key).append(":{")
                    sb.append(iterateObject(it.value))
                    sb.append("}")
                }
            }
        } else {
            // An object that is not a map is walked through Groovy's properties map, treating its
            // property names as keys.
            object.properties.each {
                if (!(it.value instanceof Map)) {
                    sb.append(it.key).append(":").append(it.value)
                    sb.append(System.lineSeparator())
                } else {
                    sb.append(it.key).append(":{")
                    sb.append(iterateObject(it.value))
                    sb.append("}")
                }
            }
        }
        sb.append(System.lineSeparator())
        return sb.toString()
    }

    public static void readPackageJsonAndConvertToGradleBuildSyntax(String path) {
        String fileContents = new File(path).text
        // getJSONObject throws JSONException when a key is missing or not an object, so the file
        // must hold all three sections.
        JSONObject obj = new JSONObject(fileContents)
        JSONObject dependencies = obj.getJSONObject("dependencies")
        for (String key : dependencies.keySet()) {
            println "install name: '" + key + "', version:'" + dependencies.get(key) + "'"
        }
        println ""
        dependencies = obj.getJSONObject("devDependencies")
        for (String key : dependencies.keySet()) {
            println "install name: '" + key + "', version:'" + dependencies.get(key) + "'"
        }
        println ""
        dependencies = obj.getJSONObject("scripts")
        for (String key : dependencies.keySet()) {
            // Scripts are printed as tasks name/command pairs, not install name/version pairs.
            println "tasks name: '" + key + "', command:'" + dependencies.get(key) + "'"
        }
    }

    public static void main(String... arg) {
        readPackageJsonAndConvertToGradleBuildSyntax(arg[0])
    }
}
