/*
 * Pairs a package name with a version, and the generated equality treats identical name-version
 * pairs as equal.
 */
package com.brilatec.web.asset.plugin.extensions

import groovy.transform.EqualsAndHashCode
import groovy.transform.ToString

@EqualsAndHashCode
@ToString
class NPMDependenciesResolution implements Serializable {

    static final long serialVersionUID = -1L

    String name
    String version

}
