<%@ page contentType="text/html;charset=UTF-8" import="org.springframework.web.util.HtmlUtils" %>
<%@ taglib prefix="s" uri="http://www.solmetro.com/tags" %>
<%-- The home layout named by parameter SYS/HOMEPAGE_LAYOUT; its entries come from the HOMEPAGE_* parameters. --%>
<!DOCTYPE html>
<html>
<head><title>Home</title><s:enumResource keys="HOMEPAGE"/></head>
<body>
<h1>Home</h1>
<p id="user">${sessionScope.SESSION_LOGON_INFO.operator.userName}</p>
<ul id="pages">
<% for (String name : java.util.Collections.list(request.getAttributeNames())) {
	if (name.startsWith("page_")) { %>
	<li id="<%= name %>"><%= HtmlUtils.htmlEscape(String.valueOf(request.getAttribute(name))) %></li>
<% } } %>
</ul>
<p id="auth">admin: <s:auth key="HOMEPAGE"/></p>
<s:authIf key="home" scope="SYS"><p id="authIf">home functions</p></s:authIf>
<p><a href="${pageContext.request.contextPath}/logout">Log out</a></p>
</body>
</html>
