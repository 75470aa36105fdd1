<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:include href="xmldb://common.xsl"/>
	<xsl:template match="/">
		<result>
			<xsl:copy-of select="input"/>
			<xsl:copy-of select="document('xmldb://sub/doc.xml')"/>
			<xsl:call-template name="footer"/>
		</result>
	</xsl:template>
</xsl:stylesheet>
