package com.sytetro.studio.core.data.connection;

import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.sytetro.studio.core.data.constants.DBType;

/**
 * The server database named by SYTETRO_PG_URL / SYTETRO_MYSQL_URL (a plain URL without
 * parameters; login SYTETRO_DB_USER and SYTETRO_DB_PASSWORD). A test that asks for one not given
 * is skipped.
 */
public final class ServerDatabase {

    public final String url;
    public final String user = System.getenv("SYTETRO_DB_USER");
    public final String password = System.getenv("SYTETRO_DB_PASSWORD");

    private ServerDatabase(String url) {
        this.url = url;
    }

    public static ServerDatabase of(DBType type) {
        String variable = type == DBType.POSTGRES ? "SYTETRO_PG_URL" : "SYTETRO_MYSQL_URL";
        String url = System.getenv(variable);
        assumeTrue(url != null && !url.isEmpty(), variable + " is not set");
        return new ServerDatabase(url);
    }
}
