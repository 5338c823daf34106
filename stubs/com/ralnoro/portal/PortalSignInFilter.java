// Stand-in for the portal's sign-in: in production the portal puts the signed-in user context into the HTTP session
// before the client calls the services. This filter does it once per HTTP session through the project's own IQUtil,
// with the user, password, host and port of its init-params, and stores it as session attribute sasUserContext_s.
package com.ralnoro.portal;

import com.ralnoro.dataservices.foundation.IQUtil;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class PortalSignInFilter implements Filter
{
    private String[] signInArgs;

    public void init(FilterConfig config)
    {
        signInArgs = new String[] {
            "user", config.getInitParameter("user"), "password", config.getInitParameter("password"),
            "host", config.getInitParameter("host"), "port", config.getInitParameter("port") };
    }

    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException
    {
        HttpSession session = ((HttpServletRequest) request).getSession(true);
        synchronized (session)
        {
            if (session.getAttribute("sasUserContext_s") == null)
            {
                IQUtil iqUtil = new IQUtil(signInArgs);
                iqUtil.connect();
                session.setAttribute("sasUserContext_s", iqUtil.getUserContext());
            }
        }
        chain.doFilter(request, response);
    }

    public void destroy()
    {
    }
}
