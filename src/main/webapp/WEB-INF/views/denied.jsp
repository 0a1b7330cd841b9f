<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>Access denied</title></head>
<body>
<h1>Access denied</h1>
<p>You have no right to this page. Ask the administrator for it.</p>
<p><a href="${pageContext.request.contextPath}/logout">Log out</a></p>
</body>
</html>
