import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.xml.transform.TransformerException;
import javax.xml.transform.stream.StreamSource;

import org.junit.Test;
import org.xmldb.api.base.Collection;
import org.xmldb.api.base.XMLDBException;

public class URIResolverImplTest {
	@Test
	public void mainTransformsWithIncludeAndDocumentFromDatabase() throws Exception {
		Path file = Files.createTempFile("result", ".xml");
		URIResolverImpl.main(new String[] { "FileDatabase", "xmldb:file:stubs/db", "stubs/input.xml",
				"stubs/sample.xsl", file.toString() });
		String result = Files.readString(file);
		// The footer comes in through the stylesheet's include and the doc element from the
		// database resource, so both kinds of lookup must work.
		assertTrue(result, result.contains("<footer>from common.xsl</footer>"));
		assertTrue(result, result.contains("<doc>from sub/doc.xml</doc>"));
	}

	@Test
	public void mainPrintsUsageOnMissingArgument() {
		PrintStream err = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Standard error is captured to read the usage text, then restored before the assertion.
		System.setErr(new PrintStream(out));
		URIResolverImpl.main(new String[] { "FileDatabase" });
		System.setErr(err);
		assertTrue(out.toString().contains("Usage: URIResolverImpl"));
	}

	@Test
	public void resolveServesDatabaseResourcesOnly() throws Exception {
		URIResolverImpl resolver = new URIResolverImpl(new FileDatabase().getCollection("file:stubs/db", null, null));
		StringWriter doc = new StringWriter();
		((StreamSource) resolver.resolve("xmldb://sub/doc.xml", null)).getReader().transferTo(doc);
		assertEquals("<doc>from sub/doc.xml</doc>\n", doc.toString());
		// A non-xmldb scheme, a path with no resource name, a missing collection and a missing
		// resource each give null.
		assertNull(resolver.resolve("http://localhost/sub/doc.xml", null));
		assertNull(resolver.resolve("xmldb://sub/", null));
		assertNull(resolver.resolve("xmldb://none/doc.xml", null));
		assertNull(resolver.resolve("xmldb://sub/none.xml", null));
	}

	@Test(expected = TransformerException.class)
	public void resolveWrapsDatabaseErrors() throws Exception {
		// Every call on this proxy throws, so whichever database method resolve uses first fails.
		Collection failing = (Collection) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { Collection.class }, (p, method, args) -> {
					throw new XMLDBException();
				});
		new URIResolverImpl(failing).resolve("xmldb://sub/doc.xml", null);
	}
}
