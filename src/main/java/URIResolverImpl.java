import java.io.FileReader;
import java.io.FileWriter;
import java.io.StringReader;
import java.util.StringTokenizer;

import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.URIResolver;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.xmldb.api.DatabaseManager;
import org.xmldb.api.base.Collection;
import org.xmldb.api.base.Database;
import org.xmldb.api.base.Resource;
import org.xmldb.api.base.XMLDBException;
import org.xmldb.api.modules.XMLResource;

public class URIResolverImpl implements URIResolver {
	private Collection mRoot;

	public URIResolverImpl(Collection root) {
		mRoot = root;
	}

	//walk the href path through child collections and return the last segment as an XML resource
	public Source resolve(String href, String base)
			throws TransformerException {
		// Returning null lets the XSLT processor fall back to its default resolution for hrefs
		// this class does not handle.
		if ((href == null) || !href.startsWith("xmldb://")) {
			return null;
		}
		// A trailing slash names a collection, not a resource.
		if (href.charAt(href.length() - 1) == '/') {
			return null;
		}

		StringTokenizer st = new StringTokenizer(href.substring(8), "/");

		if (!st.hasMoreTokens()) {
			return null;
		}

		Collection collection = mRoot;

		// Each pass consumes one token, and the loop exits only through a return or a throw.
		for (;;) {
			String token = st.nextToken();

			try {
				if (st.hasMoreTokens()) {
					collection = collection.getChildCollection(token);

					if (collection == null) {
						return null;
					}
				} else {
					Resource resource = collection.getResource(token);

					if ((resource != null)
							&& (resource instanceof XMLResource)) {
						return new StreamSource(new StringReader(
								(String) resource.getContent()));
					} else {
						return null;
					}
				}
			} catch (XMLDBException xe) {
				// Wrapping lets database failures surface as transformation errors.
				throw new TransformerException(
						"XMLDB Error when resolving href.", xe);
			}
		}
	}

	public static void main(String args[]) {
		String docRoot = null;
		String xmlLoc = null;
		String xslLoc = null;
		String resultLoc = null;

		Collection col = null;
		FileReader xml = null;
		Transformer transformer = null;

		try {
			// Expected arguments are the driver class, root collection URI, input file, stylesheet
			// and output path.
			String dbClass = args[0];
			docRoot = args[1];
			xmlLoc = args[2];
			xslLoc = args[3];
			resultLoc = args[4];

			Database database = (Database) Class.forName(dbClass)
					.newInstance();

			DatabaseManager.registerDatabase(database);
			col = DatabaseManager.getCollection(docRoot);

			URIResolverImpl resolver = new URIResolverImpl(col);

			TransformerFactory tfactory = TransformerFactory.newInstance();

			tfactory.setURIResolver(resolver);

			StreamSource xsl = new StreamSource(xslLoc);

			transformer = tfactory.newTransformer(xsl);
			// The factory's resolver serves includes and imports while the stylesheet compiles,
			// and the transformer's serves document() calls at run time.
			transformer.setURIResolver(resolver);

			xml = new FileReader(xmlLoc);

			FileWriter result = new FileWriter(resultLoc);

			transformer.transform(new StreamSource(xml), new StreamResult(
					result));
			result.close();
			xml.close();
			col.close();
		} catch (Exception e) {
			e.printStackTrace();
			System.err
					.println("Usage: URIResolverImpl [db class] [root] [xml] [xslt] [result]");
		}
	}
}
