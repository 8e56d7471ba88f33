/*
 * Tests the ResultUtil factories: data sets success and SUCCESS_CODE, error clears success and
 * copies the code and message, and content keeps success true whatever code it is given.
 */
package io.gitee.dongjeremy.common.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.gitee.dongjeremy.common.beans.ResultCode;
import io.gitee.dongjeremy.common.beans.ResultMessage;

import org.junit.jupiter.api.Test;

class ResultUtilTest {

    @Test
    void factoriesSetFlagCodeAndData() {
        ResultMessage<String> data = ResultUtil.data("x");
        assertTrue(data.isSuccess());
        assertEquals(ResultCode.SUCCESS_CODE.getCode(), data.getCode());
        assertEquals("x", data.getData());

        ResultMessage<Object> error = ResultUtil.error(ResultCode.LIMIT_ERROR);
        assertFalse(error.isSuccess());
        assertEquals(ResultCode.LIMIT_ERROR.getCode(), error.getCode());
        assertEquals(ResultCode.LIMIT_ERROR.getMessage(), error.getMessage());

        // Code 500 together with success true shows that content takes the code as given and does
        // not derive the flag from it.
        ResultMessage<String> content = ResultUtil.content(500, "boom", "y");
        assertTrue(content.isSuccess());
        assertEquals(500, content.getCode());
        assertEquals("y", content.getData());
    }
}
