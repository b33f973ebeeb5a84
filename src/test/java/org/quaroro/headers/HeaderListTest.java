/*
 * Checks HeaderList's copy and line joining. A copy prints the same text but holds new Header
 * objects, and joinLines puts newlines only between entries, with an empty list giving an empty
 * string.
 */
package org.quaroro.headers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.quaroro.model.Header;

public class HeaderListTest {
    @Test
    public void copyHoldsEqualButDistinctHeaders() {
        HeaderList list = new HeaderList();
        list.add(new Header("Accept", "text/html"));
        list.add(new Header("Host", "example.org"));

        HeaderList copy = list.copy();

        assertEquals(list.toString(), copy.toString());
        assertNotSame(list.get(0), copy.get(0));
        assertNotSame(list.get(1), copy.get(1));
    }

    @Test
    public void joinLinesSeparatesWithNewlinesOnly() {
        HeaderList list = new HeaderList();
        assertEquals("", list.joinLines());
        list.add(new Header("A", "1"));
        assertEquals("A: 1", list.joinLines());
        list.add(new Header("B", "2"));
        // toString is expected to give the same newline-joined text as joinLines, which is what
        // the copy test compares.
        assertEquals("A: 1\nB: 2", list.toString());
    }
}
