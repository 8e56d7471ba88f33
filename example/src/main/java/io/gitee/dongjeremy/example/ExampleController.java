/*
 * Exposes small endpoints that each exercise one annotation from the shared modules: two rate
 * limits, a duplicate-submission guard, an opt-out from response wrapping and an error path. The
 * handlers only return fixed values. The tests in ExampleApplicationTest show that replies come
 * wrapped in a body with code and data, unless the handler is marked NotControllerResponseAdvice.
 */
package io.gitee.dongjeremy.example;

import io.gitee.dongjeremy.cache.limit.LimitPoint;
import io.gitee.dongjeremy.cache.limit.LimitTypeEnums;
import io.gitee.dongjeremy.common.advice.NotControllerResponseAdvice;
import io.gitee.dongjeremy.common.aop.PreventDuplicateSubmissions;
import io.gitee.dongjeremy.common.beans.ResultCode;
import io.gitee.dongjeremy.common.exception.ServiceException;

import java.util.Map;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class ExampleController {

    /**
     * Two calls are allowed per caller. The tests see a third call from one address refused with
     * code 1003, while a call from another address still passes.
     */
    @LimitPoint(prefix = "example:limit:", key = "ip:", limit = 2)
    @GetMapping("/limit/ip")
    public String limitByIp() {
        return "ok";
    }

    /**
     * With LimitTypeEnums.CUSTOMER all callers share one count, so the third call is refused
     * whatever address it comes from.
     */
    @LimitPoint(prefix = "example:limit:", key = "customer", limit = 2, limitType = LimitTypeEnums.CUSTOMER)
    @GetMapping("/limit/customer")
    public String limitShared() {
        return "ok";
    }

    /**
     * The tests see a repeat post from the same user refused within this window, while posts from
     * another user, or from no user, pass.
     */
    @PreventDuplicateSubmissions(expire = 5)
    @PostMapping("/order")
    public Map<String, String> order() {
        return Map.of("order", "created");
    }

    @NotControllerResponseAdvice
    @GetMapping("/raw")
    public Map<String, String> raw() {
        return Map.of("raw", "true");
    }

    /**
     * A negative number is a bad input; text that is no number fails with another runtime
     * exception.
     */
    @GetMapping("/number")
    public Integer number(@RequestParam String value) {
        int number = Integer.parseInt(value);
        if (number < 0) {
            throw new ServiceException(ResultCode.FAILED_CODE);
        }
        return number;
    }
}
