/*
 * Holds a named command whose string form is a quoted name-to-command pair.
 */
package com.brilatec.web.asset.plugin.extensions

class Script {

    String name
    String command

    @Override
    String toString() {
        return "\"$name\":\"$command\""
    }

}
