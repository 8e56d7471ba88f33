/*
 * Runs once for each request, ahead of the controllers. When a userId header is present, it stores
 * a Session under Constants.USER_CONTEXT for the annotations to find. The keys the tests delete,
 * such as /order1tom, join the path with this session's id and username.
 */
package io.gitee.dongjeremy.example;

import io.gitee.dongjeremy.common.constant.Constants;
import io.gitee.dongjeremy.common.netty.support.Session;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Component;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * Stands for the application's own login: the user named by the headers userId and username is
 * taken as logged in.
 */
@Component
public class LoginFilter extends OncePerRequestFilter {

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
            throws ServletException, IOException {
        String userId = request.getHeader("userId");
        // Without the header no attribute is set and the request goes on with no user. A missing
        // username header leaves the session's username null.
        if (userId != null) {
            request.setAttribute(Constants.USER_CONTEXT, new Session().setId(userId).setUsername(request.getHeader("username")));
        }
        chain.doFilter(request, response);
    }
}
