package com.sytetro.studio.core.data.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sytetro.common.ConfigurationException;
import com.sytetro.studio.core.data.constants.DBType;

import org.junit.jupiter.api.Test;

/** The url rules that the import, the export and the connection test rest on. */
class DBUtilsTest {

    @Test
    void readsTheDatabaseTypeFromTheUrl() {
        assertEquals(DBType.HSQL, DBUtils.getDBTypeByUrl("jdbc:hsqldb:mem:hr"));
        assertEquals(DBType.MYSQL, DBUtils.getDBTypeByUrl("jdbc:mysql://localhost:3306/hr"));
        assertEquals(DBType.POSTGRES, DBUtils.getDBTypeByUrl("jdbc:postgresql://localhost/hr"));
        assertEquals(DBType.SQL_SERVER, DBUtils.getDBTypeByUrl("jdbc:jtds:sqlserver://localhost/hr"));
        assertThrows(ConfigurationException.class, () -> DBUtils.getDBTypeByUrl("jdbc:unknown://localhost/hr"));
    }

    @Test
    void splitsTheDatabaseNameFromTheUrl() {
        assertEquals("hr", DBUtils.getDatabaseNameFromUrl("jdbc:mysql://localhost:3306/hr?useSSL=false"));
        assertEquals("hr", DBUtils.getDatabaseNameFromUrl("jdbc:hsqldb:mem:hr"));
        assertEquals("jdbc:postgresql://localhost:5432/postgres?ssl=false",
            DBUtils.getConnectionURLWithOutDBName("jdbc:postgresql://localhost:5432/hr?ssl=false"));
        assertEquals("jdbc:mysql://localhost:3306/", DBUtils.getConnectionURLWithOutDBName("jdbc:mysql://localhost:3306/hr"));
    }
}
