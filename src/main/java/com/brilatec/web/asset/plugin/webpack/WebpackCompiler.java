/*
 * Turns a webpack config script into a standalone script written to buildDir +
 * "webpack-executable.js", and all the work runs inside the constructor. Each line of src is read
 * in turn: a relative require is replaced by the text of the required file, which is processed the
 * same way, and a top-level module.exports becomes "var webpackconfig =". A webpack require is
 * added at the top if none was seen, and a compiler call is appended if an export was rewritten.
 * The last-modified time of src becomes the first line. The inlining deque holds the chain of
 * files being inlined, so nested paths resolve against the right folder and cycles stop.
 */
package com.brilatec.web.asset.plugin.webpack;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Convert from
 * 
 * var webpack = require('webpack'); module.exports = { } to
 * 
 * var webpack = require('webpack'); var webpackconfig = { } var compiler =
 * webpack(webpackconfig,function(err, stats){});
 */
public class WebpackCompiler {
	private String buildDir, src, dest;
	private final String webpackRequirePatternString = "(require\\s?\\(\\s*['\"]webpack['\"]\\s*\\))";
	private final String moduleExportsPatternString = "^\\s*module\\.exports\\s*=";
	/**
	 * Matches a require whose quoted argument starts with a dot, e.g. require('./a.js') or
	 * require("../b").
	 */
	private final String localRequirePatternString = "(require\\s?\\(\\s*['\"]\\..*['\"]\\s*\\))";
	/**
	 * Captures only a single-quoted argument, so a double-quoted relative require matches
	 * localRequirePattern but is left unchanged.
	 */
	private final String quotedPathPatternString = "\\('(.*?)'\\)";
	/**
	 * Compiled on first use and then reused.
	 */
	private Pattern webpackRequirePattern, moduleExportsPattern, localRequirePattern, quotedPathPattern;
	/**
	 * The files being inlined, innermost first.
	 */
	private final Deque<File> inlining = new ArrayDeque<>();

	public WebpackCompiler(String buildDir, String src, String dest) throws IOException {
		this.buildDir = buildDir;
		this.src = src;
		this.dest = dest;
		init();
	}

	private void init() throws IOException {
		StringBuilder sb = new StringBuilder();
		// Stays true until some line requires webpack, so the header is added at most once.
		boolean isRequireWebpack = true;
		boolean isModuleExport = false;
		// buildDir is joined with no separator, so "out/" gives "out/webpack-executable.js" but
		// "out" gives "outwebpack-executable.js".
		String jspath = buildDir + "webpack-executable.js";
		File jsfile = new File(jspath);

		// Get when file was last modified
		File srcFile = new File(src);
		// Read before the file is opened; File.lastModified returns 0 when the file does not
		// exist.
		long lastModified = srcFile.lastModified();

		try (BufferedReader br = new BufferedReader(new FileReader(new File(src)))) {
			String line;
			while ((line = br.readLine()) != null) {

				if (checkIfRequireWebpack(line))
					isRequireWebpack = false;
				String temp = null;
				// If there are any relative path includes check that path for content and append
				// it there
				if ((temp = checkAndAppendLocalRequires(line)) != null)
					line = temp;
				// Only a line that was not replaced by inlined content is checked for
				// module.exports.
				if (temp == null && (temp = checkAndRemoveModuleExport(line, "var webpackconfig =")) != null) {
					line = temp;
					isModuleExport = true;
				}
				sb.append(line);
				sb.append(System.lineSeparator());
			}
			if (isRequireWebpack)
				sb.insert(0, "var webpack = require('webpack');" + System.lineSeparator());
			if (isModuleExport) {
				sb.append("var compiler = webpack(webpackconfig,function(err, stats){});");
				sb.append(System.lineSeparator());
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Any read or processing failure is reported as a missing src.
			throw new FileNotFoundException("File Not Found : " + src);
		}

		// Append last modified time
		sb.insert(0, "//" + lastModified + System.lineSeparator());

		try (FileWriter fw = new FileWriter(jsfile)) {
			fw.write(sb.toString());
		} catch (Exception e) {
			e.printStackTrace();
			throw new FileNotFoundException("File Not Found : " + jspath);
		}

	}

	private String checkAndAppendLocalRequires(String line) {
		String result = null;
		if (localRequirePattern == null)
			localRequirePattern = Pattern.compile(localRequirePatternString);
		Matcher matcher = localRequirePattern.matcher(line);
		if (matcher.find()) {
			if (quotedPathPattern == null)
				quotedPathPattern = Pattern.compile(quotedPathPatternString);
			Matcher m = quotedPathPattern.matcher(line);
			if (m.find()) {
				// The path is the first ('...') on the line, e.g. var a = require('./a.js'); gives
				// ./a.js.
				String requirePath = m.group(1);
				// Null when the file is absent or already being inlined, so the caller keeps the
				// line as it was.
				result = readFileAndCopyContent(line, requirePath);
			}

		}
		return result;
	}

	private String readFileAndCopyContent(String line, String group) {
		System.out.println(group);
		// The relative path must start from the path of the file that holds the require
		File srcFile = inlining.isEmpty() ? new File(src) : inlining.peek();
		// "./conf/a.js" with src in /p resolves to /p/conf/a.js, "../a.js" to /a.js.
		File requiredFile = new File(srcFile.getParentFile(), group).toPath().normalize().toFile();
		// A file that is already being inlined keeps its require line, so mutual requires end.
		if (requiredFile.exists() && !inlining.contains(requiredFile)) {
			System.out.println("File found as" + requiredFile);
			StringBuilder sb = new StringBuilder();
			inlining.push(requiredFile);
			try (BufferedReader br = new BufferedReader(new FileReader(requiredFile))) {
				String requiredLine;
				String temp;
				while ((requiredLine = br.readLine()) != null) {
					if ((temp = checkAndAppendLocalRequires(requiredLine)) != null)
						requiredLine = temp;
					// The export takes the text of the requiring line up to "=": for "var a =
					// require('./a.js');" an inner "module.exports = {" becomes "var a = {". A
					// line with no "=" gives "", which drops the assignment.
					if (temp == null && (temp = checkAndRemoveModuleExport(requiredLine,
							line.substring(0, line.indexOf("=") + 1))) != null)
						requiredLine = temp;
					sb.append(requiredLine);
					sb.append(System.lineSeparator());
				}
				// The finally block pops this file before the text is returned.
				return sb.toString();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Popping in finally keeps the deque matched to the current nesting even when
				// reading fails.
				inlining.pop();
			}
		}
		return null;
	}

	private String checkAndRemoveModuleExport(String line, String replacement) {
		String result = null;
		if (moduleExportsPattern == null)
			moduleExportsPattern = Pattern.compile(moduleExportsPatternString);
		Matcher matcher = moduleExportsPattern.matcher(line);
		if (matcher.find()) {
			result = line.replaceAll(moduleExportsPatternString, replacement);
		}
		return result;
	}

	private boolean checkIfRequireWebpack(String line) {
		if (webpackRequirePattern == null)
			webpackRequirePattern = Pattern.compile(webpackRequirePatternString);
		Matcher matcher = webpackRequirePattern.matcher(line);
		// find() matches anywhere in the line, so a webpack require inside a comment also counts.
		return matcher.find();
	}

	public static void main(String[] args) throws IOException {
		// The arguments are buildDir, src and dest in that order.
		new WebpackCompiler(args[0], args[1], args[2]);
	}
}
