/*
 * Ties each security provider kind to the Spring component name of its config handler, such as the
 * demo and ldap handlers, and to a data-source type string; getProviderByDataSource resolves a
 * type string back to its constant.
 */
package com.sytetro.studio.core.security.util;

import com.sytetro.common.MessageResource;
import com.sytetro.common.WMRuntimeException;

public enum SecurityProviders {
  /** Authentication config for Demo data source */
  DEMO ("com.sytetro.studio.core.security.providers.demo", "DEMO"),
  DATABASE ("com.sytetro.studio.core.security.providers.database", "DATABASE"), 
  LDAP("com.sytetro.studio.core.security.providers.ldap", "LDAP"),
  AD ("com.sytetro.studio.core.security.providers.activedirectory", "AD"),
  CAS ("com.sytetro.studio.core.security.providers.cas", "CAS"),
  CUSTOM("com.sytetro.studio.core.security.providers.custom", "CUSTOM");

  private String beanName = null;

  private String dataSourceType = null;

  SecurityProviders(String beanName, String dataSourceType) {
    this.beanName = beanName;
    this.dataSourceType = dataSourceType;
  }

  public String getBeanName() {
    return beanName;
  }

  /**
   * Linear, case-sensitive scan: "LDAP" returns LDAP, while "ldap", null or any unknown string
   * matches no constant and throws WMRuntimeException with INVALID_FIELD_VALUE.
   */
  public static SecurityProviders getProviderByDataSource (String dataSourceType) {
    for (SecurityProviders securityProvider: SecurityProviders.values()) {
      if (securityProvider.dataSourceType.equals(dataSourceType)) {
        return securityProvider;
      }
    }
    throw new WMRuntimeException(MessageResource.INVALID_FIELD_VALUE);
  }
}
