package indi.shinado.piping.saas;

import android.content.Context;

import com.ss.berris.saas.LCQuery;

/**
 * Creates the cloud queries the app runs.
 */
public class SaasFactory {

    /** The cloud class the themes are kept in. */
    private static final String THEMES = "Themes";

    public static ISQuery getThemes(Context context) {
        // Themes from the production server.
        return getThemes(context, false);
    }

    /**
     * A new query on the themes class. The on-device backend has no separate test server, so the
     * test server's themes are the same class.
     */
    public static ISQuery getThemes(Context context, boolean testServer) {
        // Each call makes a fresh query, so conditions one caller adds never reach another
        // caller's query.
        LCQuery query = new LCQuery();
        query.setName(THEMES);
        return query;
    }
}
