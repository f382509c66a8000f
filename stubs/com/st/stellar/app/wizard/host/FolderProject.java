/*
 * Backs IProject and IFile with reflection proxies over a folder on disk; unlike Eclipse
 * resources, their equals and hashCode reach the handler's default case and throw.
 */
package com.st.stellar.app.wizard.host;

import com.st.stellar.app.wizard.Activator;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Workspace stand-in, not Eclipse's workspace: an IProject over a folder, and its IFiles, with only
 * what DOMModelProvider.buildMetadata calls (IProject.getName and getFile, IFile.exists and
 * getContents). Any other call throws UnsupportedOperationException.
 */
public class FolderProject
{
	public static IProject create(File folder) {
		return (IProject) Proxy.newProxyInstance(IProject.class.getClassLoader(), new Class<?>[] { IProject.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "getName":
						return folder.getName();
					case "getFile":
						return file(new File(folder, ((IPath) args[0]).makeRelative().toString()));
					case "toString":
						return folder.toString();
					default:
						throw new UnsupportedOperationException(method.getName());
					}
				});
	}

	private static IFile file(File file) {
		return (IFile) Proxy.newProxyInstance(IFile.class.getClassLoader(), new Class<?>[] { IFile.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "exists":
						return file.isFile();
					case "getContents":
						try {
							return new FileInputStream(file);
						} catch (IOException e) {
							throw new CoreException(new Status(IStatus.ERROR, Activator.PLUGIN_ID, e.getMessage(), e));
						}
					case "toString":
						return file.toString();
					default:
						throw new UnsupportedOperationException(method.getName());
					}
				});
	}
}
