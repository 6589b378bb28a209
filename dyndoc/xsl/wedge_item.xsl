<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:import href="wedge_common.xsl"/>
<xsl:variable name="title">項目</xsl:variable>
<xsl:variable name="tabs">timing,crule,ctran,flow</xsl:variable>
<xsl:variable name="tabs1">timing,crule,flow</xsl:variable>
</xsl:stylesheet>
