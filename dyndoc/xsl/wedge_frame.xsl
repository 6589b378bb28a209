<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:import href="wedge_common.xsl"/>
<xsl:variable name="title">クライアント(JAVA)</xsl:variable>
<xsl:variable name="tabs">io,timing,frame,table,dc,menu,property</xsl:variable>
<xsl:variable name="children">item,crule,component,layout,ctable,group,ctran</xsl:variable>
<xsl:variable name="tabs1">io,timing,frame,menu,property</xsl:variable>
<xsl:variable name="children1">item,crule,component,layout,ctable,group</xsl:variable>
</xsl:stylesheet>
