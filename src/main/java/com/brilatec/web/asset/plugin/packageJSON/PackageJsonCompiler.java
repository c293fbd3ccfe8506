/*
 * Holds a no-argument main that only builds a File for a fixed package.json path.
 */
package com.brilatec.web.asset.plugin.packageJSON;

import java.io.File;

public class PackageJsonCompiler {

	public static void main() {
		File f = new File("/Users/devuser/Desktop/angular2-get-started/myang/package.json");

	}
}
