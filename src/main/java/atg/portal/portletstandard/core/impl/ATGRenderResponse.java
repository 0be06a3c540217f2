package atg.portal.portletstandard.core.impl;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;

import javax.portlet.RenderResponse;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.pluto.core.impl.RenderResponseImpl;
import org.apache.pluto.om.window.PortletWindow;

public class ATGRenderResponse extends RenderResponseImpl implements RenderResponse {
	/** Standard class-version ID (do not edit manually) */
	public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/portletstandard/core/impl/ATGRenderResponse.java#2 $$Change: 651448 $";
	
    /** Flag used to verify that only one of getOutputStream() or getWriter() is called. */
    private boolean m_usingStream;
    private boolean m_usingWriter;

    /** The content type the portlet set; the HTTP response is left as it is. */
    private String m_currentContentType;

	/**
	 * Construct a RenderResponse instance.
	 * 
	 * @param portletWindow
	 *            the portlet window
	 * @param servletRequest
	 *            the servlet request
	 */
	public ATGRenderResponse(PortletWindow portletWindow, HttpServletRequest servletRequest,
			HttpServletResponse servletResponse) {
		super(portletWindow, servletRequest, servletResponse, false);
	}

	/**
	 * The buffer size is ignored.
	 * 
	 * @see javax.portlet.MimeResponse#setBufferSize(int)
	 */
	public void setBufferSize(int size) {
	}

	/**
	 * @see javax.portlet.RenderResponse#setContentType(java.lang.String)
	 */
	public void setContentType(String type) {
		// the spec says this method can be called "one or more" times by the
		// portlet. Therefore in case the outputstream or writer have already been created
		// we simply ignore the setContentType() call...
		if(m_usingStream || m_usingWriter){
			return;
		}
		
		 // Check content type
        String mimeType = stripCharacterEncoding(type);
        if (!isValidContentType(mimeType)) {
            // Content type not supported in Portlet requests.
            // Raise an IllegalArgumentException
            throw new IllegalArgumentException(mimeType);
        }
		
		m_currentContentType = type;
	}

    /**
     * Returns the OutputStream to be used by this portlet response object.
     *
     * @return the OutputStream to be used by this portlet response object.
     * @exception IllegalStateException in case getOutputStream or getWriter
     * has been called before.
     * @exception IOException in case an I/O error occurred while creating
     * the OutputStream.
     */
    public ServletOutputStream getOutputStream()
        throws IllegalStateException, IOException {
        
    	if (getContentType() == null) {
    		throw new IllegalStateException("Response type has not been set");
    	}
        if (m_usingWriter) {
            throw new IllegalStateException(
                    "getPortletOutputStream can't be used " +
                    "after getWriter was invoked");
        }
        ServletOutputStream stream =
            _getHttpServletResponse().getOutputStream();
        m_usingStream = true;
        return stream;
    }	
	
    /**
     * Returns the PrintWriter object to be used by this render response object.
     *
     * @return the PrintWriter object to be used by this render response object.
     * @exception IllegalStateException in case the content type has not been
     * set, or getOutputStream has already been called.
     * @exception IOException in case an I/O error as occurred retrieving the 
     * writer object.
     */
    public PrintWriter getWriter() 
        throws IllegalStateException, IOException {
        
    	if (getContentType() == null) {
    		throw new IllegalStateException("Response type has not been set");
    	}
        if( m_usingStream ) {
            throw new IllegalStateException("getWriter can't be used " +
                    "after getOutputStream was invoked");
        }
        PrintWriter writer =
            _getHttpServletResponse().getWriter();
        m_usingWriter = true;
        return writer;
    }
    
    /**
     * @see javax.portlet.RenderResponse#getContentType()
     */
    public String getContentType() {
        return m_currentContentType;
    }

    private boolean isValidContentType( String type ) {
        // An empty or missing type means no type has been set yet;
        // otherwise only text/html is accepted.
        if (type != null && !"".equals(type)) {
            return type.equals("text/html");
        }
        return true;
    }
    
    private String stripCharacterEncoding( String type ) {
        int index = type.indexOf(';');
        String strippedType = null;
        if ( index == -1 ) {
            strippedType = type;
        }
        else {
            strippedType = type.substring(0, index);
        }
        return strippedType.trim();
    }
    
    /**
	 * @see javax.portlet.RenderResponse#getPortletOutputStream()
	 */
	public OutputStream getPortletOutputStream() throws IOException, IllegalStateException {
		if (getContentType() == null)
			throw new IllegalStateException("Response type has not been set");

		return getOutputStream();
	}

}
