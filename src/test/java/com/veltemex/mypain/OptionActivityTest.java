/*
 * Checks that a Pro user can pick any group and that the picks build the photo screen's file name.
 */
package com.veltemex.mypain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;

public class OptionActivityTest extends AppTest {

    @Test
    public void proUserPicksAnyGroupAndTheFileNameIsAgeNationSex() throws Exception {
        // The options screen is started directly, with Pro owned in the billing stub.
        ownPro();
        OptionActivity option = start(new Intent(app, OptionActivity.class));
        for (int id : new int[]{R.id.lnFemale, R.id.lnChild, R.id.lnAfrican, R.id.lnAsian, R.id.lnLatino}) {
            assertTrue(option.findViewById(id).isEnabled());
        }
        assertEquals(R.drawable.nation_back, background(option, R.id.lnAsian));

        click(option, R.id.lnFemale);
        click(option, R.id.lnChild);
        click(option, R.id.lnAsian);
        // Picking Latino after Asian moves the selection: only the last nation stays selected.
        click(option, R.id.lnLatino);
        assertEquals(R.drawable.nation_back, background(option, R.id.lnAsian));
        assertEquals(R.drawable.select_back, background(option, R.id.lnLatino));
        click(option, R.id.lnNext);
        Intent photo = started();
        // Child, Latino and female give "CLatinoF", and female sends sex 2.
        assertEquals("CLatinoF", photo.getStringExtra("FileName"));
        assertEquals(2, photo.getIntExtra("sex", 0));
    }
}
