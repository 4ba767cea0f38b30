/*
 * Builds a path to a class, then an optional instance and attribute, while a readable name grows
 * alongside.
 */
package ixrara.types;

/** {@link CNPath} to an object class, extended by instance and attribute. */
public class CNClassPath extends CNPath {
    private String name;

    public CNClassPath(final int class_code, final String name) {
        this.name = name;
        add(0x20, class_code);
    }

    public void instance(final int instance) {
        add(0x24, instance);
        // With the name X, instance(2) makes it "X, Instance: 2".
        name += ", Instance: " + instance;
    }

    public void attr(final int attr) {
        add(0x30, attr);
        name += ", Attribute: " + attr;
    }

    @Override
    public String toString() {
        return name;
    }
}
