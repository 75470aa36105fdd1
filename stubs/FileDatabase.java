// Stand-in for an XML:DB database server: the driver "file" opens xmldb:file:FOLDER as the root
// collection; sub-folders are child collections, files XML resources holding their text.
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import org.xmldb.api.base.Collection;
import org.xmldb.api.base.Database;
import org.xmldb.api.base.ErrorCodes;
import org.xmldb.api.base.XMLDBException;
import org.xmldb.api.modules.XMLResource;

public class FileDatabase implements Database {
	public String getName() {
		return "file";
	}

	public String[] getNames() {
		return new String[] { getName() };
	}

	/**
	 * User and password are ignored; everything after the first colon is a folder path, so
	 * "file:stubs/db" opens stubs/db.
	 */
	public Collection getCollection(String uri, String user, String password) {
		return collection(new File(uri.substring(uri.indexOf(':') + 1)));
	}

	public boolean acceptsURI(String uri) {
		return false;
	}

	public String getConformanceLevel() {
		return null;
	}

	public String getProperty(String name) {
		return null;
	}

	public void setProperty(String name, String value) {
	}

	private static Object proxy(Class<?> type, InvocationHandler handler) {
		return Proxy.newProxyInstance(FileDatabase.class.getClassLoader(), new Class<?>[] { type }, handler);
	}

	private static Collection collection(File folder) {
		if (!folder.isDirectory()) {
			return null;
		}
		// Only child-collection and resource lookups are answered; every other Collection method
		// yields null or does nothing.
		return (Collection) proxy(Collection.class, (p, method, args) -> switch (method.getName()) {
			case "getChildCollection" -> collection(new File(folder, (String) args[0]));
			case "getResource" -> resource(new File(folder, (String) args[0]));
			default -> null;
		});
	}

	private static XMLResource resource(File file) throws XMLDBException {
		if (!file.isFile()) {
			return null;
		}
		try {
			String text = Files.readString(file.toPath());
			return (XMLResource) proxy(XMLResource.class,
					(p, method, args) -> method.getName().equals("getContent") ? text : null);
		} catch (IOException e) {
			throw new XMLDBException(ErrorCodes.VENDOR_ERROR, e);
		}
	}
}
