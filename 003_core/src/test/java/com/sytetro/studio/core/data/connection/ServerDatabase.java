package com.sytetro.studio.core.data.connection;

import com.sytetro.studio.core.data.constants.DBType;

/**
 * The server database named by SYTETRO_PG_URL / SYTETRO_MYSQL_URL (login SYTETRO_DB_USER and
 * SYTETRO_DB_PASSWORD, as for the import/export tests); null when not given.
 */
public final class ServerDatabase {

    public final String url;
    public final String user = System.getenv("SYTETRO_DB_USER");
    public final String password = System.getenv("SYTETRO_DB_PASSWORD");

    private ServerDatabase(String url) {
        this.url = url;
    }

    public static ServerDatabase of(DBType type) {
        String url = System.getenv(type == DBType.POSTGRES ? "SYTETRO_PG_URL" : "SYTETRO_MYSQL_URL");
        return url == null || url.isEmpty() ? null : new ServerDatabase(url);
    }
}
