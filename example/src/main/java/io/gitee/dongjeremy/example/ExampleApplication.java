/*
 * Starts the example web application, scanning all of io.gitee.dongjeremy so components from the
 * other packages become beans too.
 */
package io.gitee.dongjeremy.example;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication(scanBasePackages = "io.gitee.dongjeremy")
public class ExampleApplication {

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }
}
