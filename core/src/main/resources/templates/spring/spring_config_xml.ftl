<#-- The generated classes live under the entities' package (the service's default one when there are no tables). -->
<#assign packageName = "com." + serviceId>
<#list cfg.getClassMappings() as pc><#assign packageName = c2j.getPOJOClass(pc).getPackageName()><#break></#list>
<#assign p = "$" + "{" + serviceId>
<?xml version="1.0" encoding="UTF-8"?>
<beans xmlns="http://www.springframework.org/schema/beans"
       xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance"
       xmlns:context="http://www.springframework.org/schema/context"
       xmlns:tx="http://www.springframework.org/schema/tx"
       xmlns:jpa="http://www.springframework.org/schema/data/jpa"
       xsi:schemaLocation="http://www.springframework.org/schema/beans http://www.springframework.org/schema/beans/spring-beans.xsd
                           http://www.springframework.org/schema/context http://www.springframework.org/schema/context/spring-context.xsd
                           http://www.springframework.org/schema/tx http://www.springframework.org/schema/tx/spring-tx.xsd
                           http://www.springframework.org/schema/data/jpa http://www.springframework.org/schema/data/jpa/spring-jpa.xsd">

    <!-- services and controllers of the ${serviceId} service -->
    <context:component-scan base-package="${packageName}"/>

    <!-- connection settings come from the properties ${serviceId}.driverClass, .url, .username and .password -->
    <bean id="${serviceId}DataSource" class="org.springframework.jdbc.datasource.DriverManagerDataSource">
        <property name="driverClassName" value="${p}.driverClass}"/>
        <property name="url" value="${p}.url}"/>
        <property name="username" value="${p}.username}"/>
        <property name="password" value="${p}.password}"/>
    </bean>

    <bean id="${serviceId}EntityManagerFactory" class="org.springframework.orm.jpa.LocalContainerEntityManagerFactoryBean">
        <property name="dataSource" ref="${serviceId}DataSource"/>
        <property name="packagesToScan" value="${packageName}"/>
        <property name="jpaVendorAdapter">
            <bean class="org.springframework.orm.jpa.vendor.HibernateJpaVendorAdapter"/>
        </property>
    </bean>

    <bean id="${serviceId}TransactionManager" class="org.springframework.orm.jpa.JpaTransactionManager">
        <property name="entityManagerFactory" ref="${serviceId}EntityManagerFactory"/>
    </bean>

    <tx:annotation-driven transaction-manager="${serviceId}TransactionManager"/>

    <jpa:repositories base-package="${packageName}.repository"
                      entity-manager-factory-ref="${serviceId}EntityManagerFactory"
                      transaction-manager-ref="${serviceId}TransactionManager"/>
</beans>
