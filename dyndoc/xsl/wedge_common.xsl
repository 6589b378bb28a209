<?xml version="1.0" encoding="UTF-8"?>
<!--
 設計書の共通レイアウト。各 wedge_*.xsl はこれを取り込み、次の変数だけを定める。
   title    : 見出し
   tabs     : 詳細ページのリンク（href）名。カンマ区切り、先頭は "<id>_.html"
   tabs1..3 : 製品種別（env/prodtype）1..3 で tabs と違うときのリンク名
   children : 詳細ページから辿る下位の一覧（データ種別）。カンマ区切り
   sub      : 詳細ページの一覧行から開く下位詳細のファイル名の中間部（"_3_" など）
   detail   : 一覧の行から詳細ページへリンクするか（既定 true）
 入力は CreateXmlData の dynamic_document（data/header, data/detail, env）。
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="html" encoding="UTF-8"/>
<xsl:variable name="title"/>
<xsl:variable name="tabs"/>
<xsl:variable name="tabs1"/>
<xsl:variable name="tabs2"/>
<xsl:variable name="tabs3"/>
<xsl:variable name="children"/>
<xsl:variable name="children1"/>
<xsl:variable name="sub"/>
<xsl:variable name="detail" select="true()"/>
<xsl:variable name="env" select="/dynamic_document/env"/>
<xsl:variable name="pagetabs">
	<xsl:choose>
		<xsl:when test="$env/prodtype = '1' and $tabs1 != ''"><xsl:value-of select="$tabs1"/></xsl:when>
		<xsl:when test="$env/prodtype = '2' and $tabs2 != ''"><xsl:value-of select="$tabs2"/></xsl:when>
		<xsl:when test="$env/prodtype = '3' and $tabs3 != ''"><xsl:value-of select="$tabs3"/></xsl:when>
		<xsl:otherwise><xsl:value-of select="$tabs"/></xsl:otherwise>
	</xsl:choose>
</xsl:variable>
<xsl:variable name="pagechildren">
	<xsl:choose>
		<xsl:when test="$env/prodtype = '1' and $children1 != ''"><xsl:value-of select="$children1"/></xsl:when>
		<xsl:otherwise><xsl:value-of select="$children"/></xsl:otherwise>
	</xsl:choose>
</xsl:variable>
<xsl:variable name="page">
	<xsl:choose>
		<xsl:when test="$env/select_type = '3'">_3_</xsl:when>
		<xsl:otherwise>_</xsl:otherwise>
	</xsl:choose>
</xsl:variable>

<xsl:template match="/">
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8"/>
<link rel="stylesheet" type="text/css" href="{$env/webcontext}{$env/css}"/>
<title><xsl:value-of select="$title"/></title>
</head>
<body>
<div class="nav"><a href="{$env/webcontext}../index.html">DynamicDocument</a></div>
<h1><xsl:value-of select="$title"/></h1>
<xsl:if test="$env/frame_pname != '' and ($env/type = 'javaclient' or $env/type = 'htmlclient')">
	<div class="owner">Frame: <xsl:value-of select="$env/frame_pname"/> (<xsl:value-of select="$env/frame_lname"/>)</div>
</xsl:if>
<xsl:if test="$env/ssub_pname != '' and ($env/type = 'ssub' or $env/type = 'bsub')">
	<div class="owner">Sub: <xsl:value-of select="$env/ssub_pname"/> (<xsl:value-of select="$env/ssub_lname"/>)</div>
</xsl:if>
<xsl:for-each select="/dynamic_document/data/header[1]">
	<table class="header">
		<xsl:for-each select="*">
			<tr><th><xsl:value-of select="name()"/></th><td><xsl:apply-templates select="." mode="cell"/></td></tr>
		</xsl:for-each>
	</table>
</xsl:for-each>
<xsl:if test="$env/select_type != '1'">
	<div class="tabs">
		<xsl:call-template name="links">
			<xsl:with-param name="list" select="$pagetabs"/>
			<xsl:with-param name="first" select="true()"/>
		</xsl:call-template>
	</div>
	<div class="children">
		<xsl:call-template name="links">
			<xsl:with-param name="list" select="$pagechildren"/>
			<xsl:with-param name="kind" select="true()"/>
		</xsl:call-template>
	</div>
</xsl:if>
<xsl:apply-templates select="/dynamic_document/data/detail" mode="grid"/>
</body>
</html>
</xsl:template>

