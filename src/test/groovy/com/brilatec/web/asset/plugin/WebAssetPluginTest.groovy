/*
 * Runs the plugin end to end on a copy of the example project. Each test copies the project into a
 * fresh temporary folder and may change its build.gradle. It then calls Launcher.run, which
 * evaluates the script, runs the afterEvaluate actions and then the actions of any named tasks.
 * Assertions read the files under build/js or the webResource extension that the script set up.
 * Called with no task names, Launcher.run only evaluates, so a test can run task actions itself
 * afterwards.
 */
package com.brilatec.web.asset.plugin

import com.brilatec.web.asset.plugin.tasks.GeneratePackageJSONTask
import groovy.json.JsonSlurper
import org.gradle.Launcher
import org.gradle.api.GradleException
import org.gradle.api.Project
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

import static org.junit.Assert.*

class WebAssetPluginTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder()
    File dir

    @Before
    void copyExample() {
        dir = tmp.root
        new AntBuilder().copy(todir: dir) { fileset(dir: 'example', excludes: 'build/**') }
    }

    @Test
    void generatePackageJsonWritesDefaultsDependenciesAndScripts() {
        // This block runs after the example's own, so the expected dependencies show this jquery
        // version beside the example's lodash.
        new File(dir, 'build.gradle') << "\nwebResource { npm { dependencies { install name: 'jquery', version: '4.0.0' } } }\n"
        Launcher.run(dir, 'generatePackageJson')
        def json = new JsonSlurper().parse(new File(dir, 'build/js/package.json'))
        assertEquals('web-asset-plugin', json.name)
        assertEquals([jquery: '4.0.0', lodash: '4.17.21'], json.dependencies)
        assertEquals([build: 'webpack', test: 'karma start'], json.scripts)
    }

    @Test
    void configureWebMirrorsWebFiles() {
        Launcher.run(dir, 'configureWeb')
        File out = new File(dir, 'build/js')
        assertEquals(['app.js', 'index.html', 'style.css'], out.list().sort() as List)

        File source = new File(dir, 'web/app.js')
        source.text = 'changed'
        // Setting the source 10000 ms after the copy makes it newer, so the second run must
        // replace app.js.
        source.lastModified = new File(out, 'app.js').lastModified() + 10000
        // A file with no source in web must be gone after the next run.
        File orphan = new File(out, 'old.js')
        orphan.text = 'gone'
        Launcher.run(dir, 'configureWeb')
        assertEquals('changed', new File(out, 'app.js').text)
        assertFalse(orphan.exists())

        File script = new File(dir, 'build.gradle')
        script.text = script.text.replace("workingDir = 'web'", '')
        Launcher.run(dir, 'configureWeb')
        assertEquals(['app.js', 'index.html', 'style.css'], out.list().sort() as List)
    }

    @Test
    void eachProjectBuildsIntoItsOwnFolder() {
        File other = tmp.newFolder('other')
        new AntBuilder().copy(todir: other) { fileset(dir: 'example', excludes: 'build/**') }
        // Each run sets the static DefaultTask.creating to its own project, and the second run
        // overwrites it. Running the first project's tasks afterwards checks that each task kept
        // the project it was created with.
        Project project = Launcher.run(dir)
        Launcher.run(other)
        project.tasks.getByName('configureWeb').exec()
        project.tasks.getByName('generatePackageJson').exec()
        assertEquals(['app.js', 'index.html', 'package.json', 'style.css'], new File(dir, 'build/js').list().sort() as List)
        assertFalse(new File(other, 'build').exists())
    }

    @Test
    void dslConfiguresTheExtension() {
        Project project = Launcher.run(dir)
        def ext = project.extensions.webResource
        assertEquals('web', ext.workingDir)
        assertEquals([src: 'web', dest: 'build/js'], ext.base)
        assertEquals([src: 'js', dest: 'scripts'], ext.js)
        assertEquals(['jquery', 'lodash'], ext.npm.dependencies*.name)
        assertEquals(['jquery'], ext.npm.dependencyResolutions*.name)
        assertEquals(['build', 'test'], ext.scripts*.name)
        assertNull(ext.fonts)
    }

    @Test
    void unknownBlockFails() {
        new File(dir, 'build.gradle') << "\nwebResource { foo { } }\n"
        try {
            Launcher.run(dir)
            fail()
        } catch (GradleException e) {
            assertEquals('Missing method: foo', e.message)
        }
    }

    @Test
    void pathResolverJoinsBasePaths() {
        Project project = Launcher.run(dir)
        def resolver = (project.tasks.getByName(GeneratePackageJSONTask.NAME) as GeneratePackageJSONTask).pathResolver
        assertEquals('web/js', resolver.retrieveValidSrcJsPath())
        assertEquals('build/js/scripts', resolver.retrieveValidDestJsPath())
        // The resolver joins the base src 'web' and dest 'build/js', so Scss gives web/Scss and
        // build/js/ScssOut. These values are set after evaluation, so the resolver must read the
        // extension on each call. toString turns each GString into a String so it equals the
        // String result.
        ['Scss', 'Fonts', 'Images', 'Views', 'Index'].each { kind ->
            project.extensions.webResource."${kind.toLowerCase()}" = [src: kind, dest: kind + 'Out']
            assertEquals("web/$kind".toString(), resolver."retrieveValidSrc${kind}Path"())
            assertEquals("build/js/${kind}Out".toString(), resolver."retrieveValidDest${kind}Path"())
        }
    }
}
