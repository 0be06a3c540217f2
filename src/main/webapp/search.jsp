<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="java.util.ArrayList,java.util.List" %>
<%@ page import="atg.servlet.DynamoHttpServletRequest,atg.servlet.ServletUtil" %>
<%@ page import="atg.portal.framework.search.GearSearchHelperRegistry" %>
<%@ page import="atg.portal.framework.search.repository.RepositoryPortalSearchHandler" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%--
  The portal search: the gears holding every word of "keywords", in the whole portal, or in the
  communities "communityId" (one or more, searched in turn by the same search), the page "pageId",
  or the gear "gearId" of the community "communityId". Each result links to its gear in full mode.
--%>
<%
  DynamoHttpServletRequest dynRequest = ServletUtil.getDynamoRequest(request);
  RepositoryPortalSearchHandler search =
    new RepositoryPortalSearchHandler(dynRequest, dynRequest.getResponse());
  search.setGearSearchHelperRegistry((GearSearchHelperRegistry)
    dynRequest.resolveName("/atg/portal/framework/search/GearSearchHelperRegistry"));
  search.setKeywords(request.getParameter("keywords"));

  String[] communityIds = request.getParameterValues("communityId");
  List searches = new ArrayList();
  if (request.getParameter("gearId") != null)
    searches.add(new Object[] {"gear " + request.getParameter("gearId"),
                               search.searchGear(request.getParameter("communityId"), request.getParameter("gearId"))});
  else if (request.getParameter("pageId") != null)
    searches.add(new Object[] {"page " + request.getParameter("pageId"),
                               search.searchPage(request.getParameter("pageId"))});
  else if (communityIds != null)
    for (int i = 0; i < communityIds.length; i++)
      searches.add(new Object[] {"community " + communityIds[i], search.searchCommunity(communityIds[i])});
  else
    searches.add(new Object[] {"portal", search.searchPortal()});
  pageContext.setAttribute("searches", searches);
%>
<html>
<head><title>Search</title></head>
<body>
<form action="search.jsp" method="get">
  <input type="text" name="keywords" value="<c:out value="${param.keywords}"/>"/>
  <input type="submit" value="Search"/>
</form>
<c:forEach var="s" items="${searches}">
  <h2>Results in <c:out value="${s[0]}"/></h2>
  <c:choose>
    <c:when test="${empty s[1]}"><p>No results.</p></c:when>
    <c:otherwise>
      <ul>
        <c:forEach var="r" items="${s[1]}">
          <li><a href="<c:out value="${r.linkURI}"/>"><c:out value="${r.description}"/></a></li>
        </c:forEach>
      </ul>
    </c:otherwise>
  </c:choose>
</c:forEach>
</body>
</html>