<!-- カンマ区切りのリンク：詳細ページのタブ、または下位種別の一覧 -->
<xsl:template name="links">
	<xsl:param name="list"/>
	<xsl:param name="first" select="false()"/>
	<xsl:param name="kind" select="false()"/>
	<xsl:if test="string-length($list) &gt; 0">
		<xsl:variable name="name">
			<xsl:choose>
				<xsl:when test="contains($list, ',')"><xsl:value-of select="substring-before($list, ',')"/></xsl:when>
				<xsl:otherwise><xsl:value-of select="$list"/></xsl:otherwise>
			</xsl:choose>
		</xsl:variable>
		<xsl:choose>
			<xsl:when test="$kind"><a href="../{$name}/{$env/id}_list.html"><xsl:value-of select="$name"/></a></xsl:when>
			<xsl:when test="$name = $env/href"><b><xsl:value-of select="$name"/></b></xsl:when>
			<xsl:when test="$first"><a href="{$env/id}{$page}.html"><xsl:value-of select="$name"/></a></xsl:when>
			<xsl:otherwise><a href="{$env/id}{$page}{$name}.html"><xsl:value-of select="$name"/></a></xsl:otherwise>
		</xsl:choose>
		<xsl:text> </xsl:text>
		<xsl:call-template name="links">
			<xsl:with-param name="list" select="substring-after($list, ',')"/>
			<xsl:with-param name="kind" select="$kind"/>
		</xsl:call-template>
	</xsl:if>
</xsl:template>

<!-- 同じ名前の子要素を一つの表にする。葉でない列は入れ子の表になる。 -->
<xsl:template match="*" mode="grid">
	<xsl:for-each select="*[not(name() = name(preceding-sibling::*[1]))]">
		<xsl:variable name="rows" select="../*[name() = name(current())]"/>
		<xsl:if test="name() != 'record' and name() != 'header'">
			<h3><xsl:value-of select="name()"/></h3>
		</xsl:if>
		<xsl:choose>
			<xsl:when test="not(*)">
				<xsl:if test="normalize-space(.) != ''"><pre><xsl:value-of select="."/></pre></xsl:if>
			</xsl:when>
			<xsl:when test="*[not(*)] or name() = 'record'">
				<xsl:call-template name="rows"><xsl:with-param name="rows" select="$rows"/></xsl:call-template>
			</xsl:when>
			<xsl:otherwise>
				<xsl:for-each select="$rows"><xsl:apply-templates select="." mode="grid"/></xsl:for-each>
			</xsl:otherwise>
		</xsl:choose>
	</xsl:for-each>
</xsl:template>

<xsl:template name="rows">
	<xsl:param name="rows"/>
	<table class="list">
		<tr><xsl:for-each select="$rows[1]/*"><th><xsl:value-of select="name()"/></th></xsl:for-each></tr>
		<xsl:for-each select="$rows">
			<tr><xsl:for-each select="*"><td><xsl:apply-templates select="." mode="cell"/></td></xsl:for-each></tr>
		</xsl:for-each>
	</table>
</xsl:template>

<xsl:template match="*" mode="cell">
	<xsl:choose>
		<!-- BLCでまとめた列（ブロック）は一つのセルに並べる -->
		<xsl:when test="* and not(*/*)">
			<xsl:for-each select="*"><xsl:value-of select="."/><xsl:if test="position() != last()"><br/></xsl:if></xsl:for-each>
		</xsl:when>
		<xsl:when test="*[not(*)]"><xsl:call-template name="rows"><xsl:with-param name="rows" select="."/></xsl:call-template></xsl:when>
		<xsl:when test="*"><xsl:apply-templates select="." mode="grid"/></xsl:when>
		<!-- 一覧の行は詳細ページへ、詳細ページの一覧の行は下位の詳細ページへ -->
		<xsl:when test="name() = 'id' and name(..) = 'record' and $env/select_type = '1' and $detail and count(../..|/dynamic_document/data/detail) = 1">
			<a href="{.}_.html"><xsl:value-of select="."/></a>
		</xsl:when>
		<xsl:when test="name() = 'id' and name(..) = 'record' and $sub != '' and $env/select_type = '2' and count(../..|/dynamic_document/data/detail) = 1">
			<a href="{.}{$sub}.html"><xsl:value-of select="."/></a>
		</xsl:when>
		<xsl:otherwise><xsl:value-of select="."/></xsl:otherwise>
	</xsl:choose>
</xsl:template>
</xsl:stylesheet>
