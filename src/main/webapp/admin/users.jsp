<%--
  The users found by the user search form handler named by the parameter "handler" (session scope):
  the profile search gives directory users, the LDAP search the profiles of the logins found.
--%><%@ page contentType="text/html; charset=UTF-8" import="java.util.*,atg.droplet.*,atg.repository.RepositoryItem,atg.userdirectory.User" %><%
  Object handler = atg.servlet.ServletUtil.getDynamoRequest(request).resolveName(request.getParameter("handler"));
  Object results = (handler == null) ? null : atg.beans.DynamicBeans.getPropertyValue(handler, "searchResults");
  Collection users = (results instanceof Object[]) ? Arrays.asList((Object[]) results)
    : (results == null) ? Collections.EMPTY_LIST : (Collection) results;
%><html><head><title>Users</title></head><body>
<h1><%= users.size() %> users</h1><ul>
<% for (Iterator it = users.iterator(); it.hasNext(); ) { Object u = it.next();
     if (u instanceof User) { User user = (User) u; %>
<li>user <%= user.getPrimaryKey() %> login=<%= user.getLogin() %> name=<%= user.getFirstName() %> <%= user.getLastName() %> email=<%= user.getEmailAddress() %></li>
<%   } else { RepositoryItem item = (RepositoryItem) u; %>
<li>user <%= item.getRepositoryId() %> login=<%= item.getPropertyValue("login") %> name=<%= item.getPropertyValue("firstName") %> <%= item.getPropertyValue("lastName") %> email=<%= item.getPropertyValue("email") %></li>
<%   } } %></ul>
<% if (handler instanceof GenericFormHandler) for (Iterator it = ((GenericFormHandler) handler).getFormExceptions().iterator(); it.hasNext(); ) { %><p class="failure"><%= ((Exception) it.next()).getMessage() %></p><% } %>
</body></html>
