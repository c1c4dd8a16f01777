/*
 * Boots the Spring application; component scanning from this package picks up the controller
 * beneath it.
 */
package com.security;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class SpringsecurityBasicApplication {

    public static void main(String[] args) {
        SpringApplication.run(SpringsecurityBasicApplication.class, args);
    }

}
