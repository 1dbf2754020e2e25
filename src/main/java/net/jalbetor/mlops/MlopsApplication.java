/*
 * Starts the Spring Boot application and registers a customizer that replaces the embedded Tomcat
 * cookie processor on every context the factory configures.
 */
package net.jalbetor.mlops;

import org.apache.tomcat.util.http.LegacyCookieProcessor;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.web.embedded.tomcat.TomcatServletWebServerFactory;
import org.springframework.boot.web.server.WebServerFactoryCustomizer;
import org.springframework.context.annotation.Bean;

@SpringBootApplication
public class MlopsApplication {

	public static void main(String[] args) {
		SpringApplication.run(MlopsApplication.class, args);

	}

	// Lets Tomcat send a dot-prefixed cookie domain
	@Bean
	public WebServerFactoryCustomizer<TomcatServletWebServerFactory> legacyCookieProcessor() {
		// The customizer runs per context, so each Tomcat context gets its own new legacy
		// processor.
		return factory -> factory.addContextCustomizers(context -> context.setCookieProcessor(new LegacyCookieProcessor()));
	}

}
