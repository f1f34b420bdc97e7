package com.iris.launcher.hack.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.iris.launcher.hack.themes.Backend;
import com.ss.berris.saas.LCObject;

import indi.shinado.piping.saas.ISObject;
import indi.shinado.piping.saas.SaasFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;

/** Theme records saved through LCObject and read back through SaasFactory's themes query. */
@RunWith(RobolectricTestRunner.class)
public class CloudThemesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void savedThemesAreFoundByDateOrderAndLimit_andASaveWithAnIdMerges() throws Exception {
        assertEquals(0, Backend.find(SaasFactory.getThemes(context)).size());
        for (int cId = 1; cId <= 3; cId++) {
            LCObject theme = new LCObject();
            theme.setName("Themes");
            theme.put("cId", cId);
            theme.put("cPreview", "https://example.com/" + cId + ".png");
            theme.put("cConfigs", "{}");
            Backend.save(theme);
            Thread.sleep(5);
        }

        List<ISObject> all = Backend.find(SaasFactory.getThemes(context).orderByDescending("updatedAt"));
        assertEquals(3, all.size());
        assertEquals(3, all.get(0).getInt("cId"));
        assertEquals(1, all.get(2).getInt("cId"));

        Date first = all.get(2).getDate("updatedAt");
        List<ISObject> newer = Backend.find(SaasFactory.getThemes(context, true)
                .greaterThan("updatedAt", first).orderByDescending("updatedAt").limit(1));
        assertEquals(1, newer.size());
        assertEquals(3, newer.get(0).getInt("cId"));
        List<ISObject> older = Backend.find(SaasFactory.getThemes(context)
                .lessThan("updatedAt", all.get(0).getDate("updatedAt")).orderByDescending("updatedAt"));
        assertEquals(2, older.size());
        assertEquals(2, older.get(0).getInt("cId"));

        String id = all.get(1).getObjectId();
        LCObject update = new LCObject();
        update.setName("Themes");
        update.setObjectId(id);
        update.put("minVersion", 7);
        assertEquals(id, Backend.save(update));

        List<ISObject> merged = Backend.find(SaasFactory.getThemes(context).equalTo("objectId", id));
        assertEquals(1, merged.size());
        assertEquals(7, merged.get(0).getInt("minVersion"));
        assertEquals(2, merged.get(0).getInt("cId"));
        assertEquals("https://example.com/2.png", merged.get(0).getString("cPreview"));
        assertTrue(merged.get(0).getDate("updatedAt").after(all.get(0).getDate("updatedAt")));
        assertEquals(3, Backend.find(SaasFactory.getThemes(context)).size());
    }

}
