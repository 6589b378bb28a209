<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:import href="wedge_common.xsl"/>
<xsl:variable name="title">ロジック</xsl:variable>
<xsl:variable name="tabs">samc,client,smc</xsl:variable>
<xsl:variable name="tabs1">client</xsl:variable>
<xsl:variable name="tabs2">samc,smc</xsl:variable>
<xsl:variable name="tabs3">smc</xsl:variable>
</xsl:stylesheet>
