/*
 * Drives the example endpoints through MockMvc against a live Redis and checks the code field of
 * each JSON reply. Every test starts and ends by deleting the rate-limit keys under example:limit:
 * and the two duplicate-submission keys. Without that, counts and guards would carry over between
 * tests and runs.
 */
package io.gitee.dongjeremy.example;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * Runs against the Redis server on localhost:6379.
 */
@SpringBootTest
@AutoConfigureMockMvc
class ExampleApplicationTest {

    @Autowired
    private MockMvc mockMvc;

    @Autowired
    private StringRedisTemplate redis;

    @BeforeEach
    @AfterEach
    void cleanKeys() {
        Set<String> keys = redis.keys("example:limit:*");
        redis.delete(keys);
        // These are the keys the order guard leaves for users 1 and 2, both named tom, in
        // duplicateSubmissionIsRejectedPerUser.
        redis.delete(Set.of("/order1tom", "/order2tom"));
    }

    /**
     * Asserts $.code, which every wrapped reply carries, error replies included.
     */
    private ResultActions call(MockHttpServletRequestBuilder request, int code) throws Exception {
        return mockMvc.perform(request).andExpect(jsonPath("$.code").value(code));
    }

    @Test
    void limitRejectsTheCallAfterTheLimit() throws Exception {
        call(get("/limit/ip"), 200);
        call(get("/limit/ip"), 200);
        // Once the two allowed calls are used up, the limit answers with code 1003 and success
        // false. A new X-Forwarded-For address starts its own count.
        call(get("/limit/ip"), 1003).andExpect(jsonPath("$.success").value(false));
        call(get("/limit/ip").header("X-Forwarded-For", "10.0.0.2"), 200);

        // The customer limit keeps one shared count, so a new address on each call doesn't save
        // the third call.
        call(get("/limit/customer").header("X-Forwarded-For", "10.0.0.3"), 200);
        call(get("/limit/customer").header("X-Forwarded-For", "10.0.0.4"), 200);
        call(get("/limit/customer").header("X-Forwarded-For", "10.0.0.5"), 1003);
    }

    @Test
    void duplicateSubmissionIsRejectedPerUser() throws Exception {
        call(post("/order").header("userId", "1").header("username", "tom"), 200);
        call(post("/order").header("userId", "1").header("username", "tom"), 1003);
        call(post("/order").header("userId", "2").header("username", "tom"), 200);
        // With no userId header both posts pass, so the guard holds back nothing for anonymous
        // callers.
        call(post("/order"), 200);
        call(post("/order"), 200);
    }

    @Test
    void errorsAnswerUniformly() throws Exception {
        // A ServiceException gives code 400 in the body but HTTP 500. Text that is no number gives
        // code 500 with a fixed message, and an unknown path gives code 404 with HTTP 404.
        call(get("/number").param("value", "-1"), 400).andExpect(status().isInternalServerError());
        call(get("/number").param("value", "abc"), 500).andExpect(jsonPath("$.message").value("服务器异常"));
        call(get("/nothing"), 404).andExpect(status().isNotFound());
    }

    @Test
    void resultsAreWrapped() throws Exception {
        call(get("/number").param("value", "7"), 200).andExpect(jsonPath("$.data").value(7));
        // The strict JSON match proves the raw reply is the map alone, with no code or data around
        // it.
        mockMvc.perform(get("/raw")).andExpect(content().json("{\"raw\":\"true\"}", true));
        // A plain String result is still wrapped and sent as JSON, not as text.
        call(get("/limit/customer"), 200).andExpect(jsonPath("$.data").value("ok"))
                .andExpect(content().contentType(MediaType.APPLICATION_JSON));
    }
}
