/*
 * Spring configuration for the prefab module: it pulls in PrefabsConfig, scans the prefab packages
 * for components, and supplies property placeholder resolution from prefabs.properties.
 */
package com.sytetro.studio.prefab.config;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.context.support.PropertySourcesPlaceholderConfigurer;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;

@Configuration
@Import({PrefabsConfig.class})
@ComponentScan(basePackages = "com.sytetro.studio.prefab")
public class PrefabServletConfig {

    // Static because the configurer is a BeanFactoryPostProcessor and must exist before this
    // configuration class is instantiated.
    @Bean
    public static PropertySourcesPlaceholderConfigurer propertySourcesPlaceholderConfigurer() {
        PropertySourcesPlaceholderConfigurer configurer = new PropertySourcesPlaceholderConfigurer();
        configurer.setLocations(new Resource[]{new ClassPathResource("prefabs.properties")});
        // Placeholders missing from prefabs.properties stay unresolved instead of failing context
        // startup.
        configurer.setIgnoreUnresolvablePlaceholders(true);
        return configurer;
    }
}
