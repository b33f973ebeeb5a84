/*
 * Holds one header's name and value, both fixed once the constructor has set them.
 */
package org.quaroro.model;

/**
 * One header line: a name and its value. HeaderList copies headers and joins their text.
 */
public class Header {
    private final String name;
    private final String value;

    public Header(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public Header copy() {
        return new Header(name, value);
    }

    public String toText() {
        // For name "Accept" and value "text/html" this gives "Accept: text/html"; a null field
        // prints as "null".
        return name + ": " + value;
    }
}
