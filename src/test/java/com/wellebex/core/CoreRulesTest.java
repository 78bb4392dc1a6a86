/*
 * Checks two rules the app's start depends on, under Robolectric. First, a config row saved
 * through the app's DbUtils can be found by its columns, and it can be updated with a value full
 * of quote and statement characters. Second, every @InjectView field of SplashActivity holds the
 * view whose resource entry name equals the field name.
 */
package com.wellebex.core;

import android.view.View;

import com.wellebex.base.annotation.InjectView;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.db.sqlite.DbUtils;
import com.wellebex.core.db.sqlite.Selector;
import com.wellebex.core.db.sqlite.WhereBuilder;
import com.wellebex.main.a1.activity.SplashActivity;
import com.wellebex.netbus.a1.config.db.SysConfigDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Rules the start rests on: the app's database (DbUtils) and view injection by field name.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @Test
    public void dbSavesFindsAndUpdatesWithValuesAsParameters() {
        DbUtils db = Ioc.getIoc().getDb();
        SysConfigDB param = new SysConfigDB();
        param.setModule("main");
        param.setParamcode("GUIDE_PAGE_STATUS");
        param.setValue("0");
        db.saveBindingId(param);
        // saveBindingId is expected to write the new row's id back into the object, so a local id
        // of zero afterwards means no id was bound.
        assertNotEquals(0, param.getLocalId());

        Selector byCode = Selector.from(SysConfigDB.class)
                .where(WhereBuilder.b("module", "=", "main").and("paramcode", "=", "GUIDE_PAGE_STATUS"));
        SysConfigDB found = db.findFirst(byCode);
        assertEquals(param.getLocalId(), found.getLocalId());

        // Quotes, a semicolon and a comment marker: the lookup by this exact value only matches if
        // the value reached the database unchanged, not spliced into statement text.
        String quoted = "it's \"1\"'; DELETE FROM x; --";
        found.setValue(quoted);
        db.update(found);
        SysConfigDB updated = db.findFirst(Selector.from(SysConfigDB.class).where(WhereBuilder.b("value", "=", quoted)));
        assertEquals(param.getLocalId(), updated.getLocalId());
        assertEquals(quoted, updated.getValue());
        // No row may still hold the old "0", so the update changed the saved row rather than
        // adding another.
        assertNull(db.findFirst(Selector.from(SysConfigDB.class).where(WhereBuilder.b("value", "=", "0"))));
    }

    @Test
    public void injectViewFindsTheViewNamedLikeTheField() throws Exception {
        // setup() runs create, start and resume, so injection is done before the fields are read.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        int injected = 0;
        for (Field f : SplashActivity.class.getDeclaredFields()) {
            if (f.isAnnotationPresent(InjectView.class)) {
                f.setAccessible(true);
                View view = (View) f.get(splash);
                assertNotNull(f.getName(), view);
                assertEquals(f.getName(), splash.getResources().getResourceEntryName(view.getId()));
                injected++;
            }
        }
        // Keeps the test from passing when no field carries the annotation.
        assertTrue(injected > 0);
    }
}
