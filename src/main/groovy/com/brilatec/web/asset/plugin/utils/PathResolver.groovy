/*
 * Builds source and destination path strings for each asset kind set on a WebResourceExtension.
 * Each typed getter reads one section of the extension through null-safe navigation and hands its
 * relative path to one of two shared joiners. All paths therefore take their prefix from
 * extension.base, and none is checked to exist.
 */
package com.brilatec.web.asset.plugin.utils

import com.brilatec.web.asset.plugin.extensions.WebResourceExtension

import org.gradle.api.Project

class PathResolver {
    Project project
    WebResourceExtension extension

    public PathResolver(Project project, WebResourceExtension extension) {
        this.project = project
        this.extension = extension
    }

    public String retrieveValidSrcJsPath() {
        // If the js section is null, ?. yields null and the GString prints it as null, so a base
        // src of src gives src/null.
        return retrieveValidSrcPaths(extension.js?.src)
    }

    public String retrieveValidDestJsPath() {
        return retrieveValidDestPaths(extension.js?.dest)
    }

    public String retrieveValidSrcScssPath() {
        return retrieveValidSrcPaths(extension.scss?.src)
    }

    public String retrieveValidDestScssPath() {
        return retrieveValidDestPaths(extension.scss?.dest)
    }

    public String retrieveValidSrcFontsPath() {
        return retrieveValidSrcPaths(extension.fonts?.src)
    }

    public String retrieveValidDestFontsPath() {
        return retrieveValidDestPaths(extension.fonts?.dest)
    }

    public String retrieveValidSrcImagesPath() {
        return retrieveValidSrcPaths(extension.images?.src)
    }

    public String retrieveValidDestImagesPath() {
        return retrieveValidDestPaths(extension.images?.dest)
    }

    public String retrieveValidSrcViewsPath() {
        return retrieveValidSrcPaths(extension.views?.src)
    }

    public String retrieveValidDestViewsPath() {
        return retrieveValidDestPaths(extension.views?.dest)
    }

    public String retrieveValidSrcIndexPath() {
        return retrieveValidSrcPaths(extension.index?.src)
    }

    public String retrieveValidDestIndexPath() {
        return retrieveValidDestPaths(extension.index?.dest)
    }

    /**
     * This joins strings rather than building a File, so base src web and path js give web/js.
     * extension.base is read directly, so it must be set before any getter runs.
     */
    public String retrieveValidSrcPaths(String path) {
        return "${extension.base.src}/${path}"
    }

    /**
     * Mirrors the source joiner with base.dest, so base dest build and path css give build/css.
     */
    public String retrieveValidDestPaths(String path) {
        return "${extension.base.dest}/${path}"
    }


}
