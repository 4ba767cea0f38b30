/*
 * A logical path that addresses one class, instance and attribute. The constructor builds the path
 * through CNClassPath and then adds the instance and the attribute, in that order. It also keeps
 * its own copies of the three numbers. The getters, equals and hashCode read only those copies.
 */
package ixrara.types;

import java.util.Objects;

/**
 * {@link CNPath} describing a logical path.
 */
public class LogicalAddressPath extends CNClassPath {
    private final int classCode;
    private final int instance;
    private final int attribute;

    /**
     * Create logical address with given class, instance and attribute.
     */
    public LogicalAddressPath(final int class_code, final int instance, final int attribute)
    {
        // The label is built from the class number, so class 1 gives "Class: 1".
        super(class_code, "Class: "+class_code);
        instance(instance);
        attr(attribute);

        this.classCode = class_code;
        this.instance = instance;
        this.attribute = attribute;
    }

    /** @return class code (a.k.a. class ID) */
    public int getClass_code()
    {
        return classCode;
    }

    /** @return instance */
    public int getInstance()
    {
        return instance;
    }

    /** @return attribute */
    public int getAttr()
    {
        return attribute;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        // Because this uses instanceof, a subclass instance with the same three numbers also
        // compares equal.
        if (!(o instanceof LogicalAddressPath)) return false;
        final LogicalAddressPath that = (LogicalAddressPath) o;
        // State held by CNClassPath plays no part, so paths with the same class, instance and
        // attribute are equal.
        return classCode == that.classCode && instance   == that.instance && attribute  == that.attribute;
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(classCode, instance, attribute);
    }
}
