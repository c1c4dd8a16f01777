/*
 * The empty test passes exactly when the application context starts.
 */
package com.security;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class SpringsecurityBasicApplicationTests {

    @Test
    void contextLoads() {
    }

}
