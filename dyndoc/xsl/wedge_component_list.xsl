<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:import href="wedge_common.xsl"/>
<xsl:variable name="title">コンポーネント</xsl:variable>
</xsl:stylesheet>
