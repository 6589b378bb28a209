<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:import href="wedge_common.xsl"/>
<xsl:variable name="title">バッチ</xsl:variable>
<xsl:variable name="tabs">table</xsl:variable>
<xsl:variable name="children">bdc,btran,botran,brule,bdata</xsl:variable>
</xsl:stylesheet>
