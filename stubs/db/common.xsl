<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:template name="footer">
		<footer>from common.xsl</footer>
	</xsl:template>
</xsl:stylesheet>
