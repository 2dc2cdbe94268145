package com.sytetro.studio.core.security.util;

/**
 * These are classpath resource paths, given without a leading slash and read through
 * ClassPathResource. The base template is always merged with exactly one provider template.
 */
public class SecurityConfigConstants {

  /** Constants for basic security xml template */
  public static final String SECURITY_SPRING_TEMPLATE_CLASSPATH_BASE = "com/sytetro/studio/core/security/project-security-base-template.xml";

  /** Constants for demo security xml template */
  public static final String SECURITY_SPRING_TEMPLATE_CLASSPATH_DEMO = "com/sytetro/studio/core/security/project-security-demo-template.xml";

  /** Constants for Database security xml template */
  public static final String SECURITY_SPRING_TEMPLATE_CLASSPATH_DATABASE = "com/sytetro/studio/core/security/project-security-database-template.xml";

  /** Constants for Ldap security xml template */
  public static final String SECURITY_SPRING_TEMPLATE_CLASSPATH_LDAP = "com/sytetro/studio/core/security/project-security-ldap-template.xml";

  /** Constants for Active Directory security xml template */
  public static final String SECURITY_SPRING_TEMPLATE_CLASSPATH_ACTIVE_DIRECTORY = "com/sytetro/studio/core/security/project-security-ad-template.xml";

  /** Constants for CAS security xml template */
  public static final String SECURITY_SPRING_TEMPLATE_CLASSPATH_CAS = "com/sytetro/studio/core/security/project-security-cas-template.xml";

}
