/*
 * Saves theme 7 on the backend, turns the found record into a Theme2 and stores it, then updates
 * the same backend record by objectId and stores the newer record. One row must remain, carrying
 * the new configs and the record's updatedAt, and updateFrom must overwrite that row in place,
 * keeping its row id.
 */
package com.iris.launcher.hack.themes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.activeandroid.query.Select;
import com.ss.berris.saas.LCObject;
import com.ss.berris.themes.Theme2;

import indi.shinado.piping.saas.ISObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Theme2's part of Home's sync: a backend record becomes one local row per server id. */
@RunWith(RobolectricTestRunner.class)
public class Theme2SyncTest {

    @Test
    public void aRecordIsSavedOnce_andReplacedBySIdWhenTheServerUpdatesIt() throws Exception {
        String id = Backend.saveTheme(7, Backend.configs(0xFF00E676));
        ISObject record = Backend.findThemes().get(0);
        Theme2 theme = new Theme2(record);
        // A record not yet in the local table counts as new; after replaceAndSave the same record
        // no longer does.
        assertTrue(theme.isNewTheme());
        theme.replaceAndSave();
        assertFalse(new Theme2(record).isNewTheme());
        assertEquals("com.themes.t7", theme.getTitle());

        LCObject update = new LCObject();
        update.setName("Themes");
        // Setting the objectId makes the save update record 7 instead of creating a second record.
        update.setObjectId(id);
        update.put("cConfigs", Backend.configs(0xFF40C4FF));
        Backend.save(update);
        ISObject updated = Backend.findThemes().get(0);
        new Theme2(updated).replaceAndSave();

        List<Theme2> rows = new Select().from(Theme2.class).execute();
        assertEquals(1, rows.size());
        assertEquals(Backend.configs(0xFF40C4FF), rows.get(0).getConfigs());
        assertEquals(updated.getDate("updatedAt").getTime(), rows.get(0).getLastUpdateTime());

        // a shown theme updated in place, as the store's refresh does
        Theme2 stored = rows.get(0);
        // The row id is kept to show that updateFrom writes into the same row rather than adding
        // one.
        Long rowId = stored.getId();
        stored.updateFrom(new Theme2(record));
        rows = new Select().from(Theme2.class).execute();
        assertEquals(1, rows.size());
        assertEquals(rowId, rows.get(0).getId());
        assertEquals(Backend.configs(0xFF00E676), rows.get(0).getConfigs());
    }
}
