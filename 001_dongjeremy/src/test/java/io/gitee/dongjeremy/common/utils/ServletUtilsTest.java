/*
 * Tests ServletUtils and UserContext, which read the request that RequestContextHolder binds to
 * the current thread. With a mock request bound they return it and values taken from it; with
 * nothing bound they return null.
 */
package io.gitee.dongjeremy.common.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import io.gitee.dongjeremy.common.constant.Constants;
import io.gitee.dongjeremy.common.netty.support.Session;
import io.gitee.dongjeremy.common.netty.utils.UserContext;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

class ServletUtilsTest {

    @AfterEach
    void unbind() {
        // Clears the thread binding so the second test sees no request, whichever order the tests
        // run in.
        RequestContextHolder.resetRequestAttributes();
    }

    @Test
    void readsTheBoundRequest() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        MockHttpServletResponse response = new MockHttpServletResponse();
        request.setParameter("page", "2");
        request.addHeader("token", "header-token");
        // This attribute and the session id are both "7", so the test does not tell which of them
        // getUserId reads.
        request.setAttribute("token", "7");
        Session session = new Session().setId("7").setUsername("tom");
        request.setAttribute(Constants.USER_CONTEXT, session);
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request, response));

        assertSame(request, ServletUtils.getRequest());
        assertSame(response, ServletUtils.getResponse());
        // The mock request creates its session on the first getSession and then returns that same
        // object, so assertSame holds.
        assertSame(request.getSession(), ServletUtils.getSession());
        assertEquals("2", ServletUtils.getParameter("page"));
        assertEquals("7", UserContext.getUserId());
        // The token comes from the request header, not from the token attribute set above.
        assertEquals("header-token", UserContext.getCurrentUserToken());
        assertSame(session, UserContext.getCurrentUser());
    }

    @Test
    void givesNullWithNoBoundRequest() {
        assertNull(ServletUtils.getRequest());
        assertNull(ServletUtils.getSession());
        assertNull(UserContext.getCurrentUser());
        assertNull(UserContext.getCurrentUserToken());
    }
}
