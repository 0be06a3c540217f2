<%--
  The page the administration form handlers go to after a post (their successURL and failureURL):
  the success and failure messages of the handler named by the parameter "handler" (its component
  path), in the user's language. Messages of the role and access handlers are cleared once shown.
--%><%@ page contentType="text/html; charset=UTF-8" import="java.util.*,atg.servlet.*,atg.droplet.*,atg.portal.admin.*" %><%
  DynamoHttpServletRequest dynamoRequest = ServletUtil.getDynamoRequest(request);
  String path = request.getParameter("handler");
  Object handler = (path == null) ? null : dynamoRequest.resolveName(path);
  List successes = new ArrayList();
  List failures = new ArrayList();
  if (handler instanceof PortalGenericFormHandler) {
    PortalGenericFormHandler formHandler = (PortalGenericFormHandler) handler;
    if (formHandler.getFormInfo())
      successes.addAll(formHandler.getFormMessages());
    if (formHandler.getFormError())
      failures.addAll(formHandler.getFailureMessageProcessor().getMessages());
  }
  else if (handler instanceof I18nFormHandler) {
    I18nMessageProcessor[] processors = {
      ((I18nFormHandler) handler).getSuccessMessageProcessor(),
      ((I18nFormHandler) handler).getFailureMessageProcessor() };
    for (int i = 0; i < processors.length; i++) {
      processors[i].localizeMessages(request, response);
      (i == 0 ? successes : failures).addAll(processors[i].getMessages());
      processors[i].clear();
    }
  }
  else if (handler instanceof GenericFormHandler) {
    for (Iterator it = ((GenericFormHandler) handler).getFormExceptions().iterator(); it.hasNext(); )
      failures.add(((DropletException) it.next()).getMessage());
  }
  pageContext.setAttribute("successes", successes);
  pageContext.setAttribute("failures", failures);
%><%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html><head><title>Result</title></head><body>
<h1><c:out value="${param.handler}"/></h1>
<c:forEach var="m" items="${successes}"><p class="success"><c:out value="${m}"/></p>
</c:forEach><c:forEach var="m" items="${failures}"><p class="failure"><c:out value="${m}"/></p>
</c:forEach></body></html>
