/*
 * Answers GET requests on one path with fixed text.
 */
package com.security.controller;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class SecController {

    @GetMapping(value = "/security")
    public String user(){
        // The reply never varies with the request.
        return "login successful";
    }


}
