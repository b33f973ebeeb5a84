/*
 * Pins parseIsoDate to UTC timestamps with exactly three fractional digits. Such text yields epoch
 * milliseconds, while text without milliseconds, or text that is not a date, yields null.
 */
package vn.torletix.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Date;

import org.junit.Test;

public class ViewExtensionsTest {
    @Test
    public void parseIsoDateReadsUtcWithMillisecondsOnly() {
        Date date = ViewExtensionsKt.parseIsoDate("2026-12-16T08:30:15.250Z");
        assertEquals(1797409815250L, date.getTime());

        assertNull(ViewExtensionsKt.parseIsoDate("2026-12-16T08:30:15Z"));
        assertNull(ViewExtensionsKt.parseIsoDate("not a date"));
    }
}
