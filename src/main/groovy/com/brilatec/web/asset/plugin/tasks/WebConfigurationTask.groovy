/*
 * Mirrors a project's working directory into the build directory's js folder. The constructor
 * defers reading the webResource extension and the project paths until the project is evaluated,
 * so exec depends on that having run first. copyDirs first deletes destination files with no
 * source counterpart, then copies each source file newer than its copy, using buildFileList's
 * recursive path-to-timestamp maps.
 */
package com.brilatec.web.asset.plugin.tasks

import com.brilatec.web.asset.plugin.extensions.WebResourceExtension
import org.gradle.api.DefaultTask
import org.gradle.api.tasks.TaskAction

class WebConfigurationTask extends DefaultTask {
    static final String NAME = 'configureWeb'

    WebResourceExtension extension

    /**
     * The paths of this task's own project, set once it is evaluated.
     */
    String ROOT_PATH
    String BUILD_DIR
    String source
    /**
     * Reads the webResource extension and the project paths once the project is evaluated.
     */
    WebConfigurationTask() {
        project.afterEvaluate {
            extension = project.extensions.webResource
            ROOT_PATH = "${project.projectDir}/"
            BUILD_DIR = "${project.buildDir}/"
        }
    }
    /**
     * Copies the working directory of the extension into the build directory.
     */
    @TaskAction
    def exec() {
        source = extension.workingDir ? ROOT_PATH + extension.workingDir : null
        if (source) {
            return copyDirs(["${source}", "${BUILD_DIR}/js"])
        }
        return null
    }

    def copyDirs(args) {
        String.metaClass.div = { f -> delegate + File.separator + f }
        def extensions = ['.jpg', '.css', '.scss', '.js', '.html', '.png', '.gif', '.ts', '.json', '.ico']
        // Both roots are made absolute, because later steps cut the source root's length off
        // absolute child paths.
        def source = new File(args.size() > 0 ? args[0] : ".").absolutePath
        def dest = new File(args.size() > 1 ? args[1] : BUILD_DIR).absolutePath
        // build initial file list with timestamps
        def files=buildFileList(source,extensions,dest,source,false)
        // remove files from dest that are not in source
        buildFileList(dest,extensions,source,dest,true)
        // check the files for updates
        println "Discovered ${files.size()} files:"
        // A destination copy that is missing has a recorded time of 0, so any existing source file
        // counts as newer and is copied.
        files.each{filename,oldModified->
            def lastModified = new File(filename).lastModified()
            if(lastModified > oldModified){
                files[filename] = lastModified
                // For example, source /p/app, file /p/app/a/b.js and dest /p/build/js give
                // /p/build/js/a/b.js.
                def path = dest+filename.substring(source.length())
                def ant=new AntBuilder()
                ant.project.buildListeners[0].messageOutputLevel = org.apache.tools.ant.Project.MSG_ERR
                ant.copy(file:filename, tofile:path)
            }
        }
        // find new files
        def files2=buildFileList(source,extensions,dest,source,false)
        files2.each{filename,modified->
            if(!files[filename]){
                println "New file '$filename' found."
                files[filename] = 0
            }
        }
    }

    /**
     * Returns a map from each file's absolute path under dirname to its counterpart's
     * last-modified time, or 0 when the counterpart is absent.
     */
    def buildFileList(dirname,extensions,dest,sourceDir,deleteFlag){
        def re=".+(\\${extensions.join('|\\')})"
        def files=[:]
        def dir=new File(dirname)
        if(dir.directory)
            dir.listFiles().each{it->
                if(it.getName().equals('node_modules')) return
                def path=it.absolutePath
                if(path.matches(".+\\.svn.+")) return
                if(it.directory){
                    files << buildFileList(it.absolutePath,extensions,dest,sourceDir,deleteFlag)
                }else{
                    if(!path.matches(re)) return
                    // Swaps the sourceDir prefix for dest to find the matching file in the other
                    // tree.
                    def counterpartPath=dest+it.absolutePath.substring(sourceDir.length())
                    def f=new File(counterpartPath)
                    //check files in dest that are not in source to remove
                    if(deleteFlag && !f.exists()){
                        // In delete mode, dirname is the destination tree, so only orphaned copies
                        // are removed.
                        new File(path).delete()
                    }
                    files[it.absolutePath] = f.exists()?f.lastModified():0L
                }
            }
        return files
    }
}
