/*
 * Checks that Guid.fromString accepts either case and gives back lowercase text that parses to an
 * equal Guid with the same hash. Braces, too few groups, wrong group lengths, a non-hex digit and
 * the empty string are each refused with IllegalArgumentException. IMindQMapInfo is written to a
 * Parcel and read back with its id, path, name and creation date intact.
 */
package com.zalmelia.imindq.model.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuidTest {

    @Test
    public void fromStringTakesEitherCaseAndRefusesAnythingElse() {
        Guid guid = Guid.fromString("6F1D2C3B-4A5E-4F60-8A7B-9C0D1E2F3A4B");

        assertEquals("6f1d2c3b-4a5e-4f60-8a7b-9c0d1e2f3a4b", guid.toString());
        assertEquals(guid, Guid.fromString(guid.toString()));
        assertEquals(guid.hashCode(), Guid.fromString(guid.toString()).hashCode());
        for (String text : new String[] { "{6f1d2c3b-4a5e-4f60-8a7b-9c0d1e2f3a4b}", "6f1d2c3b-4a5e-4f60-8a7b",
                "1-2-3-4-5", "6f1d2c3b-4a5e-4f60-8a7b-9c0d1e2f3a4g", "" }) {
            // fail is reached only when fromString accepts the input, and it names the string that
            // got through.
            try {
                Guid.fromString(text);
                fail(text);
            } catch (IllegalArgumentException expected) {
            }
        }
        // YUrl drops a topic link whose id is not a guid
        assertTrue(YUrl.parseUrls("topic:1-2-3-4-5#t").isEmpty());
    }

    @Test
    public void aMapInfoCrossesAParcelWithItsGuid() {
        IMindQMapInfo map = new IMindQMapInfo("/maps/", "Plan", null, 1234L);
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(map, 0);
        // Reading starts at the parcel's current position, which is just past the written data, so
        // the position is reset to the start.
        parcel.setDataPosition(0);

        IMindQMapInfo copy = parcel.readParcelable(IMindQMapInfo.class.getClassLoader());

        assertEquals(map.getId(), copy.getId());
        assertEquals("/maps/Plan.dmmx", copy.getPath() + copy.getNameWithDMMXExtension());
        assertEquals(1234L, copy.getDateOfCreation());
    }
}
