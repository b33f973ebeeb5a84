/*
 * A list of headers that can be deep-copied and rendered as text. copy fills a new list with each
 * header's own copy, and joinLines writes each header's text on its own line. clone and toString
 * hand off to these two methods, so both give the same results as calling them directly.
 */
package org.quaroro.headers;

import java.util.ArrayList;
import java.util.Iterator;

import org.quaroro.model.Header;

public class HeaderList extends ArrayList<Header> {
    public HeaderList() {
    }

    public HeaderList(int initialCapacity) {
        super(initialCapacity);
    }

    /**
     * The new list is presized to this list's size and gets header.copy() for each element, in the
     * same order.
     */
    public HeaderList copy() {
        HeaderList copy = new HeaderList(this.size());
        Iterator<Header> iterator = this.iterator();

        while(iterator.hasNext()) {
            Header header = iterator.next();
            copy.add(header.copy());
        }

        return copy;
    }

    public String joinLines() {
        StringBuilder builder = new StringBuilder();

        Header header;
        // The update step appends the header's text after the body runs, so the newline only goes
        // in once something has been written. Headers A and B give "A\nB", and an empty list gives
        // an empty string.
        for(Iterator<Header> iterator = this.iterator(); iterator.hasNext(); builder.append(header.toText())) {
            header = iterator.next();
            if (builder.length() != 0) {
                builder.append("\n");
            }
        }

        return builder.toString();
    }

    /**
     * Returns copy() in place of ArrayList's shallow clone, so the result holds header copies.
     */
    @Override
    public Object clone() {
        return this.copy();
    }

    @Override
    public String toString() {
        return this.joinLines();
    }
}
