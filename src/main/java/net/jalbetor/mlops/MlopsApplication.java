package net.jalbetor.mlops;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class MlopsApplication {

	public static void main(String[] args) {
		SpringApplication.run(MlopsApplication.class, args);

	}

}
